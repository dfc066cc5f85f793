<#-- Add page of a generated module (one per table): FreeMarker that writes a TK page. The columns shown on add, sent to
     e_add_<table>; values in the page's address (e.g. the tree node of a tree-and-list module) fill the form first.
     Saving refreshes the opener's lists and trees and closes the window. -->
<#assign t = table_name?lower_case>
<#macro field c><#assign ty = (c.column_type!"text")?lower_case><TK:textbox name="${c.column_name}" displayName="${c.column_comment?xml}"<#if (c.column_required!"") == "true"> required="required"</#if><#if ty == "select" && (c.column_dict!"")?has_content> dataType="select" format="${c.column_dict?xml}"<#elseif ty == "textarea"> dataType="textarea"<#elseif ty == "date"> type="date"</#if>/></#macro>
<TK:page title="新增">
<h3>新增</h3>
<TK:form id="gen_add_form" eventNo="e_add_${t}">
  <TK:table>
<#list add_filter_column_list as c>
    <TK:group><@field c/></TK:group>
</#list>
  </TK:table>
  <TK:button displayName="保存" onclick="genSave()"><TK:property eventNo="e_add_${t}"/></TK:button>
  <TK:button displayName="关闭" onclick="window.close()"/>
</TK:form>
<script type="text/javascript"><![CDATA[
WP.fillForm("gen_add_form", WP.query(), true);
function genSave() {
  WP.submitForm("gen_add_form", null, function () {
    if (window.opener && window.opener.WP) {
      window.opener.WP.refresh();
    }
    window.close();
  });
}
]]></script>
</TK:page>
