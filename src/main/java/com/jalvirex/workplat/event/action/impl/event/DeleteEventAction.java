/*
 * Deletes events in bulk from three comma-separated parameters, event_id, event_type and
 * event_value, which are split and handed together to EventService.deleteEvent.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 删除事件接口
 */
public class DeleteEventAction extends EventBaseAction {

	private static Logger logger = LoggerFactory.getLogger(DeleteEventAction.class);

	public Result execute() {
		Result result = new Result();
		String[] event_id = this.getStrParameter("event_id").split(",");
		String[] event_type = this.getStrParameter("event_type").split(",");
		String[] event_value = this.getStrParameter("event_value").split(",");
		EventService service = (EventService) SpringHelper.getBean("EventService");
		int rs = service.deleteEvent(event_id,event_type,event_value);
		// A return of 0 from the service means success here; any other value is logged and raised
		// as error code 1.
		if (rs == 0) {
			result.setErr_no(0);
			result.setErr_info("");
		} else {
			logger.error("删除事件失败！");
			throw new CommonException(1, "删除事件失败！");
		}
		return result;
	}
}
