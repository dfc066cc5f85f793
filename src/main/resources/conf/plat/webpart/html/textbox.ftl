<#-- textbox: an input (all attributes pass through: name, type, value, required, ...); dataType="select" with
     format="<dictionary no>" makes it a select filled from the dictionary, dataType="textarea" a text area.
     Label: displayName (labelField="false" hides it, labelStyle styles it). In a table it takes two cells
     (tdStyle styles the label cell, colspan the input cell) unless isAddTd="false". -->
<#assign dt = (prop.dataType!"")?lower_case>
<#assign label><#if displayName?has_content && (prop.labelField!"") != "false"><label for="${prop.id}"<#if (prop.labelStyle!"")?has_content> style="${prop.labelStyle}"</#if>>${displayName}</label></#if></#assign>
<#assign input><#if dt == "select"><select${webpartPropStr}><option value=""></option></select><#elseif dt == "textarea"><textarea${webpartPropStr}>${prop.value!}</textarea><#else><input<#if !prop.type??> type="text"</#if>${webpartPropStr}/></#if></#assign>
<#if isTable && isAddTd><td<#if tdStyle?has_content> style="${tdStyle}"</#if>>${label}</td><td<#if colspan?has_content> colspan="${colspan}"</#if>>${input}</td><#else><span data-wp="field">${label} ${input}</span></#if>
