<#-- script: inline JavaScript (write it inside CDATA) or, with src, a script file. -->
<script type="text/javascript"${webpartPropStr}>${webpartIncludeContent}</script>
