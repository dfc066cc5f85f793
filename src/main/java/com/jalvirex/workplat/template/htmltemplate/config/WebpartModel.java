package com.jalvirex.workplat.template.htmltemplate.config;

import java.util.Map;

/**
 * One webpart entry of webpartConfig.xml: the tag name, its parser class, its view text and its
 * default attributes.
 */
public class WebpartModel {

	// tag name as written in the config
	private String name;

	// fully qualified parser class; null means the engine's CommonWebpart
	private String webpartClass;

	// FreeMarker text of the view; "" renders nothing
	private String viewContent = "";

	// default attributes of the tag; stays null when the entry has no <attributes> element
	private Map<String, String> attributes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebpartClass() {
		return webpartClass;
	}

	public void setWebpartClass(String webpartClass) {
		this.webpartClass = webpartClass;
	}

	public String getViewContent() {
		return viewContent;
	}

	/**
	 * The field starts as "", but passing null here stores null, not "".
	 */
	public void setViewContent(String viewContent) {
		this.viewContent = viewContent;
	}

	/**
	 * This is null, not an empty map, when the entry had no <attributes> element, so check before
	 * iterating.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
}
