/*
 * Parses one period's forecast from XML attributes: period index, forecast value and forecast
 * seasonal index, keyed by the period index. Only ReadProperties populates it; the write and
 * externalize overrides are empty.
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

public class DefineForecastingData extends KeyPairObject {
	public static final String METANAME = "DefineForecastingData";
	
	private int periodIndex;
	private BigDecimal forecasting;
	private BigDecimal forecastingSeasonalIndex;
	
	@Override
	public String getKey() {
		// For example, PeriodIndex="12" yields key "12". Without that attribute, periodIndex stays
		// 0 and the key is "0".
		return String.valueOf(periodIndex);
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
		// Unrecognized attributes are skipped. A missing Forecasting or ForecastingSeasonalIndex
		// stays null, so callers must check before doing arithmetic. Malformed numbers throw
		// NumberFormatException.
		NamedNodeMap atts = ele.getAttributes();
		int attsCount = atts.getLength();
		for (int i = 0; i < attsCount; i++) {
			Node att = atts.item(i);
			String attName = att.getNodeName();
			String attValue = att.getNodeValue();
			if (attName.equals("PeriodIndex")) {
				periodIndex = Integer.parseInt(attValue);
			} else if (attName.equals("Forecasting")) {
				forecasting = new BigDecimal(attValue);
			} else if(attName.equals("ForecastingSeasonalIndex")){
				forecastingSeasonalIndex = new BigDecimal(attValue);
			}
		}
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
	
	public BigDecimal getForecastingSeasonalIndex(){
		return forecastingSeasonalIndex;
	}

	public int getPeriodIndex() {
		return periodIndex;
	}

	public BigDecimal getForecasting() {
		return forecasting;
	}
}
