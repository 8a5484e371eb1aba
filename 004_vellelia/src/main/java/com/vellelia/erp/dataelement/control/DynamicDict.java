/*
 * Extends the Dict control with a reference key and a reference column, which are stored and
 * exposed through getters and setters. Its createDomain builds one Domain from the dictionary
 * settings on the first call and caches it in the inherited domain field, while canMatch is fixed
 * to false. The attribute lists add RefKey to the dictionary's item source, source type and
 * multi-selection settings.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.Domain;

public class DynamicDict extends Dict {
	private String refKey;
	private String refCol;

	public DynamicDict(String key, String caption, String dataType, String itemKey, String itemKeySourceType, String itemKeySource, Boolean allowMultiSelection,
			String refkey, String refCol) {
		super(key, caption, dataType, itemKey, itemKeySourceType, itemKeySource, allowMultiSelection);
		this.refKey = refkey;
		this.refCol = refCol;
	}

	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public String getControlType() {
		return "DynamicDict";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "ItemKeySource", "ItemKeySourceType", "isAllowMultiSelection", "RefKey" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "ItemKeySource", "ItemKeySourceType", "isAllowMultiSelection", "RefKey" };
	}

	public String getRefKey() {
		return refKey;
	}

	public String getRefCol() {
		return refCol;
	}

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	public void setRefCol(String refCol) {
		this.refCol = refCol;
	}

	/**
	 * Keyed by the control type, so every DynamicDict yields a domain named DynamicDict; refKey
	 * and refCol are not copied onto it.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		domain = new Domain(getControlType());
		domain.setCaption(getCaption());
		domain.setItemKey(getItemKey());
		domain.setDataType(getDataType());
		domain.setControlType(getControlType());
		domain.setIsAllowMultiSelection(getIsAllowMultiSelection());
		
		return domain;
	}
}
