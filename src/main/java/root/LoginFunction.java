/*
 * Authenticates a login request and, on success, fills the HTTP session with the user's identity
 * and rights. execute checks the required parameters and decrypts a password that carries the SM2
 * prefix. It then uses up the one-time ticket held in the session and loads the user by login id
 * and merchant number. Account state, the password digest and configured failure limits decide
 * among rejections; a match computes a password-change status, may replace the session, and calls
 * saveUserDataSession, which stores identity keys and then runs five rights loaders against that
 * session. Most outcomes are written as login-log rows through UserService, told apart by TYPE.
 */
package root;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.ConvertUtil;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.IPHelper;
import com.jalvirex.base.util.ReflectHelper;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.security.SecurityHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.RequestContext;
import com.jalvirex.workplat.model.DataRightsModel;
import com.jalvirex.workplat.rights.data.IQueryDataRights;
import com.jalvirex.workplat.service.ArticleRoleService;
import com.jalvirex.workplat.service.DataRightsTypeService;
import com.jalvirex.workplat.service.RightsService;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.util.SM2;
import com.jalvirex.workplat.util.SSHHelper;
import com.jalvirex.workplat.web.action.PlatBaseFunction;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginFunction extends PlatBaseFunction{
    private static Logger logger = LoggerFactory.getLogger(LoginFunction.class);
    @SuppressWarnings("unchecked")
    @Override
    public Result execute() {
        Result result = new Result();
        String loginId = getParamModel().getStrParameter("loginId");
        String password = getParamModel().getStrParameter("password");
        String ticket = getParamModel().getStrParameter("ticket");
        String merchant_no = getParamModel().getStrParameter("merno");//商户号
        if(StringHelper.isEmpty(loginId)){
            throw new BusinessException(-920301);
        }
        if(StringHelper.isEmpty(password)){
            throw new BusinessException(-920302);
        }
        if(StringHelper.isEmpty(ticket)){
            throw new BusinessException(-920303);
        }
        // A missing merchant number falls back to a fixed default, so the user lookup always has
        // one.
        if(StringHelper.isEmpty(merchant_no)){
            merchant_no = "jalvirex";
        }
        // A password with the encrypt_sm2: prefix arrives as hex. The hex is turned into bytes,
        // read as an ASCII string, and SM2-decrypted with the key from SM2.getProperties("r"). Any
        // failure in these steps is logged and reported as CommonException code 1.
        if (password.startsWith("encrypt_sm2:")) {
            password = password.replace("encrypt_sm2:","");
            try {
                password = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password));
                byte[]  password1 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password);
                password = new String(password1);
            }catch (Exception ex){
                logger.error("密码解密失败",ex);
                throw new CommonException(1,"密码解密失败，请联系管理员");
            }
        }
        HttpSession session = this.getParamModel().getSession();
        // The ticket is read and then removed before it is compared, so a wrong ticket still uses
        // up the stored one, and a retry needs a new ticket in the session.
        String sessionTicket = SessionHelper.getString("@session_base_ticket", session);

        //ticket只能使用一次，取出后即从session中移除
        session.removeAttribute("@session_base_ticket");

        // The comparison ignores case. An absent stored ticket or a different one ends in
        // BusinessException -920601.
        if(!StringHelper.isEmpty(sessionTicket) && sessionTicket.equalsIgnoreCase(ticket)) {

            UserService userService = (UserService) SpringHelper.getBean("UserService");
            DataRow userData = userService.getUserById(loginId, merchant_no);
            // The log row is filled once with source IP, login id and a timestamp, and each later
            // outcome adds only its TYPE and EVENT_DESC.
            DataRow userLoginLog = new DataRow();
            String source_ip = IPHelper.getIpAddr(this.getParamModel().getRequest());
            String dateTime = DateHelper.formatDate(new Date()); //数据库统一格式化时间


            userLoginLog.set("SOURCE_IP", source_ip);
            userLoginLog.set("LOGIN_ID", loginId);
            userLoginLog.set("CREATE_DATE", dateTime);

            // An unknown user is rejected before any login-log row is written.
            if (userData == null) {
                throw new BusinessException(-920602, "登录失败：用户信息[loginId=" + loginId + "]在系统中不存在");
            }
            else {
                // State values "0", "2" and "3" each write a TYPE "2" log row and throw
                // CommonException 2, 3 or 4. Any other value goes on to the password check.
                String state = userData.getString("state");
                // The log's merchant number comes from the stored user row, not from the request
                // parameter.
                userLoginLog.set("merchant_no", userData.getString("merchant_no"));
                // 判断用户是否失效
                if ("0".equals(state)) {
                    // 登录日志
                    userLoginLog.set("TYPE", "2");
                    userLoginLog.set("EVENT_DESC", "用户已无效！");
                    userService.addUserLoginLog(userLoginLog);
                    throw new CommonException(2, "用户已无效！如果需要继续使用，请与系统管理员联系！");
                }
                // 判断用户是否已锁定
                if ("2".equals(state)) {
                    // 登录日志
                    userLoginLog.set("TYPE", "2");
                    userLoginLog.set("EVENT_DESC", "用户已锁定！");
                    userService.addUserLoginLog(userLoginLog);
                    throw new CommonException(3, "用户已锁定！如果需要继续使用，请与系统管理员联系！");
                }
                // 判断用户是否已注销
                if ("3".equals(state)) {
                    // 登录日志
                    userLoginLog.set("TYPE", "2");
                    userLoginLog.set("EVENT_DESC", "用户已注销！");
                    userService.addUserLoginLog(userLoginLog);
                    throw new CommonException(4, "用户已注销！如果需要继续使用，请与系统管理员联系！");
                }

                // random_no is appended to the plain password before digesting, e.g. password
                // "abc" with random_no "123" digests "abc123". The stored value's format chooses
                // the algorithm, so rows with or without the sm3: prefix both verify against their
                // own digest.
                String dbpassword = userData.getString("password");
                String random_no = userData.getString("random_no");
                // 按库中密码格式选择sm3或MD5 32位算法，对密码加随机数进行摘要
                if(dbpassword.startsWith("sm3:")){
                    password = "sm3:" + SMSecurityUtil.sm3((password + random_no).getBytes());
                }else{
                    password = SecurityHelper.getMD5of32Str(password + random_no);
                }
                // 密码比对
                if (!dbpassword.equals(password)) {
                    // IP tracking runs only when isNotLoginIpLog is positive. Addresses listed in
                    // isNotVerifyIp, separated by "|", are not counted or recorded.
                    int isNotLoginIpLog = SysParameter.getInt("user_login.isNotLoginIpLog",0);
                    String isNotVerifyIp = SysParameter.getString("user_login.isNotVerifyIp");
                    if(isNotLoginIpLog > 0){
                        if (!Arrays.asList(isNotVerifyIp.split("\\|")).contains(source_ip)) {
                            // Counts today's recorded failures for this address. When
                            // isLoginIpMaxNum is 0 there is no limit and the failure is only
                            // recorded. Otherwise reaching the limit blocks the address: 5
                            // recorded failures with a limit of 5 block it, 4 do not.
                            int userErrorIpNum = userService.queryLoginIpNum(DateHelper.formatDate(new Date(),"yyyy-MM-dd"),
                                    source_ip);
                            int isLoginIpMaxNum = SysParameter.getInt("user_login.isLoginIpMaxNum",0);
                            if(isLoginIpMaxNum != 0){
                                if(userErrorIpNum >= isLoginIpMaxNum){
                                    // Builds a route reject command for the source address with
                                    // the configured netmask, which defaults to a single-host
                                    // mask. SSHHelper runs it only when the address is made of hex
                                    // digits, colons and dots. Code 9 is thrown either way, before
                                    // the wrong-password log row below is written.
                                    String netmark = Configuration.getString("user_ip.netmark","255.255.255.255");
                                    String command = "route add -net " + source_ip + " netmask " + netmark + " reject";
                                    logger.info(" command ------  " + command);
                                    // 仅对合法的IP地址执行命令，防止命令注入
                                    if (source_ip != null && source_ip.matches("[0-9a-fA-F:.]+")) {
                                        SSHHelper.execCmd(command);
                                    }
                                    throw new CommonException(9,"您的ip "+source_ip+" 已经被锁定，请与管理员联系！");
                                } else {
                                    userService.addUserIPLog(dateTime, source_ip, userData.getString("merchant_no"));
                                }

                            }else {
                                userService.addUserIPLog(dateTime, source_ip,userData.getString("merchant_no"));
                            }
                        }
                    }

                    // 登录日志
                    userLoginLog.set("TYPE", "0");
                    // This failure row is written before the per-account failure count below is
                    // queried.
                    userLoginLog.set("EVENT_DESC", "用户名或密码输入错误！");
                    userService.addUserLoginLog(userLoginLog);

                    //同一账号，错误登录次数，不能大于 N 次
                    int userLoginFailedMaxCount = SysParameter.getInt("user_login.userLoginFailedMaxNum",0);
                    // With userLoginFailedMaxNum positive, every wrong password ends in this
                    // block. Reaching the limit sets the account state to "2", which the state
                    // check rejects on later attempts, and throws code 7. Below the limit, code 8
                    // reports the count. E.g. limit 5: count 3 gives code 8, count 5 locks the
                    // account and gives code 7.
                    if (userLoginFailedMaxCount > 0) {
                        int userErrorPwdNum = userService.queryUserLoginFailedCount(DateHelper.formatDate(new Date(),
                                "yyyy-MM-dd"), loginId, userData.getString("merchant_no"));
                        if (userErrorPwdNum >= userLoginFailedMaxCount) {

                            String userId = userData.getString("user_id");
                            userService.upateUserState(userId, loginId, "2", "您已经连续"+userErrorPwdNum+"次输错用户名或密码，您的帐户已设置锁定，请与系统管理员联系！", source_ip);
                            throw new CommonException(7,"您已经连续"+userErrorPwdNum+"次输错用户名或密码，您的帐户已锁定，请与系统管理员联系！");
                        } else {
                            throw new CommonException(8, "您已经输错"+userErrorPwdNum+"次,当日连续输错"+userLoginFailedMaxCount+"次,系统自动锁定用户!");
                        }
                    }
                    // Reached only when no per-account failure limit is configured.
                    throw new BusinessException(-920602, "登录失败：用户信息[loginId=" + loginId + "]密码输入错误");
                }else {
                    //判断用户上次登录是否修改密码、密码是否到期功能
                    int isFirstLoginUpdatePwd = SysParameter.getInt("user_login.isFirstLoginUpdatePwd",0);
                    // All three password-policy settings default to 0, which turns the matching
                    // check off.
                    int userPwdRegularUpdate = SysParameter.getInt("user_login.userPwdRegularUpdate",0);
                    int userPwdRegularUpdateRemindTime = SysParameter.getInt("user_login.userPwdRegularUpdateRemindTime",0);
                    String userLoginStatusType = "";
                    // is_system "1" or "2" skips all password-policy checks, so
                    // userLoginStatusType stays empty for these accounts.
                    String is_system = userData.getString("is_system");//是否是系统管理账号
                    //判断是否是管理员账号
                    if(is_system.equals("1") || is_system.equals("2")){
                        //是管理账号不作任何处理

                    }else{
                        // The password log is queried only when at least one policy is on.
                        if(0 != isFirstLoginUpdatePwd || 0 != userPwdRegularUpdate){
                            //判断用户上次登录是否修改密码
                            String  updatePwdTime = userService.getUserPassLogTime(loginId,userData.getString("merchant_no"));
                            // No recorded password change under first-login policy 1 gives status
                            // "1", and the expiry check is skipped.
                            if(StringHelper.isEmpty(updatePwdTime) && 1 == isFirstLoginUpdatePwd) {
                                userLoginStatusType = "1"; //首次登录需要修改 密码
                                //不作密码到期修改提醒
                            }else if(userPwdRegularUpdate > 0){
                                //判断密码是否到期并提醒 本次登录时间距离密码最后一次修改的时间
                                int day = DateHelper.getDateDiff(new Date(), DateHelper.parseString( updatePwdTime,"yyyy-MM-dd HH:mm:ss"));
                                // txDay is the day from which reminders start. With
                                // userPwdRegularUpdate 90 and remind time 7, txDay is 83. A day of
                                // 85 gives status "3" with userPwdExpiredDay 2, and a day of 91
                                // gives status "2". Here day is what DateHelper.getDateDiff
                                // returns for now against the last change time.
                                int txDay = userPwdRegularUpdate - userPwdRegularUpdateRemindTime;
                                if(day > userPwdRegularUpdate) {
                                    userLoginStatusType = "2";//密码到期 需要修改密码
                                }else if(userPwdRegularUpdateRemindTime > 0 && day > txDay){
                                    userLoginStatusType = "3";  //密码即将到期 需要提醒用户修改密码
                                    userData.set("userPwdExpiredDay",(day-txDay)); //密码到期前提醒 密码过期天数
                                }
                            }
                            //再次判断
                            if(1 == isFirstLoginUpdatePwd){
                                //查看用户是否重置密码了
                                String type = userService.getUserPassLogType(loginId,userData.getString("merchant_no"));
                                // A last password-log type of "1" forces status "1", even over a
                                // "2" or "3" set by the expiry check.
                                if("1".equals(type)){
                                    userLoginStatusType = "1";//首次登录需要修改 密码
                                }
                            }
                        }
                    }

                    // The status goes back to the client in the result row: empty means no action,
                    // otherwise "1", "2" or "3" as set above.
                    userData.set("userLoginStatusType",userLoginStatusType);
                    //登录成功后按配置刷新sessionid
                    int isNotChangSessionId = SysParameter.getInt("user_login.isNotChangSessionId", 0);
                    // When isNotChangSessionId is positive, the old session is invalidated and
                    // JSESSIONID cookies are sent back expired and empty. A new session is then
                    // created and registered with RequestContext. Reassigning the local session is
                    // what makes saveUserDataSession write into the new session.
                    if(isNotChangSessionId > 0) {
                        //销毁session相关属性
                        this.getParamModel().getRequest().getSession().invalidate();
                        Cookie[] cookies = this.getParamModel().getRequest().getCookies();
                        if(null != cookies) {
                            for(int i = 0; i < cookies.length; i++) {
                                if("JSESSIONID".equalsIgnoreCase(cookies[i].getName())) {
                                    cookies[i].setMaxAge(0);
                                    cookies[i].setValue("");
                                    this.getParamModel().getResponse().addCookie(cookies[i]);
                                }
                            }
                        }
                        //创建一个session对象
                        session = this.getParamModel().getRequest().getSession(true);
                        RequestContext.get().setSession(session);
                    }
                    //将用户相关信息，存入到session中
                    saveUserDataSession(session, userData);

                    // 登录成功登录日志
                    userLoginLog.set("TYPE", "1");
                    userLoginLog.set("EVENT_DESC", "登录成功！");
                    userLoginLog.set("merchant_no",userData.getString("merchant_no"));
                    userService.addUserLoginLog(userLoginLog);

                    //更改登录的时间和次数
                    String lastTime = DateHelper.formatDate(new Date());
                    DataRow updateLoginTimesData = new DataRow();
                    updateLoginTimesData.set("last_time",lastTime);
                    updateLoginTimesData.set("user_id",userData.getString("user_id"));
                    // The count is the login_times read at lookup plus one, stored as a string,
                    // e.g. 4 becomes "5".
                    updateLoginTimesData.set("login_times",userData.getInt("login_times")+1+"");
                    userService.updateLoginTimes(updateLoginTimesData);

                    // 查询结果不包含用户密码
                    userData.remove("password");
                    userData.remove("random_no");
                    // The password digest and random_no are removed before the row is returned,
                    // after the session and log steps, which do not use them.
                    result.setResult(userData);
                }
            }
        } else {
            throw new BusinessException(-920601);
        }
        return result;
    }

    /**
     * session中存储用户相关信息
     */
    private void saveUserDataSession(HttpSession session, DataRow userData){
        String userId = userData.getString("user_id");
        String loginId = userData.getString("login_id");
        int isSystem = userData.getInt("is_system");
        String name = userData.getString("name");
        String orgno = userData.getString("orgno");
        String groupId = userData.getString("group_id");

        //当前商户
        String merchant_no = userData.getString("merchant_no");
        // 当前用户
        SessionHelper.setString("@session_base_user_id", userId, session);
        SessionHelper.setString("@session_base_group_id", groupId, session);
        SessionHelper.setString("@session_base_login_id", loginId, session);
        SessionHelper.setString("@session_base_user_name", name, session);
        SessionHelper.setString("@session_base_orgno",orgno,session);
        //该会话对应的商户
        SessionHelper.setString("@session_base_merchant_no", merchant_no, session);

        // Both flags are written on every login, true or false, so values left in the session are
        // overwritten. is_system 1 and 2 set different flags, and any other value leaves both
        // false.
        if(1 == isSystem) {
            //is_system为1表示系统管理员
            SessionHelper.setBoolean("@session_base_is_system", true, session);
        } else {
            SessionHelper.setBoolean("@session_base_is_system", false, session);
        }

        //该会话用户对应的商户是不是系统管理员
        if(2 == isSystem){
            //is_system为2表示商户系统管理员
            SessionHelper.setBoolean("@session_merchant_is_system", true, session);
        }else{
            SessionHelper.setBoolean("@session_merchant_is_system", false, session);
        }

        // Each loader catches and logs its own exceptions, so a failing rights source leaves only
        // its key unset and never fails the login.
        this.setUserCatalogRights(session,userId);
        this.setUserCatalogTreeRights(session,userId);
        this.setUserDataRights(session,userId,loginId);
        this.setUserarticleCatalogRights(session,userId);
        //设置用户部门权限，用户部门json字符串
        this.setUserDeptRights(session,userId);
    }
    //设置用户部门权限
    private void setUserDeptRights(HttpSession session, String userId){
        try{
            RightsService rightsService = (RightsService) SpringHelper.getBean("RightsService");
            String deptRights = rightsService.getUserDeptRights(userId);

            // Stored only for a non-empty string, so a user without department rights has no key
            // at all.
            if(StringHelper.isNotEmpty(deptRights)){
                SessionHelper.setObject("@session_base_my_dept_rights", deptRights, session);
            }
        }catch (Exception ex){
            logger.error("设置用户编号["+userId+"]部门权限失败",ex);
        }
    }
    /**
     * 设置用户栏目权限（栏目树过滤）
     */
    private void setUserCatalogTreeRights(HttpSession session,String userId){
        try{
            RightsService rightsService = (RightsService) SpringHelper.getBean("RightsService");
            String userCatalogRights = rightsService.getUserCatalogTreeRights(userId);
            // Unlike department rights, any non-null value is stored, even an empty string.
            if(userCatalogRights != null){
                SessionHelper.setObject("@session_base_my_catalog_tree_rights", userCatalogRights, session);
            }
        }catch (Exception ex){
            logger.error("设置用户编号["+userId+"]栏目权限(栏目树过滤)失败",ex);
        }
    }

    /**
     * 设置用户栏目权限
     */
    private void setUserCatalogRights(HttpSession session,String userId){
        try {
            RightsService rightsService = (RightsService)SpringHelper.getBean("RightsService");
            Map<String, Set<String>> userRights = rightsService.getUserCatalogRights(userId);
            // A null map leaves the catalog-rights key unset.
            if (userRights != null){
                SessionHelper.setObject("@session_base_my_catalog_rights", userRights, session);
            }
        }catch (Exception ex){
            logger.error("设置用户编号["+userId+"]栏目权限失败",ex);
        }
    }

    /**
     * 设置用户数据权限
     */
    private void setUserDataRights(HttpSession session,String userId,String loginId){
        try {
            DataRightsTypeService dataRightsTypeService = (DataRightsTypeService) SpringHelper.getBean("DataRightsTypeService");
            // Rights types are fetched with argument "0", and each is handled by the per-type
            // overload. That overload catches its own errors, so one bad type does not stop the
            // rest; this catch covers the type lookup.
            List<DataRow> dataRightsTypeList = dataRightsTypeService.getDataRightsType("0");
            if (dataRightsTypeList != null) {
                for (DataRow dataRow : dataRightsTypeList) {
                    setUserDataRights(session, userId, loginId, dataRow);
                }
            }
        } catch (Exception ex) {
            logger.error("设置用户编号[" + userId + "]数据权限失败", ex);
        }
    }

    /**
     * 设置用户某一数据权限类型的权限
     */
    private void setUserDataRights(HttpSession session,String userId,String loginId,DataRow dataRow){
        try {
            String dataType = dataRow.getString("data_type");
            String dataName = dataRow.getString("data_name");
            String fieldFlag = dataRow.getString("field_flag");
            int fieldType = dataRow.getInt("field_type");
            String dataSourceImpl = dataRow.getString("data_source_impl");
            // data_type and data_source_impl are both required. A missing one is raised here and
            // ends up only in the log at the catch below.
            if(StringHelper.isEmpty(dataType)){
                throw new Exception("数据权限类型为空");
            }
            if(StringHelper.isEmpty(dataSourceImpl)){
                throw new Exception("获取数据权限的实现类为空");
            }
            // data_source_impl is a class name instantiated through ReflectHelper and cast to
            // IQueryDataRights. A null instance is reported like a missing class.
            IQueryDataRights queryDataRights = (IQueryDataRights) ReflectHelper.objectForName(dataSourceImpl);
            if (queryDataRights == null) {
                throw new Exception("数据权限类型为[" + dataType + "]的实现类["+dataSourceImpl+"]在系统中不存在,请检查");
            }
            DataRightsModel dataRightsMode = new DataRightsModel();
            dataRightsMode.setDataName(dataName);
            dataRightsMode.setFieldFlag(fieldFlag);
            dataRightsMode.setFieldType(fieldType);
            String dataRightsValue = "";
            Set<String> userDataRights = queryDataRights.getData(userId, "");
            if (userDataRights != null) {
                dataRightsMode.setDataRightsList(userDataRights);
                StringBuilder rightsValueBuffer = new StringBuilder();
                // Joins the ids into a comma list. field_type 1 appends ids bare, and any other
                // type wraps each in single quotes: {a,b} gives 'a','b' and {7,9} gives 7,9. The
                // order follows the set's iteration.
                for(String id : userDataRights){
                    if(fieldType == 1){
                        rightsValueBuffer.append(id);
                    }else{
                        rightsValueBuffer.append("'").append(id).append("'");
                    }
                    rightsValueBuffer.append(",");
                }
                // Drops the trailing comma. For an empty set the buffer has no comma and the value
                // stays empty.
                if(rightsValueBuffer.lastIndexOf(",") > 0){
                    dataRightsValue = rightsValueBuffer.substring(0,rightsValueBuffer.length()-1);
                }else{
                    dataRightsValue = rightsValueBuffer.toString();
                }
                dataRightsMode.setDataRightsValue(dataRightsValue);
            }
            logger.info("用户["+loginId+"]拥有数据权限类型为["+dataType +":"+dataName+"]的权限值为["+dataRightsValue+"]");
            // Stored even when getData returned null, as a model with name and field settings but
            // no list or value. The key ends with dataType in lower case, e.g. "AbC" becomes
            // @session_base_my_data_rights_abc.
            SessionHelper.setObject("@session_base_my_data_rights_" + dataType.toLowerCase(), dataRightsMode, session);
        }catch (Exception ex){
            // Only the message is logged, without the stack trace.
            logger.error(ex.getMessage());
        }
    }

    /**
     * 设置用户文章权限
     */
    public void setUserarticleCatalogRights(HttpSession session, String userId) {
        try {
            ArticleRoleService articleService = (ArticleRoleService) SpringHelper.getBean("ArticleRoleService");
            List<DataRow> userRights = articleService.getUserArticleCatalogRights(userId);
            // The catalog ids from every rights row are merged into one set, so an id repeated
            // across rows appears once.
            HashSet<String> articleCatalogRights = new HashSet<String>();
            if(userRights.size() > 0) {
                for(int i = 0;i < userRights.size();i ++) {
                    // The check is on the row's string form, not on catalog_id_list. A null split
                    // result is skipped.
                    if(StringHelper.isNotEmpty(userRights.get(i).toString())) {
                        String[] catalogNoList = StringHelper.split(userRights.get(i)
                                .getString("catalog_id_list"), ",");
                        if(catalogNoList != null) {
                            for(int j = 0; j < catalogNoList.length; j++) {
                                articleCatalogRights.add(catalogNoList[j]);
                            }
                        }


                    }
                }

            }
            // An empty set leaves the article-rights key unset.
            if(!articleCatalogRights.isEmpty()) {
                SessionHelper.setObject("@session_article_catalog_rights", articleCatalogRights, session);
            }
        } catch (Exception ex) {
            logger.error("设置用户编号[" + userId + "]文章权限失败", ex);
        }
    }
}
