<input type="hidden"${webpartPropStr}/>
