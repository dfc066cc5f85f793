/*
 * Reads a knowledge entry id and a new state from the request, rejects a blank id, and passes both
 * to the knowledge check service. Only the id is checked, so an empty state is passed on as
 * received.
 */
package com.jalvirex.workplat.event.action.impl.knowledge_check;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeCheckService;

public class EditKnowledgeSataeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String id = this.getStrParameter("id");
		String state = this.getStrParameter("state");
		
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1, "知识库id不能为空！");
		}
		KnowledgeCheckService service =(KnowledgeCheckService) SpringHelper.getBean("KnowledgeCheckService");
		int num = service.updateKnowledgeState(id, state);
		// The service's return is read as a status code: 0 is reported as success, and any other
		// value raises error code 2.
		if(num == 0){
			result.setErr_no(0);
			result.setErr_info("修改知识库状态成功！");
		}else{
			throw new CommonException(2, "修改知识库状态失败！");
		}
		return result;
	}
}
