/*
 * Returns the application list from the "AppService" Spring bean as the result data, with error
 * number 0, and adds no filtering or parameter checks of its own.
 */
package root;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.AppService;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import java.util.List;

public class QueryApp extends SecurityPlatBaseFunction {

    @Override
    public Result execute() {
        Result result = new Result();
        // The bean is looked up by name on each request and cast, so a bean of another type under
        // that name fails with ClassCastException.
        AppService service = (AppService) SpringHelper.getBean("AppService");
        List<DataRow> data = service.queryApp();
        result.setResult(data);
        result.setErr_no(0);
        return result;
    }

}
