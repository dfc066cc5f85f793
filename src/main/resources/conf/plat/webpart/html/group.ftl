<#-- group: a tab page inside tabs, a row inside a table, a span inside a toolbar, a pane inside a splitter,
     tree panel or grid (a splitter pane shows displayName as its title), otherwise a fieldset titled displayName. -->
<#if (isTabs!false)><div data-wp="tab" data-title="${displayName}"${webpartPropStr}>${webpartIncludeContent}</div>
<#elseif (isTable!false)><tr${webpartPropStr}>${webpartIncludeContent}</tr>
<#elseif (isToolBar!false)><span data-wp="group"${webpartPropStr}>${webpartIncludeContent}</span>
<#elseif (isSplitter!false) || (isTreePanel!false) || (isDataGrid!false)><div data-wp="pane"${webpartPropStr}><#if (isSplitter!false) && displayName?has_content><div data-wp="pane-title">${displayName}</div></#if>${webpartIncludeContent}</div>
<#else><fieldset data-wp="group"${webpartPropStr}><#if displayName?has_content><legend>${displayName}</legend></#if>${webpartIncludeContent}</fieldset>
</#if>
