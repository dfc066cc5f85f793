/*
 * Runs one HTTP request for a concrete subclass and answers it with JSON. It reads the request
 * parameters, either plain or multipart (file parts are kept aside), then checks them and builds a
 * ParamModel. The check is an MD5 signature plus optional age and replay checks; the JSON "data"
 * payload is split into business parameters and "_"-prefixed system parameters. It then calls
 * before(), the subclass's execute() and after(), and writes the Result. Each exception type
 * becomes an error Result. The finally block may write an audit row and always discards the model.
 * The paramModel and fileItemList fields carry state between these steps, so getRequestParameter
 * must run before checkSign or noCheckSign.
 */
package com.jalvirex.workplat.web.action;

import com.jalvirex.base.common.ShowMsgCache;
import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.exception.JdbcException;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.IPHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.Performance;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.security.SignHelper;
import com.jalvirex.cache.service.CacheService;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.cache.util.CacheUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.web.base.Action;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.model.ParamModel;
import com.jalvirex.workplat.service.SystemLogService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.util.ConvertParameterUtil;
import com.jalvirex.workplat.util.LoggerUtil;
import com.jalvirex.workplat.util.ResultUtil;

import root.function.ExportFunction;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply execute(); the servlet-facing execute(request, response) drives it. The
 * instance fields hold per-request state that each call overwrites.
 */
public abstract class PlatBaseFunction implements Action {
	
	private static Logger logger = LoggerFactory.getLogger(PlatBaseFunction.class);
	
	/**
	 * 来自前台页面的参数模型
	 */
	private ParamModel paramModel = null;
	/**
	 * 上传的文件列表
	 */
	private List<FileItem> fileItemList = null;
	
	/**
	 * Read once when the class loads; the second argument is used when the key is not configured.
	 */
	private static String SIGN_KEY = Configuration.getString("system.request_sign_key","YOUR_REQUEST_SIGN_KEY");
	/**
	 * 默认的编码字符集
	 */
	private static String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * 实际执行的业务
	 * @return 执行结果
	 */
	public abstract Result execute();
	
	public ActionResult execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
		DataRow data_log = new DataRow();
		int errorCode=0;
		String errorMsg="";
		long run_time=0;
		Performance per=new Performance();
		try {
			long startTime = System.currentTimeMillis();

			Map<String,String> requestParamMap = this.getRequestParameter(request);
			String isExport = MapHelper.getString(requestParamMap, "isExport");

			// The signature is skipped only when isExport is exactly "1" and this instance is an
			// ExportFunction. Any other non-empty value, or a non-export class, still goes through
			// checkSign; for example isExport="1" on an ordinary function is signature-checked.
			if(StringHelper.isNotEmpty(isExport)){
				if(!isExport.equals("1") || !(this instanceof ExportFunction)){
					this.paramModel = checkSign(requestParamMap);
				}
				else{
					this.paramModel = this.noCheckSign(requestParamMap);
				}
			}else{
				this.paramModel = checkSign(requestParamMap);
			}
			// Both builders return a model or throw, so this guard only protects the setRequest
			// calls below.
			if (this.paramModel == null) {
				this.paramModel = new ParamModel();
			}
			//request与response绑定到Model当中
			this.paramModel.setRequest(request);
			this.paramModel.setResponse(response);

	        long time = System.currentTimeMillis() - startTime;
	        // param_content is stored before the business code runs, so the audit row has the
	        // inputs even if execute throws.
	        String params=LoggerUtil.getLogStr(this.paramModel.getBusinessParameter());
	        data_log.set("param_content",params.toString());
	        if(logger.isInfoEnabled()){
	        	logger.info("请求Function[{}]开始,入参[{}],验签花费时间[{}]毫秒",this.getClass().getName(),params,time);        	
	        }
	        startTime = System.currentTimeMillis();

	        //执行业务
	        before();
			// before() runs first, so a subclass check that throws skips execute. run_time comes
			// from the Performance created at entry, so it also covers parsing and signature
			// checking.
			Result result = this.execute();
			run_time=per.getTime();
			after();
			
			// With a null result nothing is written here, and the audit row keeps error code 0 and
			// an empty message.
			if (result != null) {
				
		        time = System.currentTimeMillis() - startTime;
				if(logger.isInfoEnabled()){
					logger.info("请求Function[{}]结束,执行接口花费时间[{}]毫秒，返回结果[{}|{}]",this.getClass().getName(),time,result.getErr_no(),result.getErr_info());
		        }

				errorCode=result.getErr_no();
				errorMsg=result.getErr_info();

				String resultJson = ResultUtil.getResultJson(result);
				writeJson(response, resultJson);
			}
			return null;
		} catch (CommonException ex) {
			int errorType = ex.getErrorType();
			if (logger.isWarnEnabled()) {
				String message = ex.getMessage();				
				if (this.paramModel != null) {
					logger.warn("请求Function[{}],版本编号[{}],事件编号[{}],错误标识[{}]发生业务异常,异常原因[{}],{}",this.getClass().getName()
							, this.paramModel.getSysVersionId(), this.paramModel.getSysEventNo(), errorType
							, message, ex.getCause());
				} else {
					logger.warn("请求Function[{}],错误标识[{}]发生业务异常,异常原因[{}],{}",this.getClass().getName()
							, errorType, message, ex.getCause());
				}
			}
			
			Result result = new Result();
			
			run_time=per.getTime();
			errorCode=ex.getErrorType();
			errorMsg=ex.getMessage();
			
			result.setErr_no(-920200);
			result.setErr_info(ex.getMessage());
			String resultJson = ResultUtil.getResultJson(result);
			writeJson(response, resultJson);
			return null;
		} catch (BusinessException ex) {
			errorCode=ex.getErrorCode();					
			String showMsg = ShowMsgCache.getShowMsg(errorCode, ex.getParams());
			if (StringUtils.isBlank(showMsg)) {
				showMsg = "未知错误[" + errorCode + "]";
			}
			if (logger.isWarnEnabled()) {
				String message = StringHelper.isEmpty(ex.getMessage()) ? showMsg : ex.getMessage();				
				if (this.paramModel != null) {
					logger.warn("请求Function[{}],版本编号[{}],事件编号[{}]发生业务异常,异常原因[{}],提示用户[{}|{}],{}",this.getClass().getName()
							, this.paramModel.getSysVersionId(), this.paramModel.getSysEventNo(), message, errorCode, showMsg, ex.getCause());
				} else {
					logger.warn("请求Function[{}],发生业务异常,异常原因[{}],提示用户[{}|{}],{}",this.getClass().getName()
							, message, errorCode, showMsg, ex.getCause());
				}				
			}
			
			Result result = new Result();
			result.setErr_no(errorCode);
			result.setErr_info(showMsg);
			errorMsg=showMsg;
			run_time=per.getTime();
			
			String resultJson = ResultUtil.getResultJson(result);
			writeJson(response, resultJson);
			return null;
		}catch(JdbcException ex){
			Result result = new Result();
			
			errorCode=-10000;
			errorMsg=ex.getMessage();
			run_time=per.getTime();
			
			result.setErr_no(-10000);
			result.setErr_info("数据库异常！");
			
			if(logger.isErrorEnabled()){
				logger.error("请求Function[{}]发生数据库异常,异常原因[{}]",this.getClass().getName(),ex.getMessage(),ex);
			}
			String resultJson = ResultUtil.getResultJson(result);
			writeJson(response, resultJson);
			return null;
		}catch (Exception ex) {
			Result result = new Result();
			
			errorCode=-10000;
			errorMsg=ex.getMessage();
			run_time=per.getTime();
			
			result.setErr_no(-10000);
			result.setErr_info(ex.getMessage());
			

			
			if(logger.isErrorEnabled()){
				logger.error("请求Function[{}]发生系统异常,异常原因[{}]",this.getClass().getName(),ex.getMessage(),ex);
			}
			
			String resultJson = ResultUtil.getResultJson(result);
			writeJson(response, resultJson);
			return null;
		}finally {
			// Auditing runs only when a model was assigned, so a failed signature check (which
			// throws before assignment) writes no row. indexOf is a substring test, so any event
			// number contained anywhere in eventLog.not_event is skipped.
			int isNotLoginPassLog = SysParameter.getInt("user_login.isNotLoginPassLog", 0);
			if (this.paramModel != null) {
				String not_event_Str = Configuration.getString("eventLog.not_event");
				if(isNotLoginPassLog == 1 && not_event_Str.indexOf(paramModel.getSysEventNo())<0){
					SystemLogService service = (SystemLogService) SpringHelper.getBean("SystemLogService");
					
					String log_id= StringUtil.getUUID();
					data_log.set("log_id", log_id);
					data_log.set("source_ip", IPHelper.getIpAddr(request));
					data_log.set("login_id", SysLibrary.getLoginId());
					data_log.set("event_no", paramModel.getSysEventNo());
					data_log.set("version_id",paramModel.getSysVersionId());
					data_log.set("catalog_id", paramModel.getSysCatalogId());
					
					data_log.set("run_time", run_time);
					
					data_log.set("merchant_no", SysLibrary.getMerchantNo());
					data_log.set("create_date", DateHelper.formatDate(new Date()));
					data_log.set("error_no", errorCode);
					data_log.set("error_message", errorMsg);
					service.addSystemLog(data_log);
				}
				// Clearing and nulling the model keeps this request's data out of the next request
				// handled by the same instance.
				this.paramModel.clear();
				this.paramModel = null;
				
			}
		}
	}
	
	public ParamModel getParamModel() {
		return paramModel;
	}
	
	public void before(){
		
	}
	
	public void after() {

	}
	
	/**
	 * 输出结果
	 * @param response
	 * @param json
	 */
    protected void writeJson(HttpServletResponse response, String json) {
        // Closing the writer commits the response; an IOException is only logged, so the error
        // paths above never throw from here.
        try {
            response.getWriter().print(json);
            response.getWriter().close();
        } catch (IOException e) {
            logger.error("", e);
        }
    }
	
    /**
     * 验签方法
     * @param requestParamMap 未验签的参数
     * @return 参数模型
     */
	private ParamModel checkSign(Map<String,String> requestParamMap) {
		// A null map comes from getRequestParameter when the request had no parameters or
		// multipart parsing failed.
		if (requestParamMap == null) {
			//无法解析请求参数
			throw new BusinessException(-920157);
		}

		String sign = MapHelper.getString(requestParamMap, "sign");
		if (StringHelper.isEmpty(sign)) {
			throw new BusinessException(-920156);
		}
		
		//需进行签名验证的参数Map
		Map<String,String> signMap = new HashMap<String, String>();
		// A copy is made so that removing "sign" and "_" does not touch requestParamMap, which is
		// still read for timestamp, reactFlag and data. Every other request parameter, data
		// included, is covered by the signature.
		signMap.putAll(requestParamMap);
		//移除签名本身参数
		signMap.remove("sign");
		//移除防缓存参数
		signMap.remove("_");
		//验签
		checkSign(sign,signMap);
		
		//判断请求是否已经超时
		int is_expire_request=Configuration.getInt("system.expire_request");
		// With the check on, timestamp must be an integer in milliseconds no older than verifyTime
		// minutes (default 30). For example, a timestamp 31 minutes old fails with -902;
		// timestamps in the future pass.
		if(is_expire_request==1){
			String timestamp = MapHelper.getString(requestParamMap, "timestamp");
			if (StringHelper.isEmpty(timestamp) || !StringHelper.isInteger(timestamp)) {
				throw new BusinessException(-902);
			} else {
				Calendar c1 = Calendar.getInstance();
				c1.add(Calendar.MINUTE, -Configuration.getInt("system.verifyTime", 30));
				long time1 = c1.getTimeInMillis();
				if (time1 > Long.parseLong(timestamp)) {
					throw new BusinessException(-902);
				}
			}
		}
		String reactFlag = MapHelper.getString(requestParamMap, "reactFlag");
		// Replay protection is active only when the client sends reactFlag=1: the first use stores
		// the signature in the cache and any repeat of it fails with -901.
		if("1".equals(reactFlag)){
			CacheService cacheService = CacheUtil.getCacheService();
			if(cacheService.exists("jalvirex_cache_base_workplat_sign", sign)){
				//重复请求
				throw new BusinessException(-901);
			} else {
				cacheService.set("jalvirex_cache_base_workplat_sign", sign);
			}
		}
		
		//Ajax请求必须带有的data属性
		String businessData = MapHelper.getString(requestParamMap, "data");
		if (StringHelper.isEmpty(businessData)) {
			throw new BusinessException(-920155);
		}
		
		//业务参数
		Map<String, String> businessParameter = deserializeToMap(businessData);
		// deserializeToMap never returns null, so this branch only swaps one empty map for
		// another.
		if (businessParameter.isEmpty()) {
			businessParameter = new HashMap<String,String>();
		}
		//系统参数
		Map<String, String> sysParamMap = null;
		//将系统参数从业务参数中分离出来
		Iterator<Map.Entry<String, String>> iter = businessParameter.entrySet().iterator();
		// The "_" keys are collected first and removed in a second loop, because calling
		// businessParameter.remove inside this entrySet iteration would throw
		// ConcurrentModificationException.
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			//key为系统参数
			if (key.startsWith("_")) {
				if (sysParamMap == null) {
					sysParamMap = new HashMap<String, String>();
				}
				if (StringHelper.isEmpty(value)) {
					value = "";
				}
				sysParamMap.put(key, value);
			}
		}
		if (sysParamMap != null) {
			//从业务参数移除系统参数
			Iterator<String> keyIter = sysParamMap.keySet().iterator();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				businessParameter.remove(key);
			}
		}
		ParamModel paramModel = new ParamModel();
		paramModel.setBusinessParameter(businessParameter);
		if (sysParamMap != null) {
			paramModel.setSystemParameter(sysParamMap);
		}
		// fileItemList was filled by getUploadFieldMap during getRequestParameter, which ran
		// before this method.
		if (this.fileItemList != null) {
			paramModel.setFileItemList(this.fileItemList);
		}
		signMap.clear();
		requestParamMap.clear();
		return paramModel;
	}
	
	/**
	 * 进行MD5验签
	 * @param sign 传入的签名值
	 * @param signMap 需要进行签名的参数集合
	 */
	private void checkSign(String sign, Map<String, String> signMap) {
		// Every exception, including the BusinessException thrown inside the try, ends as -920151.
		// A mismatch is therefore logged once with the parameters and once more with the stack
		// trace.
		try {
			boolean checkResult = SignHelper.verifyByMd5(signMap, SIGN_KEY, sign);
			if (!checkResult) {
				if (logger.isErrorEnabled()) {
					logger.error("签名失败,需签名的参数[{}],传入的签名值[{}]", signMap.toString(), sign);
				}
				throw new BusinessException(-920151);
			}
		} catch(Exception ex) {
			logger.error("",ex);
			throw new BusinessException(-920151);
		}
	}

	/**
	 * 将data的json串转换成Map
	 * @param data
	 * @return
	 */
	private Map<String, String> deserializeToMap(String data) {
		// Non-null values are turned into strings and passed through ConvertParameterUtil together
		// with the payload's _event_no. If that key is absent, String.valueOf turns the null into
		// the text "null". Null values become "".
		Map<String,String> businessMap = new HashMap<String, String>();
		Map resultMap = (Map) JsonHelper.getObjectByJSON(data);
		if (resultMap != null) {
			Iterator iter = resultMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				if (value != null) {
					String paramValue = String.valueOf(value);
					businessMap.put(key, ConvertParameterUtil.convertParameterValue(String.valueOf(resultMap.get("_event_no")), key, paramValue));
				} else {
					businessMap.put(key, "");
				}
			}
		}
		return businessMap;
	}
	
	/**
	 * 从请求中获取所有参数的Map
	 * @param request
	 * @return
	 */
	private Map<String, String> getRequestParameter(HttpServletRequest request) {
		String contentType = request.getContentType();
		// Multipart is detected by a substring match, so content types with a boundary or charset
		// suffix still match.
		if (contentType != null && contentType.indexOf("multipart/form-data") != -1) {
			return getUploadFieldMap(request);
		} else {
			Map<String, String> requestParam = null;
			Enumeration<String> parameterKeys = request.getParameterNames();
			while (parameterKeys.hasMoreElements()) {
				String key = parameterKeys.nextElement();
				String value = request.getParameter(key);
				if (value != null) {
					try {
						// This decodes on top of the container's own decoding, so a "+" left in a
						// value after that step becomes a space.
						value = URLDecoder.decode(value, DEFAULT_ENCODING);
					} catch (UnsupportedEncodingException e) {
						logger.error("", e);
					}
				}
				// The literal text "null", in any case, is treated as an empty value.
				if (StringHelper.isEmpty(value) || "null".equalsIgnoreCase(value)) {
					value = "";
				}

				// The map is created lazily, so a request with no parameters returns null, which
				// the sign builders reject with -920157.
				if (requestParam == null) {
					requestParam = new HashMap<String, String>();
				} 
				requestParam.put(key, value);
			}
			return requestParam;
		}
	}
	
	/**
	 * 将参数分开处理		<br>
	 * paramMap中存放文本 <br>
	 * fileItemList中存放文件
	 */
	protected Map<String, String> getUploadFieldMap(HttpServletRequest request) {
		DiskFileItemFactory fac = new DiskFileItemFactory();
		// Items above 4096 bytes are written by DiskFileItemFactory to temporary files instead of
		// being kept in memory.
		fac.setSizeThreshold(1024 * 4);
		ServletFileUpload upload = new ServletFileUpload(fac);
		upload.setHeaderEncoding(DEFAULT_ENCODING);
		Map<String, String> resultMap = null;
		try {
			// Parse failures are only logged; resultMap then stays null and the request fails
			// later with -920157.
			List<FileItem> itemList = upload.parseRequest(request);
			if (itemList != null) {
				Iterator<FileItem> it = itemList.iterator();
				while (it.hasNext()) {
					FileItem item = (FileItem)it.next();
					if (item.isFormField()) {
						//普通字段
						String key = item.getFieldName();
						String value = item.getString(DEFAULT_ENCODING);
						if (value != null) {
							try {
								value = URLDecoder.decode(value, DEFAULT_ENCODING);
							} catch (UnsupportedEncodingException e) {
								logger.error("", e);
							}
						}
						if (StringHelper.isEmpty(value) || "null".equalsIgnoreCase(value)) {
							value = "";
						}
						if (resultMap == null) {
							resultMap = new HashMap<String, String>();
						}
						resultMap.put(key, value);
					} else {
						//文件
						if(fileItemList == null) {
							fileItemList = new ArrayList<FileItem>();
						}
						fileItemList.add(item);
					}
				}					
			}
		} catch(UnsupportedEncodingException e) {
			logger.error("", e);
		} catch (FileUploadException e) {
			logger.error("", e);
		}
	
		return resultMap;
	}
	
	/**
	 * 直接获取参数并解析成ParamModel
	 * @param requestParamMap	请求参数
	 * @return ParamModel
	 */
	private ParamModel noCheckSign(Map<String,String> requestParamMap) {
		// Top-level request parameters are split here directly, with no JSON data payload and no
		// signature, age or replay checks.
		if (requestParamMap == null) {
			//无法解析请求参数
			throw new BusinessException(-920157);
		}
		Map<String, String> businessParameter = null;
		Map<String, String> sysParamMap = null;
		Iterator<Map.Entry<String, String>> iter = requestParamMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
			String key = entry.getKey();
			String value = (String)entry.getValue();
			if (key.startsWith("_")) {
				//_开头的为系统参数
				if (sysParamMap == null) {
					sysParamMap = new HashMap<String, String>();
				}
				if (StringHelper.isEmpty(value)) {
					value = "";
				}
				sysParamMap.put(key, value);
			} else {
				//其余的为请求参数
				if (businessParameter == null) {
					businessParameter = new HashMap<String, String>();
				}
				if (StringHelper.isEmpty(value)) {
					value = "";
				}
				businessParameter.put(key, value);
			}
		}
		ParamModel paramModel = new ParamModel();
		if (businessParameter != null) {
			paramModel.setBusinessParameter(businessParameter);
		}
		if (sysParamMap != null) {
			paramModel.setSystemParameter(sysParamMap);
		}
		if (this.fileItemList != null) {
			paramModel.setFileItemList(this.fileItemList);
		}
		requestParamMap.clear();
		return paramModel;
	}
	
}
