<#-- Column form of the module generator, one table (/servlet/GenerateModuleFunction?type=0): FreeMarker that writes a TK
     page. Per column it asks for <column>_comment, _value_type, _value_dict, _required, _add_hide, _modify_hide and
     _list_hide, and the page's button runs generate_module of the module page that opened it (_catalog_id, _module_id,
     _version_type in its address). Value types: text, textarea, date, select (value = dictionary number), primary and
     customer (on add the column takes the value of the expression, e.g. @com.jalvirex.base.util.StringHelper@getUUID()). -->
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
<h3>生成模块: ${module_name?xml} (表 ${table_name?xml})</h3>
<TK:form id="gen_form" eventNo="generate_module">
<input type="hidden" name="generate_type" value="0"/>
<input type="hidden" name="module_type_id" value="${module_type_id?xml}"/>
<input type="hidden" name="module_name" value="${module_name?xml}"/>
<input type="hidden" name="table_name" value="${table_name?xml}"/>
<input type="hidden" name="primary_key" value="${primary_key?xml}"/>
<input type="hidden" name="datasource" value="${datasource?xml}"/>
<p><label>模块说明 <input name="module_description" size="60"/></label></p>
<@columnTable title="字段设置" columns=column_list prefix="" pk=primary_key/>
<TK:button displayName="生成模块"><TK:property eventNo="generate_module"/></TK:button>
</TK:form>
</TK:page>
