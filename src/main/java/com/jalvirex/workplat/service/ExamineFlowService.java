package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;
import java.util.Set;

/**
 * 审核流程定义service
 */
public interface ExamineFlowService {

	/**
	 * 根据流程编号获取流程详细信息
	 */
	public DataRow queryExamineFlow(String flowId);

	/**
	 * 新增审核步骤信息
	 * @param examineFlowStep
	 */
	public int addExamineFlowStep(DataRow examineFlowStep);

	/**
	 * 上移步骤
	 */
	public int upExamineFlowStep(String flowStepId);

	/**
	 * 下移步骤
	 */
	public int downExamineFlowStep(String flowStepId);

	/**
	 * 删除审核步骤
	 */
	public int deleteExamineFlowStep(String flowStepId);

	/**
	 * 分页查询审核步骤
	 */
	public DBPage queryExamineFlowStep(String flowId,String stepName,int pageIndex
			,int pageSize);

	/**
	 * 编辑审核步骤
	 */
	public int updateExamineFlowStep(DataRow examineFlowStep,String flowStepId);

	/**
	 * 根据数据Id查询详细信息
	 */
	public DataRow queryExamineFlowData(String dataId,String flowId);

	/**
	 * 获取下一步的审核用户列表
	 * @param newStepNum
	 */
	public Set<String> queryFlowStepUser(String spreadRange, int newStepNum);

	/**
	 * 审核
	 * @param flowId 流程
	 * @param dataId 数据ID
	 * @param passOrNoPass 审核状态
	 * @param auditUserId 审核人
	 * @param opinion 审核意见
	 * @param isFinal 是否是最后一步
	 * @return
	 */
	public int examineData(String flowId,String dataId,boolean passOrNoPass,String auditUserId,
			String opinion, boolean isFinal);

	/**
	 * 审核无权限
	 * @param flowId
	 * @param dataId
	 * @param passOrNoPass
	 * @param auditUserId
	 * @param opinion
	 * @return
	 */
	public int examineDataNoPermission(String flowId, String dataId,
			boolean passOrNoPass, String auditUserId, String opinion) ;

	/**
	 * 提交审核数据
	 * @param flowId
	 * @param dataJson
	 * @param spreadRange
	 */
	public void submitExamineData(int flowId,String dataId, String dataJson, String spreadRange);

	/**
	 *	根据流程Id 获取最大步骤Id
	 * @param flowId
	 * @return
	 */
	public int queryMaxStepNum(String flowId);

	/**
	 * 查询待审核的数据
	 * @param flowId 流程ID
	 * @param userId 审核用户
	 * @param pageIndex 当前页
	 * @param pageSize 每页多少条
	 * @return
	 */
	public DBPage queryWaitExamineData(String flowId,String userId,int pageIndex,int pageSize);
	/**
	 * 查询审核流程日志
	 * @param dataIds
	 * @return
	 */
	public List<DataRow> queryExamineLog(String dataIds,String flowIds,String moduleIds);

	/**
	 * 分页查询已提交审核的数据
	 * @param flowId 流程ID
	 * @param userId 审核用户
	 * @param pageIndex 当前页
	 * @param pageSize 每页多少条
	 * @return
	 */
	public DBPage querySubmitExamineData(String flowId,String userId,String status,int pageIndex,int pageSize);

	/**
	 * 使用审批流审批时的流函数关联
	 * @param comp_value
	 * @param step_num
	 * @return
	 */
	public String queryRelevanceExamineFlow(String comp_value,int step_num);
 
}
