${webpartIncludeContent}
