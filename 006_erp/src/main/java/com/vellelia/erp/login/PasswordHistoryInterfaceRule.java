/*
 * Rejects a new password that matches any of the user's most recent stored passwords. check loads
 * the user's EGS_UserPassword records newest first by ModifyTime and compares the text with at
 * most the configured history size of them. It uses SaltHash validation when the login encrypt
 * type is 2, and otherwise decrypts the stored value with RSA using the PrivateKey system
 * parameter. Any exception counts as a failed check, and getErrorDesc reports the same history
 * size.
 */
package com.vellelia.erp.login;

import com.vellelia.erp.billentity.EGS_UserPassword;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.rule.IStringRule;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;

import java.util.List;

/**
 * 修改密码时检查新密码是否在用户的历史记录里面存在
 */
public class PasswordHistoryInterfaceRule implements IStringRule {
	public boolean check(String text, Object param) {
		// param must be a RightsContext; its user ID selects the records, and it is passed on as
		// the context for choosing the encryption type.
		RightsContext rightsContext = (RightsContext) param;
		Long userId = rightsContext.getUserID();
		
		boolean isPass = true;
		
		// A separate document context is opened for the load and closed in finally, where errors
		// from close are ignored.
		RichDocumentContext richDocumentContext = new RichDocumentContext(rightsContext.getVE());
		try {
			List<EGS_UserPassword> list = EGS_UserPassword.loader(richDocumentContext).OperatorID(userId).orderBy("ModifyTime").desc().loadList();
			if(list != null) {
				// Bounded by both the history size and the record count; for example, size 3 with
				// 5 records compares only the 3 newest, and with 2 records compares both.
				for (int i = 0; i < ServerSetting.getInstance().getPasswordHistorySize() && i < list.size(); i++) {
					EGS_UserPassword egsUserPassword = list.get(i);
					String oldPassWord = egsUserPassword.getPassword();
					boolean isMatch = false;
					if(isSaltHashEncryption(rightsContext)) {//saltHash加密方式
						isMatch = matchesSaltHash(oldPassWord, text);
					} else {
						isMatch = matchesDecryptedPassword(rightsContext, oldPassWord, text);
					}
					// A match clears isPass but the loop keeps comparing; a later miss never sets
					// it back.
					if(isMatch) {
						isPass = false;
					}
				}
			}
		} catch (Throwable t) {
			// Any failure, including a rule violation thrown by the password checker, rejects the
			// new password and is logged.
			LogSvr.getInstance().error(t.getMessage(), t);
			isPass = false;
		}finally {
			try {
				richDocumentContext.close();
			} catch (Throwable e2) {}
		}
		return isPass;
	}
	
	@Override
	public String getErrorDesc(String text) {
		
		return new StringBuilder("新的密码在最近")
        .append(ServerSetting.getInstance().getPasswordHistorySize()).append("次内使用过，请更换！").toString();
	}
	/**
	 * 解密密码并校验密码规则，然后与原密码进行比较
	 */
	private boolean matchesDecryptedPassword(DefaultContext context, String oldPassword, String newPassword)
            throws Throwable {
		// The stored value is decrypted with the private key, and the new password is checked
		// against the login rules before the plaintext comparison, so a rule failure throws
		// instead of returning false.
		String sPrivateKey = SysPara.getInstance().get("PrivateKey");
		//解密之前的密码串
		String plainOldPassword = RSAMidUtil.decryptByPrivate(sPrivateKey, oldPassword);
		//校验密码规则
		MidPasswordRuleChecker.getInstance().checkLoginRule(newPassword, context.getVE()
                .getEnv().getLocale(), context);
        return newPassword.equals(plainOldPassword);
    }
	/**
	 * 校验saltHash生成的hash串
	 */
	private boolean matchesSaltHash(String oldPassword, String newPassword)
            throws Throwable {
        // The new plaintext is validated against the stored salted hash.
        return SaltHash.validatePassword(newPassword, oldPassword);
    }
	/**
	 * 判断是否是saltHash加密方式
	 */
	private boolean isSaltHashEncryption(DefaultContext context) {
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		// Only encrypt type 2 selects SaltHash; a missing setting or login section falls back to
		// RSA decryption.
		if (null != setting && setting.getLogin() != null && setting.getLogin().getEncryptType() == 2) {
			return true;
		}
		return false;
	}

}
