/*
 * Keyed collection of Result items, built with Result.class, the name "Result" and an optional
 * parent; toString renders a caption, a header row naming MaterialID, Type, Date and
 * ConfirmedQuantity, then one tab-joined row per Result.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPResultCollection extends GenericKeyCollection<Result> {
	public ATPResultCollection(XMLPropertyBagBaseObject parentItem) {
		super(Result.class, "Result");
		setParentItem(parentItem);
	}
	public ATPResultCollection() {
		this(null);
	}
	public void writeExternal(ObjectOutput out) {
		
	}
	public void readExternal(ObjectInput in) {
		
	}
	public String getMetaName() {
		return ATPResultCollection.class.getSimpleName();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		ERPStringUtil.append(sb, "\t", "ATP计算结果数据", "\t\n","MaterialID","Type","Date","ConfirmedQuantity","\t\n");
		
		for(Result result:this.values()) {
			// Each row is followed by a newline and a tab, so the next row starts one tab in.
			sb.append(ERPStringUtil.append("\t",result.getMaterialID(), result.getType(), result.getDate(), result.getConfirmedQuantity())).append("\t\n")
				.append("\t");
		}
		return sb.toString(); 
	}
}
