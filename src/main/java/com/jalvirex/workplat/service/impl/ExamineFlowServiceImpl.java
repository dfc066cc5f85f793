/*
 * Manages approval flows made of ordered steps, the pending-review record of each data item, and
 * an audit log of each decision. Steps live in T_BASE_EXAMINE_FLOW_STEP with STEP_NUM counted from
 * 1; adding, moving and deleting steps keep that run contiguous under one shared static lock.
 * submitExamineData opens a T_BASE_EXAMINE_DATA row with step_num 0, and each examineData call
 * either advances that row to the step just approved or deletes it on rejection or final approval,
 * always writing a T_BASE_EXAMINE_DATA_LOG row. Step callbacks run either a #{...} templated SQL
 * statement or a class loaded by name. The query methods read these tables back as to-do lists,
 * submitter views and per-step histories.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.ReflectHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.RequestContext;
import com.jalvirex.workplat.event.action.impl.examine.BaseCheckStatusCall;
import com.jalvirex.workplat.event.action.impl.examine.BaseExamineCall;
import com.jalvirex.workplat.event.action.impl.examine.SubmitExamineCall;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.service.ExamineFlowService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 审核流程service.
 */
public class ExamineFlowServiceImpl  extends PlatBaseService implements ExamineFlowService{
	
	private final static Logger logger=LoggerFactory.getLogger(ExamineFlowServiceImpl.class);
	
	/**
	 * Static monitor shared by every step renumbering, examineData and submitExamineData call in
	 * this JVM, so a read-count-then-write sequence on step numbers or pending rows cannot
	 * interleave with another one.
	 */
	private static final Object LOCK_OBJECT = new Object();
	
	private final static Pattern PARAM_PATTERN =Pattern.compile("#\\{(\\S+)}");
	private final static Set<String> PARAM_NAME_SET =new HashSet<String>(Arrays.asList("data_id","examine_time","examine_by")); 
	
	@Override
	public DataRow queryExamineFlow(String flowId) {
		String sql="SELECT * FROM T_BASE_EXAMINE_FLOW WHERE ID = ? ";
		// Returns the flow's configuration row, which submitExamineData reads for
		// check_status_class.
		return getJdbcTemplate().queryMap(sql,new String[]{flowId});
	}

	@Override
	public int addExamineFlowStep(DataRow data) {
		int result=0;
		String id=StringHelper.getUUID();
		data.set("id",id);
		data.set("create_time", DateHelper.formatDate(new Date()));
		data.set("create_by", SysLibrary.getLoginId());
		String flowId=data.getString("flow_id");
		// The new step is appended: with three existing steps for the flow, COUNT gives 3 and the
		// new row gets step_num 4.
		String sql="SELECT COUNT(*) FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ?";
		// Counting and inserting under the lock stops two concurrent adds from both reading the
		// same count and creating duplicate step numbers.
		synchronized (LOCK_OBJECT) {
			int count=getJdbcTemplate().queryInt(sql,new String[]{flowId});
			data.set("step_num", count+1);
			result=getJdbcTemplate().insert("T_BASE_EXAMINE_FLOW_STEP",data);
		}
		return result;
	}

	@Override
	public int upExamineFlowStep(String stepId){
		Session session=null;
		int result=0;
		try {
			session=this.getSession();
			session.beginTrans();
			String sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE ID = ?";
			DataRow stepInfo=session.queryMap(sql,new String[]{stepId});
			synchronized (LOCK_OBJECT) {
				int stepNum=stepInfo.getInt("step_num");
				// Step 1 has no predecessor, so the CommonException is thrown and turned into the
				// -1 result by the catch below.
				if(stepNum==1){
					throw new CommonException(1,"此步骤不能上移!");
				}
				int preStepNum=stepNum-1;
				String flowId=stepInfo.getString("flow_id");
				sql="SELECT ID FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? AND STEP_NUM = ?";
				// For stepNum 3 this looks up the step numbered 2 in the same flow.
				String preStepId=session.queryString(sql,new String[]{flowId,String.valueOf(preStepNum)});
				DataRow preStepInfo=new DataRow();
				preStepInfo.set("step_num",stepNum);
				preStepInfo.set("modified_time",DateHelper.formatDate(new Date()));
				preStepInfo.set("modified_by",SysLibrary.getLoginId());
				// The predecessor takes this step's number first, then this step drops by one, so
				// step 2 becomes 3 and step 3 becomes 2, all within the transaction.
				session.update("T_BASE_EXAMINE_FLOW_STEP",preStepInfo,"id",preStepId);
				sql="UPDATE T_BASE_EXAMINE_FLOW_STEP SET STEP_NUM = STEP_NUM-1 WHERE ID = ?";
				session.update(sql,new String[]{stepId});
				session.commitTrans();
			}
		} catch (Exception e) {
			result=-1;
			if(session!=null){
				session.rollbackTrans();
			}
			// Returning here still runs the finally block, so the session is closed on both paths.
			return result;
		} finally{
			if(session!=null){
				session.close();
			}
		}
		return result;
	}

	@Override
	public int downExamineFlowStep(String stepId) {
		Session session=null;
		int result=0;
		try {
			session=this.getSession();
			session.beginTrans();
			String sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE ID = ?";
			DataRow stepInfo=session.queryMap(sql,new String[]{stepId});
			synchronized (LOCK_OBJECT) {
				String flowId=stepInfo.getString("flow_id");
				sql="SELECT COUNT(*) FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ?";
				int totalCount=session.queryInt(sql,new String[]{flowId});
				int stepNum=stepInfo.getInt("step_num");
				// The last step's number equals the step count because numbering is contiguous
				// from 1, so e.g. step 4 of 4 cannot move down.
				if(stepNum==totalCount){
					throw new CommonException(1,"此步骤不能下移!");
				}
				int nextStepNum=stepNum+1;
				sql="SELECT ID FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? AND STEP_NUM = ?";
				String nextStepId=session.queryString(sql,new String[]{flowId,String.valueOf(nextStepNum)});
				DataRow nextStepInfo=new DataRow();
				nextStepInfo.set("step_num",stepNum);
				nextStepInfo.set("modified_time",DateHelper.formatDate(new Date()));
				nextStepInfo.set("modified_by",SysLibrary.getLoginId());
				// The next step takes this step's number, then this step rises by one: with
				// stepNum 2, step 3 becomes 2 and step 2 becomes 3.
				session.update("T_BASE_EXAMINE_FLOW_STEP",nextStepInfo,"id",nextStepId);
				sql="UPDATE T_BASE_EXAMINE_FLOW_STEP SET STEP_NUM = STEP_NUM+1 WHERE ID = ?";
				session.update(sql,new String[]{stepId});
				session.commitTrans();
			}
		} catch (Exception e) {
			result=-1;
			logger.error("",e);
			if(session!=null){
				session.rollbackTrans();
			}
			return result;
		} finally{
			if(session!=null){
				session.close();
			}
		}
		return result;
	}

	@Override
	public int deleteExamineFlowStep(String stepId) {
		Session session=null;
		int result=0;
		try {
			session=this.getSession();
			session.beginTrans();
			String sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE ID = ?";
			DataRow stepInfo=session.queryMap(sql,new String[]{stepId});
			synchronized (LOCK_OBJECT) {
				String flowId=stepInfo.getString("flow_id");
				int stepNum=stepInfo.getInt("step_num");
				// Shifting later steps down before the delete keeps numbering contiguous: deleting
				// step 2 of 4 renumbers steps 3 and 4 to 2 and 3.
				sql="UPDATE T_BASE_EXAMINE_FLOW_STEP SET STEP_NUM = STEP_NUM-1 WHERE FLOW_ID = ? AND STEP_NUM > ?";
				session.update(sql,new String[]{flowId,String.valueOf(stepNum)});
				session.delete("T_BASE_EXAMINE_FLOW_STEP","id",stepId);
				session.commitTrans();
			}
		} catch (Exception e) {
			result=-1;
			logger.error("",e);
			if(session!=null){
				session.rollbackTrans();
			}
			return result;
		} finally{
			if(session!=null){
				session.close();
			}
		}
		return result;
	}

	@Override
	public DBPage queryExamineFlowStep(String flowId, String stepId, int currentPage, int pageSize) {
		StringBuilder sql=new StringBuilder();
		sql.append("SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE 1 = 1");
		List<String> argList=new ArrayList<String>();
		if(StringHelper.isNotEmpty(flowId)){
			argList.add(flowId);
			sql.append(" AND FLOW_ID = ? ");
		}
		if(StringHelper.isNotEmpty(stepId)){
			argList.add(stepId);
			sql.append(" AND ID = ? ");
		}
		sql.append(" ORDER BY STEP_NUM ASC");
		DBPage stepPage= getJdbcTemplate().queryPage(sql.toString(),argList.toArray(),currentPage,pageSize);
		List<DataRow> stepList=stepPage.getData();
		if(stepList!=null && !stepList.isEmpty()){
			// examine_object holds a user id for type 0 and a role id for type 1, which are
			// resolved to a name with one extra query per row; any other type shows the stored
			// value unchanged.
			for (DataRow step : stepList) {
				int examineObjectType=step.getInt("examine_object_type");
				String examineObject=step.getString("examine_object");
				String examineObjectName;
				if(examineObjectType==0){
					String temp="SELECT NAME FROM T_BASE_USER_INFO WHERE USER_ID = ?";
					examineObjectName=getJdbcTemplate().queryString(temp,new String[]{examineObject});
				}else if(examineObjectType==1){
					String temp="SELECT NAME FROM T_BASE_ROLE WHERE ROLE_ID = ?";
					examineObjectName=getJdbcTemplate().queryString(temp,new String[]{examineObject});
				}else{
					examineObjectName=examineObject;
				}
				step.set("examine_object_name",examineObjectName);
			}
			stepPage.setData(stepList);
		}
		return stepPage;
	}

	@Override
	public int updateExamineFlowStep(DataRow data, String stepId) {
		data.set("modified_time", DateHelper.formatDate(new Date()));
		data.set("modified_by", SysLibrary.getLoginId());
		return getJdbcTemplate().update("T_BASE_EXAMINE_FLOW_STEP",data,"id",stepId);
	}

	@Override
	public DataRow queryExamineFlowData(String flowId, String dataId) {
		// A row here means the data is currently under review; examineData and submitExamineData
		// both rely on that.
		String sql="SELECT * FROM T_BASE_EXAMINE_DATA WHERE FLOW_ID = ? AND DATA_ID = ?";
		return getJdbcTemplate().queryMap(sql,new String[]{flowId,dataId});
	}

	@Override
	public Set<String> queryFlowStepUser(String flowId, int stepNum) {
		String sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? AND STEP_NUM = ?";
		DataRow stepInfo=getJdbcTemplate().queryMap(sql,new String[]{flowId,String.valueOf(stepNum)});
		Set<String> userSet=new HashSet<String>();
		if(stepInfo==null || stepInfo.isEmpty()){
			// 不存在的审核步骤. 无法获取审核人员信息.
			return userSet;
		}
		int examineObjectType=stepInfo.getInt("examine_object_type");
		String examineObject=stepInfo.getString("examine_object");
		switch (examineObjectType) {
		// 用户
		case 0:
			userSet.add(examineObject);
			break;
		// 角色
		case 1:
			sql="SELECT USER_ID FROM T_BASE_ROLE_USER WHERE ROLE_ID = ? ";
			String[] userIdArr=getJdbcTemplate().queryStringArray(sql,new String[]{examineObject});
			if(userIdArr!=null && userIdArr.length>0){
				userSet.addAll(Arrays.asList(userIdArr));
			}
			break;
		// Type 2 steps are submitted through a SubmitExamineCall class rather than assigned to
		// users, so no user ids are collected.
		case 2:
			break;
		default:
			break;
		}
		return userSet;
	}

	@Override
	public int examineData(String flowId, String dataId,boolean isPass, String remark, String exmaineBy,boolean permission){
		int result=0;
		synchronized (LOCK_OBJECT) {
			Session session=null;
			try {
				session=getSession();
				session.beginTrans();
				// An empty examiner is recorded as "admin" in MODIFIED_BY and examine_by.
				exmaineBy=StringHelper.isEmpty(exmaineBy)?"admin":exmaineBy;
				// 查询数据当前的提审记录, 未提审的数据不能审核.
				DataRow data=queryExamineFlowData(flowId,dataId);
				if(data==null || data.isEmpty()){
					throw new CommonException(1,"此数据未提审,请提审后再操作!");
				}
				// The pending row stores the last completed step, so the step being examined is
				// the next one: a freshly submitted row at 0 is examined at step 1.
				int stepNum=data.getInt("step_num")+1;
				// 判断是否有审核权限,当前数据是否在当前人可处理的步骤中.
				boolean hasRequestContext = RequestContext.get() != null;
				// The step-user check runs only for a caller with a request context and permission
				// set, and system administrators bypass it.
				if (permission && hasRequestContext) {
					String loginUserId = SysLibrary.getUserId();
					if (permission && !SysLibrary.isAdminSystem()) {
						Set<String> stepUsers = queryFlowStepUser(flowId, stepNum);
						if (!stepUsers.contains(loginUserId)) {
							throw new CommonException(2, "您没有权限操作此状态的数据!");
						}
					}
				}
				int maxStepNum=queryMaxStepNum(flowId);
				boolean isLast=false;
				// For a 3-step flow, approving at stepNum 3 is the final approval; queryMaxStepNum
				// is read outside the session's transaction.
				if(stepNum==maxStepNum){
					isLast=true;
				}
				// 获取数据所处的步骤信息
				String sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? AND STEP_NUM = ?";
				DataRow stepInfo=session.queryMap(sql,new String[]{flowId,String.valueOf(stepNum)});// 当前数据所在的步骤.
				if(isPass){
					// Final approval ends the review by deleting the pending row, which is how
					// queryExamineLog and querySubmitExamineData later tell finished data apart.
					if(isLast){// 删除流程对应的数据表
						sql="DELETE FROM T_BASE_EXAMINE_DATA WHERE ID = ?";
						session.update(sql,new String[]{data.getString("id")});
					}else{// 修改流程步骤.
						sql="UPDATE T_BASE_EXAMINE_DATA SET STEP_NUM = ?,MODIFIED_BY = ? , MODIFIED_TIME = ? WHERE FLOW_ID = ? AND DATA_ID = ?";
						// An intermediate approval advances the stored step to the one just
						// approved, e.g. 0 becomes 1, so the next examineData call targets step 2.
						session.update(sql,new String[]{String.valueOf(stepNum),exmaineBy,DateHelper.formatDate(new Date()),flowId,dataId});
					}
					// 执行接口或者sql
					int invokeType=stepInfo.getInt("invoke_type");
					String invokeValue=stepInfo.getString("invoke_class");
					if(invokeType==0){
						String datasource=stepInfo.getString("datasource");
						executeSQL(datasource,invokeValue,dataId);
					}else if(invokeType==1){
						BaseExamineCall examineCall=(BaseExamineCall) ReflectHelper.objectForName(invokeValue);
						examineCall.examine(flowId,dataId,true,stepNum,isLast);
					}
					// 不是最后一步的时候需要提交到下一个审核步骤.
					if(!isLast){
						// 判断是否通过实现类提交数据给下个审核步骤(执行提交接口)
						sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? AND STEP_NUM = ?";
						// The step after the approved one is loaded so a type 2 step can push the
						// data on through its SubmitExamineCall, with expand_param parsed from
						// JSON into a map when present.
						DataRow nextStepInfo=session.queryMap(sql,new String[]{flowId,String.valueOf(stepNum+1)});
						int examineObjectType=nextStepInfo.getInt("examine_object_type");
						if(examineObjectType==2){
							String examineObject=nextStepInfo.getString("examine_object");
							if(StringHelper.isEmpty(examineObject)){
								throw new CommonException(3,"该流程步骤未配置实现类.");
							}
							SubmitExamineCall submitExamineCall=(SubmitExamineCall) ReflectHelper.objectForName(examineObject);
							if(submitExamineCall==null){
								throw new CommonException(4,"实现类["+examineObject+"]应继承[SubmitExamineCall].");
							}
							String expandParamJson=nextStepInfo.getString("expand_param");
							Map<String,String> expandParam=null;
							if(StringHelper.isNotEmpty(expandParamJson)){
								expandParam=(Map) JsonHelper.getObjectByJSON(expandParamJson, Map.class);
							}
							submitExamineCall.execute(flowId, nextStepInfo.getString("id"), dataId, data.getString("title"), exmaineBy, expandParam);
						}
					}
				}else{
					// 删除流程对应的数据表
					sql="DELETE FROM T_BASE_EXAMINE_DATA WHERE ID = ?";
					// Any rejection ends the review at once, whichever step it happens at, and
					// runs the step's reject_* callback settings instead of the pass ones.
					session.update(sql,new String[]{data.getString("id")});
					// 执行接口或者sql
					int invokeType=stepInfo.getInt("reject_invoke_type");
					String invokeValue=stepInfo.getString("reject_invoke_class");
					if(invokeType==0){
						String datasource=stepInfo.getString("reject_datasource");
						executeSQL(datasource,invokeValue,dataId);
					}else if(invokeType==1){
						BaseExamineCall examineCall=(BaseExamineCall) ReflectHelper.objectForName(invokeValue);
						examineCall.examine(flowId,dataId,false,stepNum,isLast);
					}
				}
				// One log row per decision, tied to the pending row's id through examine_id;
				// examine_type is "1" for pass and "0" for reject.
				DataRow examineLog=new DataRow();
				String id=StringHelper.getUUID();
				examineLog.set("id",id);
				examineLog.set("examine_id",data.getString("id"));// 关联数据表ID.
				examineLog.set("examine_type", isPass?"1":"0");
				examineLog.set("data_id",dataId);
				examineLog.set("flow_id",flowId);
				examineLog.set("step_id",stepInfo.getString("id"));
				examineLog.set("step_num",stepNum);
				// With a request context the logged user_id is the logged-in user, otherwise the
				// examiner name passed in.
				examineLog.set("user_id",hasRequestContext?SysLibrary.getUserId():exmaineBy);
				examineLog.set("is_last",isLast?"1":"0");
				examineLog.set("examine_time",DateHelper.formatDate(new Date()));
				examineLog.set("examine_by",exmaineBy);// 数据审核人.
				examineLog.set("create_by",data.getString("create_by"));// 数据提交人.
				examineLog.set("remark",remark);
				examineLog.set("title",data.getString("title"));
				session.insert("T_BASE_EXAMINE_DATA_LOG",examineLog);
				session.commitTrans();
			} catch (Exception e) {
				result=-1;
				if(session!=null){
					session.rollbackTrans();
				}
				logger.error("",e);
			}finally{
				if(session!=null){
					session.close();
				}
			}
		}
		return result;
	}
	
	@Override
	public int examineDataNoPermission(String flowId, String dataId,boolean isPass, String remark, String examineBy){
		// Same as examineData with the step-user permission check turned off.
		return examineData(flowId,dataId,isPass,remark,examineBy,false);
	}

	@Override
	public void submitExamineData(int flowType, String flowId, String dataIds, String titles){
		Result result = new Result();
		synchronized (LOCK_OBJECT) {
			Session session=null;
			try {
				session=this.getSession();
				session.beginTrans();
				// titles is split the same way and read by the same index i, so it must list one
				// title per id in the same order.
				List<String> idList=StringHelper.split2List(dataIds, ",");
				if(idList!=null && !idList.isEmpty()){
					// 根据第一个数据ID获取对应的审核流程
					if(flowType!=0){// 0表示其他业务数据,由调用流程自行处理. 1：目录  2:文章 
						// For catalogs and articles the flow is found from the first id only and
						// applied to every id in the list.
						flowId=queryRelevanceFlowId(idList.get(0),flowType);
						if(StringHelper.isEmpty(flowId)){// 目录和文章不存在关联流程的情况下,认为无需审核.
							if(flowType==1){// 目录不需要审核,直接处理数据,将目录状态设置为1(发布)
								for (String dataId : idList) {
									String sql="UPDATE T_CATALOG SET STATE = '1' WHERE CATALOG_ID = ?";
									session.update(sql, new String[]{dataId});
								}
								// Catalogs with no flow are published directly by setting STATE to
								// '1' for every id, then committed.
								session.commitTrans();
							}else if(flowType==2){// 文章不需要审核,加入待发布队列.
								ArticleService service=(ArticleService)SpringHelper.getBean("ArticleService",ArticleService.class);
								String machineId=Configuration.getString("system.machineId");
								// Articles with no flow are queued for publishing through
								// ArticleService with the whole id list; nothing is written
								// through this session, and a count of 0 or less is an error.
								int num=service.addToPublishQueueArticle(SysLibrary.getLoginId(),dataIds,machineId);
								if(num<=0){
									throw new CommonException(1,"发布文章失败!");
								}
							}
							// Leaving here still passes through the finally block, which closes
							// the session.
							return;
						}
					}
					DataRow flowInfo=queryExamineFlow(flowId);
					if(flowInfo==null || flowInfo.isEmpty()){
						throw new CommonException(1,"该审核流程不存在!");
					}
					String checkStatusClass=flowInfo.getString("check_status_class");
					if(StringHelper.isEmpty(checkStatusClass)){
						// Without a configured check class the base BaseCheckStatusCall decides
						// which ids may be submitted.
						checkStatusClass="com.jalvirex.workplat.event.action.impl.examine.BaseCheckStatusCall";
					}
					BaseCheckStatusCall checkStatusCall=(BaseCheckStatusCall) ReflectHelper.objectForName(checkStatusClass);
					List<String> titleList=StringHelper.split2List(titles, ",");
					for(int i=0;i<idList.size();i++){
						// Ids rejected by checkStatus are skipped silently.
						if(checkStatusCall.checkStatus(idList.get(i))){
							String sql="SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? ORDER BY STEP_NUM ASC";
							List<DataRow> examineStepList=session.query(sql,new String[]{flowId});
							if(examineStepList==null || examineStepList.isEmpty()){
								// 流程步骤为空的状态, 只证明此数据无需要进行流程审核. 但是依然需要执行回调.
								sql="SELECT EMPTY_INVOKE_CLASS FROM T_BASE_EXAMINE_FLOW WHERE ID = ?";
								// A flow with no steps needs EMPTY_INVOKE_CLASS; without it the
								// whole submission fails and rolls back.
								String emptyFlowClass =session.queryString(sql, new String[]{flowId});
								if(!StringHelper.isNotEmpty(emptyFlowClass)){
									throw new CommonException(1,"此流程没有配置审核步骤或空流程实现！");
								}else{
									BaseExamineCall call=(BaseExamineCall) ReflectHelper.objectForName(emptyFlowClass);
									if(call==null){
										throw new CommonException(1,"实现类["+emptyFlowClass+"]应继承[BaseExamineCall].");
									}
									try {
										// 空审核流程, 以步骤0作为最后一步直接执行回调.
										call.examine(flowId, idList.get(i), true, 0, true);
									} catch (Exception e) {
										throw new CommonException(1,"执行回调接口失败!");
									}
								}
								continue;
							}
							sql="SELECT * FROM T_BASE_EXAMINE_DATA WHERE FLOW_ID = ? AND DATA_ID = ?";
							DataRow exmaineData=session.queryMap(sql,new String[]{flowId,idList.get(i)});
							// An id that already has a pending row is logged and skipped, so
							// submitting twice does not restart its review.
							if(exmaineData!=null && !exmaineData.isEmpty()){
								logger.warn("数据[{}]正在审核中,勿重新提交审核!",idList.get(i));
								continue;
							}
							DataRow firstExamineStep=examineStepList.get(0);
							int examineObjectType=firstExamineStep.getInt("examine_object_type");
							// When the first step is type 2, its SubmitExamineCall runs now with
							// the submitting user and parsed expand_param, before the pending row
							// is inserted.
							if(examineObjectType==2){
								String examineObject=firstExamineStep.getString("examine_object");
								if(StringHelper.isEmpty(examineObject)){
									throw new CommonException(1,"该流程步骤未配置实现类.");
								}
								SubmitExamineCall submitExamineCall=(SubmitExamineCall) ReflectHelper.objectForName(examineObject);
								if(submitExamineCall==null){
									throw new CommonException(1,"实现类["+examineObject+"]应继承[SubmitExamineCall].");
								}
								String expandParamJson=firstExamineStep.getString("expand_param");
								Map<String,String> expandParam=null;
								if(StringHelper.isNotEmpty(expandParamJson)){
									expandParam=(Map) JsonHelper.getObjectByJSON(expandParamJson, Map.class);
								}
								submitExamineCall.execute(flowId, firstExamineStep.getString("id"), idList.get(i), titleList.get(i),SysLibrary.getLoginId(), expandParam);
							}
							DataRow data=new DataRow();
							String id=StringHelper.getUUID();
							data.set("id",id);
							data.set("flow_id",flowId);// 关联审核流程ID.
							data.set("data_id",idList.get(i));// 关联数据表ID.
							data.set("title", titleList.get(i));
							// step_num 0 means no step is done yet; examineData and
							// queryWaitExamineData both treat step_num + 1 as the step now
							// pending.
							data.set("step_num", "0");
							data.set("create_time",DateHelper.formatDate(new Date()));
							data.set("create_by",SysLibrary.getLoginId());
							session.insert("T_BASE_EXAMINE_DATA",data);
						}
					}
				}
				session.commitTrans();
			} catch (Exception e) {
				if(session!=null){
					session.rollbackTrans();
				}
				logger.error("",e);
				throw new CommonException(1,e.getMessage());
			}finally{
				if(session!=null){
					session.close();
				}
			}
		}
	}
	
	private void executeSQL(String datasource,String sql,String dataId){
		// An empty datasource uses the service's default template; otherwise a JdbcTemplate is
		// built for the named datasource.
		JdbcTemplate jdbcTemplate;
		if(StringHelper.isEmpty(datasource)){
			jdbcTemplate=getJdbcTemplate();
		}else{
			jdbcTemplate=new JdbcTemplate(datasource);
		}
		List<String> argList=getSQLParams(sql);
		// Only a statement with at least one #{...} placeholder is executed; one with none is not
		// run.
		if(!argList.isEmpty()){
			sql=replaceSQL(sql);
			List<String> valueList=new ArrayList<String>();
			// Values are bound in placeholder order: data_id to the examined id, examine_time to
			// now and examine_by to the login id, so "UPDATE T SET S = '1' WHERE ID = #{data_id}"
			// runs as "... WHERE ID = ?" with [dataId].
			for (String arg : argList) {
				if("data_id".equals(arg)){
					valueList.add(dataId);
				}else if("examine_time".equals(arg)){
					valueList.add(DateHelper.formatDate(new Date()));
				}else if("examine_by".equals(arg)){
					valueList.add(SysLibrary.getLoginId());
				}
			}
			jdbcTemplate.update(sql,valueList.toArray());
		}
	}

	@Override
	public int queryMaxStepNum(String flowId) {
		// The descending order puts the highest step number in the first row, the value this
		// method returns as the flow's last step.
		String sql="SELECT STEP_NUM FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? ORDER BY STEP_NUM DESC";
		return getJdbcTemplate().queryInt(sql,new String[]{flowId});
	}

	@Override
	public DBPage queryWaitExamineData(String userId, String flowId, int currentPage, int pageSize) {
		// 该用户所能审核的流程步骤
		List<String> argList=new ArrayList<String>();
		StringBuilder unionSQL=new StringBuilder();
		unionSQL.append("SELECT T2.DATA_ID,T2.TITLE,T1.STEP_NAME,T2.STEP_NUM,T1.FLOW_ID FROM (");
		if(StringHelper.isNotEmpty(userId)){
			unionSQL.append(" SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE EXAMINE_OBJECT_TYPE = '0' AND EXAMINE_OBJECT = ? ");
			unionSQL.append(" UNION SELECT * FROM T_BASE_EXAMINE_FLOW_STEP WHERE EXAMINE_OBJECT_TYPE = '1' AND EXAMINE_OBJECT IN ( SELECT ROLE_ID FROM T_BASE_ROLE_USER WHERE USER_ID = ? ) ");
			argList.add(userId);
			argList.add(userId);
		}else{
			unionSQL.append(" SELECT * FROM T_BASE_EXAMINE_FLOW_STEP ");
		}
		// 我的待办. 判断流程步骤
		unionSQL.append(") T1  INNER JOIN T_BASE_EXAMINE_DATA T2 ON (T1.STEP_NUM = T2.STEP_NUM+1 AND T1.FLOW_ID = T2.FLOW_ID) WHERE 1 = 1 ");
		// 按照选择的流程过滤.
		if(StringHelper.isNotEmpty(flowId)){
			unionSQL.append(" AND T2.FLOW_ID = ? ");
			argList.add(flowId);
		}
		DBPage page=getJdbcTemplate().queryPage(unionSQL.toString(),argList.toArray(),currentPage,pageSize);
		if(page!=null && page.getData()!=null && !page.getData().isEmpty()){// 获取列表中每个数据的剩余步骤和总步骤.
			List<DataRow> dataList=page.getData();
			for (DataRow data : dataList) {
				int stepNum=data.getInt("step_num");
				// Counts steps after the last completed one, so the pending step is included: in a
				// 4-step flow with step_num 1, residue_step_count is 3 and total_step_count is 4.
				String sql="SELECT COUNT(*) FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? AND STEP_NUM > ?";
				int residueStepCount=getJdbcTemplate().queryInt(sql,new String[]{data.getString("flow_id"),String.valueOf(stepNum)});
				data.set("residue_step_count",residueStepCount);
				sql="SELECT COUNT(*) FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ?";
				int totalStepCount=getJdbcTemplate().queryInt(sql,new String[]{data.getString("flow_id")});
				data.set("total_step_count",totalStepCount);
			}
		}
		return page;
	}

	@Override
	public List<DataRow> queryExamineLog(String flowId, String dataId,String examineId) {
		// 如果存在正在处理的数据. 直接以审核流程步骤的内容为主线.否则查找日志的全部数据.
		String sql="SELECT * FROM T_BASE_EXAMINE_DATA WHERE FLOW_ID = ? AND DATA_ID = ?";
		DataRow data=getJdbcTemplate().queryMap(sql,new String[]{flowId,dataId});
		if(data!=null && !data.isEmpty()){
			int stepNum=data.getInt("step_num");
			sql="SELECT ID AS STEP_ID,FLOW_ID,STEP_NUM,STEP_NAME FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID = ? ORDER BY STEP_NUM ASC";
			List<DataRow> stepList=getJdbcTemplate().query(sql,new String[]{flowId});
			if(stepList!=null && !stepList.isEmpty()){
				sql="SELECT REMARK,EXAMINE_TIME FROM T_BASE_EXAMINE_DATA_LOG WHERE EXAMINE_ID = ? AND STEP_ID = ?";
				for (DataRow step : stepList) {
					int num=step.getInt("step_num");
					step.set("remark","");
					step.set("examine_time","");
					// For a pending row at step_num 2 of 4, steps 1 and 2 get is_pass "1" with any
					// logged remark and time merged in, and steps 3 and 4 get "-1" as not yet
					// reached.
					if(num>stepNum){
						step.set("is_pass","-1");
					}else{
						// The log lookup uses the pending row's own id; the examineId argument is
						// used only in the finished branch.
						DataRow examineInfo=getJdbcTemplate().queryMap(sql,new String[]{data.getString("id"),step.getString("step_id")});
						if(examineInfo!=null && !examineInfo.isEmpty()){
							step.putAll(examineInfo);
						}
						step.set("is_pass","1");
					}
				}
			}
			return stepList;
		}else{
			//数据已经发布过,直接根据流程日志即可获取全部信息.
			sql="SELECT T1.STEP_ID,T1.FLOW_ID,T1.STEP_NUM,T1.EXAMINE_TYPE AS IS_PASS,T1.REMARK,T1.EXAMINE_TIME,T2.STEP_NAME FROM T_BASE_EXAMINE_DATA_LOG T1,T_BASE_EXAMINE_FLOW_STEP T2 WHERE T1.STEP_ID = T2.ID AND T1.EXAMINE_ID = ? ORDER BY EXAMINE_TIME DESC";
			return getJdbcTemplate().query(sql,new String[]{examineId});
		}
	}

	@Override
	public DBPage querySubmitExamineData(String loginId, String flowId, String finished, int currentPage, int pageSize) {
		List<String> argList=new ArrayList<String>();
		StringBuilder sql=new StringBuilder("SELECT * FROM (");// 合并我的待办和已办数据
		sql.append("(SELECT ID AS EXAMINE_ID,DATA_ID,TITLE,'0' AS FINISHED,FLOW_ID,CREATE_TIME FROM T_BASE_EXAMINE_DATA WHERE CREATE_BY = ?) UNION ");
		// is_last is set whenever the decided step was the flow's highest, so a final approval or
		// a rejection at the last step shows as finished, while a rejection at an earlier step
		// shows in neither branch.
		sql.append("(SELECT EXAMINE_ID,DATA_ID,TITLE,'1' AS FINISHED,FLOW_ID,EXAMINE_TIME AS CREATE_TIME FROM T_BASE_EXAMINE_DATA_LOG WHERE CREATE_BY = ? AND IS_LAST = '1')");
		sql.append(") T1 WHERE 1 = 1 ");
		argList.add(loginId);
		argList.add(loginId);
		if(StringHelper.isNotEmpty(flowId)){
			sql.append(" AND FLOW_ID = ? ");
			argList.add(flowId);
		}
		if(StringHelper.isNotEmpty(finished)){
			sql.append(" AND FINISHED = ? ");
			argList.add(finished);
		}
		sql.append(" ORDER BY CREATE_TIME DESC");
		return getJdbcTemplate().queryPage(sql.toString(),argList.toArray(),currentPage,pageSize);
	}

	/**
	 * Catalog ids are looked up directly; an article id is first mapped to its catalog, since
	 * articles take their flow from the catalog's ARTICLE_EXAMINE_FLOW; any other type returns "".
	 */
	private String queryRelevanceFlowId(String dataId, int flowType) {
		if(flowType==1){// 查询目录相关审核流程
			return queryRelevanceExamineFlow(dataId, flowType);
		}else if(flowType==2){// 查询文章相关审核流程
			String sql="SELECT CATALOG_ID FROM T_ARTICLE WHERE ARTICLE_ID = ?";
			String catalogId=getJdbcTemplate().queryString(sql,new String[]{dataId});
			return queryRelevanceExamineFlow(catalogId, flowType);
		}
		return "";
	}

	@Override
	public String queryRelevanceExamineFlow(String catalogId,
			int flowType) {
		String examineFlow="";
		String sql="SELECT CATALOG_EXAMINE_FLOW,ARTICLE_EXAMINE_FLOW,PARENT_ID FROM T_CATALOG WHERE CATALOG_ID = ?";
		DataRow catalog=getJdbcTemplate().queryMap(sql,new String[]{catalogId});
		if(catalog!=null){
			examineFlow=flowType==1?catalog.getString("catalog_examine_flow"):catalog.getString("article_examine_flow");
			if(StringHelper.isEmpty(examineFlow)){// 目录本身没有审核流程的情况下.
				return queryRelevanceExamineFlow(catalog.getString("parent_id"),flowType);
			}
		}
		return examineFlow;
	}
	
	/**
	 * Duplicate names are kept, so #{data_id} used twice gives two entries and executeSQL binds
	 * dataId twice, matching the two ? that replaceSQL leaves.
	 */
	public List<String> getSQLParams(String sql){
		List<String> params=new ArrayList<String>();
		int start=0;
		// Each name is taken two characters after "#"
		// (skipping "#{") up to the next "}", in order of appearance, so "a=#{data_id} and
		// b=#{examine_by}" gives [data_id, examine_by]; a "#" with no later "}" makes substring
		// throw.
		while((start=sql.indexOf("#",start))>=0){
			int end=sql.indexOf("}",start);
			String argName=sql.substring(start+2,end);
			start=end+1;
			params.add(argName);
		}
		return params;
	}
	
	/**
	 * Each name is replaced by "?" everywhere at once, so "#{data_id} OR #{data_id}" becomes "? OR
	 * ?" on the first pass and the repeated entry finds nothing left to change.
	 */
	public String replaceSQL(String sql){
		List<String> params=getSQLParams(sql);
		String resultSQL=sql;
		if(params!=null && !params.isEmpty()){
			for (String param : params) {
				resultSQL=resultSQL.replaceAll("#\\{"+param+"}","?");
			}
		}
		return resultSQL;
	}
	
}
