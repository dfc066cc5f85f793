<TKBS:page title="工作平台" isShowBodyStyle="false">
<style type="text/css"><![CDATA[
html, body { height: 100%; margin: 0; font: 13px sans-serif; }
body { display: flex; flex-direction: column; }
#wp-top { display: flex; align-items: center; gap: 12px; padding: 6px 10px; background: #2d4a6b; color: #fff; }
#wp-top a { color: #fff; }
#wp-brand { font-weight: bold; font-size: 15px; }
#wp-groups { flex: 1; }
#wp-groups a { margin-right: 10px; text-decoration: none; padding: 2px 6px; }
#wp-groups a.on { background: #fff; color: #2d4a6b; border-radius: 3px; }
#wp-body { flex: 1; display: flex; min-height: 0; }
#wp-menu { width: 200px; overflow: auto; border-right: 1px solid #ccc; padding: 6px 0; }
#wp-menu ul { list-style: none; margin: 0; padding-left: 14px; }
#wp-menu a { display: block; padding: 3px 4px; color: #222; text-decoration: none; }
#wp-menu a.on { background: #dde6f0; }
#wp-main { flex: 1; display: flex; flex-direction: column; }
#wp-title { padding: 4px 8px; border-bottom: 1px solid #eee; color: #555; }
#wp-frame { flex: 1; border: 0; width: 100%; }
]]></style>
<div id="wp-top">
	<span id="wp-brand">工作平台</span>
	<select id="wp-app" title="应用"><option value="">全部应用</option></select>
	<span id="wp-groups"></span>
	<span id="wp-user"><![CDATA[${((Session["@session_base_user_name"])!(Session["@session_base_login_id"])!"")?html}]]></span>
	<a id="wp-password" href="${ctxPath}/servlet/UpdatePassword" target="wp-frame">修改密码</a>
	<a id="wp-logout" href="${ctxPath}/servlet/Logout" target="_top">退出</a>
</div>
<div id="wp-body">
	<div id="wp-menu"></div>
	<div id="wp-main">
		<div id="wp-title"></div>
		<iframe id="wp-frame" name="wp-frame" src="about:blank"></iframe>
	</div>
</div>
<script type="text/javascript"><![CDATA[
$(function () {
    var app = $("#wp-app"), groups = $("#wp-groups"), menu = $("#wp-menu"), frame = $("#wp-frame");

    // What a menu entry opens: the released page of the module it names, else its own link.
    function target(node) {
        var id = node.id || node.catalog_id, link = node.link_url;
        if (node.module_id) {
            return WP.ctx + "/servlet/ModuleView?_catalog_id=" + encodeURIComponent(id)
                + "&_module_id=" + encodeURIComponent(node.module_id) + "&_version_type=1";
        }
        if (link) {
            return /^[a-z]+:/i.test(link) ? link : WP.ctx + (link.charAt(0) === "/" ? "" : "/") + link;
        }
        return "";
    }

    // Opens an entry inside the main page (or in a new window when it is a pop-up); false when it opens nothing.
    function open(node) {
        var url = target(node), name = node.text || node.name;
        if (!url) {
            return false;
        }
        if (String(node.is_popup) === "1") {
            window.open(url);
        } else {
            frame.attr("src", url);
            $("#wp-title").text(name);
            window.location.hash = node.id || node.catalog_id;
        }
        return true;
    }

    function tree(nodes) {
        var ul = $("<ul/>");
        $.each(nodes, function (i, node) {
            var li = $("<li/>").appendTo(ul), a = $("<a href='#'/>").attr("data-id", node.id).text(node.text).appendTo(li);
            var sub = node.children && node.children.length ? tree(node.children).appendTo(li) : null;
            a.click(function (e) {
                e.preventDefault();
                menu.find("a.on").removeClass("on");
                a.addClass("on");
                if (!open(node)) {
                    if (sub) {
                        sub.toggle();
                    } else {
                        $("#wp-title").text(node.text + "：未配置页面");
                    }
                }
            });
        });
        return ul;
    }

    // A header group: its sub-tree of the chosen application goes to the left menu.
    function showGroup(group) {
        groups.find("a").removeClass("on");
        groups.find("a[data-id='" + group.id + "']").addClass("on");
        menu.empty();
        if (String(group.isparent) === "true") {
            WP.post(WP.ctx + "/servlet/QueryCatalogTree", {parentId: group.id, app_id: app.val()}, function (ans) {
                menu.empty().append(tree(WP.rows(ans)));
            });
        }
        open(group);
    }

    function loadGroups() {
        WP.post(WP.ctx + "/servlet/QueryCatalog", {app_id: app.val()}, function (ans) {
            var list = WP.rows(ans);
            groups.empty();
            menu.empty();
            $.each(list, function (i, group) {
                $("<a href='#'/>").attr("data-id", group.id).attr("title", group.description || "").text(group.name)
                    .click(function (e) {
                        e.preventDefault();
                        showGroup(group);
                    }).appendTo(groups);
            });
            if (list.length) {
                showGroup(list[0]);
            }
        });
    }

    WP.post(WP.ctx + "/servlet/QueryApp", {}, function (ans) {
        $.each(WP.rows(ans), function (i, a) {
            $("<option/>").val(a.app_id).text(a.app_name).appendTo(app);
        });
    });
    app.change(loadGroups);
    loadGroups();

    // The password page opens in the frame too: its title replaces the menu entry's.
    $("#wp-password").click(function () {
        menu.find("a.on").removeClass("on");
        $("#wp-title").text($(this).text());
    });

    // The address #<catalog id> reopens that entry (after a reload).
    var hash = window.location.hash.replace(/^#/, "");
    if (hash) {
        WP.post(WP.ctx + "/servlet/QueryCatalogById", {catalog_id: decodeURIComponent(hash)}, function (ans) {
            var row = WP.rows(ans)[0];
            if (row) {
                open(row);
            }
        });
    }
});
]]></script>
</TKBS:page>
