package com.vellelia.erp.authority.setup.executor;

import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFormInfo;
import com.vellelia.erp.authority.setup.context.IAuthoritySetupContext;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;

import java.util.Collection;
import java.util.Set;

/**
 * Implementations answer the query methods from state filled by init, so init must run before any
 * query.
 */
public interface IAuthoritySetupExecutor {

    /**
     * 初始化授权信息
     * 
     * @param context
     * @throws Throwable
     */
    public void init(IAuthoritySetupContext context) throws Throwable;

    /**
     * 忽略授权的表单,TCode="*"
     * 
     * @return
     */
    public Set<IgnoreAuthorityFormInfo> getIgnoreAuthorityFormKeys();

    /**
     * 取全部权限表单信息
     * 
     * @return
     */
    public Collection<AuthoritySetupForm> getAuthoritySetupForms();

    /**
     * 取得表单信息
     * 
     * @param formKey
     * @return
     */
    public AuthoritySetupForm getAuthoritySetupForm(String formKey);

    /**
     * 保存表单忽略授权信息
     * 
     * @param formKey
     * @param fieldSource 输入组件来源
     * @param tCode
     * @param fieldKeys 多字段逗号间隔
     * @param ignore
     * @param context
     * @throws Throwable
     */
    public void dealFormFieldIgnoreAuthority(String formKey, String fieldSource, String tCode, String fieldKeys, boolean ignore,
            IAuthoritySetupContext context) throws Throwable;

    /**
     * 表单是否忽略授权
     * 
     * @param formKey
     * @return
     */
    boolean isIgnoreFormAuthority(String formKey);

    /**
     * 表单+tcode是否忽略授权
     * 
     * @param formKey
     * @param tCode
     * @return
     */
    boolean isIgnoreFormAuthority(String formKey, String tCode);

    /**
     * 是否需要对表单执行授权功能设置
     * 
     * @param formKey
     * @param tCode
     * @return
     */
    boolean isNeedTodoAuthoritySetup(String formKey, String tCode);

}
