/*
 * Declares user account operations built on two row shapes, a user row and a base user row. Add
 * and update also take department ids and a role row. Besides lookups and paged searches of users,
 * roles, posts and departments, it covers login support. That support includes login log and IP
 * log inserts, counts of failed logins since a given time and of logins from an IP, password log
 * time and type lookups, and state and login-time updates.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface UserService{

	public DataRow getUserById(String id, String siteno);
	
	public DBPage queryAllUserInfo(String username, String loginname,
			String deptid, String roleid, String state, int page, int row,
			String sort, String order);
	public int deleteUser(String[] userids);

	/**
	 * Takes four inputs written together: the user row, the base user row, an array of department
	 * ids, and a role row.
	 */
	public int addUser(DataRow objuser, DataRow objbaseuser,
			String deptid[], DataRow objRole);

	public int updateUser(DataRow objuser, DataRow objbaseuser,
			String deptid[], DataRow objRole);
	
	public int updateBaseUser(DataRow objbaseuser);

	public DataRow queryUserById(String id);
	
	public DataRow queryBaseUserById(String id);

	public List<DataRow> queryRoleTreeList(String systemno);
	
	public DBPage queryRole(String rolename, String systemno, int page,
				int row, String sort, String order);
	
	public List<DataRow> queryOrgManageTree(String organizationid);
	
	public List<DataRow> queryRoleByUserId(String userid);
	
	public List<DataRow> queryPostByUserId(String userid);
	
	public List<DataRow> queryPost(String postname);
	
	public List<DataRow> queryDeptByIds(List<String> ids);
	
	
	/**
	 * Overloaded below with a three-argument form that adds a site number.
	 */
	public List<DataRow> queryEmployeeNo(String employeeno, String userid);
	
	
	public DBPage queryLoginUser(String username, String loginname, int page,
			int row, String sort, String order);
	
	public DBPage queryUserAccount(String userName, String loginName,
			int page, int rows, String sort, String order);
	
	public int updateUserState(DataRow obj,String siteNo);

	public DataRow queryUser(String user_id, String site_no, String user_name);
	
	public int addUserLoginLog(DataRow obj);

	List queryPassLog(String user_id);

	int queryUserLoginFailedCount(String userid, String siteno, String baseonfailedlogtime);

	/**
	 * Takes the user id, a second String whose role the signature does not name, the site number,
	 * the login name and a time string.
	 */
	int upateUserState(String userid, String string, String siteno, String loginname, String ltime);

	String getUserPassLogTime(String userid, String string);

	String getUserPassLogType(String userid, String string);

	int updateLoginTimes(DataRow obj);

	/**
	 * Receives a raw SQL string rather than column values.
	 */
	DataRow importUser(String sql);

	int queryLoginIpNum(String userid, String ip);

	int addUserIPLog(String userid, String ip, String ltime);

	List<DataRow> queryEmployeeNo(String employeeno, String userid, String siteno);
	


}
