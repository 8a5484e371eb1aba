/*
 * Keyed collection of DefineResult items, built with the element key "DefineResult" and an
 * optional parent object.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefineResultCollection extends GenericKeyCollection<DefineResult> {
	public static final String METANAME = "DefineResultCollection";
	
	public DefineResultCollection(XMLPropertyBagBaseObject parentItem) {
		super(DefineResult.class, XML_ELEMENTKEY);
		this.setParentItem(parentItem);
	}

	public DefineResultCollection() {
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
	 * Initialized when the class loads, so the value is set before the constructor hands it to
	 * super.
	 */
	private static String XML_ELEMENTKEY = "DefineResult";
}
