/*
 * Loads one period's forecast value and seasonal forecast value from the attributes of an XML
 * element. The object is keyed by the text of its period index for use inside a
 * DefineForecastingDataCollection. Only ReadProperties does any work; the write and Externalizable
 * methods are empty.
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

public class DefineForecastingData extends KeyPairObject{

	public final static String METANAME = "DefineForecastingData";
	
	@Override
	public String getKey() {
		// The key is the decimal text of periodIndex, so PeriodIndex="5" gives "5", and a missing
		// attribute leaves 0 and gives "0".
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
		// Every attribute is visited in turn. Names are matched case-sensitively, unrecognised
		// ones are skipped, and fields with no attribute stay null.
		NamedNodeMap namedNodeMap = element.getAttributes();
		int propertyCount = namedNodeMap.getLength();
		
		for(int propertyIndex = 0;propertyIndex < propertyCount;propertyIndex++)
		{
			Node node = namedNodeMap.item(propertyIndex);
			String name = node.getNodeName();
			String value = node.getNodeValue();
			
			// A malformed number throws NumberFormatException out of ReadProperties. For example,
			// PeriodIndex="5" Forecasting="120" gives forecasting 120, and
			// forecastingSeasonalIndex stays null.
			if(name.equals("PeriodIndex"))
				this.periodIndex = Integer.parseInt(value);
			else if(name.equals("Forecasting"))
				this.forecasting = new BigDecimal(value);
			else if(name.equals("ForecastingSeasonalIndex"))
				this.forecastingSeasonalIndex = new BigDecimal(value);
		}
		
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
	
	/*期间*/
	private int periodIndex;
	/*预测值*/
	private BigDecimal forecasting;
	/*季节预测值*/
	private BigDecimal forecastingSeasonalIndex;
	
	public BigDecimal getForecastingSeasonalIndex() {
		return forecastingSeasonalIndex;
	}

	public int getPeriodIndex() {
		return periodIndex;
	}

	public BigDecimal getForecasting() {
		return forecasting;
	}
}
