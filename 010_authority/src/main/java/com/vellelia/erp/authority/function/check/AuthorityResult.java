/*
 * Result type with an Object payload, created by AuthorityCheck.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.base.BaseAuthorityResult;

public class AuthorityResult extends BaseAuthorityResult<Object> {

}
