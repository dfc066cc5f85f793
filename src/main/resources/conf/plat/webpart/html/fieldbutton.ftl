<button type="button" data-wp="fieldbutton"${webpartPropStr}>${displayName}</button>
