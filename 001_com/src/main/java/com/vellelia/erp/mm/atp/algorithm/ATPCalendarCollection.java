/*
 * Keyed collection of Calendar items, with a count-prefixed binary stream format and a text dump
 * that lists each item's date under a fixed heading. readExternal must consume exactly what
 * writeExternal produced, in the same order.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.mm.atp.AtpConstant;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ATPCalendarCollection extends GenericKeyCollection<Calendar> {

	public ATPCalendarCollection(XMLPropertyBagBaseObject parent) {
		super(Calendar.class, AtpConstant.Calendar);
		this.setParentItem(parent);
	}

	public ATPCalendarCollection() {
		this(null);
	}

	/**
	 * Writes Count() first, so readExternal knows how many Calendar records follow.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		int count = this.Count();
		out.writeInt(count);
		for (Calendar calendar : this.values()) {
			calendar.writeExternal(out);
		}
	}

	/**
	 * Adds to whatever the collection already holds and does not clear it first, so reading into a
	 * non-empty collection keeps the earlier items.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int len = in.readInt();
		for (int i = 0; i < len; i++) {
			Calendar calendar = new Calendar();
			calendar.readExternal(in);
			this.Add(calendar);
		}

	}

	@Override
	public String getMetaName() {
		return "ATPCalendarCollection";
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		ERPStringUtil.append(sb, AtpConstant.SplitString, "工厂休息日历", 
				AtpConstant.EnterString, "休息日", AtpConstant.EnterString);
		for (Calendar calendar : this.values()) {
			sb.append(ERPStringUtil.append(AtpConstant.SplitString, calendar.getDate())).append(AtpConstant.EnterString).append(AtpConstant.SplitString);
		}
		
		return sb.toString();
	}
}
