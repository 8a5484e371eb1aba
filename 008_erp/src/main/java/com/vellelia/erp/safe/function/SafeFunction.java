/*
 * Gives server-side form functions for operator password handling and account locking. Passwords
 * are RSA-decrypted with the PrivateKey system parameter and re-encrypted through the
 * EncryptPassword formula. Expiry checks share one day count taken from the latest
 * EGS_UserPassword ModifyTime. That count is compared with the server password duration and the
 * static reminder window. Locking and unlocking go through the account lockout map and are allowed
 * only for admins.
 */
package com.vellelia.erp.safe.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;

public class SafeFunction extends EntityContextAction {
	/**
	 * Static, so one value set through the setter applies to every instance: the number of days
	 * before expiry when reminders begin.
	 */
	private static int PassWordExpiryReminders; // 密码到期日前几天提醒

	public static void setPassWordExpiryReminders(int providers) {
		PassWordExpiryReminders = providers;
	}
	public SafeFunction(RichDocumentContext context){
		super(context);
	}
	
	public boolean IsAdmin() {
		try {
			// Any error while checking admin rights is treated as not admin.
			return OperatorRightsUtil.isAdmin(this.getMidContext());
		} catch (Throwable e) {
			return false;
		}
	}
	
	@FunctionRunOnlyInServer
	public String decodePassWord(String passWord) throws Throwable {
		// Allowed only when the IOOPERATOR parameter evaluates to 1 or the caller is an admin; an
		// empty password is then rejected with SAFEFUNCTION001.
		if(TypeConvertor.toInteger(this.getDocument().evaluate("GetPara('IOOPERATOR')", "取导入导出操作")) != 1 && !this.IsAdmin())
			MessageFacade.throwException("SAFEFUNCTION000");

		if(passWord.isEmpty())
			MessageFacade.throwException("SAFEFUNCTION001");
		String privatekey = SysPara.getInstance().get("PrivateKey");
		try{
			// Any failure while decrypting is rethrown wrapped in a RuntimeException.
			String result = RSAMidUtil.decryptByPrivate(privatekey,passWord);
			return result;
		}catch(Throwable t){
			throw new RuntimeException(t);
		}
	}

	@FunctionRunOnlyInServer
	public String DeCodePassWord(String passWord) throws Throwable{
        return this.decodePassWord(passWord);
    }
	
	public String EncryptPassWord(String passWord){
		try{
			// The formula reads the password through GetPara, so it is placed in a context
			// parameter and cleared once the formula has returned.
			this.getMidContext().setPara("EncryptPassWord_PassWord", passWord);
			Object result = this.getMidContext().evalFormula("EncryptPassword(GetPara('EncryptPassWord_PassWord'))", "");
			this.getMidContext().setPara("EncryptPassWord_PassWord", null);
			return (String)result;
		}catch(Throwable t){
			throw new RuntimeException(t);
		}
	}
	
	public String EncryptDefaultPassWord(String passWord){
		String publicKey = SysPara.getInstance().get("PublicKey");
		try{
			String result = RSAMidUtil.encryptByPublic(publicKey,passWord);
			return result;
		}catch(Throwable t){
			throw new RuntimeException(t);	
		}
	}
	
	public String GetDefaultPassWord(String passWord) throws Throwable{
    	// Turns an RSA-encrypted password into the form produced by the EncryptPassword formula by
    	// decrypting it first.
    	return this.EncryptPassWord(this.DeCodePassWord(passWord));
    }
	
	public boolean Locked(int Oid){
		try{
			// Only admins may lock; others get SAFEFUNCTION002, wrapped in a RuntimeException like
			// any other failure.
			if(OperatorRightsUtil.isAdmin(this.getMidContext()))
				AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap().lock(this.getMidContext(), Oid);
			else
				MessageFacade.throwException("SAFEFUNCTION002");	

			return true;
		}catch(Throwable t){
			throw new RuntimeException(t);
		}
	}
	
	public boolean IsLocked(int Oid){
		try{
			 Boolean Locked = this.getMidContext().getDBManager().execPrepareQuery("select Locked from  SYS_Operator where OID = ?",Oid).getBoolean("Locked");
			 // A null, false or unreadable Locked value, or any query error, all report the
			 // account as not locked.
			 if(Locked == null || !Locked)
			 {
				 return false;
			 }
				return true;
		}catch(Throwable t){
			return false;
		}
	}
	
	public boolean UnLocked(int Oid){
		try{
			if(OperatorRightsUtil.isAdmin(this.getMidContext()))
				AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap().unlock(this.getMidContext(), Oid, 1);
			else
				MessageFacade.throwException("SAFEFUNCTION002");	

			return true;
		}catch(Throwable t){
			throw new RuntimeException(t);
		}
	}
	
	public String getPasswordRuleCheckerDes() throws Throwable{
		String lang = this.getMidContext().getEnv().getLocale();
		return MidPasswordRuleChecker.getInstance().getRuleDes(lang);
	}
	
	//EGS_UserPassword
	@FunctionRunOnlyInServer
	public Object ChangePassWord(Object operatorID) throws Throwable {
		IDBManager dbm = this.getMidContext().getDBManager();
		String selectHisPassWord = "select count(*) s from EGS_UserPassword where OperatorID = ?";
		DataTable table = dbm.execPrepareQuery(selectHisPassWord, operatorID);
		table.batchUpdate();
		int s = table.getInt("s");
		// With no password history the user must change the password, so true is returned.
		if(s > 0){
			selectHisPassWord = "select MAX(ModifyTime) ModifyTime from EGS_UserPassword where OperatorID = ?";
			table = dbm.execPrepareQuery(selectHisPassWord, operatorID);
			table.batchUpdate();
			Date ModifyTime = table.getDateTime("ModifyTime");
			if(ModifyTime == null)
				return false;
			//系统当前时间
			long nd = ERPDateUtil.getNowTime().getTime();
			//密码创建时间
			long ct = ModifyTime.getTime();
			//密码有效期
			int hour = ServerSetting.getInstance().getPasswordDuration();
			// Whole days since the last change, rounded down. Example: 80 days ago with a duration
			// of 90 and a reminder window of 15 gives 90 - 80 = 10 ≤ 15, so true.
			long CT = (nd - ct)/24/60/60/1000;
			if(CT > hour || (hour - CT) <= SafeFunction.PassWordExpiryReminders)
				return true;
			else
				return false;

		}else {
			return true;
		}
	}
	
	@FunctionRunOnlyInServer
	public Object PassWordExpiryReminders(Object operatorID) throws Throwable {
		IDBManager dbm = this.getMidContext().getDBManager();
		String selectHisPassWord = "select MAX(ModifyTime) ModifyTime from EGS_UserPassword where OperatorID = ?";
		DataTable table = dbm.execPrepareQuery(selectHisPassWord, operatorID);
		table.batchUpdate();
		Date ModifyTime = table.getDateTime("ModifyTime");
		if(ModifyTime == null)
			return false;
		//系统当前时间
		long nd = ERPDateUtil.getNowTime().getTime();
		//密码创建时间
		long ct = ModifyTime.getTime();
		//密码有效期
		int hour = ServerSetting.getInstance().getPasswordDuration();
		long CT = (nd - ct)/24/60/60/1000;
		// Unlike ChangePassWord, an already expired password returns false, so true only means the
		// password is inside the reminder window.
		if((hour - CT) <= 0) {
			return false;
		}else {
			if(CT > hour || (hour - CT) <= SafeFunction.PassWordExpiryReminders)
				return true;
			else
				return false;
			}
	}

	@FunctionRunOnlyInServer
	public Object IsFirstLogin(Object operatorID) throws Throwable {
		IDBManager dbm = this.getMidContext().getDBManager();
		String selectHisPassWord = "select count(*) s from EGS_UserPassword where OperatorID = ?";
		DataTable table = dbm.execPrepareQuery(selectHisPassWord, operatorID);
		table.batchUpdate();
		int s = table.getInt("s");
		// Any password history row means the operator has changed the password before.
		if(s > 0)
			return false;
		else
			return true;
	}

	@FunctionRunOnlyInServer
	public String ChangePasswordTip(Object operatorID) throws Throwable {
		IDBManager dbm = this.getMidContext().getDBManager();
		String sel = "select MAX(ModifyTime) ModifyTime from EGS_UserPassword where OperatorID = ?";
		DataTable table = dbm.execPrepareQuery(sel, operatorID);
		table.batchUpdate();
		Date ModifyTime = table.getDateTime("ModifyTime");
		if(ModifyTime == null)
			return "请修改密码";
		//系统当前时间
		long nd = ERPDateUtil.getNowTime().getTime();
		//密码创建时间
		long ct = ModifyTime.getTime();
		//密码有效期
		int hour = ServerSetting.getInstance().getPasswordDuration();
		long CT = (nd - ct)/24/60/60/1000;
		// Example: duration 90, 80 days elapsed and a window of 15 leaves 10 days, so the tip
		// reads that 10 days remain. With 95 days elapsed the remainder is -5 and the expired
		// message is returned.
		if((hour - CT) > SafeFunction.PassWordExpiryReminders)
			return "";
		if((hour - CT) > 0) {
			return "密码剩余"+(hour - CT)+"天到期,请修改密码!";
		}
		return "密码已经到期,请修改密码!";
	}
	
}
