/*
 * Login hook that, before authentication, prefixes the user name with the OrgCode login parameter
 * and an underscore. The success, failed and kickout hooks do nothing.
 */
package com.vellelia.erp.login;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.auth.ILoginProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginProcess implements ILoginProcess<DefaultContext> {

    @Override
    public void before(DefaultContext context, LoginInfo loginInfo) throws Throwable {
        if (loginInfo == null) return;
        Map paras = loginInfo.getParas();
        String orgCode = paras == null ? "" : TypeConvertor.toString(paras.get("OrgCode"));
        // A missing parameter map or a blank OrgCode leaves the user name as entered.
        if (StringUtils.isBlank(orgCode)) {
            return;
        }
        String perfix = orgCode + "_";
        // A name that already starts with the prefix is kept, and this check is case-sensitive.
        // For example, with org "000", "admin" becomes "000_admin", while "000_admin" stays
        // unchanged.
        if(StringUtils.startsWith(loginInfo.getUser(), perfix)){
            return;
        }
        loginInfo.setUser(orgCode + "_" + loginInfo.getUser());
    }

    @Override
    public void success(DefaultContext context, LoginInfo loginInfo) throws Throwable {

    }

    @Override
    public void failed(DefaultContext context, LoginInfo loginInfo, Exception exception) throws Throwable {

    }

    @Override
    public void kickout(DefaultContext context) throws Throwable {

    }
}
