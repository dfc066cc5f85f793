package com.jalvirex.workplat.template.bootstraptemplate.config;

/**
 * One webpart entry of htmlWebpartConfig.xml; the same bean as the entry of webpartConfig.xml.
 */
public class WebpartModel extends com.jalvirex.workplat.template.htmltemplate.config.WebpartModel {
}
