/*
 * Keyed collection of WeightFactorData items, read from XML elements named "WeightFactorData",
 * with an optional parent item. Its Externalizable methods write and read nothing, so only its XML
 * form carries its contents.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class WeightFactorCollection extends GenericKeyCollection<WeightFactorData>{
	private static String XML_ELEMENTKEY="WeightFactorData";
	public static final String METANAME = "WeightFactorCollection";
	public WeightFactorCollection(XMLPropertyBagBaseObject parent){
		super(WeightFactorData.class, XML_ELEMENTKEY);
		this.setParentItem(parent);
	}
	public WeightFactorCollection(){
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
	
}
