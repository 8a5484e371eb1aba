/*
 * Parses one period's calculated forecasting variables from the attributes of an XML element and
 * exposes them through getters. The period index serves as the key within a keyed collection. Only
 * ReadProperties fills fields, while the write and externalize overrides do nothing. Each absent
 * attribute leaves its BigDecimal null and periodIndex at zero.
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

public class DefineCalcVariableData extends KeyPairObject {
	public static final String METANAME = "DefineCalcVariableData";
	
	private int periodIndex; // 期间索引
	private BigDecimal firstOrder;
	private BigDecimal secondOrder;
	private BigDecimal basic;
	private BigDecimal trend;
	private BigDecimal expostForecasting; // 预测值
	private BigDecimal expostSeasonalIndex; // 季节指数
	private BigDecimal mad;

	@Override
	public String getKey() {
		// For example, PeriodIndex="3" gives key "3". Two elements with the same PeriodIndex
		// produce the same key, and a missing attribute gives "0".
		return String.valueOf(periodIndex);
	}

	@Override
	public void writeExternal(ObjectOutput output) {

	}

	@Override
	public void readExternal(ObjectInput input) {

	}

	@Override
	public void WriteProperties(Document doc, Element ele, int level) {

	}

	@Override
	public void ReadProperties(Document doc, Element ele, int level) {
		// Attribute names are matched case-sensitively, and unknown ones are ignored. A
		// non-numeric value makes Integer.parseInt or the BigDecimal constructor throw
		// NumberFormatException, which propagates because nothing here catches it.
		NamedNodeMap atts = ele.getAttributes();
		int attsCount = atts.getLength();
		for (int i = 0; i < attsCount; i++) {
			Node att = atts.item(i);
			String attName = att.getNodeName();
			String attValue = att.getNodeValue();
			if (attName.equals("PeriodIndex")) {
				// The value must be an integer literal; "3.0" would throw.
				periodIndex = Integer.parseInt(attValue);
			} else if (attName.equals("ExpostForecasting")) {
				expostForecasting = new BigDecimal(attValue);
			} else if(attName.equals("FirstOrder")){
				firstOrder = new BigDecimal(attValue);
			} else if(attName.equals("SecondOrder")){
				secondOrder = new BigDecimal(attValue);
			} else if(attName.equals("Trend")){
				trend = new BigDecimal(attValue);
			} else if(attName.equals("Basic")){
				basic = new BigDecimal(attValue);
			}else if(attName.equals("ExpostSeasonalIndex")){
				expostSeasonalIndex = new BigDecimal(attValue);
			}else if(attName.equals("MAD")){
				mad = new BigDecimal(attValue);
			}
		}
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
	
	public int getPeriodIndex() {
		return periodIndex;
	}
	
	public BigDecimal getFirstOrder(){
		return this.firstOrder;
	}
	
	public BigDecimal getSecondOrder(){
		return this.secondOrder;
	}
	
	public BigDecimal getBasic(){
		return this.basic;
	}
	
	public BigDecimal getTrend(){
		return this.trend;
	}
	
	public BigDecimal getExpostForecasting() {
		return expostForecasting;
	}
	
	public BigDecimal getExpostSeasonalIndex() {
		return expostSeasonalIndex;
	}
	
	public BigDecimal getMAD(){
		return this.mad;
	}
}
