/*
 * Holds the ATPData rows of one stock calculation in a generic key collection and turns them into
 * a binary form, a tab-separated result text and a debug listing. The binary form is a row count
 * followed by each row's own externalized fields, so readExternal must consume exactly what
 * writeExternal produced, in the same order.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;

public class ATPStockDataCollection extends GenericKeyCollection<ATPData>{

	/**
	 * The parent is kept so that toResult can reach the owning ATP object and read its calculation
	 * date.
	 */
	public ATPStockDataCollection(XMLPropertyBagBaseObject parent) {
		super(ATPData.class, "ATPData");
		setParentItem(parent);
	}
	
	public ATPStockDataCollection() {
		this(null);
	}
	
	
	public void writeExternal(ObjectOutput output) throws IOException {
		// The count goes first so that readExternal knows how many rows follow.
		int count = Count();
	    output.writeInt(count);
	    for(ATPData item : (Collection<ATPData>) (Collection) values()) {
	      item.writeExternal(output);
	    }
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		int count = input.readInt();
	    for(int i=0; i < count; i++) {
	      ATPData item = new ATPData();
	      item.readExternal(input);
	      // Rows are added to whatever the collection already holds; it is not emptied before
	      // reading.
	      Add(item);
	    }
	}

	@Override
	public String getMetaName() {
		return "ATPStockDataCollection";
	}
	
	public String toResult() {
		StringBuilder result = new StringBuilder();
		for(ATPData item : (Collection<ATPData>) (Collection) values()) {
			// The parent must be an ATP instance, otherwise the cast throws; the parent's
			// calculation date is repeated at the start of every row.
			result.append(ERPStringUtil.append("\t", ((ATP) getParentItem()).getCalculateDate(), item.getMrpElement(), item.getMrpElementData(), item.getReceivedRequiredQuantity(), "", item.getZhengcha(), item.getFucha(), item.getCumulativeATPQuantity())).append("\t\n");
		}
		return result.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		ERPStringUtil.append(result, "\t", "ATP计算库存数据", "\t\n", "MaterialID", "StorageLocationID", "ReceivedRequiredQuantity", "\t\n");
		for(ATPData item : (Collection<ATPData>) (Collection) values()) {
			result.append(ERPStringUtil.append("\t", item.getMaterialID(), item.getStorageLocationID(), item.getReceivedRequiredQuantity())).append("\t\n").append("\t");
		}
		return result.toString();
	}
}
