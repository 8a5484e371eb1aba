/*
 * Two field states, normal or deleted, for authority fields.
 */
package com.vellelia.erp.authority.repair.type;

public enum EAuthorityFieldState {
	Normal, Deleted;
}
