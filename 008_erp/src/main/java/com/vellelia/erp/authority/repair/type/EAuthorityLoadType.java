/*
 * Three load choices: predefined values, profile values, or both combined.
 */
package com.vellelia.erp.authority.repair.type;

public enum EAuthorityLoadType {

	Predefine, Profile, PredefineAndProfile,

}
