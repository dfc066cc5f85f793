<#-- lazypanel: <property url="..." height="..."/> is opened in a frame the first time the panel is visible. -->
<div data-wp="lazypanel"${webpartPropStr}>${webpartIncludeContent}</div>
<script type="text/javascript">WP.lazypanel("${lazypanelId}", ${lazypanelJson});</script>
