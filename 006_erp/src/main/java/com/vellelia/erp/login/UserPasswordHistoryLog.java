/*
 * Records each password change as a new EGS_UserPassword row with operator, password and time,
 * which are the records PasswordHistoryInterfaceRule reads newest first. The login, logout and
 * kickout hooks do nothing.
 */
package com.vellelia.erp.login;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.mid.auth.IAuthLogProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;

/**
 * 保存用户密码修改操作历史日志
 *
 */
public class UserPasswordHistoryLog implements IAuthLogProcess {

	@Override
	public void postDologin(DefaultContext context, LoginInfo loginInfo) {
		
	}

	@Override
	public void postDologout(DefaultContext context) {
		
	}

	@Override
	public void postKickout(DefaultContext context, LoginInfo loginInfo, ISessionInfo sessionInfo) {
		
	}

	@Override
	public void postKickoutOpt(DefaultContext context, ISessionInfo sessionInfo) {
		
	}

	@Override
	public void postChangePWD(DefaultContext context, long operatorID, String newPassword) {
		Timestamp nowTime = ERPDateUtil.getNowTime();
		String docName = "UserPassword";   
		String tableKey = "EGS_UserPassword";
		try {
			DataTable dataTable = ERPDataTableUtil.generateDataTable(context.getVE().getMetaFactory().getMetaForm(docName), tableKey);
			int newRow = dataTable.append();
			// One new OID fills both OID and SOID, so each change is saved as its own one-row
			// document.
			long oid = context.applyNewOID();
			dataTable.setLong(newRow, "OID", oid);
			dataTable.setLong(newRow, "SOID", oid);
			dataTable.setLong(newRow, "OperatorID", operatorID);
			// newPassword is stored exactly as received, so its form depends on what the caller
			// passes in.
			dataTable.setString(newRow, "Password", newPassword);
			dataTable.setDateTime(newRow, "ModifyTime", nowTime);
			MidContextTool.saveDataTableData(context, dataTable, tableKey, "OID", docName);
			// After saving, the global entity version is updated so cached data refreshes; any
			// failure is rethrown as an unchecked exception.
			CacheDB.updateGlobalEntityVersion("");//入库后更新全局实体版本，使缓存刷新
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

}
