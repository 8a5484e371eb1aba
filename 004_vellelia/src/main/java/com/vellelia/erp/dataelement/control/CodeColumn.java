/*
 * Models a code column control whose domain is a Varchar code domain sized by the column length.
 * Matching accepts only domains or data elements whose key ends in "Code" or "DocNo". A data
 * element that has a domain defers to the domain check; otherwise its own data type and length are
 * compared. createDomain builds the domain on its first call and caches it.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.erp.dataelement.action.DomainCache;

public class CodeColumn extends Component {
	private String itemKey;
	private Integer length;
	
	public CodeColumn(String key, String caption, String dataType,
			String itemKey, Integer length) {
		super(key, caption, dataType);
		this.itemKey = itemKey;
		this.length = length;
	}
	
	@Override
	public String getControlType() {
		return "DicCode";
	}
	
	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Length" };
	}
	
	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Length" };
	}
	
	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	
	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	@Override
	public boolean canMatch() {
		return false;
	}
	
	/**
	 * Data type is compared case-sensitively here. Example: a domain keyed "OrderDocNo" with the
	 * same data type and length 30 matches a column of length 30, while "OrderName" fails on the
	 * suffix.
	 */
	public boolean match(Domain domain) {
	
		if (!this.getDataType().equals(domain.getDataType())) return false;
		if (!(domain.getKey().endsWith("Code") || domain.getKey().endsWith("DocNo"))) {
			return false;
		}
		boolean match = this.getLength().equals(domain.getLength());
		return match;
	}
	
	public boolean match(DataElement dataElement) {
		if (!(dataElement.getKey().endsWith("Code") || dataElement.getKey().endsWith("DocNo"))) {
			return false;
		}
		Domain domain = dataElement.getDomain();
		if (domain != null) {
			return this.match(domain);
		}
		
		// Without a domain, the data type check ignores case, unlike the domain path above, and
		// the length must still be equal.
		boolean match = this.getDataType().equalsIgnoreCase(dataElement.getDataType()) 
				&& this.getLength().equals(dataElement.getLength());
		return match;
	}
	
	public Domain createDomain() {
		if (this.domain != null) return this.domain;
		// The data type is fixed to Varchar whatever the component's data type is. The key is
		// joined from "Code" and the length with "_".
		this.domain = new Domain(DomainCache.joinIgnoreNull("_", "Code", length));
		String domainCaption = DomainCache.joinIgnoreNull("_", "字典Code",  length != null ? "长度"+length : "");
		this.domain.setCaption(domainCaption);
		this.domain.setDataType("Varchar");
		this.domain.setLength(length);
		this.domain.setControlType(this.getControlType());
		return this.domain;
	}
}
