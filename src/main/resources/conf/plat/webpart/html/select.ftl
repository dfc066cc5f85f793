<#-- select: options from the inner <option>s, from the demo list of dictId, or (format="<dictionary no>") from
     the dictionary. In a table it takes two cells unless isAddTd="false". -->
<#assign label><#if displayName?has_content><label for="${prop.id}">${displayName}</label></#if></#assign>
<#assign input><select${webpartPropStr}><#if dictList??><#list dictList as d><option value="${d.value}">${d.label}</option></#list></#if>${webpartIncludeContent}</select></#assign>
<#if isTable && (prop.isAddTd!"") != "false"><td>${label}</td><td>${input}</td><#else><span data-wp="field">${label} ${input}</span></#if>
