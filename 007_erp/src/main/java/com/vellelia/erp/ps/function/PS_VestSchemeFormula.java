/*
 * Translates a key through a per-scheme lookup held in a static map. pGetVestKey returns the
 * mapped key only when the scheme OID is non-blank and both the scheme and the key are present;
 * otherwise it returns the key unchanged.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;

/**
 * 项目管理-科目方案公式
 * 
 */
public class PS_VestSchemeFormula extends EntityContextAction {
    
public PS_VestSchemeFormula(RichDocumentContext ctx) {
    super(ctx);
}

    /**
     * Static, so one map is shared by every instance. It is keyed first by scheme OID, then by the
     * original key.
     */
    private static HashMap<String, HashMap<String, String>> SchemeMap = new HashMap<String, HashMap<String, String>>();

    public String pGetVestKey(String vestKey, String vestSchemeOID) {
        String endVestKey = vestKey;
        if (!StringUtil.isBlankOrNull(vestSchemeOID) && SchemeMap.containsKey(vestSchemeOID)) {
            HashMap<String, String> schemeDtlMap = SchemeMap.get(vestSchemeOID);
            if (schemeDtlMap.containsKey(vestKey)) {
                endVestKey = schemeDtlMap.get(vestKey);
            }
        }
        return endVestKey;
    }
}
