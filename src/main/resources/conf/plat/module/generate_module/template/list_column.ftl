<#-- Column form of the module generator, left tree and right list (/servlet/GenerateModuleFunction?type=1): as
     column.ftl, with the columns of both tables, named left_<column>_... and right_<column>_... . The left table's rows
     make the tree (left_id_field, left_text_field, parent in tree_pid_key); the right list shows the rows whose
     right_relevance_field is the chosen node's id. -->
<#macro valueTypes selected><#list ["text:文本", "textarea:多行文本", "date:日期", "select:字典", "primary:主键(表达式取值)", "customer:自定义(表达式取值)"] as t><#assign v = t?keep_before(":")><option value="${v}"<#if v == selected> selected="selected"</#if>>${t?keep_after(":")}</option></#list></#macro>
<#macro columnRows columns prefix pk>
<#list columns as c><#assign n = c.column_name><#assign isPk = (n == pk?lower_case)>
<tr><td>${n?xml}<#if isPk> (主键)</#if></td>
<td><input name="${prefix}${n}_comment" value="${c.column_comment?xml}"/></td>
<td><select name="${prefix}${n}_value_type"><@valueTypes selected=isPk?then("primary", "text")/></select></td>
<td><input name="${prefix}${n}_value_dict" value="<#if isPk>@com.jalvirex.base.util.StringHelper@getUUID()</#if>"/></td>
<td><input type="checkbox" name="${prefix}${n}_required" value="1"/></td>
<td><input type="checkbox" name="${prefix}${n}_add_hide" value="1"<#if isPk> checked="checked"</#if>/></td>
<td><input type="checkbox" name="${prefix}${n}_modify_hide" value="1"<#if isPk> checked="checked"</#if>/></td>
<td><input type="checkbox" name="${prefix}${n}_list_hide" value="1"/></td></tr>
</#list>
</#macro>
<#macro columnTable title columns prefix pk>
<table data-wp="columns" border="1">
<caption>${title?xml}</caption>
<thead><tr><th>字段</th><th>显示名</th><th>取值方式</th><th>字典编号/表达式</th><th>必填</th><th>新增时隐藏</th><th>修改时隐藏</th><th>列表中隐藏</th></tr></thead>
<tbody>
<@columnRows columns=columns prefix=prefix pk=pk/>
</tbody>
</table>
</#macro>
<TK:page title="生成模块 ${module_name?xml}">
<h3>生成模块: ${module_name?xml} (左侧树 ${left_table_name?xml}, 右侧列表 ${right_table_name?xml})</h3>
<TK:form id="gen_form" eventNo="generate_module">
<input type="hidden" name="generate_type" value="1"/>
<input type="hidden" name="module_type_id" value="${module_type_id?xml}"/>
<input type="hidden" name="module_name" value="${module_name?xml}"/>
<input type="hidden" name="datasource" value="${datasource?xml}"/>
<input type="hidden" name="left_table_name" value="${left_table_name?xml}"/>
<input type="hidden" name="left_primary_key" value="${left_primary_key?xml}"/>
<input type="hidden" name="tree_pid_key" value="${(tree_pid_key!"")?xml}"/>
<input type="hidden" name="left_id_field" value="${left_id_field?xml}"/>
<input type="hidden" name="left_text_field" value="${left_text_field?xml}"/>
<input type="hidden" name="right_table_name" value="${right_table_name?xml}"/>
<input type="hidden" name="right_primary_key" value="${right_primary_key?xml}"/>
<input type="hidden" name="right_relevance_field" value="${right_relevance_field?xml}"/>
<p><label>模块说明 <input name="module_description" size="60"/></label></p>
<@columnTable title="左侧树表 " + left_table_name columns=left_column_list prefix="left_" pk=left_primary_key/>
<@columnTable title="右侧列表 " + right_table_name columns=right_column_list prefix="right_" pk=right_primary_key/>
<TK:button displayName="生成模块"><TK:property eventNo="generate_module"/></TK:button>
</TK:form>
</TK:page>
