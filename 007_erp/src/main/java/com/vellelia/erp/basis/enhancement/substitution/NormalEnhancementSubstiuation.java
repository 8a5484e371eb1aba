/*
 * Substitution handler for the "Normal" source key that keeps every default interface method.
 */
package com.vellelia.erp.basis.enhancement.substitution;

import java.util.Arrays;
import java.util.List;

public class NormalEnhancementSubstiuation implements IBillEnhancementSubstitution {

	@Override
	public List<String> getSourceKey() {
		return Arrays.asList("Normal");
	}

}
