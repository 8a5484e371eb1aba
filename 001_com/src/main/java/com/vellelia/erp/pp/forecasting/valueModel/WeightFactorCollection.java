/*
 * Keyed collection of WeightFactorData elements. The constructor hands the element class and
 * element tag name to GenericKeyCollection and sets the parent object. getMetaName returns the
 * collection's own tag name.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class WeightFactorCollection extends GenericKeyCollection<WeightFactorData> {

	public static final String METANAME = "WeightFactorCollection";
	/**
	 * Tag name for each element, passed to the superclass; distinct from METANAME, which names the
	 * collection.
	 */
	private static String elementMetaName = "WeightFactorData";

	public WeightFactorCollection(XMLPropertyBagBaseObject paramObject) {
		super(WeightFactorData.class, elementMetaName);
		this.setParentItem(paramObject);
	}

	public WeightFactorCollection() {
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
