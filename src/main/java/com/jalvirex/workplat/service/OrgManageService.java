package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 组织管理
 */
public interface OrgManageService {

	/**
	 * 查询树形结构
	 * @param orgName
	 * @return
	 */
	public List<DataRow> queryOrgManageTree(String orgName);

	/**
	 * 新增组织信息
	 * @param org
	 * @return
	 */
	public int addOrg(DataRow org);

	/**
	 * 新增职务
	 * @param post
	 * @return
	 */
	public int addPost(DataRow post);

	/**
	 * 根据组织ID查询下级机构树
	 * @param orgNo
	 * @return
	 */
	public List<DataRow> queryOrgBranchTree(String orgNo);

	/**
	 * 分页查询组织下的用户列表
	 * @param userName
	 * @param orgNo
	 * @param queryType
	 * @param pageIndex
	 * @param pageSize
	 * @param order
	 * @param ordername
	 * @return
	 */
	public DBPage queryOrgUserList(String userName,String orgNo, String queryType,
								   int pageIndex, int pageSize, String order, String ordername);

	/**
	 * 根据组织信息删除详细信息
	 * @param orgNo
	 * @param orgType
	 * @return
	 */
	public int deleteOrg(String orgType,String parentId,String orgNo, String userId);

	/**
	 * 根据orgid 查询组织信息
	 * @param orgNo
	 * @return
	 */
	public DataRow queryOrg(String orgNo);

	/**
	 * 根据组织Id和职务Id查询详细信息
	 * @param postNo
	 * @param orgNo
	 * @return
	 */
	public DataRow queryPost(String postNo, String orgNo);

	/**
	 * 根据职务编号和组织编号更新职务
	 * @param post
	 * @return
	 */
	public int updatePost(DataRow post);

	/**
	 * 把一个或多个用户加入到一个岗位中
	 *
	 * @param str
	 *            用户编号，号多个用户编号可以用逗号隔开
	 * @return 返回更新条数
	 */
	public int insertUser2Post(DataRow str);

	/**
	 * 把一个岗位中的用户编号删除
	 * @param postId
	 */
	public void deletePostUser(String postId);

	/**
	 * 查询当前岗位中不存在的用户
	 */
	public DBPage getNotInUserList(String postNo, String orgNo, String key, String username,
								   int pageIndex, int pageSize, String order, String ordername);

	/**
	 * 更新机构以及子机构
	 * @param org
	 * @return
	 */
	public int updateOrg(DataRow org);

	/**
	 * 查询全部岗位信息，跟组织无关联>>岗位管理界面使用
	 * @param pageIndex
	 * @param pageSize
	 * @param orderType
	 * @param orderBy
	 * @return
	 */
	public DBPage getAllPostInfo(int pageIndex, int pageSize, String orderType,String orderBy);

	/**
	 * 将岗位+组织在岗位组织关联表中删除
	 * @param postId
	 * @param orgId
	 * @return
	 */
	public DataRow deletePostInfo(String postId, String orgId);

	/**
	 * 查询不在该组织中的岗位
	 * @param orgId
	 * @param pageIndex
	 * @param pageSize
	 * @param orderType
	 * @param orderBy
	 * @return
	 */
	public DBPage getAllPostInfoNotInOrg(String orgId,int pageIndex,int pageSize,String orderType,String orderBy);

	/**
	 * 把一个或多个岗位加入到一个组织机构中
	 * @param orgId
	 * @param postIds
	 * @return
	 */
	public int addPost2Org(String orgId, String postIds);

	/**
	 * 根据岗位ID或者岗位编号查询机构下是否存在
	 * @param key
	 * @param orgNo
	 * @return
	 */
	public DataRow queryPostNo(String key, String orgNo);

	/**
	 * Despite its name, this takes only an organisation number and returns a single row.
	 */
	public DataRow importOrg(String orgNo);
    
    /**
	 * 查询组织树
	 * @return
	 */
	public List<DataRow> queryOrgTree();
	
	/**
	 * The organisation id and manager number are passed as separate strings, not as a row.
	 */
	public int updateOrgManage(String orgId , String managerNo) ; 
}
