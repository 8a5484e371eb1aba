/*
 * Models a combo box whose domain is defined by its data type, item source and item list. The
 * constructor turns the item collection into escaped XML Item lines stored as strItems, which
 * match and createDomain use instead of the collection. match compares control type, data type,
 * source type, item text and group key against a domain. createDomain copies these into a new
 * domain, keyed by the group key when one is set.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class Combobox extends Component {
	public Combobox(String key, String caption, String dataType, MetaListBoxItemCollection items,
			String sourceType, String groupKey, String globalItems, Boolean integerValue) {
 		// Field initializers below run before this body, so the defaults "Items" and false are
 		// replaced by the arguments even when those are null. Blank item text and a blank group
 		// key become null.
 		super(key, caption, dataType);
 		this.items = items;
 		String s = this.boxItem2String(items);
 		this.strItems = StringUtil.isBlankOrNull(s) ? null : s;
 		this.sourceType = sourceType;
 		this.groupKey = StringUtil.isBlankOrNull(groupKey) ? null : groupKey;
 		this.globalItems = globalItems;
 		this.integerValue = integerValue;
	}
	
	@Override
	public String getControlType() {
		return "ComboBox";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[]{"DataType", "StrItems", "SourceType", "GroupKey", "GlobalItems"};
	}
	
	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[]{"DataType", "StrItems", "SourceType", "GroupKey", "GlobalItems"};
	}
	
	private MetaListBoxItemCollection items = null;
	private String strItems = null;
	private String sourceType = "Items";
	private String groupKey = null;
	private String globalItems = null;
	private Boolean integerValue = false;
	
	
	/**
	 * Writes each item as four spaces plus an Item element with Caption, Key and Value, each
	 * escaped by Domain.escapeAttr, and separates lines with CRLF. Example: two items give two
	 * lines joined by "\r\n". An empty collection yields "", which the constructor turns into
	 * null.
	 */
	private String boxItem2String(MetaListBoxItemCollection items) {
		String strItems = "";
		String empty4 = "    ";
		for (MetaDefaultItem item : items) {
			if (!strItems.isEmpty()) {
				strItems = strItems + "\r\n";
			}
			strItems = strItems + empty4 + "<Item Caption=\"" + Domain.escapeAttr(item.getCaption()) + "\" Key=\""
					+ Domain.escapeAttr(item.getKey()) + "\" Value=\"" + Domain.escapeAttr(item.getValue()) + "\"/>";
		}
		return strItems;
	}
	
	
	public MetaListBoxItemCollection getItems() {
		return items;
	}
	public String getStrItems() {
		return strItems;
	}
	public String getSourceType() {
		return sourceType;
	}
	public String getGroupKey() {
		return groupKey;
	}
	public String getGlobalItems() {
		return globalItems;
	}
	public Boolean getIntegerValue() {
		return integerValue;
	}

	public void setItems(MetaListBoxItemCollection items) {
		this.items = items;
	}

	public void setStrItems(String strItems) {
		this.strItems = strItems;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public void setGlobalItems(String globalItems) {
		this.globalItems = globalItems;
	}

	public void setIntegerValue(Boolean integerValue) {
		this.integerValue = integerValue;
	}

	@Override
	public boolean canMatch() {
		return true;
	}

	@Override
	public boolean match(Domain domain) {
		if (domain == null) {
			return false;
		}
		// Global items and the integer-value flag are not compared, so boxes differing only there
		// match the same domain. Through equalObject, a null group key or item text matches only a
		// null.
		boolean match = equalObject(this.getControlType(), domain.getControlType())
				&& this.getDataType().equals(domain.getDataType())
						&& equalObject(this.getSourceType(), domain.getSourceType())
				&& equalObject(this.getStrItems(), domain.getStrItems())
						&& equalObject(this.getGroupKey(), domain.getGroupKey());
		return match;
	}

	@Override
	public boolean match(DataElement dataElement) {
		if (dataElement.getDomain() == null) {
			return false;
		}
		boolean match = this.match(dataElement.getDomain());
		return match;
	}

	@Override
	public Domain createDomain() {
		if (this.domain != null) return this.domain;
		String domainKey = this.getKey();
		// When set, the group key gives every component in that group a domain with the same key;
		// for example, fields "S1" and "S2" in group "Status" both get "Status". Otherwise the
		// component's own key is used.
		if (!StringUtil.isBlankOrStrNull(this.getGroupKey())) {
			domainKey = this.getGroupKey();
		}
		this.domain = new Domain(domainKey);
		this.domain.setCaption(this.getCaption());
		this.domain.setSourceType(this.getSourceType());
		
		this.domain.setDataType(this.getDataType());
		this.domain.setControlType(this.getControlType());
		
		this.domain.setGroupKey(this.getGroupKey());
		this.domain.setStrItems(this.getStrItems());
		return this.domain;
	}
}
