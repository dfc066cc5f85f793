<TKBS:page title="导出Excel">
<!-- Export dialog (/servlet/BootstrapExport), opened by WP.exportGrid with the grid's event (exportFuncNo), titles, fields,
     fmtType, dicts, query fields and the module's _catalog_id, _module_id, _version_type in its address. -->
<form id="wp_export" onsubmit="return false">
<p><label>文件名 <input name="fileName" value="导出数据"/></label></p>
<p><label><input type="radio" name="export_type" value="1" checked="checked"/>全部数据</label>
<label><input type="radio" name="export_type" value="4"/>按页</label>
第 <input name="startPage" value="1" size="3"/> 页至第 <input name="endPage" value="1" size="3"/> 页, 每页 <input name="records" value="20" size="3"/> 条</p>
<p><button type="button" onclick="wpExport()">导出</button> <button type="button" onclick="window.close()">关闭</button></p>
</form>
<script type="text/javascript"><![CDATA[
WP.fillForm("wp_export", WP.query(), true);
// Posts the address's parameters and the dialog's fields to ExportFunction as a plain form (isExport=1, no
// signature), so that the browser downloads the .xls. The server decodes each value once more, titles twice.
function wpExport() {
    var p = $.extend(WP.query(), WP.formData("wp_export"), {isExport: "1", pageIndex: "1", pageSize: "10000"});
    var $f = $("<form method='post'/>").attr("action", WP.ctx + "/servlet/function/ExportFunction").hide().appendTo("body");
    $.each(p, function (k, v) {
        v = encodeURIComponent(v);
        $("<input type='hidden'/>").attr("name", k).val(k === "titles" ? encodeURIComponent(v) : v).appendTo($f);
    });
    $f[0].submit();
    $f.remove();
}
]]></script>
</TKBS:page>
