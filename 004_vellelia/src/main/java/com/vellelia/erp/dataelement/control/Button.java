/*
 * Describes a button control that never gets a domain suggestion. Its match overloads throw a
 * RuntimeException, and createDomain hands back the shared Domain.No_Suggest_Domain marker.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class Button extends Component {
	public Button(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}

	@Override
	public String getControlType() {
		return "Button";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType" };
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
	 * The marker is cached in the inherited domain field. Component.createDataElement then yields
	 * DataElement.No_Suggest_DataElement, and matchOnlyAttribute treats that element as a match
	 * for a Button.
	 */
	@Override
	public Domain createDomain() {
		if (this.domain != null) return this.domain;
		this.domain = Domain.No_Suggest_Domain;
		return domain;
	}
}
