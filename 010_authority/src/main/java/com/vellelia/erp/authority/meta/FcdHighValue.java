/*
 * Same parsing, empty test and lookup as FcdLowValue, with nothing of its own.
 */
package com.vellelia.erp.authority.meta;

public class FcdHighValue extends FcdLowValue {

    public FcdHighValue(AuthorityFieldValue parent, String value) {
        super(parent, value);
    }
}
