<#-- ueditor, ceditor, editor: a plain text area (name, rows, cols, ... pass through); in a table it takes two
     cells unless isAddTd="false". -->
<#assign label><#if displayName?has_content><label for="${prop.id}">${displayName}</label></#if></#assign>
<#assign input><textarea${webpartPropStr}>${prop.value!}</textarea></#assign>
<#if (isAddTd!false) && ((isTable!false) || (prop.labelField!"") == "true")><td>${label}</td><td<#if (colspan!"")?has_content> colspan="${colspan}"</#if>>${input}</td><#else><span data-wp="field">${label} ${input}</span></#if>
