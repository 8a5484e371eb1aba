/*
 * Models a date picker whose domain depends only on the only-date flag. createDomain yields a
 * domain keyed "Date" or "DateTime" with the component's data type, and caches it after the first
 * call. canMatch reports false, and the match overloads throw a RuntimeException.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yigo.common.util.TypeConvertor;

public class DatePicker extends Component {

	public DatePicker(String key, String caption, String dataType, String dateFormat, Boolean isOnlyDate) {
		super(key, caption, dataType);	
		this.dateFormat = dateFormat;
		this.isOnlyDate = isOnlyDate;
	}
	
	@Override
	public String getControlType() {
		return "DatePicker";
	}

	/**
	 * In Component.matchOnlyAttribute these become "format" and "onlyDate", both in its skip list
	 * when the Domain class lacks such fields.
	 */
	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Format", "OnlyDate" };
	}
	
	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Format", "OnlyDate" };
	}
	
	private String dateFormat;
	private Boolean isOnlyDate = false;
	
	public String getDateFormat() {
		return dateFormat;
	}

	public Boolean getIsOnlyDate() {
		return isOnlyDate;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setIsOnlyDate(Boolean isOnlyDate) {
		this.isOnlyDate = isOnlyDate;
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
		if (this.domain != null) return this.domain;
		// TypeConvertor.toBoolean turns the Boolean flag into the choice between the two keys. The
		// date format plays no part in the domain.
		if (TypeConvertor.toBoolean(isOnlyDate)) {
			this.domain = new Domain("Date");
			this.domain.setCaption("日期");
		} else {
			this.domain = new Domain("DateTime");
			this.domain.setCaption("时间");
		}
		this.domain.setDataType(this.getDataType());
		this.domain.setControlType(this.getControlType());
		return this.domain;
	}
	
}
