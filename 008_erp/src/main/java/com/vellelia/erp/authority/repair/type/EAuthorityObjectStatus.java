/*
 * Single-letter authority object statuses. isChangedStatus returns true only for M, G and U, and
 * returns false for every other value, including null.
 */
package com.vellelia.erp.authority.repair.type;

public enum EAuthorityObjectStatus {

	S, G, M, U, O, N;

	public static boolean isChangedStatus(EAuthorityObjectStatus status) {
		if (status == EAuthorityObjectStatus.M || status == EAuthorityObjectStatus.G || status == EAuthorityObjectStatus.U) {
			return true;
		}
		return false;
	}

}
