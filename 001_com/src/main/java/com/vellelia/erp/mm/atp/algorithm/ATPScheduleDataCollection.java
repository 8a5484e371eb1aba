/*
 * Keyed collection of ATPData rows that uses the same item element name as ATPDataCollection but
 * its own meta name. Its dump shows each row's identity fields, direction and received/required
 * quantity, followed by that row's result collection when one is attached.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.mm.atp.AtpConstant;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPScheduleDataCollection extends GenericKeyCollection<ATPData> {
	public ATPScheduleDataCollection(XMLPropertyBagBaseObject parent) {
		super(ATPData.class, AtpConstant.ATPData);
		this.setParentItem(parent);
	}

	public ATPScheduleDataCollection() {
		this(null);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
	}

	@Override
	public String getMetaName() {
		return AtpConstant.ATPScheduleDataCollection;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The header stops at ReceivedRequiredQuantity, matching the eight getters in the loop, so
		// confirmed and calc quantities are not shown.
		ERPStringUtil.append(sb, AtpConstant.SplitString, AtpConstant.ATP+"正式计算得到结果的数据",
				AtpConstant.EnterString, AtpConstant.MaterialID, AtpConstant.DetailGroup, AtpConstant.ReferenceDetailGroup, AtpConstant.Date, 
				AtpConstant.MRPElement, AtpConstant.StorageLocationID, AtpConstant.Direction, AtpConstant.ReceivedRequiredQuantity, AtpConstant.EnterString);

		for (ATPData atpData : this.values()) {
			sb.append(ERPStringUtil.append(AtpConstant.SplitString,
					atpData.getMaterialID(),
					atpData.getDetailGroup(),
					atpData.getReferenceDetailGroup(),
					atpData.getDate(),
					atpData.getMrpElement(),
					atpData.getStorageLocationID(),
					atpData.getDirection(),
					atpData.getReceivedRequiredQuantity()
			)).append(AtpConstant.EnterString).append(AtpConstant.SplitString);
			// The nested ATPResultCollection text, which carries its own header, is appended
			// straight after the row's trailing tab. Rows without results add nothing.
			if (atpData.getAtpResultCollection() != null) {
				sb.append(atpData.getAtpResultCollection().toString());
			}
		}
		
		return sb.toString();
	}
	
}
