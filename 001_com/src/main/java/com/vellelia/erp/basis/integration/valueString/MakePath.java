/*
 * Pairs a start id and an end id, both starting at zero.
 */
package com.vellelia.erp.basis.integration.valueString;

class MakePath {

	Long pathStartId = 0L;
	Long pathEndId = 0L;
}
