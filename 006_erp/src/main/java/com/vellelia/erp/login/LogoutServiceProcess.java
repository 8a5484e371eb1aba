/*
 * After logout, releases the business locks held under the context's client ID through the ERP
 * lock; nothing runs before logout.
 */
package com.vellelia.erp.login;

import com.vellelia.yes.erp.lock.ERPBizLockFactory;
import com.vellelia.yigo.mid.auth.ILogoutProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 注销时执行的服务<br/>
 * 用于释放当前客户端持有的业务锁
 */
public class LogoutServiceProcess implements ILogoutProcess<DefaultContext> {
	
	/**
	 * 注销前执行的方法
	 */
	@Override
	public void before(DefaultContext context){
	}
	
	/**
	 * 注销后释放当前客户端的业务锁
	 */
	@Override
	public void after(DefaultContext context) throws Throwable {
		String clientCode = context.getVE().getClientID();
		ERPBizLockFactory.getInstance().getERPLock().unLock(null,new String[] { clientCode });
	}
}
