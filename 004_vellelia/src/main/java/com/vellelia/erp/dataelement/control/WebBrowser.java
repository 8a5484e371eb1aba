/*
 * Describes a web browser control that never takes part in matching; both match overloads throw,
 * so callers check canMatch first. On first call createDomain stores the shared no-suggest domain
 * in the inherited field and returns it from there afterwards.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class WebBrowser extends Component {

	public WebBrowser(String key, String caption, String dataType) {
		super(key, caption, dataType);
	}

	@Override
	public String getControlType() {
		return "WebBrowser";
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
		domain = Domain.No_Suggest_Domain;
		return domain;
	}
}
