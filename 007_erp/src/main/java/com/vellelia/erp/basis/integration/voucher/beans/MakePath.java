package com.vellelia.erp.basis.integration.voucher.beans;

/**
 * Package-private holder of a head ID and an item ID, both 0 by default.
 */
class MakePath {

	Long headID = 0L;
	Long itemID = 0L;

}
