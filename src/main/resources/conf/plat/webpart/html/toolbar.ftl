<div data-wp="toolbar"${webpartPropStr}>${webpartIncludeContent}</div>
