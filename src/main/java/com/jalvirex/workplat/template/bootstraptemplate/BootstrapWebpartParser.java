/*
 * Contract for classes that turn one matched webpart tag into output text.
 */
package com.jalvirex.workplat.template.bootstraptemplate;

/**
 * 部件解析接口类
 */
public interface BootstrapWebpartParser {

	public String parse(BootstrapWebpartContext context, String webpartId, String webpartName, String webpartContent);

}
