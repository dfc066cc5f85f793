<#-- button: shown only with the right to its event (<property eventNo="..."/>). Clicking runs WP.runButton
     unless it has its own onclick; attributes: action (add, edit, submit, query, reset, run), form, grid, tree,
     confirm, needRow="false", fill="formField:rowField,...", refresh. -->
<@customTag tagName="permission" eventNo="${rightsEventNo}"><button<#if !prop.type??> type="button"</#if> data-wp="button" data-event="${rightsEventNo}"${webpartPropStr}>${displayName}</button></@customTag>
