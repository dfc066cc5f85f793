/*
 * Deletes one or more questions listed in a comma-separated que_id parameter, refusing any
 * question that still has answers. IDs are handled in order: for each one, SubjectService first
 * looks up its answers and then deleteQuestion removes it. The first ID that has answers, or whose
 * delete returns no rows, throws and stops the loop, so later IDs are not processed.
 */
package com.jalvirex.workplat.event.action.impl.subrevy;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SubjectService;

import java.util.List;

public class DeleteQuestionAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        // que_id and name are split in parallel, so the i-th name labels the i-th ID in the error;
        // e.g. que_id "7,9" with name "A,B" names B if question 9 still has answers.
        String[] que_ids = this.getStrParameter("que_id").split(",");
        String[] names = this.getStrParameter("name").split(",");
        if (que_ids.length < 1) {
            throw new CommonException(1, "问题ID不能为空");
        }
        SubjectService subjectService = (SubjectService) SpringHelper.getBean("SubjectService");
        for (int i = 0; i < que_ids.length; i++) {
            List<DataRow> list = subjectService.getAnsByQueId(que_ids[i]);
            if (list != null && list.size() > 0) {
                throw new CommonException(2, "该问题(" + names[i] + ")下还有答案没删除！");
            }
            int num = subjectService.deleteQuestion(que_ids[i]);
            if (num <= 0) {
                throw new CommonException(3, "删除问题失败！");
            } else {
                result.setErr_no(0);
                result.setErr_info("删除问题成功！");
            }
        }
        return result;
    }
}
