package com.vellelia.erp.dataelement.control;

/**
 * Dict.match compares control types, so a CompDict never matches a plain Dict domain.
 */
public class CompDict extends Dict {

	public CompDict(String key, String caption, String dataType, String itemKey, String itemKeySourceType,
			String itemKeySource, Boolean allowMultiSelection) {
		super(key, caption, dataType, itemKey, itemKeySourceType, itemKeySource, allowMultiSelection);
	}

	@Override
	public String getControlType() {
		return "CompDict";
	}

}
