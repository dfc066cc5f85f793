<#-- tree, outlooktree: nodes of eventNo (idField, pidField, textField: id, pid, name; children are asked for with
     param=<node id>, default id; rootId for the first call); a click selects a node, reloads grid with
     gridParam=<node id> and calls window[onNodeClick](node, treeId); checkbox="true" puts a checkbox before each node, ticked when its
     checked is true (WP.checkedNodes(id) lists them). Toolbar inputs go with every load. -->
<div id="${treePanelId}" data-wp="tree" data-tree="${id}">
<#if toolbarContent??>${toolbarContent}
</#if><ul${webpartPropStr}></ul>
<#if treeMenuContent??>${treeMenuContent}
</#if></div>
<script type="text/javascript">WP.tree("${id}", ${treePropJson});</script>
