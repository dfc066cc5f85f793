<div data-wp="tab" data-title="${displayName}"${webpartPropStr}>${webpartIncludeContent}</div>
