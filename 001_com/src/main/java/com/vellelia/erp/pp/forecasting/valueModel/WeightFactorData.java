/*
 * Holds one period's weighting factor read from an XML element. ReadProperties fills periodIndex
 * and weightFactor from the element's attributes, and getKey returns the period index as a string,
 * so period 3 gives key "3".
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.KeyPairObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WeightFactorData extends KeyPairObject {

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
		return String.valueOf(periodIndex);
	}

	public void writeExternal(ObjectOutput paramObjectOutput) throws IOException {
	}

	public void readExternal(ObjectInput paramObjectInput) throws IOException, ClassNotFoundException {
	}

	public void WriteProperties(Document paramDocument, Element paramElement, int paramInt) {

	}

	/**
	 * Matches attribute names exactly and ignores any others; a missing PeriodIndex leaves the key
	 * at 0, a missing WeightFactor leaves the factor null, and non-numeric text throws
	 * NumberFormatException.
	 */
	public void ReadProperties(Document paramDocument, Element paramElement, int paramInt) {
		String str1 = null;
		String str2 = null;
		NamedNodeMap localNamedNodeMap = paramElement.getAttributes();
		int i = localNamedNodeMap.getLength();
		for (int j = 0; j < i; j++) {
			Node localItem = localNamedNodeMap.item(j);
			str1 = localItem.getNodeName();
			str2 = localItem.getNodeValue();
			if (str1.equals("PeriodIndex")) {
				this.periodIndex = Integer.parseInt(str2);
			} else if (str1.equals("WeightFactor")) {
				this.weightFactor = new BigDecimal(str2);
			}
		}
	}

	public String getMetaName() {
		return METANAME;
	}
}
