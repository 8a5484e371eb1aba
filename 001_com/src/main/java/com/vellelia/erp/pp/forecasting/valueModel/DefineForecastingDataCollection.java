/*
 * Keyed collection of DefineForecastingData items, built with the item class and its meta name and
 * optionally linked to a parent. DefineResult creates one with itself as the parent when it finds
 * a child element with this collection's name.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefineForecastingDataCollection extends GenericKeyCollection<DefineForecastingData>{

	/**
	 * DefineResult compares child element names against this constant case-insensitively to decide
	 * when to build this collection.
	 */
	public final static String METANAME = "DefineForecastingDataCollection";
	
	public DefineForecastingDataCollection()
	{
		// Passing null means a collection created this way has no parent item.
		this(null);
	}

	public DefineForecastingDataCollection(XMLPropertyBagBaseObject parent) {
		// The static itemMetaName is initialised when the class loads, so it is set even though it
		// is declared below the constructors.
		super(DefineForecastingData.class, itemMetaName);
		setParentItem(parent);
	}
	
	private static String itemMetaName = DefineForecastingData.METANAME;

	

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}

	
}
