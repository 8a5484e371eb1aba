/*
 * Describes an icon control that is kept out of matching and domain building: canMatch returns
 * false, and both match overloads and createDomain throw a message-less RuntimeException.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class Icon extends Component {
	public Icon(String key, String caption, String dataType) {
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

	@Override
	public Domain createDomain() {
		throw new RuntimeException();
	}

	@Override
	public String getControlType() {
		return "Icon";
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
