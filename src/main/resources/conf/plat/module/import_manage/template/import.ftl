<TK:page title="模块导入">
<!-- Module import page (/servlet/ImportModule): uploads module zips exported by the module page (export_module) to
     /servlet/Import with the upload rule module_import; the import then runs in the background. -->
<h3>模块导入</h3>
<form id="wp_import" onsubmit="return false">
<input type="hidden" name="business_code" value="module_import"/>
<p><label>模块压缩包(zip) <input type="file" name="file" accept=".zip" multiple="multiple"/></label></p>
<p><button type="button" onclick="wpImport()">导入</button> <button type="button" onclick="window.close()">关闭</button></p>
</form>
<p id="wp_import_result"></p>
<script type="text/javascript"><![CDATA[
// Sends the chosen zips (multipart) with the business code; the answer names the uploaded files.
function wpImport() {
    var files = $.map($("#wp_import input[type=file]")[0].files || [], function (file) {
        return {name: "file", file: file};
    });
    if (!files.length) {
        alert("请选择要导入的模块压缩包");
        return;
    }
    WP.post(WP.ctx + "/servlet/Import", WP.formData("wp_import"), function (ans) {
        var row = (ans.results || [])[0] || {};
        $("#wp_import_result").text(ans.error_info + " " + (row.file_name || ""));
    }, null, files);
}
]]></script>
</TK:page>
