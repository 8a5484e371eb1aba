/*
 * Base callback that keeps the EntityContextAction given at construction for subclasses.
 */
package com.vellelia.erp.entity.util;

public abstract class AbstractEntityCallback implements IEntityCallback {
	
	protected EntityContextAction action;
	
	public AbstractEntityCallback(EntityContextAction action) {
		this.action = action;
	}
	
}
