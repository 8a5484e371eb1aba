/*
 * Keyed collection of HistoricalData items, built with the element key "HistoricalData" and an
 * optional parent object.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HistoricalDataCollection extends GenericKeyCollection<HistoricalData> {
	public static final String METANAME = "HistoricalDataCollection";
	
	public HistoricalDataCollection(XMLPropertyBagBaseObject parentItem) {
		super(HistoricalData.class, XML_ELEMENTKEY);
		this.setParentItem(parentItem);
	}

	public HistoricalDataCollection() {
		this(null);
	}
	
	@Override
	public void writeExternal(ObjectOutput out) {
		
	}

	@Override
	public void readExternal(ObjectInput in) {
		
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
	
	/**
	 * Initialized when the class loads, so it is set before the constructor passes it to super.
	 */
	private static String XML_ELEMENTKEY = "HistoricalData";
}
