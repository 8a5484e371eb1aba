package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.base.BaseAuthorityResult;

/**
 * Result type for DictIdCheck, adding nothing to the base result.
 */
public class DictIdResult extends BaseAuthorityResult<Object> {

}
