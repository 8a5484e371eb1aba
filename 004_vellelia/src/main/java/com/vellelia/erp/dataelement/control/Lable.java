/*
 * Describes a label control whose type string is Label. It keeps a length passed to the
 * constructor, matches on data type only, and is given the shared No_Suggest_Domain.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class Lable extends Component {
	// 长度
	private Integer length;

	public Lable(String key, String caption, String dataType, Integer length) {
		super(key, caption, dataType);
		this.length = length;
	}

	@Override
	public String getControlType() {
		return "Label";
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
		if (!getDataType().equals(domain.getDataType())) return false;

		return true;
	}

	/**
	 * With a domain attached, the domain's data type decides; otherwise the element's own data
	 * type does. This control's data type must not be null.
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

	/**
	 * Stores the constant in the inherited domain field once, so repeated calls return the same
	 * object.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;

		domain = Domain.No_Suggest_Domain;

		return domain;
	}
}
