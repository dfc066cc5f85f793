<#-- Index page of a generated one-table module (GenerateModuleServiceImpl.generateFileTemplate): FreeMarker that writes a
     TK page. A query form on the first list columns, the list of event e_query_<table> (page by page), and buttons that
     open the module's pages m_generate_add and m_generate_edit (?<key>=) or run e_delete_<table> with the row's key. -->
<#assign t = table_name?lower_case>
<#assign pk = primary_key?lower_case>
<#macro listField c><TK:field field="${c.column_name}" displayName="${c.column_comment?xml}"<#if (c.column_type!"") == "select" && (c.column_dict!"")?has_content> dataType="select" format="${c.column_dict?xml}"</#if>/></#macro>
<TK:page title="${module_name?xml}">
<h3>${module_name?xml}</h3>
<TK:form id="gen_query">
<#list list_filter_column_list as c><#if c?index < 4>
  <TK:textbox name="${c.column_name}" displayName="${c.column_comment?xml}"<#if (c.column_type!"") == "select" && (c.column_dict!"")?has_content> dataType="select" format="${c.column_dict?xml}"</#if>/>
</#if></#list>
  <TK:button displayName="查询" action="query" grid="gen_grid"/>
</TK:form>
<TK:datagrid id="gen_grid" eventNo="e_query_${t}">
  <TK:toolbar>
    <TK:button displayName="新增" onclick="genAdd()"><TK:property eventNo="e_add_${t}"/></TK:button>
    <TK:button displayName="修改" onclick="genEdit()"><TK:property eventNo="e_edit_${t}"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的记录?" fill="${pk}:${pk}"><TK:property eventNo="e_delete_${t}"/></TK:button>
  </TK:toolbar>
  <TK:fields>
<#list list_filter_column_list as c>
    <@listField c/>
</#list>
  </TK:fields>
</TK:datagrid>
<script type="text/javascript"><![CDATA[
/* a page of this module (same catalog and version) in a window */
function genOpen(no, params) {
  var q = WP.query();
  var p = $.extend({_catalog_id: q._catalog_id, _module_id: q._module_id, _version_type: q._version_type, _template_no: no}, params);
  window.open(WP.ctx + "/servlet/ModuleView?" + $.param(p), "gen_" + no, "width=760,height=560");
}
function genAdd() {
  genOpen("m_generate_add", {});
}
function genEdit() {
  var r = WP.selectedRow("gen_grid"), p = {};
  if (!r) {
    alert("请先选择一行");
    return;
  }
  p["${pk}"] = r["${pk}"];
  genOpen("m_generate_edit", p);
}
]]></script>
</TK:page>
