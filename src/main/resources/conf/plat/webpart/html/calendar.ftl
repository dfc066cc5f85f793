<#-- calendar: a date input; dateFormat="yyyyMMdd" sends the date without dashes. -->
<span data-wp="field"><#if displayName?has_content><label for="${prop.id}">${displayName}</label> </#if><input type="date" name="${name}"${webpartPropStr}/></span>
