package com.vellelia.erp.fi.expense.creditupdate;

/**
 * 诚信度更新策略
 */
public interface CreditUpdateStrategy {
	
	/**
	 * 判断是否进行评分
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean ifUpdateScore() throws Throwable;

}
