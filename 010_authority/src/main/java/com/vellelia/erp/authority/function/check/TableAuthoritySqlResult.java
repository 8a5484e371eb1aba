/*
 * Result type for table filter SQL checks; it adds nothing to DictAuthoritySqlResult.
 */
package com.vellelia.erp.authority.function.check;

public class TableAuthoritySqlResult extends DictAuthoritySqlResult {
	
	public TableAuthoritySqlResult() {
		
	}
}
