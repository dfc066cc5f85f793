/*
 * Deletes a single questionnaire subject, but only when SubjectService reports no questions under
 * it. The question lookup runs before the delete, so a subject with any question rows is rejected
 * with error 2 and deleteSubject is not called.
 */
package com.jalvirex.workplat.event.action.impl.subrevy;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SubjectService;

import java.util.List;

public class DeleteSubjectAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String subject_id = this.getStrParameter("subject_id");
        if (StringHelper.isEmpty(subject_id)) {
            throw new CommonException(1, "主题ID不能为空");
        }
        SubjectService subjectService = (SubjectService) SpringHelper.getBean("SubjectService");
        List<DataRow> list = subjectService.getQueBySubId(subject_id);
        if (list != null && list.size() > 0) {
            throw new CommonException(2, "该问卷主题下还有问题没删除！");
        }
        // Here a return of exactly 0 from deleteSubject is the success case; any other count
        // raises error 3.
        int num = subjectService.deleteSubject(subject_id);
        if (num == 0) {
            result.setErr_no(0);
            result.setErr_info("删除问卷主题成功！");
            return result;
        } else {
            throw new CommonException(3, "删除问卷主题失败！");
        }
    }
}
