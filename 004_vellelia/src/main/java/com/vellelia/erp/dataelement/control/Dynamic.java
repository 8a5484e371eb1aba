/*
 * Describes a dynamic control that cannot be matched to a domain or data element, since both match
 * overloads throw; createDomain hands back the shared No_Suggest_Domain constant instead of
 * building a domain of its own.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class Dynamic extends Component {
	public Dynamic(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}
	
	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public boolean match(Domain domain) {
		throw new RuntimeException();
	}

	@Override
	public boolean match(DataElement dataElement) {
		throw new RuntimeException();
	}

	/**
	 * Caches the constant in the inherited domain field on the first call, so later calls return
	 * whatever that field already holds.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		domain = Domain.No_Suggest_Domain;
		
		return domain;
	}

	@Override
	public String getControlType() {
		return "Dynamic";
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
