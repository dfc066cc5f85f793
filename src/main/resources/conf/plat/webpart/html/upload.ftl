<#-- upload: a file input. With <property business_code="..."/> the file goes at once to /servlet/Upload (or the
     property's url) and a hidden field of the same name keeps the answer's file_id (or valueField); without it the
     file is sent with its form (multipart). In a table it takes two cells unless isAddTd="false". -->
<#assign label><#if displayName?has_content && (prop.labelField!"") != "false"><label for="${uploadId}"<#if (prop.labelStyle!"")?has_content> style="${prop.labelStyle}"</#if>>${displayName}</label></#if></#assign>
<#assign input><input type="file" data-wp="upload"${webpartPropStr}/><script type="text/javascript">WP.upload("${uploadId}", ${uploadJson});</script></#assign>
<#if isTable && isAddTd><td<#if tdStyle?has_content> style="${tdStyle}"</#if>>${label}</td><td<#if colspan?has_content> colspan="${colspan}"</#if>>${input}</td><#else><span data-wp="field">${label} ${input}</span></#if>
