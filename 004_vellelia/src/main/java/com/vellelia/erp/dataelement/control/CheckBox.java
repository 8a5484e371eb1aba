/*
 * Describes a check box control whose match overloads both answer false, so it is never paired
 * with an existing domain or data element. Instead, createDomain builds its own domain and caches
 * it in the inherited field.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class CheckBox extends Component {
	public CheckBox(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}

	@Override
	public String getControlType() {
		return "CheckBox";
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
		return false;
	}

	@Override
	public boolean match(DataElement dataElement) {
		return false;
	}

	/**
	 * The domain key and control type both come from getControlType, and the data type is taken
	 * from this component. Once the domain is built, later calls return the cached object
	 * unchanged.
	 */
	@Override
	public Domain createDomain() {
		if (this.domain != null) return this.domain;
		this.domain = new Domain(this.getControlType());
		this.domain.setCaption("复选框");
		this.domain.setDataType(this.getDataType());
		this.domain.setControlType(this.getControlType());
		return this.domain;
	}
}
