<#-- tabs: one page per tab (or group) child, titled by its displayName; selected = index shown first. -->
<div data-wp="tabs"${webpartPropStr}>${webpartIncludeContent}</div>
<script type="text/javascript">WP.tabs("${id}", ${tabsPropJson});</script>
