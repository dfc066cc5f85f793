<#-- treemenus, contextmenu: a hidden menu, shown on right click of an element whose contextMenu="#<its id>". -->
<ul data-wp="menu" hidden="hidden"${webpartPropStr}>${webpartIncludeContent}</ul>
