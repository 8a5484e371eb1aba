/*
 * Describes a month-picker control that holds a date format alongside its key, caption and data
 * type. It cannot be matched, because both match overloads throw. Its createDomain builds one
 * domain with a fixed key on the first call and caches it.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class MonthPicker extends Component {
	private String dateFormat;

	public MonthPicker(String key, String caption, String dataType, String dateFormat) {
		super(key, caption, dataType);
		this.dateFormat = dateFormat;
	}

	@Override
	public String getControlType() {
		return "MonthPicker";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Format" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Format" };
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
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
	 * The key and caption are constants and dateFormat is not copied, so every MonthPicker
	 * produces a domain named MonthPicker that differs only in data type.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		domain = new Domain("MonthPicker");
		domain.setCaption("年月yyyyMM");
		domain.setDataType(getDataType());
		domain.setControlType(getControlType());
		
		return domain;
	}
}
