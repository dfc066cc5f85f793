<#-- Edit page of a generated module (one per table): FreeMarker that writes a TK page. It loads the row whose key is in
     the page's address (?<key>=) with e_query_<table>, shows the columns shown on edit and sends them with the key to
     e_edit_<table>; saving refreshes the opener and closes the window. -->
<#assign t = table_name?lower_case>
<#assign pk = primary_key?lower_case>
<#macro field c><#assign ty = (c.column_type!"text")?lower_case><TK:textbox name="${c.column_name}" displayName="${c.column_comment?xml}"<#if (c.column_required!"") == "true"> required="required"</#if><#if ty == "select" && (c.column_dict!"")?has_content> dataType="select" format="${c.column_dict?xml}"<#elseif ty == "textarea"> dataType="textarea"<#elseif ty == "date"> type="date"</#if>/></#macro>
<TK:page title="修改">
<h3>修改</h3>
<TK:form id="gen_edit_form" eventNo="e_edit_${t}">
  <TK:hidden name="${pk}"/>
  <TK:table>
<#list edit_filter_column_list as c><#if c.column_name != pk>
    <TK:group><@field c/></TK:group>
</#if></#list>
  </TK:table>
  <TK:button displayName="保存" onclick="genSave()"><TK:property eventNo="e_edit_${t}"/></TK:button>
  <TK:button displayName="关闭" onclick="window.close()"/>
</TK:form>
<script type="text/javascript"><![CDATA[
(function () {
  var p = {};
  p["${pk}"] = WP.query()["${pk}"];
  WP.call("e_query_${t}", p, function (ans) {
    WP.fillForm("gen_edit_form", WP.rows(ans)[0] || {});
  });
})();
function genSave() {
  WP.submitForm("gen_edit_form", null, function () {
    if (window.opener && window.opener.WP) {
      window.opener.WP.refresh();
    }
    window.close();
  });
}
]]></script>
</TK:page>
