/*
 * Five value source kinds: undefined, predefined, profile, both combined, and batch.
 */
package com.vellelia.erp.authority.repair.type;

public enum EValueSourceType {

	Undefine, Predefine, Profile, PredefineAndProfile, Batch;
}
