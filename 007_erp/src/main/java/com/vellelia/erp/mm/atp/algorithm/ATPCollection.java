/*
 * Keyed collection of ATP items whose base is given ATP.class and the name "ATP", optionally tied
 * to a parent item.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPCollection extends GenericKeyCollection<ATP> {
	private static final long serialVersionUID = 1L;
	
	public String getMetaName() {
		return ATPCollection.class.getSimpleName();
	}

	public ATPCollection(XMLPropertyBagBaseObject parentItem) {
		super(ATP.class, "ATP");
		setParentItem(parentItem);
	}
	
	/**
	 * Delegates with a null parent, so an instance built this way has no owner until setParentItem
	 * is called.
	 */
	public ATPCollection() {
		this(null);
	}

	public void writeExternal(ObjectOutput out) {
		
	}
	
	public void readExternal(ObjectInput in) {
		
	}
}
