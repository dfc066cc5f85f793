/*
 * A plain mutable bean describing one web part: its id, parent id, index and name as strings, a
 * set of child ids and a string property map. WebpartContext stores these by key through
 * addWebpartInfo. The setters keep the references they are given, so later changes to a passed set
 * or map show through the getters.
 */
package com.jalvirex.workplat.template.htmltemplate.model;

import java.util.Map;
import java.util.Set;

public class HTMLWebPartInfo {
	private String webpartId;

	private String parentWebpartId;

	private String webpartIndex;

	private String webpartName;

	private Set<String> childWebpartIds;

	private Map<String, String> webpartProp;

	public String getWebpartId() {
		return webpartId;
	}

	public void setWebpartId(String webpartId) {
		this.webpartId = webpartId;
	}

	public String getParentWebpartId() {
		return parentWebpartId;
	}

	public void setParentWebpartId(String parentWebpartId) {
		this.parentWebpartId = parentWebpartId;
	}

	public String getWebpartIndex() {
		return webpartIndex;
	}

	public void setWebpartIndex(String webpartIndex) {
		this.webpartIndex = webpartIndex;
	}

	public String getWebpartName() {
		return webpartName;
	}

	public void setWebpartName(String webpartName) {
		this.webpartName = webpartName;
	}

	public Set<String> getChildWebpartIds() {
		return childWebpartIds;
	}

	public void setChildWebpartIds(Set<String> childWebpartIds) {
		this.childWebpartIds = childWebpartIds;
	}

	public Map<String, String> getWebpartProp() {
		return webpartProp;
	}

	public void setWebpartProp(Map<String, String> webpartProp) {
		this.webpartProp = webpartProp;
	}
}
