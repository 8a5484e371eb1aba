package com.vellelia.erp.advancedqueries;

/**
 * Keys of the advanced query's multiple-options form. The form of one field is keyed by the form
 * key, field key and item key joined by multipleSplit, ending in multipleOptions.
 */
public class AdvancedQueriesConstant {
	/** The multiple-options form, whose Include grid holds one condition (IC_Condition, IC_Value) a row. */
	public static final String multipleOptions = "MultipleOptions";

	/** Separator of the parts of a field's multiple-options form key; split reads it as a regular expression. */
	public static final String multipleSplit = "__";
}
