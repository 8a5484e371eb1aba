/*
 * Keyed collection of DefineCalcVariableData items. It is built with the item class and that
 * class's meta name, and it can be attached to a parent object; DefineResult creates one with
 * itself as the parent.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefineCalcVariableDataCollection extends GenericKeyCollection<DefineCalcVariableData> {

	/**
	 * getMetaName returns this name, while DefineResult recognises this collection by the literal
	 * element name DefineCalcVariableDataCollection.
	 */
	public final static String METANAME = "DefineCalcVariableResultCollection";

	public DefineCalcVariableDataCollection() {
		// The no-arg form delegates to the parent constructor with null, so the collection starts
		// without a parent.
		this(null);
	}

	public DefineCalcVariableDataCollection(XMLPropertyBagBaseObject parent) {
		// itemMetaName is declared further down, but it is a static field and is already
		// initialised before any constructor runs.
		super(DefineCalcVariableData.class, itemMetaName);
		setParentItem(parent);
	}

	private static String itemMetaName = DefineCalcVariableData.METANAME;

	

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
