<#-- field: a grid column: field (row key), displayName (title), dataType="select" format="<dictionary no>"
     shows dictionary labels; <property value="..." label="..."/> children map values, <property render="fn"/>
     calls window.fn(value, row, field) for the cell's HTML. -->
<th${webpartPropStr}>${displayName}</th>
