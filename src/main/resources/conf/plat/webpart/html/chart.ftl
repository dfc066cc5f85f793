<#-- chart: <property eventNo="..." labelField="..." valueField="..."/>; the answer's series drawn as bars. -->
<div data-wp="chart"${webpartPropStr}></div>
<script type="text/javascript">WP.chart("${id}", ${chartJson?has_content?then(chartJson, "{}")});</script>
