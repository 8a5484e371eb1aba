/*
 * Describes a UTC date picker control and builds its domain once, caching it in the inherited
 * domain field. Later calls return the cached domain, so changing the only-date flag or the data
 * type after the first call no longer affects it.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yigo.common.util.TypeConvertor;

public class UTCDatePicker extends DatePicker {
	public UTCDatePicker(String key, String caption, String dataType, String dateFormat, Boolean isOnlyDate) {
		super(key, caption, dataType, dateFormat, isOnlyDate);
	}

	@Override
	public String getControlType() {
		return "UTCDatePicker";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] {"DataType", "Format", "OnlyDate"};
	}

	@Override
	public Domain createDomain() {
		if(domain != null) {
			return domain;
		}
		// The only-date flag chooses between a date-only domain and a date-time domain, and each
		// gets its own caption.
		if(TypeConvertor.toBoolean(getIsOnlyDate())) {
			domain = new Domain("DateLong");
			domain.setCaption("UTC日期");
		}
		else {
			domain = new Domain("DateTimeLong");
			domain.setCaption("UTC时间");
		}
		domain.setDataType(getDataType());
		domain.setControlType(getControlType());
		return domain;
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] {"DataType", "Format", "OnlyDate"};
	}
}
