/*
 * Gives the document context password decryption and encryption, operator lockout, and
 * password-age checks, reading the operator's rows in EGS_UserPassword and SYS_Operator through
 * the mid context's database manager. Decryption needs IOOPERATOR equal to 1 or an administrator,
 * and locking needs an administrator. Platform failures in the decrypt, encrypt and lock calls are
 * wrapped in RuntimeException, while IsAdmin and IsLocked fall back to false. The three age checks
 * share the same days-since-last-change arithmetic and the static reminder window.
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
	 * The reminder window in days is static, so it is shared by every instance and thread, and it
	 * is 0 until the setter runs. With 0, PassWordExpiryReminders never returns true.
	 */
	private static int PassWordExpiryReminders; 
	public static void setPassWordExpiryReminders(int passWordExpiryReminders){
		PassWordExpiryReminders = passWordExpiryReminders;
	}
	
	public SafeFunction(RichDocumentContext _context) {
		super(_context);
	}	
	
	/**
	 * Any Throwable from the rights check counts as not an administrator.
	 */
	public boolean IsAdmin(){
		try {
			return OperatorRightsUtil.isAdmin(this.getMidContext());
		}catch (Throwable e) {
			return false;
		}
	}
	
	/**
	 * The check passes if the document's IOOPERATOR parameter converts to 1 or the caller is an
	 * administrator; otherwise MessageFacade.throwException is called with SAFEFUNCTION000 before
	 * any key is read.
	 */
	@FunctionRunOnlyInServer
	public String decodePassWord(String passWord) throws Throwable {
		int iOOperator = TypeConvertor.toInteger(getDocument().evaluate("GetPara('IOOPERATOR')", "取导入导出操作"));
		if(iOOperator != 1 && !IsAdmin()){
			MessageFacade.throwException("SAFEFUNCTION000");
		}
		
		if(passWord.isEmpty()){
			MessageFacade.throwException("SAFEFUNCTION001");
		}
		
	    // Decrypts with the RSA key held in the system parameter PrivateKey, and rethrows any
	    // failure as an unchecked exception.
	    String  privateKey = SysPara.getInstance().get("PrivateKey");
		try {
			return RSAMidUtil.decryptByPrivate(privateKey, passWord);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Runs the same steps as decodePassWord; GetDefaultPassWord calls this spelling.
	 */
	@FunctionRunOnlyInServer
	public String DeCodePassWord(String passWord) throws Throwable {
		int iOOperator = TypeConvertor.toInteger(getDocument().evaluate("GetPara('IOOPERATOR')", "取导入导出操作"));
		if(iOOperator != 1 && !IsAdmin()){
			MessageFacade.throwException("SAFEFUNCTION000");
		}
		
		if(passWord.isEmpty()){
			MessageFacade.throwException("SAFEFUNCTION001");
		}
		
	    String  privateKey = SysPara.getInstance().get("PrivateKey");
		try {
			return RSAMidUtil.decryptByPrivate(privateKey, passWord);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	public String EncryptPassWord(String passWord){
		try {
			// The plain password reaches the EncryptPassword formula only through this context
			// parameter, which is reset to null after the formula returns.
			this.getMidContext().setPara("EncryptPassWord_PassWord", passWord);
			Object result = this.getMidContext().evalFormula("EncryptPassword(GetPara('EncryptPassWord_PassWord'))", "");
			this.getMidContext().setPara("EncryptPassWord_PassWord", null);
			return (String)result;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	public String EncryptDefaultPassWord(String passWord){
		String  keyPrimary = SysPara.getInstance().get("PublicKey");
		try {
			return RSAMidUtil.encryptByPublic(keyPrimary, passWord);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Decrypts through DeCodePassWord, so the IOOPERATOR or administrator check applies, then
	 * re-encrypts the plain text through the formula.
	 */
	public String GetDefaultPassWord(String passWord) throws Throwable{
		return EncryptPassWord(DeCodePassWord(passWord));
	}
	
	/**
	 * Non-administrators get MessageFacade.throwException with SAFEFUNCTION002. Anything thrown
	 * inside is wrapped in RuntimeException, so a normal return is always true.
	 */
	public boolean Locked(int operatorID){
		try {
			if(OperatorRightsUtil.isAdmin(this.getMidContext())){
				AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap().lock(this.getMidContext(),operatorID);
			}else{
				MessageFacade.throwException("SAFEFUNCTION002");
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return true;
	}
	
	/**
	 * A null column, a false value or any swallowed query failure all give false.
	 */
	public boolean IsLocked(int operatorID){
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select Locked from  SYS_Operator where OID = ?");
			DataTable dataTable = this.getMidContext().getDBManager().execPrepareQuery(sql.toString(),operatorID);
			Boolean locked = dataTable.getBoolean("Locked");
			if(locked != null && locked){
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}
	/**
	 * Uses the same administrator rule and error wrapping as Locked.
	 */
	public boolean UnLocked(int operatorID){
		try {
			if(OperatorRightsUtil.isAdmin(this.getMidContext())){
				AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap().unlock(this.getMidContext(),operatorID,1);
			}else{
				MessageFacade.throwException("SAFEFUNCTION002");
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return true;
	}
	
	public String getPasswordRuleCheckerDes() throws Throwable{
		String language = this.getMidContext().getEnv().getLocale();
		return MidPasswordRuleChecker.getInstance().getRuleDes(language);
	}
	
	/**
	 * Returns true when the operator has no password rows, or when the last change is past the
	 * duration or within the reminder window of it. Returns false when rows exist but ModifyTime
	 * is null. For example, with duration 90 and reminder 7, 85 days leaves 5, and 5 <= 7 gives
	 * true.
	 */
	@FunctionRunOnlyInServer
	public Object ChangePassWord(Object UserID) throws Throwable {
		IDBManager dbManager = this.getMidContext().getDBManager();
		DataTable dataTable =  dbManager.execPrepareQuery("select count(*) s from EGS_UserPassword where OperatorID = ?",UserID);
		dataTable.batchUpdate();
		if(dataTable.getInt("s") > 0){
			DataTable trs = dbManager.execPrepareQuery("select MAX(ModifyTime) ModifyTime from EGS_UserPassword where OperatorID = ?",UserID);
			trs.batchUpdate();
			Date modifyTime = trs.getDateTime("ModifyTime");
			if(modifyTime == null){
				return false;
			}else{
				long starttime = modifyTime.getTime();
				Date now = ERPDateUtil.getNowTime();
				long endtime = now.getTime();
				int days = ServerSetting.getInstance().getPasswordDuration();
				// Integer division drops partial days, so 85 days and 20 hours counts as 85.
				long betdays = (endtime-starttime)/24/60/60/1000;
				if(betdays > days || days-betdays <= PassWordExpiryReminders){
					return true;
				}
			}
		}else{
				return true;
		}
		return false;
	}
	
	/**
	 * Unlike ChangePassWord, this returns false once no days remain, so it is true only when 1 to
	 * PassWordExpiryReminders days are left. For example, with duration 90 and reminder 7, 88 days
	 * gives true and 95 days gives false.
	 */
	@FunctionRunOnlyInServer
	public Object PassWordExpiryReminders(Object UserID) throws Throwable {
		IDBManager dbManager = this.getMidContext().getDBManager();
		DataTable trs = dbManager.execPrepareQuery("select MAX(ModifyTime) ModifyTime from EGS_UserPassword where OperatorID = ?",UserID);
		trs.batchUpdate();
		Date modifyTime = trs.getDateTime("ModifyTime");
		if(modifyTime == null){
			return false;
		}
		long starttime = modifyTime.getTime();
		Date now = ERPDateUtil.getNowTime();
		long endtime = now.getTime();
		int days = ServerSetting.getInstance().getPasswordDuration();

		long betdays = (endtime-starttime)/24/60/60/1000;
		if(days-betdays <= 0){
			return false;
		}
		if(betdays > days || days-betdays <= PassWordExpiryReminders ){
			return true;
		}
		return false;
		
	}
	
	/**
	 * True when EGS_UserPassword holds no rows for the operator.
	 */
	@FunctionRunOnlyInServer
	public Object IsFirstLogin(Object UserID) throws Throwable {
		IDBManager dbManager = this.getMidContext().getDBManager();
		DataTable dataTable =  dbManager.execPrepareQuery("select count(*) s from EGS_UserPassword where OperatorID = ?",UserID);
		dataTable.batchUpdate();
		if(dataTable.getInt("s") > 0){
			return false;
		}else{
				return true;
		}
	}
	
	/**
	 * Returns a request to change the password when ModifyTime is null, an expired message when no
	 * days remain, a remaining-days message inside the window, and an empty string otherwise. For
	 * example, with duration 90, reminder 7 and 86 days elapsed, it reports 4 days left.
	 */
	@FunctionRunOnlyInServer
	public String ChangePasswordTip(Object UserID) throws Throwable {
		IDBManager dbManager = this.getMidContext().getDBManager();
		DataTable trs = dbManager.execPrepareQuery("select MAX(ModifyTime) ModifyTime from EGS_UserPassword where OperatorID = ?",UserID);
		trs.batchUpdate();
		Date modifyTime = trs.getDateTime("ModifyTime");
		if(modifyTime == null){
			return "请修改密码";
		}
		long starttime = modifyTime.getTime();
		Date now = ERPDateUtil.getNowTime();
		long endtime = now.getTime();
		int duration = ServerSetting.getInstance().getPasswordDuration();

		long durationCount = (endtime-starttime)/24/60/60/1000;
		if(duration-durationCount <= PassWordExpiryReminders ){
			if(duration-durationCount <= 0){
				return "密码已经到期,请修改密码!";
			}else{
				return "密码剩余" + (duration-durationCount)+"天到期"+",请修改密码!";
			}
		}
		return "";
		
	}
}
