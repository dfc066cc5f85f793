<#-- splitter: its children side by side. -->
<div data-wp="splitter"${webpartPropStr}>${webpartIncludeContent}</div>
