/*
 * Declares a rule that finds the ledger account for one transaction key. Callers set a
 * debit/credit direction and optional extra filter columns, then ask for the account, the posting
 * key or the posting method.
 */
package com.vellelia.erp.basis.integration.transRule;

/**
 * 决定记账科目
 */
public interface ITransactionKeyRule
{
    /** OID */
    public Long getTransKeyID() throws Throwable;

    /** 代码 */
    public String getTransKeyCode() throws Throwable;

    /** 借贷方向 1为借方，-1为贷方 */
    public int getDirection();

    public void setDirection(int direction);

    /**
     * 附加条件：取科目时按ruleColumn列等于ruleValue过滤
     */
    public void setExRule(String ruleKey, Long ruleValue, String ruleColumn);

    /** 取科目,没有设置就返回 0 */
    public Long getAccountID() throws Throwable;

    /** 取科目,如果没有设置，将抛出异常 */
    public Long getAccountIDNotNull(String accountDescription) throws Throwable;

    public Long getAccountID(boolean checkRequired) throws Throwable;

    /** 根据事务码和借贷方向取记账码 */
    public Long getPostingKeyID() throws Throwable;

    /** 过账方式 */
    public String getPostMethod() throws Throwable;
}
