<#-- panel, datagridpanel, treepanel, treegrid: a box titled displayName. -->
<div data-wp="panel"${webpartPropStr}><#if displayName?has_content><div><b>${displayName}</b></div></#if>${webpartIncludeContent}</div>
