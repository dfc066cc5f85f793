package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.framework.template.FMTemplateGenerator;
import com.jalvirex.workplat.freemarker.tag.FMCustomTagDirective;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders a webpart view (FreeMarker text) with its model at publish time. Views may call
 * &lt;@customTag tagName="permission" eventNo="..."&gt;...&lt;/@customTag&gt;, which emits the request-time
 * &lt;@permission&gt; tag into the published page.
 */
public class PlatWebpartTemplateGenerator {

	public static final String CUSTOM_TAG_NAME = "customTag";

	/**
	 * One directive instance is shared by every render.
	 */
	private static final FMCustomTagDirective CUSTOM_TAG = new FMCustomTagDirective();

	private PlatWebpartTemplateGenerator() {
	}

	public static String parseTemplate(Map<String, Object> model, String viewStr) {
		// The model is copied into a new map, so the caller's map never gains the customTag entry.
		// A null model renders with only the directive.
		Map<String, Object> viewModel = new HashMap<String, Object>();
		if (model != null) {
			viewModel.putAll(model);
		}
		// This is put after putAll, so a model key "customTag" is always replaced by the
		// directive.
		viewModel.put(CUSTOM_TAG_NAME, CUSTOM_TAG);
		return FMTemplateGenerator.parseTemplate(viewModel, viewStr);
	}
}
