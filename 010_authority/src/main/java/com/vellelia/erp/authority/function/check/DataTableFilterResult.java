/*
 * Result type for table filter checks, adding nothing to BaseAuthorityResult with an Object
 * payload.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.base.BaseAuthorityResult;

public class DataTableFilterResult extends BaseAuthorityResult<Object> {
}
