<TK:page title="上传文件">
<!-- Upload manager (/servlet/UploadAction?business_code=..[&file_id=..]): shows the rule of the business code,
     sends the chosen files to /servlet/Upload in one file group (file_id) and lists each uploaded file with
     download, preview and delete. -->
<h3>上传文件</h3>
<p>业务编号: <b id="wp_up_code"></b>; 允许的文件: <span id="wp_up_ext"></span>; 大小上限: <span id="wp_up_size"></span>M</p>
<p><input type="file" id="wp_up_file" multiple="multiple"/></p>
<p>文件组编号: <input id="wp_up_group" readonly="readonly" size="36"/></p>
<table id="wp_up_list" border="1" cellspacing="0" cellpadding="4">
<thead><tr><th>文件名</th><th>操作</th></tr></thead>
<tbody></tbody>
</table>
<script type="text/javascript"><![CDATA[
var wpUp = WP.query(), wpUpRule = {};
$("#wp_up_code").text(wpUp.business_code || "");
$("#wp_up_group").val(wpUp.file_id || "");
WP.post(WP.ctx + "/servlet/QueryUploadManage", {business_code: wpUp.business_code || ""}, function (ans) {
    wpUpRule = ans.results[0] || {};
});
WP.post(WP.ctx + "/servlet/function/FileUploadInfoFunction", {business_code: wpUp.business_code || ""}, function (ans) {
    var r = ans.results[0] || {};
    $("#wp_up_ext").text(r.ext_name || "");
    $("#wp_up_size").text(r.file_size || "");
});
// The chosen files go at once to /servlet/Upload; later uploads join the same file group.
$("#wp_up_file").on("change", function () {
    var input = this, files = $.map(this.files || [], function (f) {
        return {name: "file", file: f};
    });
    if (!files.length) {
        return;
    }
    WP.post(WP.ctx + "/servlet/Upload", {business_code: wpUp.business_code || "", file_id: $("#wp_up_group").val()}, function (ans) {
        var r = ans.results[0] || {};
        var ids = (r.upload_id || "").split("|"), names = (r.file_name || "").split("|"),
            paths = (r.file_path || "").split("|"), safe = (r.is_safe || "").split("|");
        $("#wp_up_group").val(r.file_id || "");
        $.each(ids, function (i, id) {
            if (id) {
                wpUpRow(id, names[i], paths[i], safe[i]);
            }
        });
    }, null, files).always(function () {
        input.value = "";
    });
});
function wpUpRow(uploadId, name, path, safe) {
    var url = WP.ctx + "/servlet/function/FileDownloadFunction?upload_id=" + encodeURIComponent(uploadId);
    var $tr = $("<tr/>"), $ops = $("<td/>");
    $ops.append($("<a target=\"_blank\"/>").attr("href", url).text("下载")).append(" ")
        .append($("<a target=\"_blank\"/>").attr("href", url + "&preview=1").text("预览")).append(" ")
        .append($("<button type=\"button\"/>").text("删除").on("click", function () {
            if (!window.confirm("确定删除该文件?")) {
                return;
            }
            // FileDeleteFunction takes the upload id for the file service and the plain store (is_safe 0),
            // and the file's path for the safe store.
            var key = wpUpRule.service_address || safe === "0" ? uploadId : path;
            WP.post(WP.ctx + "/servlet/function/FileDeleteFunction", {business_code: wpUp.business_code || "", upload_id: key}, function () {
                $tr.remove();
            });
        }));
    $("#wp_up_list tbody").append($tr.append($("<td/>").text(name)).append($ops));
}
]]></script>
</TK:page>
