/*
 * Checks a login against the organization code in the session environment and against the
 * logged-in operator, then fills the Env and its session parameters with client, user, employee,
 * position, organization, admin-role and logging values. process runs a fixed chain: it resolves
 * the client by code, loads the operator row, requires both to carry the same client ID, and lets
 * checkRoleAccess reject roles without access to that client. Only then does it perform the
 * remaining lookups and puts. A failed check ends the login by throwing through MessageFacade, so
 * values after that point are never stored.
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

public class LoginServiceProcess implements IServiceProcess<DefaultContext> {
	private static final String PARA_ComboBoxShowType = "ComboBoxShowType";
	/**
	 * Session parameter key under which the operator's resolved combo box format string is stored.
	 */
	private static final String PARA_UserComboBoxShowFormat = "UserComboBoxShowFormat";   
	 
	@Override
	public void process(DefaultContext context) throws Throwable {
		Env env = context.getVE().getEnv();		 
		String clientCode = TypeConvertor.toString(env.get("OrgCode"));
		// An empty or missing OrgCode stops the login at once, since every later query depends on
		// the client lookup.
		if(StringUtil.isEmptyStr(clientCode)){
			MessageFacade.throwException("LOGINSERVICEPROCESS000");
		} 
		Long clientID = 0L; 
		SqlString sql = new SqlString();
		// The code is upper-cased before matching, so "abc" and "ABC" resolve to the same client,
		// and the Enable filter is built from the values 0 and 1.
		sql.append("select OID,RecordUpdateStatus from bk_client where Code =")
		   .appendPara(clientCode.toUpperCase())
		   .append(" and Enable in (").append(SqlStringUtil.genMultiParameters("0,1")).append(")"); 
		DataTable orgDt = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
		if(orgDt.first()){
			clientID = orgDt.getLong("OID");  
		}else{//组织不存在，抛出异常
			MessageFacade.throwException("LOGINSERVICEPROCESS001", new Object[]{clientCode});
		}
		// RecordUpdateStatus of the matched client row is kept in the session as TrStatus.
		Integer TrStatus = orgDt.getInt("RecordUpdateStatus");
		env.getSessionParas().put("TrStatus", TrStatus);
		
		//操作员属性  
		sql = new SqlString();
		// Outer joins keep the operator row even when it has no employee or no translation for the
		// current locale; the employee columns and Name then have no value.
		sql.append("select o.ClientID,o.UseCode,o.Code,t.Name,o.EmployeeID,o.ComboBoxShowType,"
				+ "e.Code as EmployeeCode,tt.Name as EmployeeName,e.ParentObjectID as ParentObjectID "
				+ "from sys_operator o left join ehr_object e on o.EmployeeID=e.OID ");
		sql.append(" left join ehr_object_t tt on tt.SrcLangOID=e.OID and tt.Lang=").appendPara(env.getLocale())
		.append(" left join sys_operator_t t on t.SrcLangOID=o.OID and t.Lang=").appendPara(env.getLocale())
		.append(" where o.OID = ").appendPara(env.getUserID())
		.append(" and o.Enable in (").append(SqlStringUtil.genMultiParameters("0,1")).append(")")
		.append("and o.OID=")	
		.appendPara(env.getUserID());
		DataTable dt = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
		// An unknown operator, or one whose Enable is outside 0 and 1, rejects the login.
		if(!dt.first()){  
			MessageFacade.throwException("LOGINSERVICEPROCESS002");  
		}    
		//当前组织代码/组织ID保持一致
		if(clientID.compareTo(dt.getLong("ClientID")) != 0){
			MessageFacade.throwException("LOGINSERVICEPROCESS003",new Object[]{clientCode,dt.getString("UseCode")});  
		}		
		//校验当前用户的角色是否可以访问该组织
		this.checkRoleAccess(context, env, clientID);
		
		//将组织账号当前登录用户存放于Env中 
		env.put("ClientID", clientID);   
		env.setUserCode(dt.getString("Code"));
		env.setUserName(dt.getString("Name"));

		String comboBoxShowType = dt.getString("ComboBoxShowType");
		// A blank ComboBoxShowType stores an empty format; otherwise the value is parsed to a
		// ComboBoxTextShowType and turned into its format string.
		String userComboBoxShowFormat = StringUtil.isBlankOrNull(comboBoxShowType) ? "" : ComboBoxTextShowType.getFormatString(ComboBoxTextShowType.parse(comboBoxShowType));
		env.getSessionParas().put(PARA_UserComboBoxShowFormat, userComboBoxShowFormat);
		//保存雇员信息到当前登录人变量信息中
		Long employeeID = dt.getLong("EmployeeID");
		env.put("EmployeeID", employeeID);
		String employeeCode = dt.getString("EmployeeCode");
		env.put("EmployeeCode", employeeCode);
		String employeeName = dt.getString("EmployeeName");
		env.put("EmployeeName", employeeName);
		Long parentObjectID = dt.getLong("ParentObjectID");
		// When the employee has a parent object, that object's ID, code and localized name are
		// stored as the position. parentObjectID is then replaced by the position's own parent so
		// the next block can resolve the organization. Example: an employee whose parent is 10,
		// where 10 has parent 20, yields position 10 and organization 20.
		if(parentObjectID>0) {//指定了岗位，则此处保存岗位信息
			//有岗位有组织就都保存
			sql = new SqlString();
			sql.append("select OID as PositionID,Code as PositionCode,")//岗位
			.append(MetaTableCache.getMultilLangCol(context.getDBManager(), "EHR_Object", "Name"))
			.append("PositionName,ParentObjectID from EHR_Object where OID =")
			.appendPara(parentObjectID);
			DataTable dt1 = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
			Long positionID = dt1.getLong("PositionID");
			env.put("PositionID", positionID);
			String  positionCode = dt1.getString("PositionCode");
			env.put("PositionCode", positionCode);
			String positionName=dt1.getString("PositionName");
			env.put("PositionName", positionName);
			parentObjectID = dt1.getLong("ParentObjectID");
		}	
		// Also skipped when the employee has no parent object, because the variable still holds
		// the employee's value of zero or less.
		if(parentObjectID>0) { 
			sql = new SqlString();
			sql.append("select OID as OrganizationID,Code as OrganizationCode,")//组织
			.append(MetaTableCache.getMultilLangCol(context.getDBManager(), "EHR_Object", "Name"))
			.append("OrganizationName,ParentObjectID from EHR_Object where OID =")
			.appendPara(parentObjectID);
			DataTable dt1 = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
			Long organizationID = dt1.getLong("OrganizationID");
			env.put("OrganizationID", organizationID);
			String organizationCode = dt1.getString("OrganizationCode");
			env.put("OrganizationCode", organizationCode);
			String organizationName = dt1.getString("OrganizationName");
			env.put("OrganizationName", organizationName);
		}
		
		sql = new SqlString();
		// Any row means at least one of the operator's roles is flagged isAdmin=1; the result goes
		// to the session as OperatorIsAdmin.
		sql.append("select Role From SYS_OperatorRole O join  SYS_Role r on o.role = r.oid and r.isAdmin=1 where o.soid = ").appendPara(env.getUserID());
		DataTable dbdt = context.getDBManager().execPrepareQuery(sql.getSql(),sql.getParameterList());
		boolean hasAdminRole =dbdt.size()>0 ? true:false;
		env.getSessionParas().put("OperatorIsAdmin", hasAdminRole);
		Object canFormKey = RichServiceFilterImpl.getAdminCanFormKey();
		env.getSessionParas().put("adminCanRunForm", canFormKey);
		
		//日志记录增加需要，key值：isDataLog,isAccessLog
		Boolean isDataLog = LogAttribute.isDataLog();
		env.getSessionParas().put("isDataLog", isDataLog);
		Boolean isAccessLog = LogAttribute.isAccessLog();
		env.getSessionParas().put("isAccessLog", isAccessLog);
		
		// Runs only after every login value is set, and clears business locks of timed-out client
		// IDs.
		BusinessLockFormula.unLockTimeoutClientIDs();//清理超时清除的ClientID
	}
	
	/**
	 * 超级用户、拥有该组织字典权限或全部组织权限的角色允许登录，否则抛出异常
	 * @throws Throwable 
	 */
	private void checkRoleAccess(DefaultContext context, Env env,Long ClientID) throws Throwable {
		// Role checks apply only with a positive client ID and at least one role; otherwise the
		// method returns and the login proceeds.
		List<Long> roleIDList = env.getRoleIDList();
		if(ClientID > 0 && roleIDList.size() > 0) {
			List<Object> params = new ArrayList<>();
	        List<Object> paramsAdmin = new ArrayList<Object>();
	        String paras = "";
	    	String placeholder = "?";
	    	// paramsAdmin follows the placeholder order of the first query: IsAdmin=1, Enable 0
	    	// and 1, then the role IDs.
	    	paramsAdmin.add(1);//是否超级用户
	        paramsAdmin.add(0);//启用
	        paramsAdmin.add(1);//启用
	        for (Long roleID : roleIDList) {
	        	paramsAdmin.add(roleID);//角色oid--超级用户
	        	params.add(roleID);//角色oid
	        	
	        	// Adds one "?" per role, so three roles give "?,?,?"; the same list serves both
	        	// queries.
	        	if (paras.length() == 0) {
                    paras = placeholder + paras;
                } else {
                    paras = placeholder + ',' + paras;
                }
			}
	        // After the role IDs, the second query binds -1 and then the client ID to its two
	        // dictID placeholders, so a bk_client_rr row with either value counts.
	        params.add(-1);//dictoid
	        params.add(ClientID);//组织oid
	        
	        StringBuffer sb = new StringBuffer();
	        sb.append("select count(OID) as count from sys_role where IsAdmin = ? and Enable in (?,?) and OID in (");
	        sb.append(paras);
	        sb.append(")");
	        
	        IDBManager idbManager = context.getDBManager();
	        
	        DataTable dataTable = idbManager.execPrepareQuery(sb.toString(), paramsAdmin);
	        
	        StringBuffer sb1 = new StringBuffer();
	        sb1.append("select count(RoleID) as count from bk_client_rr where roleID in (");
	        sb1.append(paras);
	        sb1.append(") and (dictID = ? OR dictID=?)");
	        
	        DataTable dataTable1 = idbManager.execPrepareQuery(sb1.toString(), params);
	        
	        // Any enabled admin role among the user's roles passes without the client check.
	        // Otherwise the login fails when no bk_client_rr row matches and the rights definition
	        // lacks all-dictionary rights for Client.
	        if(dataTable != null && dataTable.getInt(0).intValue() > 0) {//超级用户不验证
	        	return;
	        }else if((dataTable1 == null || dataTable1.size() <= 0 ||dataTable1.getInt(0) <= 0) && !context.getVE().getMetaFactory().getRightsDefinition().hasAllDictRights("Client")) {
				MessageFacade.throwException("LOGINSERVICEPROCESS004");
				return;
			}
	        
		}
		
		return;
	}
}
