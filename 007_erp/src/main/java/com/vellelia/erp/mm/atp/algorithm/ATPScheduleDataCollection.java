/*
 * Keyed collection of ATPData entries built with ATPData.class, the name "ATPData" and an optional
 * parent. toString prints a caption and header, then for each entry a tab-joined row of its
 * material, group keys, date, MRP element, location, direction and unsigned quantity, followed by
 * that entry's own result listing.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPScheduleDataCollection extends GenericKeyCollection<ATPData> {

	public ATPScheduleDataCollection(XMLPropertyBagBaseObject parentItem) {
		super(ATPData.class, "ATPData");
		setParentItem(parentItem);
	}

	public ATPScheduleDataCollection() {
		this(null);
	}

	public void writeExternal(ObjectOutput out) {
	}

	public void readExternal(ObjectInput in) {
	}

	public String getMetaName() {
		return ATPScheduleDataCollection.class.getSimpleName();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		ERPStringUtil.append(sb, "\t","ATP正式计算得到结果的数据","\t\n", "MaterialID", "DetailGroup", "ReferenceDetailGroup", "Date", 
				"MRPElement", "StorageLocationID", "Direction", "ReceivedRequiredQuantity", "\t\n");
		for(ATPData atpData:this.values()) {
			sb.append(ERPStringUtil.append("\t", atpData.getMaterialID(), 
							atpData.getDetailGroup(), atpData.getReferenceDetailGroup(), atpData.getDate(), 
							atpData.getMrpElement(), atpData.getStorageLocationID(), 
							atpData.getDirection(), atpData.getReceivedRequiredQuantity()))
						.append("\t\n").append("\t");
			// Entries whose atpResultCollection is null get only their row;
			// atpResultCollection4TestCase is never printed here.
			if(atpData.getAtpResultCollection() == null) continue;
			sb.append(atpData.getAtpResultCollection().toString());
		}
		return sb.toString(); 
	}
}
