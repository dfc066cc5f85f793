<#-- page: the whole HTML document. Attributes: title, scripts and styles ("|"-separated paths under the context),
     isShowBodyStyle="false" drops the default look. Loads jQuery, md5 and workplat.js, and hands the request-time
     context path and sign key to the client script. -->
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8"/>
<link rel="icon" href="data:,"/>
<title>${prop.title!displayName}</title>
<script type="text/javascript" src="${ctxPath}/webjars/jquery/3.7.1/jquery.min.js"></script>
<script type="text/javascript" src="${ctxPath}/webjars/js-md5/0.7.3/build/md5.min.js"></script>
<script type="text/javascript">var WP_CTX = "${ctxPath}", WP_SIGN_KEY = "${r"${(configuration.system_request_sign_key)!}"}";</script>
<script type="text/javascript" src="${ctxPath}/js/workplat.js"></script>
<style type="text/css">
<#if isShowBodyStyle>body { font: 13px sans-serif; margin: 8px; }
</#if>table[data-wp] { border-collapse: collapse; }
table[data-wp=datagrid] th, table[data-wp=datagrid] td { border: 1px solid #bbb; padding: 2px 6px; }
[data-wp=toolbar], [data-wp=pager], [data-wp=tabs-head] { margin: 4px 0; }
[data-wp=splitter] { display: flex; gap: 8px; }
[data-wp=splitter] > * { flex: 1; }
[data-wp=tree] ul { list-style: none; padding-left: 1.2em; margin: 0; }
label, [data-wp=pane-title] { white-space: nowrap; }
[data-wp=pane-title] { font-weight: bold; margin: 4px 0; }
</style>
${stylesConfig!}${scriptsContent!}</head>
<body>
${webpartIncludeContent}
</body>
</html>
