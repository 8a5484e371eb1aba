/*
 * Holds the attribute key under which a component's default value is passed between actions.
 */
package com.vellelia.erp.tool.updateconfig.component.base;

public class MetaConstants {

	//attr
	public static final String ATTR_DefaultValue = "DefaultValue";

}
