/*
 * Holds a static helper that turns a movement-type code into a 0 or 1 flag.
 */
package com.vellelia.erp.basis.integration.para;

import com.vellelia.erp.basis.integration.IIntegrationConst;

public class SysPara implements IIntegrationConst {

	// 移动类型为301、303、309时返回1，否则返回0
	public static int getIsOnlyDirect(String movementType) {
		int rate = 0;
		// movementType must not be null, because equalsIgnoreCase is called on it.
		if (movementType.equalsIgnoreCase("301") || movementType.equalsIgnoreCase("303") || movementType.equalsIgnoreCase("309")) {
			rate = 1;
		}
		return rate;
	}
}
