/*
 * Describes a carousel control that reports its control type and a single DataType attribute. It
 * marks itself unmatchable, and both match overloads and createDomain throw a RuntimeException.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class Carousel extends Component {
	public Carousel(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}

	@Override
	public String getControlType() {
		return "Carousel";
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
	 * Because this throws, createDomainExt, createDataElement and matchOnlyAttribute in Component
	 * throw for this control too.
	 */
	@Override
	public Domain createDomain() {
		throw new RuntimeException();
	}
}
