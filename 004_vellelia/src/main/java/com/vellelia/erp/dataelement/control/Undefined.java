/*
 * Stands for a field whose control type is unknown. It never takes part in matching, and both
 * match overloads throw, so callers check canMatch first. Its domain is built once and cached: a
 * key listed among the system column keys gets a domain named after that key, and any other key
 * gets the shared no-suggest domain.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class Undefined extends Component {
	public Undefined(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}

	@Override
	public String getControlType() {
		return "undefined";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] {"DataType"};
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] {"DataType"};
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
		if(domain != null) {
			return domain;
		}
		if(Domain.systemColumnKeys.contains(getKey())) {
			domain = new Domain(getKey());
			domain.setCaption(getCaption());
			domain.setDataType(getDataType());
		}
		else {
			domain = Domain.No_Suggest_Domain;
		}
		return domain;
	}
}
