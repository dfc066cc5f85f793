/*
 * Answers questions about a tree of web part records held in a map keyed by id, where each record
 * stores its parent's id, and builds JSON for a part from a WebpartContext. Upward lookups start
 * at a given id and follow parent ids recursively, checking the starting part first. Downward
 * lookups scan every map entry for records whose parent id equals the given id. The JSON builders
 * copy a part's own properties into a map, add the extended-property rows of its children grouped
 * under type keys, and serialise the result with JsonHelper. Name comparisons are case-insensitive
 * in every lookup.
 */
package com.jalvirex.workplat.template.htmltemplate.util;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebpartUtil {

	public final static String WEBPART_UI_START_LABEL = "TK";
	public final static String WEBPART_TABLE = "table";//网格
	public final static String WEBPART_TOOLBAR = "toolbar";//网格内工具栏
	public final static String WEBPART_DATAGRID = "datagrid";//网格
	public final static String WEBPART_TREEGRID = "treegrid";//网格
	public final static String WEBPART_DATAGRID_PANEL = "datagridpanel";//带面板的网格
	public final static String WEBPART_TREE_PANEL = "treepanel";//带面板的树
	public final static String WEBPART_CONTEXT_MENU = "contextmenu";//右键菜单
	public final static String WEBPART_TREE = "tree";//树
	public final static String WEBPART_OUTLOOKTREE = "outlooktree";//outlook风格的树
	public final static String WEBPART_TREE_MENU = "treemenu";
	public final static String WEBPART_TREE_MENUS = "treemenus";
	public final static String WEBPART_FIELDS = "fields"; //网格-表头/表单-表头
	public final static String WEBPART_FIELD = "field"; //网格-表头/表单-表头
	public final static String WEBPART_FIELD_BUTTON = "fieldbutton"; //表单元素内按钮
	public final static String WEBPART_TABS = "tabs"; //多页签
	public final static String WEBPART_GROUP = "group"; //分组容器
	public final static String WEBPART_SPLITTER = "splitter"; //容器拆分	
	public final static String WEBPART_FORM = "form";
	public final static String WEBPART_BUTTON = "button";
	public final static String WEBPART_PROPERTY = "property";
	public final static String FIELD_WEBPART_INCLUDE_CONTENT = "webpartIncludeContent";
	public final static String FIELD_CURRWEBPARTID = "currWebpartId";
	
	
	/**
	 * The private constructor means the class is used only through its static members.
	 */
	private WebpartUtil(){		
	}
	
	/**
	 * Returns the stored name, in its original case, of the nearest part on the chain from
	 * webpartId upward whose name matches any entry of webpartNameList, or "" once an id is not in
	 * the map; for a chain field -> fields -> datagrid and the list {"DataGrid","form"}, field and
	 * fields fail and "datagrid" is returned. Parent links must not form a cycle, because the
	 * recursion stops only on a match or a missing id.
	 */
	public static String getParentWebpartName(Map<String, HTMLWebPartInfo> webpartList, String webpartId, String[] webpartNameList){
		HTMLWebPartInfo webpartInfo = webpartList.get(webpartId);
		if(webpartInfo != null){
			String currWebpartName = webpartInfo.getWebpartName();
			String parentWebpartId = webpartInfo.getParentWebpartId();
			
			// The current part is tested against the whole list before moving up, so a match on
			// the starting part wins over any ancestor.
			for(int i=0; i<webpartNameList.length; i++){
				if(currWebpartName.toLowerCase().equals(webpartNameList[i].toLowerCase())){
					return currWebpartName;
				}
			}
			return getParentWebpartName(webpartList, parentWebpartId, webpartNameList);
		}
		return "";
	}
	
	/**
	 * Returns the first direct child of parentWebpartId with the given name, or null; when several
	 * children match, which one comes first depends on the map's iteration order. parentWebpartId
	 * and each stored name must be non-null, since equals and toLowerCase are called on them.
	 */
	public static HTMLWebPartInfo getChildWebpartInfo(Map<String, HTMLWebPartInfo> webpartList, String parentWebpartId, String webpartName){
		Iterator<Map.Entry<String, HTMLWebPartInfo>> iter = webpartList.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, HTMLWebPartInfo> entry = iter.next();
			HTMLWebPartInfo webpartInfo = (HTMLWebPartInfo) entry.getValue();
			if(webpartInfo != null){
				String childWebpartName = webpartInfo.getWebpartName();
				// Despite its name, childWebpartId holds this entry's parent id, which is what is
				// compared with the requested parent.
				String childWebpartId = webpartInfo.getParentWebpartId();
				if(parentWebpartId.equals(childWebpartId) && webpartName.toLowerCase().equals(childWebpartName.toLowerCase())){
					return webpartInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects every direct child of parentWebpartId with the given name, using the same test as
	 * getChildWebpartInfo, and returns them sorted by web part index; an empty list means no
	 * match.
	 */
	public static List<HTMLWebPartInfo> getChildWebpartInfoList(Map<String, HTMLWebPartInfo> webpartList, String parentWebpartId, String webpartName){
		List<HTMLWebPartInfo> resultList = new ArrayList<HTMLWebPartInfo>();
		Iterator<Map.Entry<String, HTMLWebPartInfo>> iter = webpartList.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, HTMLWebPartInfo> entry = iter.next();
			HTMLWebPartInfo webpartInfo = (HTMLWebPartInfo) entry.getValue();
			if(webpartInfo != null){
				String childWebpartName = webpartInfo.getWebpartName();
				String childWebpartId = webpartInfo.getParentWebpartId();
				if(parentWebpartId.equals(childWebpartId) && webpartName.toLowerCase().equals(childWebpartName.toLowerCase())){
					resultList.add(webpartInfo);
				}
			}
		}
		
		// 根据index排序
		Collections.sort(resultList, new Comparator<HTMLWebPartInfo>(){
			@Override
			public int compare(HTMLWebPartInfo arg0, HTMLWebPartInfo arg1) {
				return arg0.getWebpartIndex().compareTo(arg1.getWebpartIndex());  
			}
			
		});
		return resultList;
	}
	
	/**
	 * Walks upward from webpartId, including that part itself, and returns the first record whose
	 * name matches, or null when the chain reaches an id not in the map.
	 */
	public static HTMLWebPartInfo getParentWebpartInfo(Map<String, HTMLWebPartInfo> webpartList, String webpartId, String webpartName){
		HTMLWebPartInfo webpartInfo = webpartList.get(webpartId);
		if(webpartInfo != null){
			String currWebpartName = webpartInfo.getWebpartName();
			String parentWebpartId = webpartInfo.getParentWebpartId();
			if(currWebpartName.toLowerCase().equals(webpartName.toLowerCase())){
				return webpartInfo;
			}
			return getParentWebpartInfo(webpartList, parentWebpartId, webpartName);
		}
		return null;
	}
	
	/**
	 * Gives true exactly when getParentWebpartInfo would return a record: the starting part or one
	 * of its ancestors has the given name.
	 */
	public static boolean isInstanceOf(Map<String, HTMLWebPartInfo> webpartList, String webpartId, String webpartName){
		HTMLWebPartInfo webpartInfo = webpartList.get(webpartId);
		if(webpartInfo != null){
			String currWebpartName = webpartInfo.getWebpartName();
			String parentWebpartId = webpartInfo.getParentWebpartId();
			if(currWebpartName.toLowerCase().equals(webpartName.toLowerCase())){
				return true;
			}
			return isInstanceOf(webpartList, parentWebpartId, webpartName);
		}
		return false;
	}
	
	/**
	 * Checks only direct children, that is entries whose parent id equals webpartId; grandchildren
	 * are not searched.
	 */
	public static boolean isIncludeWebpart(Map<String, HTMLWebPartInfo> webpartList, String webpartId, String webpartName){
		Iterator<Map.Entry<String, HTMLWebPartInfo>> iter = webpartList.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, HTMLWebPartInfo> entry = iter.next();
			HTMLWebPartInfo webpartInfo = (HTMLWebPartInfo) entry.getValue();
			if(webpartInfo != null){
				String sonWebpartName = webpartInfo.getWebpartName();
				String sonWebpartId = webpartInfo.getParentWebpartId();
				if(webpartId.equals(sonWebpartId) && webpartName.toLowerCase().equals(sonWebpartName.toLowerCase())){
					return true;
				}
			}
		}
		return false;
	}	
	
	
	/**
	 * childWebpartInfo maps a type key to a list of child ids; the extended-property rows of those
	 * ids are joined in list order, and ids with no rows are skipped. A missing key or a null map
	 * gives an empty list, never null.
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> getChildWebpartExtPropList(WebpartContext context, Map<String, Object> childWebpartInfo, String webpartType){
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if(childWebpartInfo != null){
			List<String> webpartIdList =(List<String>) childWebpartInfo.get(webpartType);
			if(webpartIdList != null){
				for(String webpartId : webpartIdList){
					List<Map<String, String>> extPropList =  context.getWebpartExtProperty(webpartId);
					if(extPropList != null){
						result.addAll(extPropList);
					}
				}
			}
		}
		return result;
	}	
	
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getChildWebpartList(WebpartContext context, Map<String, Object> childWebpartInfo, String webpartType){
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if(childWebpartInfo != null){
			List<String> webpartIdList =(List<String>) childWebpartInfo.get(webpartType);
			if(webpartIdList != null){
				for(String webpartId : webpartIdList){
					HTMLWebPartInfo webpartInfo = context.getWebpartInfoValue(webpartId);
					if(webpartInfo != null){
						Map<String, String> webpartPropMap = webpartInfo.getWebpartProp();
						// The id is written into the map returned by getWebpartProp, and then
						// copied into temp, so callers can remove keys from the result without
						// touching that returned map.
						webpartPropMap.put("nodeId", webpartInfo.getWebpartId());
						Map<String, Object> temp = new HashMap<String, Object>();
						temp.putAll(webpartPropMap);
						result.add(temp);
					}
				}
			}
		}
		return result;
	}	
	
	
    /** 
     * 获取treepanel节点的json数据
     * @param context 部件上下文
     * @param treeWebpartId 树部件ID
     * @return 
     */  
	public static String getTreePropJson(WebpartContext context, String treeWebpartId){
		
		// The result starts with the tree's own properties. The extended rows of the tree itself
		// and those of its "clicks" children go under "clicks", and the rows of its toolbar
		// children go under "toolbar". An unknown id serialises an empty map.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		HTMLWebPartInfo treeWebpartInfo = context.getWebpartInfoValue(treeWebpartId);
		
		if(treeWebpartInfo != null){
			Map<String, String> treePropData = treeWebpartInfo.getWebpartProp();
			// The "clicks" and "toolbar" entries are put after this copy, so they replace any own
			// property with the same key.
			resultMap.putAll(treePropData);

			List<Map<String, String>> menuList = context.getWebpartExtProperty(treeWebpartId);
			if(menuList == null){
				menuList = new ArrayList<Map<String, String>>();
			}			
			Map<String, Object> childWebpartInfo = context.getChildWebpartProp(treeWebpartId);
			if(childWebpartInfo != null){
				// 树节点右键菜单
				List<Map<String, String>> fields = getChildWebpartExtPropList(context, childWebpartInfo, "clicks");
				// Keys are added only for non-empty lists, so empty groups are left out of the
				// JSON instead of appearing as empty arrays.
				if(fields != null && !fields.isEmpty() && fields.size() > 0){
					menuList.addAll(fields);
				}
				
				List<Map<String, String>> toolbarList = getChildWebpartExtPropList(context, childWebpartInfo, WebpartUtil.WEBPART_TOOLBAR);
                if(toolbarList != null && !toolbarList.isEmpty() && toolbarList.size() > 0){
                    resultMap.put(WebpartUtil.WEBPART_TOOLBAR, toolbarList);
                }				
			}
			if(menuList != null && !menuList.isEmpty() && menuList.size() > 0){
				resultMap.put("clicks", menuList);
			}	
		}
		// The map holds strings and lists of maps, and JsonHelper turns it into the string the
		// caller gets.
		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}
	
	
	
	
    /** 
     * 获取form节点的json数据
     * @param context 部件上下文
     * @param formId 表单部件ID
     * @return 
     */  
	public static String getFormPropJson(WebpartContext context, String formId){
		
		// Same pattern as the tree: the form's own properties, plus the rows of its toolbar
		// children under "toolbar" and of its "formitem" children under "formitem".
		Map<String, Object> resultMap = new HashMap<String, Object>();
		HTMLWebPartInfo formWebpartInfo = context.getWebpartInfoValue(formId);
		
		if(formWebpartInfo != null){
			Map<String, String> formPropData = formWebpartInfo.getWebpartProp();
			resultMap.putAll(formPropData);
			Map<String, Object> childWebpartInfo = context.getChildWebpartProp(formId);
			
			if(childWebpartInfo != null){
                List<Map<String, String>> toolbarList = getChildWebpartExtPropList(context, childWebpartInfo, WebpartUtil.WEBPART_TOOLBAR);
                if(toolbarList != null && !toolbarList.isEmpty() && toolbarList.size() > 0){
                    resultMap.put(WebpartUtil.WEBPART_TOOLBAR, toolbarList);
                }
                
                List<Map<String, String>> formitemList = getChildWebpartExtPropList(context, childWebpartInfo, "formitem");
                if(formitemList != null && !formitemList.isEmpty() && formitemList.size() > 0){
                    resultMap.put("formitem", formitemList);
                }

			}
			
		}

		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}
	
    /** 
     * 获取datagrid网格节点的json数据
     * @param context 部件上下文
     * @param dataGridWebpartId 网格部件ID
     * @return 
     */  
	public static String getDataGridPropJson(WebpartContext context, String dataGridWebpartId){
		
		// Each "fields" child becomes one column map with its extended rows attached as "items";
		// toolbar rows go under "toolbar" as for the other builders.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		HTMLWebPartInfo dataGridWebpartInfo = context.getWebpartInfoValue(dataGridWebpartId);
		
		if(dataGridWebpartInfo != null){
			Map<String, String> dataGridPropData = dataGridWebpartInfo.getWebpartProp();
			resultMap.putAll(dataGridPropData);

			Map<String, Object> childWebpartInfo = context.getChildWebpartProp(dataGridWebpartId);
			if(childWebpartInfo != null){

                // 栏目
                List<Map<String, Object>> fields = getChildWebpartList(context, childWebpartInfo, WebpartUtil.WEBPART_FIELDS);
                if(fields != null && !fields.isEmpty() && fields.size() > 0){
                	for(Map<String, Object> fieldProp : fields){
                		
                		// nodeId is read and then removed, so it is used to look up the column's
                		// rows but never reaches the JSON; a child with id f1 and properties
                		// {title:"Name"} becomes {title:"Name", items:[rows of f1]}.
                		String nodeId = (String)fieldProp.get("nodeId");
                		fieldProp.remove("nodeId");
                		if(StringHelper.isNotEmpty(nodeId)){
                    		List<Map<String, String>> fieldItems = context.getWebpartExtProperty(nodeId);
                    		if(fieldItems != null){
                    			fieldProp.put("items", fieldItems);
                    		}
                		}
                	}
                    // The list is stored after the loop has changed each column map in place, so
                    // the JSON shows the columns with their items and without nodeId.
                    resultMap.put(WebpartUtil.WEBPART_FIELDS, fields);
                }
                
                List<Map<String, String>> toolbarList = getChildWebpartExtPropList(context, childWebpartInfo, WebpartUtil.WEBPART_TOOLBAR);
                if(toolbarList != null && !toolbarList.isEmpty() && toolbarList.size() > 0){
                    resultMap.put(WebpartUtil.WEBPART_TOOLBAR, toolbarList);
                }
   
			}
		}

		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}	
	
	
    /** 
     * 获取tabs节点的json数据
     * @param context 部件上下文
     * @param TabsId 多页签部件ID
     * @return 
     */  
	public static String getTabsPropJson(WebpartContext context,String TabsId){
		
		// Tabs output has only the part's own properties, because no child parts are looked up.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		HTMLWebPartInfo tabsWebpartInfo = context.getWebpartInfoValue(TabsId);
		
		if(tabsWebpartInfo != null){
			Map<String, String> tabsPropData = tabsWebpartInfo.getWebpartProp();
			resultMap.putAll(tabsPropData);
		}

		String json = JsonHelper.getJSONString(resultMap);
		return json;
	}
}
