/*
 * Ends the current session and redirects to the login servlet with parameter R set to -999.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.PlatBaseAction;

public class Logout extends PlatBaseAction {

	@Override
	public ActionResult execute() {
		// 注销当前会话
		this.getRequest().getSession().invalidate();
		return new ActionResult(this.getRequest().getContextPath()+"/servlet/Login?R=-999", false);
	}

}
