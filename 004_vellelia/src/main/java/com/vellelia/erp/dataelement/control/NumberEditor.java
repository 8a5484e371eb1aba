/*
 * Describes a numeric editor with precision, scale, an integer-value flag and a rounding mode.
 * Against a domain, matching compares data type, precision and scale; against a data element with
 * no domain, it compares precision and scale. createDomain derives a domain key and caption from
 * the control key's suffix and the data type, then caches the result in the inherited domain
 * field.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.erp.dataelement.action.DomainCache;

public class NumberEditor extends Component {
	// 精度
	private Integer precision;
	// 小数位数
	private Integer scale;
	
	/**
	 * The field defaults of false and 4 are overwritten by the constructor, even when it is passed
	 * null.
	 */
	private Boolean integerValue = false;
	private Integer roundingMode = 4;

	public NumberEditor(String key, String caption, String dataType, Integer precision, Integer scale,Boolean integerValue, Integer roundingMode) {
		super(key, caption, dataType);
		this.precision = precision;
		this.scale = scale;
		this.integerValue = integerValue;
		this.roundingMode = roundingMode;
	}

	@Override
	public String getControlType() {
		return "NumberEditor";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Precision", "Scale" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Precision", "Scale" };
	}

	public Integer getPrecision() {
		return precision;
	}

	public Integer getScale() {
		return scale;
	}

	public Boolean getIntegerValue() {
		return integerValue;
	}

	public Integer getRoundingMode() {
		return roundingMode;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public void setIntegerValue(Boolean integerValue) {
		this.integerValue = integerValue;
	}

	public void setRoundingMode(Integer roundingMode) {
		this.roundingMode = roundingMode;
	}

	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public boolean match(Domain domain) {
		if(!getDataType().equals(domain.getDataType())) return false;
		
		boolean match = equalObject(getPrecision(), domain.getPrecision()) && equalObject(getScale(), domain.getScale());
		
		return match;
	}

	/**
	 * Delegates to match(Domain) when the element has a domain; an element without one is compared
	 * on precision and scale only, and its data type is not consulted.
	 */
	@Override
	public boolean match(DataElement dataElement) {
		Domain domain = dataElement.getDomain();
		
		if (domain != null) {
			return match(domain);
			
		} else {
			boolean match = equalObject(getPrecision(), dataElement.getPrecision()) && equalObject(getScale(), dataElement.getScale());
			
			return match;
		}
	}

	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		String key;
		String caption;
		
		// The key suffix picks the family: Money is tested before Quantity, and any other key
		// falls through to Numeric.
		if (getKey().endsWith("Money")) {
			key = "Money";
			caption = "金额";
			
		} else if(getKey().endsWith("Quantity")){
			key = "Quantity";
			caption = "数量";
			
		} else {
			key = "Numeric";
			caption = "数值";
		}
		
		// Long and Integer leave precision and scale out of the key and share one caption, so a
		// key TotalQuantity of type Long yields Quantity_Long. Other types append precision and
		// scale through DomainCache.joinIgnoreNull, and a null precision or scale contributes an
		// empty string to the caption.
		if (getDataType().equals("Long")) {
			key += "_Long";
			caption = "数值_长整型";
			
		} else if (getDataType().equals("Integer")) {
			key += "_Integer";
			caption = "数值_整型";
			
		} else {
			key = DomainCache.joinIgnoreNull("_", key, precision, scale);
			caption = DomainCache.joinIgnoreNull("_", caption,
					precision != null ? "精度" + precision : "",
					scale != null ? "小数位" + scale : "");
		}
		
		domain = new Domain(key);
		domain.setCaption(caption);
		domain.setDataType(getDataType());
		domain.setPrecision(precision);
		domain.setScale(scale);
		domain.setControlType(getControlType());
		
		return domain;
	}
}
