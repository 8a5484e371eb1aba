/*
 * Set of String parameter values that adds nothing to its AbstractSet base.
 */
package com.vellelia.erp.authority.base;

public class ParaValueSet extends AbstractSet<String> {
}
