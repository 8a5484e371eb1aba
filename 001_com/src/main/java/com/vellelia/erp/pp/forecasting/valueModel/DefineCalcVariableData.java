/*
 * Loads one period's calculated variables from the attributes of an XML element into private
 * fields with getters. The object is keyed by the text of its period index, so a
 * DefineCalcVariableDataCollection can hold one entry per period, and CalcVariableResult copies
 * its values. The write, WriteProperties and Externalizable methods do nothing, so data only flows
 * from XML into this object.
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

public class DefineCalcVariableData extends KeyPairObject {

	/**
	 * getMetaName returns this name, and DefineCalcVariableDataCollection passes it to its
	 * superclass as the item name.
	 */
	public final static String METANAME = "DefineCalcVariableData";

	public String getKey() {
		// The key is the decimal text of periodIndex, so period 3 gives "3". An element without
		// PeriodIndex keeps the default 0 and gets the key "0".
		return String.valueOf(this.periodIndex);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

	}

	@Override
	public void WriteProperties(Document document, Element element, int depth) {

	}

	@Override
	public void ReadProperties(Document document, Element element, int depth) {
		// Attribute order does not matter, because each recognised name sets exactly one field.
		// Names are matched case-sensitively and unknown names are ignored.
		NamedNodeMap namedNodeMap = element.getAttributes();
		int propertyCount = namedNodeMap.getLength();

		for (int propertyIndex = 0; propertyIndex < propertyCount; propertyIndex++) {
			Node node = namedNodeMap.item(propertyIndex);
			String name = node.getNodeName();
			// Malformed numbers make Integer.parseInt or new BigDecimal throw
			// NumberFormatException out of ReadProperties. For example, PeriodIndex="2"
			// Basic="10.5" MAD="0.3" yields key "2", basic 10.5 and MAD 0.3, and every other
			// BigDecimal stays null.
			String value = node.getNodeValue();

			if (name.equals("PeriodIndex"))
				this.periodIndex = Integer.parseInt(value);
			else if (name.equals("ExpostForecasting"))
				this.expostForecasting = new BigDecimal(value);
			else if (name.equals("FirstOrder"))
				this.firstOrder = new BigDecimal(value);
			else if (name.equals("SecondOrder"))
				this.secondOrder = new BigDecimal(value);
			else if (name.equals("Trend"))
				this.trend = new BigDecimal(value);
			else if (name.equals("Basic"))
				this.basic = new BigDecimal(value);
			else if (name.equals("ExpostSeasonalIndex"))
				this.expostSeasonalIndex = new BigDecimal(value);
			else if (name.equals("MAD"))
				this.mad = new BigDecimal(value);
		}

	}

	@Override
	public String getMetaName() {
		return METANAME;
	}

	/* 期间 */
	private int periodIndex;

	public int getPeriodIndex() {
		return periodIndex;
	}

	/* 一次指数预测值 */
	private BigDecimal firstOrder;

	public BigDecimal getFirstOrder() {
		return firstOrder;
	}

	/* 二次指数预测值 */
	private BigDecimal secondOrder;

	public BigDecimal getSecondOrder() {
		return secondOrder;
	}

	/* 基本值 */
	private BigDecimal basic;

	public BigDecimal getBasic() {
		return basic;
	}

	/* 趋势值 */
	private BigDecimal trend;

	public BigDecimal getTrend() {
		return trend;
	}

	/* 事后预测值 */
	private BigDecimal expostForecasting;

	public BigDecimal getExpostForecasting() {
		return expostForecasting;
	}

	/* 季节指数 */
	private BigDecimal expostSeasonalIndex;

	public BigDecimal getExpostSeasonalIndex() {
		return expostSeasonalIndex;
	}

	/* MAD */
	private BigDecimal mad;

	public BigDecimal getMAD() {
		return mad;
	}
}
