/*
 * Handles a login request by checking the organization code and the user's operator record against
 * the database. It then fills the environment and session with the user, employee, position,
 * organization and admin details. The env carries the inputs (OrgCode, user ID, locale, role IDs)
 * and also receives every result. Order matters: the client must be found first, because its OID
 * is compared with the operator's ClientID and passed to checkRoleRights. Only after those checks
 * pass are the user values written. The last step clears timed-out business locks.
 */
package com.vellelia.erp.login;

import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.logs.LogAttribute;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.def.ComboBoxTextShowType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.List;

public class LoginServiceProcess  implements IServiceProcess<DefaultContext>
{
	private final static String PARA_ComboBoxShowType = "ComboBoxShowType";
	/**
	 * Session parameter key under which the user's combo-box display format string is stored.
	 */
	private final static String PARA_UserComboBoxShowFormat = "UserComboBoxShowFormat";
	
	@Override
	public void process(DefaultContext context) throws Throwable {

		Env env = context.getVE().getEnv();

		// A missing or empty OrgCode stops the login with LOGINSERVICEPROCESS000 before any query
		// runs.
		String orgCode = TypeConvertor.toString(env.get("OrgCode"));
		if (StringUtil.isEmptyStr(orgCode)) {
			MessageFacade.throwException("LOGINSERVICEPROCESS000");
		} // if end
		
		Long clientID = 0L;

		// 判读客户号是否合法
		SqlString sqlClient = new SqlString()
				.append("select OID,RecordUpdateStatus from bk_client where Code =")
				.appendPara(orgCode.toUpperCase())
				.append(" and Enable in (")
				.append(SqlStringUtil.genMultiParameters("0,1")).append(")");

		// The code is upper-cased and only clients with Enable 0 or 1 match; with no row,
		// LOGINSERVICEPROCESS001 is raised with the code as given.
		DataTable clientTable = context.getDBManager().execPrepareQuery(sqlClient.getSql(),
				sqlClient.getParameterList());
		if (clientTable.first()) {
			clientID = clientTable.getLong("OID");
		} else {
			MessageFacade.throwException("LOGINSERVICEPROCESS001", orgCode);
		}
		
		// 查询并缓存客户端更新状态
		Integer tr = clientTable.getInt("RecordUpdateStatus");
		// The matched client's RecordUpdateStatus is kept in the session as TrStatus.
		env.getSessionParas().put("TrStatus", tr);
		
		// Left joins keep the operator row even when it has no employee or no name row for the
		// current locale; those columns then come back empty.
		SqlString sql = new SqlString()
				.append("select o.ClientID,o.UseCode,o.Code,t.Name,o.EmployeeID,o.ComboBoxShowType,"
				+ "e.Code as EmployeeCode,tt.Name as EmployeeName,e.ParentObjectID"
				+ " as ParentObjectID from sys_operator o left join ehr_object e on o.EmployeeID=e.OID ")
				.append(" left join ehr_object_t tt on tt.SrcLangOID=e.OID and tt.Lang=")
				.appendPara(env.getLocale())
				.append(" left join sys_operator_t t on t.SrcLangOID=o.OID and t.Lang=")
				.appendPara(env.getLocale())
				.append(" where o.OID = ").appendPara(env.getUserID())
				.append(" and o.Enable in (")
				.append(SqlStringUtil.genMultiParameters("0,1")).append(")")
				.append("and o.OID=").appendPara(env.getUserID());

		DataTable table = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
		if (table.first()) {
		} else {
			MessageFacade.throwException("LOGINSERVICEPROCESS002");
		}
		// The operator must belong to the client named by OrgCode; a mismatch raises
		// LOGINSERVICEPROCESS003 with the org code and the operator's UseCode.
		if (clientID.compareTo(table.getLong("ClientID")) != 0) {
			MessageFacade.throwException("LOGINSERVICEPROCESS003", orgCode, table.getString("UseCode"));
		}
		// Runs before the user, employee and organization values are written into env, so a
		// rejected login never gets them.
		checkRoleRights(context, env, clientID);
		
		env.put("ClientID", clientID);
		env.setUserCode(table.getString("Code"));
		env.setUserName(table.getString("Name"));
		String oaMobile = table.getString("ComboBoxShowType");
		// A blank ComboBoxShowType stores an empty format; otherwise the value is parsed as a
		// ComboBoxTextShowType and its format string is stored.
		String oaMobileStr = StringUtil.isBlankOrNull(oaMobile) ? "" : ComboBoxTextShowType.getFormatString(ComboBoxTextShowType.parse(oaMobile));
		env.getSessionParas().put(PARA_UserComboBoxShowFormat, oaMobileStr);

		env.put("EmployeeID", table.getLong("EmployeeID"));
		env.put("EmployeeCode", table.getString("EmployeeCode"));
		env.put("EmployeeName", table.getString("EmployeeName"));

		// EHR_Object forms a parent chain: the employee's parent is read as the position and the
		// position's parent as the organization; a value of 0 or less stops the walk at that
		// level.
		Long tmpParentObjectID = table.getLong("ParentObjectID");
		// 处理岗位
		if (tmpParentObjectID > 0) {
			SqlString sqlDepartment = new SqlString()
					.append("select OID as PositionID,Code as PositionCode,")
					.append(MetaTableCache.getMultilLangCol(context.getDBManager(),"EHR_Object", "Name"))
					.append("PositionName,ParentObjectID from EHR_Object where OID =")
					.appendPara(tmpParentObjectID);

			DataTable tableDepartment = context.getDBManager().execPrepareQuery(sqlDepartment.getSql(),
					sqlDepartment.getParameterList());
			env.put("PositionID", tableDepartment.getLong("PositionID"));
			env.put("PositionCode", tableDepartment.getString("PositionCode"));
			env.put("PositionName", tableDepartment.getString("PositionName"));
			// Reassigned so that the next block looks up this position's parent as the
			// organization.
			tmpParentObjectID = tableDepartment.getLong("ParentObjectID");
		}

		// 处理组织
		if (tmpParentObjectID > 0) {
			SqlString sqlOrganization = new SqlString()
					.append("select OID as OrganizationID,Code as OrganizationCode,")
					.append(MetaTableCache.getMultilLangCol(context.getDBManager(),"EHR_Object", "Name"))
					.append("OrganizationName,ParentObjectID from EHR_Object where OID =")
					.appendPara(tmpParentObjectID);

			DataTable tableOrg = context.getDBManager().execPrepareQuery(sqlOrganization.getSql(),
					sqlOrganization.getParameterList());
			env.put("OrganizationID", tableOrg.getLong("OrganizationID"));
			env.put("OrganizationCode", tableOrg.getString("OrganizationCode"));
			env.put("OrganizationName", tableOrg.getString("OrganizationName"));
		}
		
		SqlString sqlRole = new SqlString()
				.append("select Role From SYS_OperatorRole O join  SYS_Role r on o.role = r.oid and r.isAdmin=1 where o.soid = ")
				.appendPara(env.getUserID());
		// The user counts as admin when at least one of their operator-role rows points to a role
		// with isAdmin = 1.
		boolean isAdmin = (context.getDBManager().execPrepareQuery(sqlRole.getSql(),sqlRole.getParameterList()).size() > 0);	
		env.getSessionParas().put("OperatorIsAdmin", isAdmin);
		

		// Server-wide filter and logging switches are copied into the session so later requests
		// can read them from there.
		env.getSessionParas().put("checkAdminRights", RichServiceFilterImpl.isCheckAdminRights());
		env.getSessionParas().put("adminCanRunForm", RichServiceFilterImpl.getAdminCanFormKey());

		env.getSessionParas().put("isDataLog",LogAttribute.isDataLog());
		env.getSessionParas().put("isAccessLog",LogAttribute.isAccessLog());
		
		// 登录时清除前次登录未正常退出产生的僵尸锁
		BusinessLockFormula.unLockTimeoutClientIDs();
	}

	/**
	 * Rejects the login unless one of the user's roles grants access. The check passes if one of
	 * the roles is an enabled admin role. Otherwise it passes if one is linked in bk_client_rr to
	 * dictID -1 or to this client, or if the rights definition grants all rights on the Client
	 * dictionary. If none hold, LOGINSERVICEPROCESS004 is raised.
	 */
	private void checkRoleRights(DefaultContext context, Env env, Long clientID) throws Throwable {
		
		List roleIDList = env.getRoleIDList();
		// With clientID 0 or no roles, no check is made and the login goes on.
		if(clientID > 0 && roleIDList.size() > 0){
			List paraListAdmin = new ArrayList();
			List paraListUser = new ArrayList();
			String s1 = "";
			String sqlPara = "?";
			// The first three values fill IsAdmin = ? and Enable in (?,?). For roles [5,7], s1
			// becomes "?,?", paraListAdmin becomes [1,0,1,5,7] and paraListUser becomes
			// [5,7,-1,clientID].
			paraListAdmin.add(1);
			paraListAdmin.add(0);
			paraListAdmin.add(1);
			for(Long roleID : (List<Long>) roleIDList){
				paraListAdmin.add(roleID);
				paraListUser.add(roleID);
				if(s1.length() == 0){
					s1  = sqlPara;
				}else{
					s1 = s1 + "," + sqlPara;
				}
			}
			// These two values fill the two dictID placeholders that follow the role list in the
			// second query.
			paraListUser.add(-1);
			paraListUser.add(clientID);
			
			StringBuffer sbSql = new StringBuffer("select count(OID) as count from sys_role where IsAdmin = ? and Enable in (?,?) and OID in (");
			sbSql.append(s1);
			sbSql.append(")");
			
			IDBManager dbm = context.getDBManager();

			DataTable table = dbm.execPrepareQuery(sbSql.toString(),paraListAdmin);
			
			sbSql = new StringBuffer("select count(RoleID) as count from bk_client_rr where roleID in (");
			sbSql.append(s1);
			sbSql.append(") and (dictID = ? OR dictID=?)");
			
			DataTable dataTable2 = dbm.execPrepareQuery(sbSql.toString(),paraListUser);
			
			// Both counts are queried before either is checked; the admin-role count is tested
			// first.
			if (table != null && table.getInt(0) > 0 ) {
				return;
			}
			
			if (dataTable2 != null && dataTable2.size() > 0 && dataTable2.getInt(0) > 0) {
				return;
			}
			
			if (context.getVE().getMetaFactory().getRightsDefinition().hasAllDictRights("Client"))
				return;
			
			MessageFacade.throwException("LOGINSERVICEPROCESS004");
		}
	}
}
