package root;

import com.jalvirex.workplat.web.action.ImageServlet;

/**
* 类描述：验证码
*
*/
public class Validateimg extends ImageServlet {

}
