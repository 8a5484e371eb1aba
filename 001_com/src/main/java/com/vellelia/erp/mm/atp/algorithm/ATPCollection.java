/*
 * Keyed collection of ATP items, built with the ATP element name and an optional parent attached
 * through setParentItem. The no-argument constructor passes a null parent.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.mm.atp.AtpConstant;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPCollection extends GenericKeyCollection<ATP> {

	private static final long serialVersionUID = 1L;
	
	@Override
	public String getMetaName() {
		return "ATPCollection";
	}

	public ATPCollection(XMLPropertyBagBaseObject parent) {
		super(ATP.class, AtpConstant.ATP);
		this.setParentItem(parent);
	}

	public ATPCollection() {
		this(null);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
	}

}
