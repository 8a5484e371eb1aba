/*
 * Result type for the object check, adding nothing to BaseAuthorityResult with an Object payload.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.base.BaseAuthorityResult;

public class AuthorityObjectResult extends BaseAuthorityResult<Object> {
}
