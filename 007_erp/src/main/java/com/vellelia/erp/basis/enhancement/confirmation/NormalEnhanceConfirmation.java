/*
 * Confirmation handler for the "Normal" source key that keeps every default method unchanged.
 */
package com.vellelia.erp.basis.enhancement.confirmation;

import java.util.Arrays;
import java.util.List;

public class NormalEnhanceConfirmation implements IBillEnhancementConfirmation {

	@Override
	public List<String> getSourceKey() {
		return Arrays.asList("Normal");
	}

}
