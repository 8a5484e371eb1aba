/*
 * Keyed collection of DefineResult items, built with the item class and its meta name and
 * optionally attached to a parent. Each item's key is the Key attribute that DefineResult reads
 * from its element.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefineResultCollection extends GenericKeyCollection<DefineResult> {
	
	public final static String METANAME = "DefineResultCollection";
	
	public DefineResultCollection()
	{
		// Delegating with null gives a collection that has no parent item.
		this(null);
	}
	public DefineResultCollection(XMLPropertyBagBaseObject parent) {
		// itemMetaName is static, so it already holds DefineResult.METANAME when this constructor
		// passes it to the superclass.
		super(DefineResult.class, itemMetaName);
		setParentItem(parent);		
	}
	
	
	private static String itemMetaName = DefineResult.METANAME;
	
	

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
