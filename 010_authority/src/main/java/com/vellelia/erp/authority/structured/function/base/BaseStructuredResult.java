/*
 * Adds nothing to AbstractResult; it only bounds the result type of the structured checks.
 */
package com.vellelia.erp.authority.structured.function.base;

import com.vellelia.erp.authority.function.base.AbstractResult;

public class BaseStructuredResult<V> extends AbstractResult<V> {

}
