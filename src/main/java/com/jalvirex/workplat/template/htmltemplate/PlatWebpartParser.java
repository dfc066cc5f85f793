package com.jalvirex.workplat.template.htmltemplate;

/**
 * 配置项解析接口
 * 
 */
public interface PlatWebpartParser
{
    /**
     * 函数名称：parse 功能说明：配置项转换为浏览器可显示的形式 参数说明：@param context 上下文对象 参数说明：@param webpartId 配置项id
     * id 参数说明：@param webpartName 配置项名称 参数说明：@param webpartContent 配置项内容 参数说明：@return
     * 函数返回值：String 抛出异常：
     */
    public String parse( WebpartContext context, String webpartId, String webpartName, String webpartContent );
}
