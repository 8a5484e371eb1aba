/*
 * Describes a time-picker control that carries a date format and a seconds flag. It is excluded
 * from matching, since both match overloads throw. Its createDomain builds one fixed domain on the
 * first call and caches it in the inherited domain field.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;

public class TimePicker extends Component {
	/**
	 * These initial values are always replaced by the constructor arguments, nulls included.
	 */
	private String dateFormat = "HH:mm";
	private Boolean isSecond = false;
	
	public TimePicker(String key, String caption, String dataType, String dateFormat, Boolean isSecond) {
		super(key, caption, dataType);
		this.dateFormat = dateFormat;
		this.isSecond = isSecond;
	}
	
	@Override
	public String getControlType() {
		return "TimePicker";
	}
	
	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Format", "Second" };
	}
	
	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Format", "Second" };
	}
	
	public String getDateFormat() {
		return dateFormat;
	}
	
	public Boolean getIsSecond() {
		return isSecond;
	}
	
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	
	public void setIsSecond(Boolean isSecond) {
		this.isSecond = isSecond;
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
	 * The key and caption are constants and neither the format nor the seconds flag is copied, so
	 * two TimePickers with different formats get domains that differ only in data type.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) {
			return domain;
		}
		
		domain = new Domain("TimePicker");
		domain.setCaption("时分秒");
		domain.setDataType(getDataType());
		domain.setControlType(getControlType());
		
		return domain;
	}
}
