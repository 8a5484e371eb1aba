package com.vellelia.erp.basis.integration.voucher.beans;

/**
 * Package-private holder of a make path's voucher type (a) and posting date (b), both 0 by default.
 */
class MakePath {

	Long a = 0L;
	Long b = 0L;

}
