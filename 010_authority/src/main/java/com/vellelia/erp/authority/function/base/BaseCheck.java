/*
 * Runs the top-level authority check as a fixed chain of gates. The first four gates (authority
 * disabled, empty transaction code, admin, whitelist) end the chain with access granted when their
 * check is true. The next two (form and transaction code) end it with access denied when their
 * check is false. Only when every gate lets the request through does the full checkAuthority run.
 * Results from the form gate onward are stamped with the time and stored on the operator; the
 * first four gates return without recording anything.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.check.TCodeCheck;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

public class BaseCheck<R extends BaseResult<?>> extends AbstractCheck<R> {

	/**
	 * Order matters: each granting gate must run before the denying gates and before the full
	 * check. A new result object is created at each step, so only the last gate's message is
	 * returned.
	 */
	public R check(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.checkEnabled(authorityContext);
		if(authorityResult.getCheck()) {
			return authorityResult;
		}		
		
		authorityResult = this.checkTCodeIsEmpty(authorityContext);
		if(authorityResult.getCheck()) {
			return authorityResult;
		}

		authorityResult = this.checkAdmin(authorityContext);
		if(authorityResult.getCheck()) {
			return authorityResult;
		}
		
		authorityResult = this.checkWhiteList(authorityContext);
		if(authorityResult.getCheck()) {
			return authorityResult;
		}
		
		
		authorityResult = this.checkForm(authorityContext);
		if(!authorityResult.getCheck()) {
			this.setOperatorAuthorityResult(authorityContext, authorityResult);
			return authorityResult;
		}
		
		authorityResult = this.checkTCode(authorityContext);
		if(!authorityResult.getCheck()) {
			this.setOperatorAuthorityResult(authorityContext, authorityResult);
			return authorityResult;
		}
		
		
		
		this.forceAuthorityResult(authorityContext);
		
		authorityResult = this.checkAuthority(authorityContext);
		
		this.setOperatorAuthorityResult(authorityContext, authorityResult);
		
		
		
		return authorityResult;
	}
	
	/**
	 * Stamps the time just before storing the result as the operator's last authority result.
	 */
	protected void setOperatorAuthorityResult(AuthorityContext authorityContext,R authorityResult) throws Throwable {
								
		authorityResult.setDate(new Date());
		
		Operator operator = authorityContext.getOperator();
		operator.setLastAuthorityResult(authorityResult);
	}
	
	
	
	/**
	 * Here check true means authority checking is switched off in configuration, so every request
	 * passes.
	 */
	public R checkEnabled(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		Boolean authorityEnabled = AuthorityConfigUtil.getAuthorityEnabled();
		if(!authorityEnabled) {
			authorityResult.setCheck(true);
			authorityResult.setEnabledDefault(authorityContext);
		}
		return authorityResult;
	}
	
	
	
	public R checkAdmin(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
		DefaultContext context = authorityContext.getContext();
		Boolean admin = AuthorityUtil.getAdmin(context);
		if(admin) {
			authorityResult.setCheck(true);
			authorityResult.setAdminDefault(authorityContext);
		}
		
		return authorityResult;
	}
	
	/**
	 * Check true only for a whitelisted form when checkOperatorTCode is false. A form that is not
	 * whitelisted always gets false, so the chain continues. When checkOperatorTCode is also
	 * false, a no-access message built from the form's display name is attached.
	 */
	public R checkWhiteList(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
		String formKey = authorityContext.getFormKey();
		DefaultContext context = authorityContext.getContext();
		Boolean checkWhiteList = AuthorityUtil.checkFormWhiteList(context, formKey);
		if(checkWhiteList) {
			// A whitelisted form still needs the transaction code check when the operator has one
			if(authorityContext.checkOperatorTCode()) {
				
				
				authorityResult.setCheck(false);
			}else {
				authorityResult.setCheck(true);
				authorityResult.setWhiteListDefault(authorityContext);
			}
			
		}else {
			if(!authorityContext.checkOperatorTCode()) {
			
				String content = authorityContext.getForm().getDisplayName() + "没有访问权限。";
				authorityResult.setWhiteListDefault(authorityContext, content);
			}else {
				authorityResult.setWhiteListDefault(authorityContext);
			}
			
			authorityResult.setCheck(false);
		}
		
		return authorityResult;
	}
	
	/**
	 * Treats null, blank or the literal text "null" in any case as empty, and check true then lets
	 * the request pass. For example, "NULL" passes here. A non-empty code appends a message but
	 * leaves check false.
	 */
	public R checkTCodeIsEmpty(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
		if(StringUtil.isBlankOrNull(authorityContext.getTCodeValue()) || authorityContext.getTCodeValue().equalsIgnoreCase("null")) {
			authorityResult.setCheck(true);
			authorityResult.appendContent(authorityContext, "事务代码为空。");
		}else {
			authorityResult.appendContent(authorityContext, "事务代码不为空。");
		}
		
		return authorityResult;
	}
	
	/**
	 * Always passes at this level.
	 */
	public R checkForm(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(true);
		
		
		
		return authorityResult;
	}
	
	/**
	 * Runs TCodeCheck. On failure, its message is appended with a prefix, and the value from
	 * appendCheckResult becomes the returned result. On success, the result passes and is loaded
	 * with its transaction-code default.
	 */
	public R checkTCode(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
		TCodeCheck tCodeCheck = new TCodeCheck();
		BaseResult<String> tCodeCheckResult = tCodeCheck.checkAuthority(authorityContext);
		
		if(!tCodeCheckResult.getCheck()) {
			authorityResult.appendContent(authorityContext, "事务代码检查：" + tCodeCheckResult.getContentStringBuilder());	
			authorityResult = this.appendCheckResult(authorityContext, authorityResult);
		}else {
			authorityResult.setCheck(true);
			authorityResult.setTCodeDefault(authorityContext);
		}
		
		return authorityResult;
	}
	
	public R forceAuthorityResult(AuthorityContext authorityContext) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		
 		return authorityResult;
	}
	
	
}
