<div data-wp="groups"${webpartPropStr}>${webpartIncludeContent}</div>
