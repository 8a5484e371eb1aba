/*
 * Describes a hyperlink control that is matched on data type alone and is given the shared
 * No_Suggest_Domain rather than a domain of its own.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class HyperLink extends Component {
	public HyperLink(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}
	
	@Override
	public boolean canMatch() {
		return false;
	}

	/**
	 * Compares data types only; both this control's data type and the domain must be non-null, or
	 * a NullPointerException is thrown.
	 */
	@Override
	public boolean match(Domain domain) {
		if (!getDataType().equals(domain.getDataType())) return false;

		return true;
	}

	/**
	 * Prefers the data type of the element's domain; an element with no domain is judged by its
	 * own data type, so a Varchar control matches a domainless Varchar element.
	 */
	@Override
	public boolean match(DataElement dataElement) {
		if (dataElement.getDomain() != null) {
			return getDataType().equals(dataElement.getDomain().getDataType());
			
		} else {
			if (!getDataType().equals(dataElement.getDataType())) return false;
			
			return true;
		}
	}

	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		domain = Domain.No_Suggest_Domain;
		
		return domain;
	}

	@Override
	public String getControlType() {
		return "HyperLink";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType" };
	}
}
