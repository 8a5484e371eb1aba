/*
 * Holds one weight factor for one period and is keyed by that period's index as a string. Values
 * come only from the PeriodIndex and WeightFactor attributes of an XML element. WriteProperties
 * and both Externalizable methods do nothing, so the values cannot be written back.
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

public class WeightFactorData extends  KeyPairObject{

	public static final String METANAME = "WeightFactorData";
	private int periodIndex;
	private BigDecimal weightFactor;
	
	public int getPeriodIndex() {
		return periodIndex;
	}
	public BigDecimal getWeightFactor() {
		return weightFactor;
	}
	@Override
	public String getKey() {
		return String.valueOf(this.periodIndex);
	}
	@Override
	public String getMetaName() {
		return METANAME;
	}
	@Override
	public void writeExternal(ObjectOutput out) {

	}

	@Override
	public void readExternal(ObjectInput in) {

	}
	
	@Override
	public void WriteProperties(Document root, Element element, int useStatus) {

	}
	/**
	 * Attributes other than PeriodIndex and WeightFactor are ignored. A missing attribute leaves 0
	 * or null, and non-numeric text throws NumberFormatException. For example, PeriodIndex="4"
	 * WeightFactor="0.25" gives key "4" and factor 0.25.
	 */
	@Override
	public void ReadProperties(Document root, Element element, int useStatus) {
		NamedNodeMap m = element.getAttributes();
		int size = m.getLength();
		for(int i = 0 ; i < size ; i++){
			Node node = m.item(i);
			String name = node.getNodeName();
			String value = node.getNodeValue();
			if(name.equals("PeriodIndex")){
				this.periodIndex = Integer.parseInt(value);
			} else if(name.equals("WeightFactor")){
				this.weightFactor = new BigDecimal(value);
			}
		}
	}
}
