/*
 * Keyed collection of Result items that ATPData holds as its result or test-case collection. Its
 * dump prints material, type, date and confirmed quantity for each item under a header.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.mm.atp.AtpConstant;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPResultCollection extends GenericKeyCollection<Result> {

	/**
	 * When ATPData.ReadProperties builds this collection, the parent is the owning ATPData; the
	 * no-argument constructor leaves it null.
	 */
	public ATPResultCollection(XMLPropertyBagBaseObject parent) {
		super(Result.class, AtpConstant.Result);
		this.setParentItem(parent);
	}

	public ATPResultCollection() {
		this(null);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

	}

	@Override
	public String getMetaName() {
		return "ATPResultCollection";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		ERPStringUtil.append(sb, AtpConstant.SplitString, AtpConstant.ATP+"计算结果数据",
				AtpConstant.EnterString, AtpConstant.MaterialID, AtpConstant.Type, AtpConstant.Date, AtpConstant.ConfirmedQuantity, AtpConstant.EnterString);
		// Each row ends with EnterString and then SplitString, so every row after the first begins
		// with a tab.
		for (Result result : this.values()) {
			sb.append(ERPStringUtil.append(AtpConstant.SplitString, 
					result.getMaterialID(),
					result.getType(),
					result.getDate(),
					result.getConfirmedQuantity()
			)).append(AtpConstant.EnterString).append(AtpConstant.SplitString);
		}
		
		return sb.toString();
	}
	
}
