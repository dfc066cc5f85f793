/* workplat.js: the client script of the platform's pages (needs jQuery and js-md5's md5()).
   It signs requests, runs module events and drives the webpart views: each view hands the JSON its webpart builds
   to WP.<widget>(id, config). */
(function ($, window, document) {
    "use strict";

    var script = document.currentScript;
    var WP = window.WP = {grids: {}, forms: {}, trees: {}, dicts: {}};

    // context path: from the page (WP_CTX), else from this script's address <ctx>/js/workplat.js
    WP.ctx = window.WP_CTX != null ? window.WP_CTX
        : (script ? script.src.replace(/^\w+:\/\/[^\/]*/, "").replace(/\/js\/workplat\.js.*$/, "") : "");

    function el(id) {
        return $(document.getElementById(id));
    }

    function first() {
        for (var i = 0; i < arguments.length; i++) {
            if (arguments[i] != null) {
                return String(arguments[i]);
            }
        }
        return "";
    }

    function esc(s) {
        return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
    }

    function dec(s) {
        try {
            return decodeURIComponent(s.replace(/\+/g, " "));
        } catch (e) {
            return s;
        }
    }

    // The query parameters of the page's address.
    WP.query = function () {
        var map = {};
        $.each(window.location.search.replace(/^\?/, "").split("&"), function (i, pair) {
            if (pair) {
                var k = pair.indexOf("=");
                map[dec(k < 0 ? pair : pair.substring(0, k))] = k < 0 ? "" : dec(pair.substring(k + 1));
            }
        });
        return map;
    };

    // md5 of the fields other than sign and _, sorted by name, "name=value" joined by "&", + "&key=" + sign key.
    WP.sign = function (fields) {
        var names = $.grep(Object.keys(fields), function (n) {
            return n !== "sign" && n !== "_";
        }).sort();
        return md5($.map(names, function (n) {
            return n + "=" + fields[n];
        }).join("&") + "&key=" + (window.WP_SIGN_KEY || ""));
    };

    // The form fields of a call: params as the JSON field "data", encoded once more (see WP.post), and its sign.
    function signedFields(params) {
        var data = JSON.stringify(params || {});
        return {data: encodeURIComponent(data), sign: WP.sign({data: data})};
    }

    // The fields of a module event: the page's _catalog_id, _module_id and _version_type (from the address
    // /servlet/ModuleView was opened with), the business fields of params and _event_no.
    function eventParams(eventNo, params) {
        var q = WP.query(), data = {};
        $.each(["_catalog_id", "_module_id", "_version_type"], function (i, k) {
            if (q[k] !== undefined) {
                data[k] = q[k];
            }
        });
        return $.extend(data, params, {_event_no: eventNo});
    }

    // POSTs params as the signed JSON field "data" (files, [{name, file}], make it multipart). The server decodes
    // each value once more after the container, so data is encoded once more. A non-zero error_no is alerted and
    // goes to failure, the answer of success to success.
    WP.post = function (url, params, success, failure, files) {
        var fields = signedFields(params);
        var opts = {url: url, type: "POST", dataType: "text", data: fields};
        if (files && files.length) {
            var fd = new FormData();
            $.each(fields, function (k, v) {
                fd.append(k, v);
            });
            $.each(files, function (i, f) {
                fd.append(f.name, f.file);
            });
            $.extend(opts, {data: fd, processData: false, contentType: false});
        }
        return $.ajax(opts).then(function (text) {
            var ans;
            try {
                ans = JSON.parse(text);
            } catch (e) {
                ans = {error_no: "-1", error_info: "Unexpected answer: " + String(text).substring(0, 200)};
            }
            if (String(ans.error_no) !== "0") {
                alert(ans.error_info || ("Error " + ans.error_no));
                if (String(ans.error_no) === "-999") {
                    window.top.location.href = WP.ctx + "/servlet/Login?R=-999";
                }
                if (failure) {
                    failure(ans);
                }
            } else if (success) {
                success(ans);
            }
            return ans;
        }, function (xhr) {
            alert("Request failed: " + xhr.status + " " + xhr.statusText);
            if (failure) {
                failure({error_no: "-1", error_info: xhr.statusText});
            }
        });
    };

    // Runs a module event (eventParams) through /servlet/ModuleEvent.
    WP.call = function (eventNo, params, success, failure, files) {
        return WP.post(WP.ctx + "/servlet/ModuleEvent", eventParams(eventNo, params), success, failure, files);
    };

    // Runs a module event that answers with a file (e.g. a zip): a signed form posted into a hidden frame, so the
    // browser saves the file; an error answer (JSON) is alerted.
    WP.download = function (eventNo, params) {
        var name = "wp_download_" + new Date().getTime();
        var $frame = $("<iframe/>").attr("name", name).hide().appendTo(document.body).on("load", function () {
            var text = "";
            try {
                text = $(this.contentDocument.body).text();
            } catch (e) {
                return;
            }
            if (text) {
                try {
                    var ans = JSON.parse(text);
                    alert(ans.error_info || ("Error " + ans.error_no));
                } catch (e) {
                    alert(text.substring(0, 200));
                }
            }
        });
        var $form = $("<form method='post'/>").attr({action: WP.ctx + "/servlet/ModuleEvent", target: name}).hide();
        $.each(signedFields(eventParams(eventNo, params)), function (k, v) {
            $("<input type='hidden'/>").attr("name", k).val(v).appendTo($form);
        });
        $form.appendTo(document.body).trigger("submit");
        setTimeout(function () {
            $form.remove();
        }, 1000);
        return $frame;
    };

    // The rows of an answer: a page's data, or the results themselves.
    WP.rows = function (ans) {
        var r = (ans && ans.results) || [];
        return r.length === 1 && r[0] && Array.isArray(r[0].data) && r[0].totalRows !== undefined ? r[0].data : r;
    };

    // A dictionary's items [{value, label}] from /servlet/DictAction, asked for once (a promise).
    var dictAsked = {};
    WP.dict = function (no) {
        if (!dictAsked[no]) {
            var d = $.Deferred();
            dictAsked[no] = d.promise();
            WP.post(WP.ctx + "/servlet/DictAction", {dictNo: no}, function (ans) {
                var v = (ans.results[0] || {})[no], items = typeof v === "string" ? (v ? JSON.parse(v) : []) : (v || []);
                WP.dicts[no] = $.map(items, function (it) {
                    return {value: first(it.item_value, it.value, it.id), label: first(it.item_name, it.label, it.name, it.text)};
                });
                d.resolve(WP.dicts[no]);
            }, function () {
                d.resolve(WP.dicts[no] = []);
            });
        }
        return dictAsked[no];
    };

    function dictLabel(no, v) {
        var items = WP.dicts[no] || [];
        for (var i = 0; i < items.length; i++) {
            if (items[i].value === v) {
                return items[i].label;
            }
        }
        return v;
    }

    // Reloads the grids and trees named (comma-separated ids), or all of them when none is named.
    WP.refresh = function (ids) {
        var list = ids ? String(ids).split(",") : Object.keys(WP.grids).concat(Object.keys(WP.trees));
        $.each(list, function (i, id) {
            id = $.trim(id);
            if (WP.grids[id] && (ids || WP.grids[id].loaded)) {
                WP.loadGrid(id);
            } else if (WP.trees[id]) {
                WP.loadTree(id);
            }
        });
    };

    /* ---- forms ---- */

    WP.form = function (id, cfg) {
        WP.forms[id] = {cfg: cfg, event: cfg.eventNo || ""};
        $(function () {
            var $f = el(id);
            $f.find("input[type=hidden]").each(function () {
                $(this).data("wpDefault", this.value);
            });
            // Enter: the form's first button, else a submit to its event
            $f.on("submit", function (e) {
                e.preventDefault();
                var $b = $f.find("[data-wp=button]").first();
                if ($b.length) {
                    $b.trigger("click");
                } else {
                    WP.submitForm(id);
                }
            });
        });
    };

    function fieldsOf(id) {
        return el(id).find("input[name],select[name],textarea[name]").filter(function () {
            return this.name && !/^(file|button|submit|reset|image)$/i.test(this.type || "");
        });
    }

    // The form's fields as {name: value}; checkboxes send their value (default 1) or 0, several of one name the
    // checked values joined by commas; dateFormat="yyyyMMdd" drops the dashes of a date.
    WP.formData = function (id) {
        var data = {}, $all = fieldsOf(id);
        $all.each(function () {
            var t = (this.type || "").toLowerCase(), n = this.name, v = $(this).val();
            if (this.disabled) {
                return;
            }
            if (t === "radio") {
                if (this.checked || data[n] === undefined) {
                    data[n] = this.checked ? v : "";
                }
            } else if (t === "checkbox") {
                var on = this.checked ? (this.getAttribute("value") || "1") : null;
                if ($all.filter("input[type=checkbox]").filter(function () { return this.name === n; }).length === 1) {
                    data[n] = on !== null ? on : "0";
                } else {
                    data[n] = (data[n] ? data[n].split(",") : []).concat(on !== null ? [on] : []).join(",");
                }
            } else {
                if (Array.isArray(v)) {
                    v = v.join(",");
                }
                if (t === "date" && /^yyyyMMdd$/.test($(this).attr("dateFormat") || "")) {
                    v = v.replace(/-/g, "");
                }
                data[n] = v == null ? "" : v;
            }
        });
        return data;
    };

    // Puts row's values (keys as the field names, or lower-case) into the form; fields missing from row are
    // emptied unless onlyGiven.
    WP.fillForm = function (id, row, onlyGiven) {
        row = row || {};
        fieldsOf(id).each(function () {
            var t = (this.type || "").toLowerCase(), n = this.name;
            var v = row[n] !== undefined ? row[n] : row[n.toLowerCase()];
            if (v === undefined && onlyGiven) {
                return;
            }
            v = v == null ? "" : String(v);
            if (t === "checkbox" || t === "radio") {
                this.checked = $.inArray(t === "radio" ? this.value : (this.getAttribute("value") || "1"), v.split(",")) >= 0;
            } else {
                if (t === "date") {
                    v = v.replace(/^(\d{4})(\d{2})(\d{2})/, "$1-$2-$3").substring(0, 10);
                }
                $(this).val(v);
                if (this.tagName === "SELECT") {
                    $(this).attr("data-value", v);
                }
            }
        });
    };

    WP.clearForm = function (id) {
        var f = el(id)[0];
        if (f && f.reset) {
            f.reset();
        }
        el(id).find("input[type=hidden]").each(function () {
            this.value = $(this).data("wpDefault") || "";
        });
        el(id).find("select").removeAttr("data-value");
    };

    // Sends the form's fields (and files) to eventNo, or to the form's current event; then reloads its refresh
    // targets (default: all grids and trees).
    WP.submitForm = function (id, eventNo, done) {
        var $f = el(id), form = WP.forms[id] || {}, files = [];
        eventNo = eventNo || form.event;
        if (!$f.length || !eventNo) {
            return;
        }
        if ($f[0].checkValidity && !$f[0].checkValidity()) {
            if ($f[0].reportValidity) {
                $f[0].reportValidity();
            }
            return;
        }
        $f.find("input[type=file][name]").each(function () {
            var name = this.name;
            $.each(this.files || [], function (i, file) {
                files.push({name: name, file: file});
            });
        });
        WP.call(eventNo, WP.formData(id), function (ans) {
            if (ans.error_info) {
                alert(ans.error_info);
            }
            WP.reloadDicts();
            WP.refresh($f.attr("refresh"));
            if (done) {
                done(ans);
            }
        }, null, files);
    };

    /* ---- buttons and menu items ---- */

    $(document).on("click", "[data-wp=button]", function () {
        if (!this.getAttribute("onclick")) {
            WP.runButton(this);
        }
    });

    WP.runButton = function (btn) {
        var $b = $(btn);
        WP.act({
            event: $b.attr("data-event") || "",
            form: $b.attr("form") || $b.closest("form").attr("id") || "",
            grid: $b.attr("grid") || $b.closest("[data-grid]").attr("data-grid") || "",
            tree: $b.attr("tree") || $b.closest("[data-tree]").attr("data-tree") || ""
        }, {
            action: $b.attr("action"), confirm: $b.attr("confirm"), needRow: $b.attr("needRow"),
            fill: $b.attr("fill"), refresh: $b.attr("refresh")
        });
    };

    // c: {event, form, grid, tree}; o: {action, confirm, needRow, fill, refresh}. Actions:
    // add   empty form c.form (then fill), its next submit goes to c.event;
    // edit  put the selected row/node (and fill) into c.form, its next submit goes to c.event;
    // submit  send c.form to c.event (or the form's event); query  reload c.grid with c.form's fields;
    // reset  empty c.form; run (default outside forms)  run c.event with the selected row/node (required
    // inside a grid or tree unless needRow="false") and c.form's fields, then reload.
    WP.act = function (c, o) {
        var action = o.action || (c.form && !c.grid && !c.tree ? "submit" : "run");
        var row = c.grid ? WP.selectedRow(c.grid) : (c.tree ? WP.selectedNode(c.tree) : null);
        if (!row && (action === "edit" || (action === "run" && (c.grid || c.tree) && o.needRow !== "false"))) {
            alert("Please select a row first.");
            return;
        }
        if (o.confirm && !window.confirm(o.confirm)) {
            return;
        }
        var fill = {};
        $.each((o.fill || "").split(","), function (i, pair) {
            var kv = pair.split(":");
            if (row && $.trim(kv[0])) {
                fill[$.trim(kv[0])] = row[$.trim(kv[1] || kv[0])];
            }
        });
        if (action === "add" || action === "edit") {
            WP.clearForm(c.form);
            if (action === "edit") {
                WP.fillForm(c.form, $.extend({}, row, fill));
            } else {
                WP.fillForm(c.form, fill, true);
            }
            if (WP.forms[c.form] && c.event) {
                WP.forms[c.form].event = c.event;
            }
            var f = el(c.form)[0];
            if (f && f.scrollIntoView) {
                f.scrollIntoView();
                $(f).find("input:visible,select:visible,textarea:visible").first().trigger("focus");
            }
        } else if (action === "submit") {
            WP.submitForm(c.form, c.event);
        } else if (action === "query") {
            WP.loadGrid(c.grid, 1, c.form ? WP.formData(c.form) : {});
        } else if (action === "reset") {
            WP.clearForm(c.form);
        } else if (c.event) {
            WP.call(c.event, $.extend({}, c.form ? WP.formData(c.form) : {}, row, fill), function (ans) {
                if (ans.error_info) {
                    alert(ans.error_info);
                }
                WP.reloadDicts();
                WP.refresh(o.refresh || c.grid || c.tree);
            });
        }
    };

    // Menus: an element with contextMenu="#<menu id>" shows that menu on right click.
    $(document).on("contextmenu", "[contextmenu]", function (e) {
        var $m = el(String($(this).attr("contextmenu")).replace(/^#/, ""));
        if (!$m.length) {
            return;
        }
        $("[data-wp=menu]").prop("hidden", true);
        $m.css({position: "absolute", left: e.pageX, top: e.pageY, background: "#fff", border: "1px solid #999",
            listStyle: "none", margin: 0, padding: "2px 8px", zIndex: 100}).prop("hidden", false);
        return false;
    });
    $(document).on("click", function () {
        $("[data-wp=menu]").prop("hidden", true);
    });
    $(document).on("click", "[data-wp=treemenu]", function () {
        var c = $(this).data("wpClick") || {};
        WP.act({event: c.eventNo || "", form: c.form || "", grid: "", tree: $(this).closest("[data-tree]").attr("data-tree") || ""}, c);
    });

    /* ---- grids ---- */

    WP.datagrid = function (id, cfg) {
        var g = WP.grids[id] = {id: id, cfg: cfg, params: {}, page: 1, rows: [], selected: -1,
            size: parseInt(cfg.pageSize, 10) || 20};
        $(function () {
            var $t = el(id);
            $t.on("click", "tbody tr", function () {
                WP.selectRow(id, $(this).index());
                if (cfg.onRowClick && typeof window[cfg.onRowClick] === "function") {
                    window[cfg.onRowClick](WP.selectedRow(id), id);
                }
            });
            if (cfg.allowSort === "true") {
                $t.find("thead th").each(function (i) {
                    var f = (cfg.fields || [])[i];
                    if (f && f.allowSort !== "false") {
                        $(this).css("cursor", "pointer").on("click", function () {
                            g.params.sortOrder = g.params.sortField === f.field && g.params.sortOrder === "asc" ? "desc" : "asc";
                            g.params.sortField = f.field;
                            WP.loadGrid(id, 1);
                        });
                    }
                });
            }
            if (cfg.autoLoad !== "false") {
                WP.loadGrid(id, 1);
            }
        });
    };

    // Loads page (default: the current one) of the grid's event; params are kept for the following loads.
    WP.loadGrid = function (id, page, params) {
        var g = WP.grids[id];
        if (!g || !g.cfg.eventNo) {
            return;
        }
        $.extend(g.params, params);
        g.page = page || g.page;
        g.loaded = true;
        WP.call(g.cfg.eventNo, $.extend({}, g.params, {pageIndex: g.page, pageSize: g.size}), function (ans) {
            var r = ans.results || [];
            g.pageInfo = r.length === 1 && r[0] && Array.isArray(r[0].data) ? r[0] : null;
            g.rows = g.pageInfo ? g.pageInfo.data : r;
            renderGrid(g);
        });
    };

    function isDict(f) {
        return String(f.dataType || "").toLowerCase() === "select" && f.format;
    }

    function cellHtml(f, row) {
        var v = row[f.field] !== undefined ? row[f.field] : row[String(f.field).toLowerCase()];
        var items = f.items || [];
        v = v == null ? "" : String(v);
        for (var i = 0; i < items.length; i++) {
            if (items[i].render && typeof window[items[i].render] === "function") {
                return window[items[i].render](v, row, f);
            }
            if (items[i].value !== undefined && String(items[i].value) === v) {
                return esc(first(items[i].label, items[i].text, v));
            }
        }
        return esc(isDict(f) ? dictLabel(f.format, v) : v);
    }

    function renderGrid(g) {
        var fields = g.cfg.fields || [], $body = el(g.id).children("tbody");
        $.when.apply($, $.map(fields, function (f) {
            return isDict(f) ? WP.dict(f.format) : null;
        })).then(function () {
            $body.empty();
            g.selected = -1;
            $.each(g.rows, function (i, row) {
                var $tr = $("<tr/>").appendTo($body);
                $.each(fields, function (j, f) {
                    $("<td/>").html(cellHtml(f, row)).appendTo($tr);
                });
            });
            var p = g.pageInfo, $pager = el(g.id).closest("[data-grid]").find("[data-wp=pager]").first().empty();
            if (p && g.cfg.pagination !== "false") {
                var total = p.totalPages || 1;
                $pager.append(pagerButton("<", p.currentPage > 1, function () {
                    WP.loadGrid(g.id, p.currentPage - 1);
                }), " " + p.currentPage + " / " + total + " (" + p.totalRows + ") ", pagerButton(">", p.currentPage < total, function () {
                    WP.loadGrid(g.id, p.currentPage + 1);
                }));
            }
        });
    }

    function pagerButton(text, enabled, fn) {
        return $("<button type='button'/>").text(text).prop("disabled", !enabled).on("click", fn);
    }

    WP.selectRow = function (id, i) {
        var g = WP.grids[id];
        if (g && g.rows[i]) {
            g.selected = i;
            el(id).children("tbody").children("tr").css("background", "").eq(i).css("background", "#cde");
        }
    };

    WP.selectedRow = function (id) {
        var g = WP.grids[id];
        return g && g.selected >= 0 ? g.rows[g.selected] : null;
    };

    // Opens the export dialog (/servlet/Export) for a grid (its id, or a button in it or naming it with grid="..."):
    // the grid's event and last query, its column titles and fields, dictionaries (dataType="select" format) and
    // money columns (fmtType="money").
    WP.exportGrid = function (grid) {
        var id = typeof grid === "string" ? grid : ($(grid).attr("grid") || $(grid).closest("[data-grid]").attr("data-grid"));
        var g = WP.grids[id], q = WP.query(), p = {};
        if (!g) {
            return;
        }
        var fields = g.cfg.fields || [], $th = el(id).find("thead th");
        $.each(["_catalog_id", "_module_id", "_version_type"], function (i, k) {
            if (q[k] !== undefined) {
                p[k] = q[k];
            }
        });
        $.extend(p, g.params, {
            exportFuncNo: g.cfg.eventNo, records: g.size,
            titles: $.map(fields, function (f, i) {
                return $th.eq(i).text();
            }).join("|"),
            fields: $.map(fields, function (f) {
                return f.field;
            }).join("|"),
            fmtType: $.map(fields, function (f) {
                return f.fmtType || "";
            }).join("|"),
            dicts: $.map(fields, function (f) {
                return isDict(f) ? f.format : "";
            }).join("|")
        });
        window.open(WP.ctx + "/servlet/Export?" + $.param(p), "wp_export", "width=520,height=300");
    };

    /* ---- trees ---- */

    WP.tree = function (id, cfg) {
        var t = WP.trees[id] = {id: id, cfg: cfg, nodes: {}, selected: null,
            idf: cfg.idField || "id", pidf: cfg.pidField || "pid", textf: cfg.textField || "name"};
        $(function () {
            el(id).on("click", "li > a", function () {
                selectNode(t, $(this).parent(), false);
            }).on("contextmenu", "li > a", function () {
                selectNode(t, $(this).parent(), true);
            }).on("click", "li > span", function () {
                toggleNode(t, $(this).parent());
            });
            // menu items: their <property> maps, found by tagId
            $.each(cfg.clicks || [], function (i, c) {
                if (c.tagId && c.tagId !== id) {
                    el(c.tagId).data("wpClick", c);
                }
            });
            WP.loadTree(id);
        });
    };

    // Loads the top nodes, or the children of the node parentLi; toolbar inputs go along.
    WP.loadTree = function (id, parentLi) {
        var t = WP.trees[id], params = {};
        if (!t || !t.cfg.eventNo) {
            return;
        }
        el(id).closest("[data-tree]").find("[data-wp=toolbar]").find("input[name],select[name]").each(function () {
            params[this.name] = $(this).val();
        });
        var pid = parentLi ? parentLi.attr("data-node") : (t.cfg.rootId || "");
        if (pid) {
            params[t.cfg.param || "id"] = pid;
        }
        WP.call(t.cfg.eventNo, params, function (ans) {
            var $ul = parentLi ? parentLi.children("ul") : el(id);
            if (!$ul.length) {
                $ul = $("<ul/>").appendTo(parentLi);
            }
            if (!parentLi) {
                t.selected = null;
            }
            buildNodes(t, WP.rows(ans), $ul.empty().show());
            if (parentLi) {
                parentLi.attr("data-loaded", "1").children("span").text("-");
            }
        });
    };

    function isParent(r) {
        return r.isparent === true || r.isparent === "true" || r.isParent === true || r.isLeaf === false
            || r.isLeaf === "false" || r.isleaf === false || r.isleaf === "false" || parseInt(r.childrennum, 10) > 0;
    }

    function flatNodes(rows, out) {
        $.each(rows, function (i, r) {
            out.push(r);
            if (Array.isArray(r.nodes)) {
                flatNodes(r.nodes, out);
            }
        });
        return out;
    }

    // rows may be one level (children loaded on demand), a whole tree linked by pid, or nested in nodes
    function buildNodes(t, rows, $ul) {
        var ids = {}, kids = {};
        rows = flatNodes(rows, []);
        $.each(rows, function (i, r) {
            ids[String(r[t.idf])] = true;
            t.nodes[String(r[t.idf])] = r;
        });
        $.each(rows, function (i, r) {
            var p = r[t.pidf] == null ? "" : String(r[t.pidf]);
            p = ids[p] && p !== String(r[t.idf]) ? p : "";
            (kids[p] = kids[p] || []).push(r);
        });
        (function add($into, key) {
            $.each(kids[key] || [], function (i, r) {
                var nid = String(r[t.idf]), $li = $("<li/>").attr("data-node", nid).appendTo($into);
                $("<span/>").text(kids[nid] ? "-" : (isParent(r) ? "+" : "\u00a0"))
                    .css({display: "inline-block", width: "1em", cursor: "pointer"}).appendTo($li);
                if (t.cfg.checkbox === "true") {
                    $("<input type='checkbox'/>").prop("checked", r.checked === true || r.checked === "true").appendTo($li);
                }
                $("<a href='javascript:void(0)'/>").text(first(r[t.textf], nid)).appendTo($li);
                if (kids[nid]) {
                    $li.attr("data-loaded", "1");
                    add($("<ul/>").appendTo($li), nid);
                }
            });
        })($ul, "");
    }

    function toggleNode(t, $li) {
        var $span = $li.children("span"), $c = $li.children("ul");
        if ($li.attr("data-loaded")) {
            $c.toggle();
            $span.text($c.css("display") === "none" ? "+" : "-");
        } else if ($span.text() === "+") {
            WP.loadTree(t.id, $li);
        }
    }

    function selectNode(t, $li, quiet) {
        var c = t.cfg;
        t.selected = t.nodes[$li.attr("data-node")] || null;
        el(t.id).find("a").css("background", "");
        $li.children("a").css("background", "#cde");
        if (quiet || !t.selected) {
            return;
        }
        if (c.grid) {
            var p = {};
            p[c.gridParam || t.idf] = $li.attr("data-node");
            WP.loadGrid(c.grid, 1, p);
        }
        if (c.onNodeClick && typeof window[c.onNodeClick] === "function") {
            window[c.onNodeClick](t.selected, t.id);
        }
    }

    WP.selectedNode = function (id) {
        var t = WP.trees[id];
        return t ? t.selected : null;
    };

    // checkbox="true" trees: the ids of the checked nodes (shown checked when the node's checked is true)
    WP.checkedNodes = function (id) {
        return el(id).find("li > input:checked").map(function () {
            return $(this).parent().attr("data-node");
        }).get();
    };

    // Edit with the whole record: runs infoEvent with keys ("param:rowField,...") of the button's selected row or
    // node, fills the button's form with the first row of the answer and points its next submit at the button's event.
    WP.editBy = function (btn, infoEvent, keys) {
        var $b = $(btn), grid = $b.attr("grid") || $b.closest("[data-grid]").attr("data-grid"), form = $b.attr("form");
        var row = grid ? WP.selectedRow(grid) : WP.selectedNode($b.attr("tree") || $b.closest("[data-tree]").attr("data-tree")), p = {};
        if (!row) {
            alert("Please select a row first.");
            return;
        }
        $.each(keys.split(","), function (i, k) {
            var kv = k.split(":");
            p[kv[0]] = row[kv[1] || kv[0]];
        });
        WP.call(infoEvent, p, function (ans) {
            WP.clearForm(form);
            WP.fillForm(form, WP.rows(ans)[0] || {});
            if (WP.forms[form]) {
                WP.forms[form].event = $b.attr("data-event");
            }
        });
    };

    /* ---- tabs, panels, uploads, charts ---- */

    WP.tabs = function (id, cfg) {
        $(function () {
            var $tabs = el(id), $head = $("<div data-wp='tabs-head'/>").prependTo($tabs);
            var $pages = $tabs.find("[data-wp=tab]").filter(function () {
                return $(this).parent().closest("[data-wp=tab],[data-wp=tabs]")[0] === $tabs[0];
            });
            var show = function (i) {
                $pages.hide().eq(i).show();
                $head.children().css("font-weight", "normal").eq(i).css("font-weight", "bold");
                WP.showLazy();
            };
            $pages.each(function (i) {
                $("<button type='button'/>").text($(this).attr("data-title") || $(this).attr("title") || String(i + 1))
                    .appendTo($head).on("click", function () {
                        show(i);
                    });
            });
            show(parseInt(cfg.selected, 10) || 0);
        });
    };

    WP.lazypanel = function (id, cfg) {
        $(function () {
            var h = cfg.height || "400px";
            el(id).attr("data-url", cfg.url || "").attr("data-height", /^\d+$/.test(h) ? h + "px" : h);
            setTimeout(WP.showLazy, 0); // after the tabs have hidden their other pages
        });
    };

    // Opens the address of each lazy panel that has become visible.
    WP.showLazy = function () {
        $("[data-wp=lazypanel][data-url]:visible").each(function () {
            var url = $(this).attr("data-url");
            $(this).removeAttr("data-url");
            if (url) {
                $("<iframe/>").attr("src", url.charAt(0) === "/" ? WP.ctx + url : url)
                    .css({width: "100%", height: $(this).attr("data-height"), border: 0}).appendTo(this);
            }
        });
    };

    WP.upload = function (id, cfg) {
        if (!cfg.business_code) {
            return;
        }
        $(function () {
            var $f = el(id), $h = $("<input type='hidden'/>").attr("name", $f.attr("name") || id).insertAfter($f);
            $f.removeAttr("name").on("change", function () {
                var files = $.map(this.files || [], function (file) {
                    return {name: "file", file: file};
                });
                if (files.length) {
                    WP.post(WP.ctx + (cfg.url || "/servlet/Upload"), {business_code: cfg.business_code}, function (ans) {
                        $h.val((ans.results[0] || {})[cfg.valueField || "file_id"] || "");
                    }, null, files);
                }
            });
        });
    };

    // The series of the answer (the data sets named by dataResultKey, else the results) as rows of bars.
    WP.chart = function (id, cfg) {
        $(function () {
            if (!cfg.eventNo) {
                return;
            }
            WP.call(cfg.eventNo, {}, function (ans) {
                var $c = el(id).empty(), keys = $.map(ans.dataResultKey || [], function (r) {
                    return r.value;
                });
                $.each(keys.length ? keys : [null], function (i, key) {
                    var rows = key ? (ans[key] || []) : WP.rows(ans), vf = cfg.valueField || "value", max = 0;
                    $.each(rows, function (j, r) {
                        max = Math.max(max, Math.abs(parseFloat(r[vf])) || 0);
                    });
                    var $t = $("<table/>").appendTo($c);
                    if (key) {
                        $("<caption/>").text(first(((ans.legend_data || [])[i] || {}).value, key)).appendTo($t);
                    }
                    $.each(rows, function (j, r) {
                        var v = parseFloat(r[vf]) || 0;
                        $("<tr/>").append($("<td/>").text(first(r[cfg.labelField], r.date, r.name, r.text)),
                            $("<td/>").append($("<div/>").css({background: "#69c", height: "1em",
                                width: (max ? Math.round(Math.abs(v) * 200 / max) : 0) + "px"})),
                            $("<td/>").text(first(r[vf]))).appendTo($t);
                    });
                });
            });
        });
    };

    // Selects with format="<dictionary no>" get the dictionary's items as options (marked data-dict).
    function fillDictSelects() {
        $("select[format]").each(function () {
            var sel = this;
            WP.dict($(sel).attr("format")).then(function (items) {
                var $old = $(sel).find("option[data-dict]");
                var v = $old.length ? $(sel).val() : ($(sel).attr("data-value") || $(sel).attr("value"));
                $old.remove();
                $.each(items, function (i, it) {
                    $("<option data-dict='1'/>").val(it.value).text(it.label).appendTo(sel);
                });
                if (v != null) {
                    $(sel).val(v);
                }
            });
        });
    }
    $(fillDictSelects);

    // Asks the dictionaries again and refills the selects: a change may have added items (e.g. a new category).
    WP.reloadDicts = function () {
        dictAsked = {};
        fillDictSelects();
    };
})(jQuery, window, document);
