<#-- Index page of a generated tree-and-list module: FreeMarker that writes a TK page. The tree shows the rows of the left
     table (e_query_<left table>, node id left_id_field, text left_text_field, parent tree_pid_key as pid); a click on a node
     lists the rows of the right table whose right_relevance_field is the node's id. Buttons open the add and edit pages
     of each side (m_left_generate_add|edit, m_right_generate_add|edit) or run e_delete_<table>. Rendered for each side;
     the module keeps the rendering of the right side. -->
<#assign ltab = left_table_name?lower_case>
<#assign rtab = right_table_name?lower_case>
<#assign lpk = left_primary_key?lower_case>
<#assign rpk = right_primary_key?lower_case>
<#assign lid = left_id_field?lower_case>
<#assign ltext = left_text_field?lower_case>
<#assign rel = right_relevance_field?lower_case>
<#assign pid = (tree_pid_key!"")?lower_case>
<#macro listField c><TK:field field="${c.column_name}" displayName="${c.column_comment?xml}"<#if (c.column_type!"") == "select" && (c.column_dict!"")?has_content> dataType="select" format="${c.column_dict?xml}"</#if>/></#macro>
<TK:page title="${module_name?xml}">
<h3>${module_name?xml}</h3>
<TK:splitter>
<TK:group displayName="${ltab}">
  <TK:tree id="gen_tree" eventNo="e_query_${ltab}" idField="${lid}" pidField="pid" textField="${ltext}" param="_node" grid="gen_grid" gridParam="${rel}">
    <TK:toolbar>
      <TK:button displayName="新增" onclick="genAddLeft()"><TK:property eventNo="e_add_${ltab}"/></TK:button>
      <TK:button displayName="修改" onclick="genEditLeft()"><TK:property eventNo="e_edit_${ltab}"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的节点?" fill="${lpk}:${lpk}"><TK:property eventNo="e_delete_${ltab}"/></TK:button>
    </TK:toolbar>
  </TK:tree>
</TK:group>
<TK:group displayName="${rtab}">
  <TK:datagrid id="gen_grid" eventNo="e_query_${rtab}" autoLoad="false">
    <TK:toolbar>
      <TK:button displayName="新增" onclick="genAddRight()"><TK:property eventNo="e_add_${rtab}"/></TK:button>
      <TK:button displayName="修改" onclick="genEditRight()"><TK:property eventNo="e_edit_${rtab}"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的记录?" fill="${rpk}:${rpk}"><TK:property eventNo="e_delete_${rtab}"/></TK:button>
    </TK:toolbar>
    <TK:fields>
<#list list_filter_column_list as c>
      <@listField c/>
</#list>
    </TK:fields>
  </TK:datagrid>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
/* a page of this module (same catalog and version) in a window */
function genOpen(no, params) {
  var q = WP.query();
  var p = $.extend({_catalog_id: q._catalog_id, _module_id: q._module_id, _version_type: q._version_type, _template_no: no}, params);
  window.open(WP.ctx + "/servlet/ModuleView?" + $.param(p), "gen_" + no, "width=760,height=560");
}
function genAddLeft() {
  var n = WP.selectedNode("gen_tree"), p = {};
  if (n && "${pid}") {
    p["${pid}"] = n["${lid}"];
  }
  genOpen("m_left_generate_add", p);
}
function genEditLeft() {
  var n = WP.selectedNode("gen_tree"), p = {};
  if (!n) {
    alert("请先选择节点");
    return;
  }
  p["${lpk}"] = n["${lpk}"];
  genOpen("m_left_generate_edit", p);
}
function genAddRight() {
  var n = WP.selectedNode("gen_tree"), p = {};
  if (n) {
    p["${rel}"] = n["${lid}"];
  }
  genOpen("m_right_generate_add", p);
}
function genEditRight() {
  var r = WP.selectedRow("gen_grid"), p = {};
  if (!r) {
    alert("请先选择一行");
    return;
  }
  p["${rpk}"] = r["${rpk}"];
  genOpen("m_right_generate_edit", p);
}
]]></script>
</TK:page>
