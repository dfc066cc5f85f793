/*
 * Plain data holder for one webpart instance: its id, parent id, position in the parent, name,
 * child ids and free-form properties. The getters return the stored Set and Map themselves, so
 * changes a caller makes to them are made to this object.
 */
package com.jalvirex.workplat.template.bootstraptemplate.model;

import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 描述: 部件实体
 * </p>
 */
public class HTMLWebPartInfo {
	private String webpartId;// 部件编号
	private String parentWebpartId;// 父部件编号
	private String webpartIndex;// 在父部件里的位置
	private String webpartName;// 部件名称
	private Set<String> childWebpartIds;// 子部件编号
	private Map<String,String> webpartProp;// 其他属性
	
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
	/**
	 * PlatBootstrapWebpartParser removes displayName from this returned map, so after a parse the
	 * stored properties no longer hold that key.
	 */
	public Map<String, String> getWebpartProp() {
		return webpartProp;
	}
	public void setWebpartProp(Map<String, String> webpartProp) {
		this.webpartProp = webpartProp;
	}
}
