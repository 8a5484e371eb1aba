/*
 * Keyed collection of HistoricalData elements. The constructor hands the element class and the
 * element tag name to GenericKeyCollection and links the collection to its parent object.
 * getMetaName reports the collection's own tag name.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HistoricalDataCollection extends GenericKeyCollection<HistoricalData> {

	public static final String METANAME = "HistoricalDataCollection";
	/**
	 * Tag name for each element, handed to the superclass; it differs from METANAME, which names
	 * the collection itself.
	 */
	private static String elementMetaName = "HistoricalData";

	public HistoricalDataCollection(XMLPropertyBagBaseObject paramObject) {
		super(HistoricalData.class, elementMetaName);
		this.setParentItem(paramObject);
	}

	public HistoricalDataCollection() {
		this(null);
	}

	@Override
	public void writeExternal(ObjectOutput paramObjectOutput) throws IOException {
	}

	@Override
	public void readExternal(ObjectInput paramObjectInput) throws IOException, ClassNotFoundException {
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
}
