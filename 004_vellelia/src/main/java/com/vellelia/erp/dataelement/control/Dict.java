/*
 * Models a dictionary control bound to an item key. match requires equal data type and control
 * type, then an equal item key and multi-selection flag, checked against a data element's domain
 * when one is given. createDomain builds a cached domain keyed by the item key, with a
 * multi-selection suffix.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.erp.dataelement.action.DomainCache;
import com.vellelia.yigo.common.util.TypeConvertor;

public class Dict extends Component {

	/**
	 * Field defaults below are set before this body runs, so a null argument replaces the
	 * "DataObject" source type or the false flag.
	 */
	public Dict(String key, String caption, String dataType, String itemKey, String itemKeySourceType, String itemKeySource, Boolean allowMultiSelection) {
		super(key, caption, dataType);
		
		this.itemKey = itemKey;
		this.itemKeySourceType = itemKeySourceType;
		this.itemKeySource = itemKeySource;
		this.isAllowMultiSelection = allowMultiSelection;
	}
	
	@Override
	public String getControlType() {
		return "Dict";
	}

	/**
	 * In matchOnlyAttribute, "isAllowMultiSelection" keeps its spelling as a field name.
	 * "itemKeySource" and "itemKeySourceType" may be skipped when the Domain class has no such
	 * fields.
	 */
	@Override
	public String[] independDefinedAttributes() {
		return new String[]{"DataType", "ItemKey", "ItemKeySource", "ItemKeySourceType", "isAllowMultiSelection"};
	}
	
	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[]{"DataType", "ItemKey", "ItemKeySource", "ItemKeySourceType", "isAllowMultiSelection"};
	}
	
	private String itemKey;
	private String itemKeySourceType = "DataObject";
	private String itemKeySource;
	private Boolean isAllowMultiSelection = false;
	
	public String getItemKey() {
		return itemKey;
	}
	
	public String getItemKeySourceType() {
		return itemKeySourceType;
	}
	
	public String getItemKeySource() {
		return itemKeySource;
	}


	public Boolean getIsAllowMultiSelection() {
		return isAllowMultiSelection;
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemKeySourceType(String itemKeySourceType) {
		this.itemKeySourceType = itemKeySourceType;
	}

	public void setItemKeySource(String itemKeySource) {
		this.itemKeySource = itemKeySource;
	}

	public void setIsAllowMultiSelection(Boolean isAllowMultiSelection) {
		this.isAllowMultiSelection = isAllowMultiSelection;
	}

	@Override
	public boolean canMatch() {
		return true;
	}
	
	@Override
	public boolean match(Domain domain) {
		if (!this.getDataType().equals(domain.getDataType())) {
			return false;
		}
		if (!this.getControlType().equals(domain.getControlType())) {
			return false;
		}
		// The item key source and its type are not compared, so dictionaries on the same item key,
		// data type and flag match the same domain.
		boolean match = equalObject(this.getItemKey(), domain.getItemKey())
				&& equalObject(this.getIsAllowMultiSelection(), domain.getIsAllowMultiSelection());
		return match;
	}

	@Override
	public boolean match(DataElement dataElement) {
		if (dataElement.getDomain() == null) {
			return false;
		}
		boolean match = this.match(dataElement.getDomain());
		return match;
	}

	@Override
	public Domain createDomain() {
		if (this.domain != null) return this.domain;
		// Example: for item key "Customer" with multi-selection on, the key is joined from
		// "Customer" and "Multi" with "_". With it off, the second part is an empty string.
		String domainKey = DomainCache.joinIgnoreNull("_", this.getItemKey(), TypeConvertor.toBoolean(this.getIsAllowMultiSelection()) ? "Multi" : "");
		this.domain = new Domain(domainKey);
		
		this.domain.setCaption(this.getCaption());
		
		this.domain.setItemKey(this.getItemKey());
		
		this.domain.setDataType(this.getDataType());
		this.domain.setControlType(this.getControlType());
		
		this.domain.setIsAllowMultiSelection(this.getIsAllowMultiSelection());
		return this.domain;
	}
}
