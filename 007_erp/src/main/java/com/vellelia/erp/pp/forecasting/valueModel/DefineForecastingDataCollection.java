/*
 * Keyed collection of DefineForecastingData items, built with the element key
 * "DefineForecastingData" and an optional parent object.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefineForecastingDataCollection extends
		GenericKeyCollection<DefineForecastingData> {
	public static final String METANAME = "DefineForecastingDataCollection";
	
	public DefineForecastingDataCollection(XMLPropertyBagBaseObject parentItem) {
		super(DefineForecastingData.class, XML_ELEMENTKEY);
		this.setParentItem(parentItem);
	}

	public DefineForecastingDataCollection() {
		// Delegates with a null parent.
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
	 * Initialized when the class loads, so the value is ready before either constructor passes it
	 * to super.
	 */
	private static String XML_ELEMENTKEY = "DefineForecastingData";
}
