<#-- checkbox: sends its value (default 1) when checked, 0 when not; several with one name send the checked
     values joined by commas. -->
<label><input type="checkbox"${webpartPropStr}/> ${displayName}</label>
