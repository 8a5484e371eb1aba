/*
 * Keyed collection whose item class is DefineCalcVariableData and whose element key
 * "DefineCalcVariableData" is handed to GenericKeyCollection. It can optionally be linked to a
 * parent object.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefineCalcVariableDataCollection extends
		GenericKeyCollection<DefineCalcVariableData> {
	/**
	 * The meta name differs from the element name DefineResult matches, which is
	 * "DefineCalcVariableDataCollection".
	 */
	public static final String METANAME = "DefineCalcVariableResultCollection";
	
	public DefineCalcVariableDataCollection(
			XMLPropertyBagBaseObject parentItem) {
		super(DefineCalcVariableData.class, XML_ELEMENTKEY);
		this.setParentItem(parentItem);
	}
	
	public DefineCalcVariableDataCollection() {
		// The no-argument form leaves the parent null.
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
	 * Although declared last, this static field is initialized when the class loads, so it is
	 * already set when the constructor passes it to super.
	 */
	private static String XML_ELEMENTKEY = "DefineCalcVariableData";
}
