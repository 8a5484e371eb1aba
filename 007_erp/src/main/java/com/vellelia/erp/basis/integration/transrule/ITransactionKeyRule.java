package com.vellelia.erp.basis.integration.transrule;

public interface ITransactionKeyRule {
	Long getTransKeyID() throws Throwable;

	/**
	 * 获取交易码的代码
	 *
	 * @return
	 * @throws Throwable
	 */
	String getTransKeyCode() throws Throwable;

	/**
	 * 1 means debit and -1 means credit. Account and posting key lookups compare against 1.
	 */
	int getDirection();

	/**
	 * 扩展规则，如果没有扩展，列名为RecordingRules1，RecordingRules2....
	 *
	 * @param columnKey 影响因素代码或字典键
	 * @param accountID 扩展列的值
	 * @param capionViewValue 明细中对应的列名
	 */
	public void setExRule(String columnKey, Long accountID, String capionViewValue);

	void setDirection(int Direction);

	Long getAccountID(boolean checkFillAccountDtl) throws Throwable;

	Long getAccountID() throws Throwable;

	/**
	 * Throws when the determined account is 0. keyFields goes into the error message.
	 */
	Long getAccountIDNotNull(String keyFields) throws Throwable;

	Long getPostingKeyID() throws Throwable;

	String getPostMethod() throws Throwable;

	/**
	 * 根据交易码和借贷方向获取特殊总账标识 EGS_SpecialGLIndicator 的 Id
	 *
	 * @return
	 * @throws Throwable
	 */
	Long getSpecialGLID() throws Throwable;
}
