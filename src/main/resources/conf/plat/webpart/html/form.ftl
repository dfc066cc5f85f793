<#-- form: its fields are sent to eventNo (or to the event a grid button chose) by WP.submitForm; refresh names the
     grids/trees to reload afterwards (default: all). -->
<form data-wp="form"${webpartPropStr}>${webpartIncludeContent}</form>
<script type="text/javascript">WP.form("${id}", ${formPropJson});</script>
