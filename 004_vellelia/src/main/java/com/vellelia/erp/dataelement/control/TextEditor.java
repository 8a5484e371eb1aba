/*
 * Describes a text editor with an optional length; it is the parent of the image, password,
 * text-area and text-button controls. Its createDomain builds a Varchar domain whose key and
 * caption include the length, and caches it in the inherited domain field.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.erp.dataelement.action.DomainCache;

public class TextEditor extends Component {
	private Integer length;

	public TextEditor(String key, String caption, String dataType, Integer length) {
		super(key, caption, dataType);
		this.length = length;
	}

	@Override
	public String getControlType() {
		return "TextEditor";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Length" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Length" };
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public boolean match(Domain domain) {
		if (domain == null) return false;

		if (!getDataType().equals(domain.getDataType())) return false;

		return false;
	}

	@Override
	public boolean match(DataElement dataElement) {
		boolean match = match(dataElement.getDomain());
		
		if (match) return match;

		return match;
	}

	/**
	 * The domain's data type is always Varchar, whatever the control's own data type. For length
	 * 50 the key is DomainCache.joinIgnoreNull("_", "Varchar", 50). A null length is passed as
	 * null for the key and as an empty string for the caption.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;

		String domainKey = DomainCache.joinIgnoreNull("_", "Varchar", length);
		String domainCaption = DomainCache.joinIgnoreNull("_", "字符串", 
				length != null ? "长度" + length : "");

		domain = new Domain(domainKey);
		domain.setCaption(domainCaption);
		domain.setDataType("Varchar");
		domain.setLength(getLength());
		domain.setControlType(getControlType());
		
		return domain;
	}

}
