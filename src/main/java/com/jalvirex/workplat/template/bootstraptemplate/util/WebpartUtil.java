/*
 * Navigates and serializes a tree of webpart descriptors held in a map keyed by webpart id, where
 * each HTMLWebPartInfo points to its parent through getParentWebpartId. The lookup methods either
 * walk upward, recursively following parent ids until a name matches or an id is missing from the
 * map, or scan every entry for direct children of a given parent, and every name comparison
 * ignores case. The JSON builders take a BootstrapWebpartContext and start from one webpart's own
 * properties. They then add lists gathered from its children through getChildWebpartProp and
 * getWebpartExtProperty, and hand the whole map to JsonHelper. Nothing is cached, so each call
 * reads the map or context afresh.
 */
package com.jalvirex.workplat.template.bootstraptemplate.util;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Webpart 辅助类
 */
public class WebpartUtil {
	public final static String WEBPART_UI_START_LABEL = "TKBS"; // webpart Id 头
	/**
	 * Type names in lower case; the lookups below compare case-insensitively, and WEBPART_TOOLBAR
	 * and WEBPART_FIELDS are also used as keys into the child map returned by getChildWebpartProp.
	 */
	public final static String WEBPART_TABLE = "table"; // table
	public final static String WEBPART_TOOLBAR = "toolbar"; // toolbar
	public final static String WEBPART_DATAGRID = "datagrid"; // datagrid
	public final static String WEBPART_TREEGRID = "treegrid"; // treegrid
	public final static String WEBPART_DATAGRID_PANEL = "datagridpanel"; // datagridpanel
	public final static String WEBPART_TREE_PANEL = "treepanel"; // treepanel
	public final static String WEBPART_CONTEXT_MENU = "contextmenu"; // contextmenu
	public final static String WEBPART_TREE = "tree"; // tree
	public final static String WEBPART_OUTLOOKTREE = "outlooktree"; // outlooktree
	public final static String WEBPART_TREE_MENU = "treemenu"; // treemenu
	public final static String WEBPART_TREE_MENUS = "treemenus"; // treemenus
	public final static String WEBPART_FIELDS = "fields"; // fields
	public final static String WEBPART_FIELD = "field"; // field
	public final static String WEBPART_FIELD_BUTTON = "fieldbutton"; // fieldbutton
	public final static String WEBPART_TABS = "tabs"; // 标签页
	public final static String WEBPART_GROUPS = "groups"; // groups
	public final static String WEBPART_GROUP = "group"; // group
	public final static String WEBPART_SPLITTER = "splitter"; // splitter
	public final static String WEBPART_FORM = "form"; // FORM
	public final static String WEBPART_BUTTON = "button"; //button 
	public final static String WEBPART_PROPERTY = "property"; // 属性
	public final static String FIELD_WEBPART_INCLUDE_CONTENT = "webpartIncludeContent";
	public final static String FIELD_CURRWEBPARTID = "currWebpartId";
	/**
	 * Private, so the class is used only through its static members.
	 */
	private WebpartUtil() {
	
	}
	
	/**
	 * 获取上溯找到父级webpart名称
	 * @param webpartList
	 * @param webpartId
	 * @param webpartNameList
	 * @return
	 */
	public static String getParentWebpartName(Map<String,HTMLWebPartInfo> webpartList, String webpartId, String[] webpartNameList) {
		// Each recursive step looks up the current id; an id that is absent from the map ends the
		// walk with an empty string.
		HTMLWebPartInfo webpartInfo = webpartList.get(webpartId);
		if(webpartInfo != null){
			String currWebpartName = webpartInfo.getWebpartName();
			String parentWebpartId = webpartInfo.getParentWebpartId();
			// The webpart's own name is tested before moving up, so a match on the starting
			// webpart returns its own name. Example: a field whose parent is fields, whose parent
			// is datagrid, checked against {"DataGrid","form"} fails twice and then returns
			// "datagrid" as stored, not as spelled in the list.
			for(int i=0;i<webpartNameList.length;i++){
				if(currWebpartName.toLowerCase().equals(webpartNameList[i].toLowerCase())) {
					return currWebpartName;
				}
			}
			return getParentWebpartName(webpartList,parentWebpartId,webpartNameList);
		}else {
			return "";
		}
	}
	/**
	 * 获取下溯找到子级webpart信息
	 * @param webpartList
	 * @param parentWebpartId
	 * @param webpartName
	 * @return
	 */
	public static HTMLWebPartInfo getChildWebpartInfo(Map<String,HTMLWebPartInfo> webpartList, String parentWebpartId, String webpartName) {
		// Scans every entry rather than an index of children, so the cost grows with the whole
		// map. The first child whose parent id equals parentWebpartId and whose name matches is
		// returned, so with several such children the result depends on the map's iteration order.
		Iterator<Entry<String, HTMLWebPartInfo>> iter = webpartList.entrySet().iterator();	
		while (iter.hasNext()) {			
			Entry<String,HTMLWebPartInfo> entry = (Entry<String,HTMLWebPartInfo>)iter.next();
			HTMLWebPartInfo webpartInfo = entry.getValue();
			if(webpartInfo != null){
				String childWebpartName = webpartInfo.getWebpartName();
				String childWebpartId = webpartInfo.getParentWebpartId();
				// parentWebpartId is the receiver of equals, so it must not be null; a child whose
				// parent id is null simply does not match.
				if(parentWebpartId.equals(childWebpartId)&&webpartName.toLowerCase().equals(childWebpartName.toLowerCase())){
					return webpartInfo;
				}
			}
		}
		return null;
	}
	/**
	 * 获取子webpart列表
	 * @param webpartList
	 * @param parentWebpartId
	 * @param webpartName
	 * @return
	 */
	public static List<HTMLWebPartInfo> getChildWebpartInfoList(Map<String,HTMLWebPartInfo> webpartList, String parentWebpartId, String webpartName) {
		// Same filter as getChildWebpartInfo, but every matching child is kept instead of only the
		// first.
		List<HTMLWebPartInfo> resultList = new ArrayList<HTMLWebPartInfo>();
		Iterator<Entry<String, HTMLWebPartInfo>> iter = webpartList.entrySet().iterator();	
		while (iter.hasNext()) {			
			Entry<String,HTMLWebPartInfo> entry = (Entry<String,HTMLWebPartInfo>)iter.next();
			HTMLWebPartInfo webpartInfo = entry.getValue();
			if(webpartInfo != null){
				String childWebpartName = webpartInfo.getWebpartName();
				String childWebpartId = webpartInfo.getParentWebpartId();
				if(parentWebpartId.equals(childWebpartId)&&webpartName.toLowerCase().equals(childWebpartName.toLowerCase())){
					resultList.add(webpartInfo);
				}
			}
		}
		//按index排序
		Collections.sort(resultList, new Comparator<HTMLWebPartInfo>() {
            @Override
            public int compare(HTMLWebPartInfo o1, HTMLWebPartInfo o2) {
                return (o1.getWebpartIndex().compareTo(o2.getWebpartIndex()));
            }
        });
		
		return resultList;
	}
	
	/**
	 * 获取上溯找到对应webpart信息
	 * @param webpartList
	 * @param webpartId
	 * @param webpartName
	 * @return
	 */
	public static HTMLWebPartInfo getParentWebpartInfo(Map<String,HTMLWebPartInfo> webpartList, String webpartId, String webpartName) {
		// Like getParentWebpartName, but for a single name and returning the descriptor itself.
		// The starting webpart counts, so asking for its own type returns it.
		HTMLWebPartInfo webpartInfo = webpartList.get(webpartId);
		if(webpartInfo != null){
			String currWebpartName = webpartInfo.getWebpartName();
			String parentWebpartId = webpartInfo.getParentWebpartId();
			if(currWebpartName.toLowerCase().equals(webpartName.toLowerCase())) {
				return webpartInfo;
			}
			return getParentWebpartInfo(webpartList,parentWebpartId, webpartName);
		}else {
			return null;
		}
	}
	
	/**
	 * 获取上溯遍历是否是某一类型  比如formpanel ,或者是datagrid
	 * @param webpartList
	 * @param webpartId
	 * @param webpartName
	 * @return
	 */
	public static boolean isInstanceOf(Map<String,HTMLWebPartInfo> webpartList, String webpartId, String webpartName) {
		// Same upward walk as getParentWebpartInfo, reduced to whether any webpart on the chain
		// from webpartId to the top, itself included, has the given name. It returns false when
		// webpartId is not in the map.
		HTMLWebPartInfo webpartInfo = webpartList.get(webpartId);
		if(webpartInfo != null){
			String currWebpartName = webpartInfo.getWebpartName();
			String parentWebpartId = webpartInfo.getParentWebpartId();
			if(currWebpartName.toLowerCase().equals(webpartName.toLowerCase())) {
				return true;
			}
			return isInstanceOf(webpartList,parentWebpartId, webpartName);
		}else {
			return false;
		}
	}
	
	/**
	 * 判断子webpartId对应种类是否是包含名称的
	 * @param webpartList
	 * @param webpartId
	 * @param webpartName
	 * @return
	 */
	public static boolean isIncludeWebpart(Map<String,HTMLWebPartInfo> webpartList, String webpartId, String webpartName) {
		// Only direct children are checked, not deeper descendants. It returns true as soon as one
		// entry has webpartId as its parent id and the given name.
		Iterator<Entry<String, HTMLWebPartInfo>> iter = webpartList.entrySet().iterator();
		while (iter.hasNext()) {			
			Entry<String,HTMLWebPartInfo> entry = (Entry<String,HTMLWebPartInfo>)iter.next();
			HTMLWebPartInfo webpartInfo = entry.getValue();
			if(webpartInfo != null){
				String sonWebpartName = webpartInfo.getWebpartName();
				String sonWebpartId = webpartInfo.getParentWebpartId();
				if(webpartId.equals(sonWebpartId)&&webpartName.toLowerCase().equals(sonWebpartName.toLowerCase())){
					return true;
				}
			}
		}
		return false; 
	}
	
	/**
	 * 获取子webpart拓展属性信息列表
	 * @param context
	 * @param childWebpartInfo  必须是这类型 Map<String,List<String>>
	 * @param webpartType
	 * @return
	 */
	public static List<Map<String,String>> getChildWebpartExtPropList(BootstrapWebpartContext context, Map<String,Object> childWebpartInfo, String webpartType) {
		// Always returns a list. It is empty when childWebpartInfo is null, when it has no entry
		// for webpartType, or when none of the listed ids has extension properties.
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		if(childWebpartInfo != null){
			// The value stored under webpartType must be a list of webpart id strings; the cast is
			// unchecked.
			List<String> webpartIdList = (List<String>) childWebpartInfo.get(webpartType);
			if(webpartIdList != null){
				// The extension property maps of each id are appended in id order, giving one flat
				// list; ids without extension properties add nothing.
				for(String webpartId : webpartIdList){
					List<Map<String,String>> extPropList = context.getWebpartExtProperty(webpartId);
					if(extPropList != null){
						result.addAll(extPropList);
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取子webpart 以及拓展属性信息列表
	 * @param context
	 * @param childWebpartInfo
	 * @param webpartType
	 * @return
	 */
	public static List<Map<String,Object>> getChildWebpartList(BootstrapWebpartContext context, Map<String,Object> childWebpartInfo, String webpartType) {
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		if(childWebpartInfo != null){
			List<String> webpartIdList = (List<String>) childWebpartInfo.get(webpartType);
			if(webpartIdList != null){
				for(String webpartId : webpartIdList){
					// Ids the context does not know are skipped.
					HTMLWebPartInfo webpartInfo = context.getWebpartInfoValue(webpartId);
					if(webpartInfo != null){
						Map<String,String> webpartPropMap = webpartInfo.getWebpartProp();
						// nodeId is written into the map returned by getWebpartProp. The entries
						// are then copied into a new HashMap with Object values, so callers such
						// as getDataGridPropJson can attach lists and remove nodeId on that copy.
						webpartPropMap.put("nodeId", webpartInfo.getWebpartId());
						Map<String,Object> temp = new HashMap<String,Object>();
						temp.putAll(webpartPropMap);
						result.add(temp);
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 转换WebTreePart 并返回json 
	 * @param context
	 * @param treeWebpartId
	 * @return
	 */
	public static String getTreePropJson(BootstrapWebpartContext context, String treeWebpartId) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		// If the tree id is unknown, the method still returns JSON, that of an empty map.
		HTMLWebPartInfo treeWebpartInfo = context.getWebpartInfoValue(treeWebpartId);
		if(treeWebpartInfo != null){
			Map<String,String> treePropData = treeWebpartInfo.getWebpartProp();
			// Own properties go in first, so the later clicks and toolbar entries replace any tree
			// property with those keys.
			resultMap.putAll(treePropData);
			// The tree's own extension properties start the clicks list; null becomes an empty
			// list so that child clicks can be appended.
			List<Map<String,String>> menuList = context.getWebpartExtProperty(treeWebpartId);
			if(menuList == null) {
				menuList = new ArrayList<Map<String,String>>();
			}
			Map<String, Object> childWebpartInfo = context.getChildWebpartProp(treeWebpartId);  //获取子webpart信息
			if(childWebpartInfo != null){
				// Children registered under the clicks key add their extension properties after
				// the tree's own, and that order is kept in the JSON array.
				List<Map<String,String>>  fields = getChildWebpartExtPropList(context,childWebpartInfo,"clicks");
				if(!fields.isEmpty()&&fields.size()>0){
					menuList.addAll(fields);
				}
				List<Map<String,String>>  toolbarList = getChildWebpartExtPropList(context,childWebpartInfo,WEBPART_TOOLBAR);
				if(!toolbarList.isEmpty()&&toolbarList.size()>0){
					resultMap.put("toolbar", toolbarList);
				}
			}
			// clicks is written only when at least one entry exists, so the JSON omits the key
			// instead of holding an empty array; toolbar is handled the same way.
			if(!menuList.isEmpty()&&menuList.size()>0){
				resultMap.put("clicks", menuList);
			}
		}
		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}

	/**
	 * 转换form为json信息
	 * @param context
	 * @param formId
	 * @return
	 */
	public static String getFormPropJson(BootstrapWebpartContext context, String formId) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		// The result holds the form's own properties, then toolbar and formitem lists built from
		// its children's extension properties, each added only when non-empty. An unknown formId
		// yields JSON of an empty map.
		HTMLWebPartInfo formWebpartInfo = context.getWebpartInfoValue(formId);
		if(formWebpartInfo != null){
			Map<String,String> formPropData = formWebpartInfo.getWebpartProp();
			resultMap.putAll(formPropData);
			Map<String, Object> childWebpartInfo = context.getChildWebpartProp(formId);  //获取子webpart信息
			if(childWebpartInfo != null){
				List<Map<String,String>>  toolbarList = getChildWebpartExtPropList(context,childWebpartInfo,WEBPART_TOOLBAR);
				if(!toolbarList.isEmpty()&&toolbarList.size()>0){
					resultMap.put("toolbar", toolbarList);
				}
				List<Map<String,String>>  formitemList = getChildWebpartExtPropList(context,childWebpartInfo,"formitem");
				if(!formitemList.isEmpty()&&formitemList.size()>0){
					resultMap.put("formitem", formitemList);
				}
			}
		}
		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}

	/**
	 * 转换datagrid为json信息
	 * @param context
	 * @param dataGridWebpartId
	 * @return
	 */
	public static String getDataGridPropJson(BootstrapWebpartContext context, String dataGridWebpartId) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		HTMLWebPartInfo dataGridWebpartInfo = context.getWebpartInfoValue(dataGridWebpartId);
		if(dataGridWebpartInfo != null){
			Map<String,String> dataGridPropData = dataGridWebpartInfo.getWebpartProp();
			resultMap.putAll(dataGridPropData);
			Map<String, Object> childWebpartInfo = context.getChildWebpartProp(dataGridWebpartId);  //获取子webpart信息
			if(childWebpartInfo != null){
				// Field children come back as property maps carrying nodeId, which is needed to
				// fetch each field's own extension properties as its items.
				List<Map<String,Object>>  fields = getChildWebpartList(context,childWebpartInfo,WEBPART_FIELDS);
				if(!fields.isEmpty()&&fields.size()>0){
					for(Map<String,Object> fieldProp : fields){
						String nodeId = (String)fieldProp.get("nodeId");
						// nodeId is removed before items are attached, so it never reaches the
						// JSON. Example: a field map {name=code, nodeId=F1} becomes {name=code,
						// items=[...]} when F1 has extension properties, or just {name=code} when
						// it has none.
						fieldProp.remove("nodeId");
						if(StringHelper.isNotEmpty(nodeId)){
							List<Map<String,String>> fieldItems = context.getWebpartExtProperty(nodeId);
							if(fieldItems !=null){
								fieldProp.put("items", fieldItems);
							}
						}
					}
					resultMap.put("fields", fields);
				}
				List<Map<String,String>>  toolbarList = getChildWebpartExtPropList(context,childWebpartInfo,WEBPART_TOOLBAR);
				if(!toolbarList.isEmpty()&&toolbarList.size()>0){
					resultMap.put("toolbar", toolbarList);
				}
			}
		}
		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}

	/**
	 * 转换Tabs为json信息
	 * @param context
	 * @param TabsId
	 * @return
	 */
	public static String getTabsPropJson(BootstrapWebpartContext context, String TabsId) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		// Only the tabs webpart's own properties are serialized; its children are not read.
		HTMLWebPartInfo tabsWebpartInfo = context.getWebpartInfoValue(TabsId);
		if(tabsWebpartInfo != null){
			Map<String,String> tabsPropData = tabsWebpartInfo.getWebpartProp();
			resultMap.putAll(tabsPropData);
		}
		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}
}
