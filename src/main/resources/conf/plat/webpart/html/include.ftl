<#-- include: the class-path template named by src, parsed in the same context. -->
${templateContent}
