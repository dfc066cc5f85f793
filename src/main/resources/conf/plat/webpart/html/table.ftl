<#-- table: layout table; textboxes in it take two cells (label, input), a group in it is a row. -->
<table data-wp="table"${webpartPropStr}>${webpartIncludeContent}</table>
