package com.jalvirex.workplat.template.bootstraptemplate;

import com.jalvirex.workplat.template.htmltemplate.PlatWebpartTemplateGenerator;

import java.util.Map;

/**
 * Renders a TKBS webpart view; the same job as the TK engine's generator, so it hands on to it.
 */
public class BootstrapWebpartTemplateGenerator {

	/**
	 * The class has no instances; it has only the static method.
	 */
	private BootstrapWebpartTemplateGenerator() {
	}

	/**
	 * This gives exactly PlatWebpartTemplateGenerator's output for the same model and view,
	 * including the customTag directive.
	 */
	public static String parseTemplate(Map<String, Object> model, String viewStr) {
		return PlatWebpartTemplateGenerator.parseTemplate(model, viewStr);
	}
}
