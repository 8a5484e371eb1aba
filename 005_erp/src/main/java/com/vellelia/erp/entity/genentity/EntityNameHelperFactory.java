/*
 * Lazily creates one EntityNameHelper on first request and returns that same instance on every
 * later call.
 */
package com.vellelia.erp.entity.genentity;

public class EntityNameHelperFactory {

	private static EntityNameHelper entityNameHelper;

	public static IEntityNameHelper getEntityNameHelper() {
		if (entityNameHelper == null) {
			entityNameHelper = new EntityNameHelper();
		}
		return entityNameHelper;
	}
}
