<#-- datagrid: rows of eventNo, page by page (pageSize, default 20; pagination="false" hides the pager;
     autoLoad="false" waits for a query; allowSort="true" sorts by a clicked header; a click on a row calls
     window[onRowClick](row, gridId)). Columns from the fields. -->
<div id="${dataGridPanelId}" data-grid="${id}">
<#if toolbarContent??>${toolbarContent}
</#if><table data-wp="datagrid"${webpartPropStr}>
<thead><tr><#if fieldsContent??>${fieldsContent}</#if></tr></thead>
<tbody></tbody>
</table>
<div data-wp="pager"></div>
</div>
<script type="text/javascript">WP.datagrid("${id}", ${dataGridPropJson});</script>
