/*
 * Keyed collection of ATPData rows with binary streaming and two tab-separated text forms.
 * writeExternal writes the item count, then delegates each row to ATPData.writeExternal.
 * readExternal reads the count, builds each row with the no-argument constructor and adds it, so
 * only the fields ATPData streams survive the round trip. toString prints a header plus one line
 * per row, and toResult prints rows only.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.mm.atp.AtpConstant;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPDataCollection extends GenericKeyCollection<ATPData> {

	public ATPDataCollection(XMLPropertyBagBaseObject parent) {
		super(ATPData.class, AtpConstant.ATPData);
		this.setParentItem(parent);
	}

	public ATPDataCollection() {
		this(null);
	}
	

	public void writeExternal(ObjectOutput out) throws IOException {
		int size = this.Count();
		out.writeInt(size);
		for (ATPData hd : this.values()) {
			hd.writeExternal(out);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			ATPData data = new ATPData();
			data.readExternal(in);
			this.Add(data);
		}

	}

	@Override
	public String getMetaName() {
		return "ATPDataCollection";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The header goes into sb through the builder overload. Its columns, from MaterialID to
		// CalcQuantity, must stay in the same order as the getters in the loop below.
		ERPStringUtil.append(sb, AtpConstant.SplitString, AtpConstant.ATP+"计算的需求和供给数据，库存数据除外", 
				AtpConstant.EnterString, AtpConstant.MaterialID, AtpConstant.DetailGroup, AtpConstant.ReferenceDetailGroup, 
				AtpConstant.Date, AtpConstant.MRPElement, AtpConstant.StorageLocationID, 
				AtpConstant.Direction, AtpConstant.ReceivedRequiredQuantity, AtpConstant.ConfirmedQuantity, AtpConstant.CalcQuantity, AtpConstant.EnterString);
		for (ATPData atpData : this.values()) {
			sb.append(ERPStringUtil.append(AtpConstant.SplitString, 
					atpData.getMaterialID(),
					atpData.getDetailGroup(),
					atpData.getReferenceDetailGroup(),
					atpData.getDate(),
					atpData.getMrpElement(),
					atpData.getStorageLocationID(),
					atpData.getDirection(),
					atpData.getReceivedRequiredQuantity(),
					atpData.getConfirmedQuantity(),
					atpData.getCalcQuantity()
			)).append(AtpConstant.EnterString).append(AtpConstant.SplitString);
		}
		
		return sb.toString();
	}
	
	
	public String toResult() {
		StringBuilder sb = new StringBuilder();
		
		for (ATPData atpData : this.values()) {
			// Unlike ATPData.toResult, this column uses getMrpElementData, which falls back to
			// detailGroup when the element data is null. The empty string leaves a blank column
			// before fucha.
			sb.append(ERPStringUtil.append(AtpConstant.SplitString
					,atpData.getDate()
					,atpData.getMrpElement()
					,atpData.getMrpElementData()
					,atpData.getReceivedRequiredQuantity()
					,""
					,atpData.getFucha()
					,atpData.getZhengcha()
					,atpData.getCumulativeATPQuantity())).append(AtpConstant.EnterString).append(AtpConstant.SplitString);
		}
		return sb.toString();
	}
}
