/*
 * Parses one historical demand point, a period index and a quantity, from XML attributes, keyed by
 * the period index. The write and externalize overrides are empty, so ReadProperties is the only
 * way to fill it.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.KeyPairObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class HistoricalData extends KeyPairObject {
	public static final String METANAME = "HistoricalData";
	
	private int periodIndex; // 期间索引
	private BigDecimal quantity; // 需求量

	@Override
	public String getKey() {
		// For example, PeriodIndex="5" gives key "5". Without the attribute, the key is "0".
		return String.valueOf(this.periodIndex);
	}

	@Override
	public void writeExternal(ObjectOutput out) {
		
	}

	@Override
	public void readExternal(ObjectInput in) {
		
	}

	@Override
	public void WriteProperties(Document doc, Element ele, int level) {
		
	}

	@Override
	public void ReadProperties(Document doc, Element ele, int level) {
		// Only PeriodIndex and Quantity are read, and other attributes are ignored. A missing
		// Quantity stays null, and a malformed number throws NumberFormatException.
		NamedNodeMap atts = ele.getAttributes();
		int attsCount = atts.getLength();
		for (int i = 0; i < attsCount; i++) {
			Node att = atts.item(i);
			String attName = att.getNodeName();
			String attValue = att.getNodeValue();
			if (attName.equals("PeriodIndex")) {
				periodIndex = Integer.parseInt(attValue);
			} else if (attName.equals("Quantity")) {
				quantity = new BigDecimal(attValue);
			} 
		}
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
	
	public int getPeriodIndex(){
		return periodIndex;
	}
	
	public BigDecimal getQuantity(){
		return this.quantity;
	}
}
