/*
 * Result type with an Object payload, created by DataTableCheck.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.base.BaseAuthorityResult;

public class DataTableResult extends BaseAuthorityResult<Object> {

}
