<#-- treemenu: a menu item; its <property eventNo="..." action="..." form="..." confirm="..."/> runs on the
     selected node. -->
<li data-wp="treemenu" id="${prop.id}"><a href="javascript:void(0)">${displayName}</a></li>
