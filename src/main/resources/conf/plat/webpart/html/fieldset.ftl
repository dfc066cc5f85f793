<fieldset${webpartPropStr}><#if displayName?has_content><legend>${displayName}</legend></#if>${webpartIncludeContent}</fieldset>
