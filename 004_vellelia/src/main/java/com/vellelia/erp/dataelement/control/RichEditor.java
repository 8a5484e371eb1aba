/*
 * Describes a rich-text editor that cannot be matched, since canMatch is false and both match
 * overloads throw, yet it still builds a domain of its own.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class RichEditor extends Component {
	public RichEditor(String key, String caption, String dataType) {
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
	 * On the first call, builds a domain keyed RichEditor with this control's caption and data
	 * type and caches it in the inherited domain field, so every RichEditor shares the same domain
	 * key.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		domain = new Domain(getControlType());
		domain.setCaption(getCaption());
		domain.setDataType(getDataType());
		domain.setControlType(getControlType());
		
		return domain;
	}

	@Override
	public String getControlType() {
		return "RichEditor";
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
