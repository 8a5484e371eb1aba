/*
 * Function-code field value stored as a Long id. The string is converted to Long, and an id that
 * is null or not positive counts as empty. The id is resolved to an FCode through the shared
 * function-code map, and that FCode's display name is shown.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FcdLowValue extends BaseFieldValue<Long, FCode> {

    public FcdLowValue(AuthorityFieldValue parent, String value) {
        super(parent, value);
    }

    @Override
    public FCode loadValueObject(AuthorityContext authorityContext, Long value) throws Throwable {
        DefaultContext context = authorityContext.getContext();
        return AuthorityCacheUtil.getFCodeMap(context).getByKey(context, value);
    }

    @Override
    public Long convertorValue(String value) {
        return TypeConvertor.toLong(value);
    }

    @Override
    public Boolean checkEmpty(Long value) {
        // For example, "0" converts to 0 and counts as empty, as does any negative id.
        if (value == null || value <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getDisplayName(AuthorityContext authorityContext) throws Throwable {
        FCode value = getValueObject(authorityContext);
        // The display name stays empty when the id resolves to no function code.
        String displayName = "";
        if (value != null) {
            displayName = value.getDisplayName(authorityContext.getContext());
        }
        return displayName;
    }
}
