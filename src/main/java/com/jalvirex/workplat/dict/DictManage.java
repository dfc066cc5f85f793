/*
 * Reads dictionary definitions and items, either statically from the T_BASE_ENUM_TYPE,
 * T_BASE_ENUM_VALUE and T_BASE_ENUM_EXCHANGE tables or dynamically through
 * EventExecute.dictHandle. Every static query goes through getJdbcTemplate, which picks the data
 * source on each call, so no connection state is kept between methods. The dynamic methods pass
 * enum_id and the caller's ParamModel to the configured handler and return its
 * item_name/item_value rows as a list or as JSON. getDictItemModel builds a nested view that
 * attaches each item's active exchange rows.
 */
package com.jalvirex.workplat.dict;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.EventExecute;
import com.jalvirex.workplat.model.ParamModel;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictManage {
	
	private static Logger logger = LoggerFactory.getLogger(DictManage.class);
	
	
	/**
	 * Builds a new template on every call. The system parameter datasource_manage.plat names the
	 * data source, and an empty value falls back to the template's default one.
	 */
	private static JdbcTemplate getJdbcTemplate(){
		
		String dataSourceId = SysParameter.getString("datasource_manage.plat");
		
		if(StringHelper.isEmpty(dataSourceId)){
			return new JdbcTemplate();
		}else{
			return new JdbcTemplate(dataSourceId);
		}
		
	}
	
	/**
	 * Returns the header row of the dictionary whose ENUM_NO equals dictNo, including its
	 * IS_DYNAMIC and IS_CACHE flags.
	 */
	public static DataRow getDictModelByNo(String dictNo){
		
		String sql = "";
		List<String> argList = new ArrayList<String>();
		sql = "SELECT ENUM_ID,ENUM_NAME,ENUM_NO,IS_DYNAMIC,IS_CACHE FROM T_BASE_ENUM_TYPE WHERE ENUM_NO = ?";
		
		argList.add(dictNo);
		
		DataRow dictData  = getJdbcTemplate().queryMap(sql, argList.toArray());
		
		return dictData;
		
	}

	/**
	 * Returns an empty string, not JSON, when the handler gives no result or no list. An undefined
	 * dictionary makes dictHandle throw, and that exception is not caught here.
	 */
	public static String getDynaDictItemJson(String enum_id, ParamModel paramModel) {

		String resultJson = "";

		Result result = EventExecute.dictHandle(enum_id, paramModel);

		if (result != null) {
			List<DataRow> resultList = result.getList();
			if (resultList != null) {
				resultJson = JsonHelper.getJSONString(resultList);
			}
		}

		return resultJson;

	}
	
	/**
	 * Does the same lookup as getDynaDictItemJson but returns the rows themselves, or null when
	 * there is no result or no list.
	 */
	public static List<DataRow> getDynaDictItem(String enum_id, ParamModel paramModel) {

		List<DataRow> resultList = null;

		Result result = EventExecute.dictHandle(enum_id, paramModel);

		if (result != null) {
			resultList = result.getList();
		}
		
		return resultList;

	}
	
	
/**
 * Returns only rows with STATUS = 1, in ORDERLINE order.
 */
public static List<DataRow> getDictItem(String dictId)  {

	String sql = "";
	
	List<String> argList = new ArrayList<String>();
	
	sql = "SELECT ITEM_ID,ITEM_NAME,ITEM_VALUE FROM T_BASE_ENUM_VALUE WHERE ENUM_ID = ? AND STATUS = 1 ORDER BY ORDERLINE ASC";
	
	argList.add(dictId);
	
	List<DataRow> dictItemList = getJdbcTemplate().query(sql,argList.toArray());
	
		
		return dictItemList;

	}
	
	
	/**
	 * Runs one extra query per item, so a dictionary of 3 items costs 4 queries. Each item carries
	 * only its name and value, plus its exchange rows whenever that query returned a list, even an
	 * empty one.
	 */
	public static String getDictItemModel(String dictId)  {

	List<DictItemModel> dictItemResult = null;
	
	String sql = "";
	
	List<String> argList = new ArrayList<String>();
	
	sql = "SELECT ITEM_ID,ITEM_NAME,ITEM_VALUE FROM T_BASE_ENUM_VALUE WHERE ENUM_ID = ? AND STATUS = 1 ORDER BY ORDERLINE ASC";
	
	argList.add(dictId);
	
	List<DataRow> dictItemList = getJdbcTemplate().query(sql,argList.toArray());
	
	if(dictItemList != null){
		
		dictItemResult = new ArrayList<DictItemModel>();
		
		for(DataRow dictItemData:dictItemList){
			
			String itemId = dictItemData.getString("item_id");
			String itemName = dictItemData.getString("item_name");
			String itemValue = dictItemData.getString("item_value");
			
			
			List<DictExchangeModel> dictExchangeResult = null;
			
			sql = "SELECT CHANGE_PLAT,CHANGE_VALUE FROM T_BASE_ENUM_EXCHANGE WHERE ITEM_ID = ? AND STATE = 1";
			
			// argList is reused for the per-item query, so it is cleared first and then holds only
			// the item id.
			argList.clear();
			
			argList.add(itemId);
			
			List<DataRow> dictExchangeList = getJdbcTemplate().query(sql,argList.toArray());
			
			if(dictExchangeList != null){
				
				dictExchangeResult = new ArrayList<DictExchangeModel>();
				
				for(DataRow exchangeData:dictExchangeList){
				
				DictExchangeModel dictExchangeModel = new DictExchangeModel();
				
				String changePlat = exchangeData.getString("change_plat");
				
				String changeValue = exchangeData.getString("change_value");
				
				dictExchangeModel.setChange_plat(changePlat);
				
				dictExchangeModel.setChange_value(changeValue);
				
				dictExchangeResult.add(dictExchangeModel);
					 
				}
				
			}
			
			DictItemModel dictItemModel = new DictItemModel();
			
			
			dictItemModel.setItem_name(itemName);
			
			dictItemModel.setItem_value(itemValue);		
			
			if(dictExchangeResult != null){
				
				dictItemModel.setExchangeList(dictExchangeResult);
				
			}
			
			dictItemResult.add(dictItemModel);
			
		}
		
		
		
		
	}
	
	String jsonStr = JsonHelper.getJSONString(dictItemResult);
	
		return jsonStr;

	}

}
