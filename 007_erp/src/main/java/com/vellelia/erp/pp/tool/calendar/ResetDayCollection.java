/*
 * A keyed collection of Calendar items under the XML element "Calendar". It can be written to and
 * read from an object stream, and it renders as a tab-separated list of dates.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <p>
 * Title: 停工日定义集合
 * </p>
 */
public class ResetDayCollection extends GenericKeyCollection<Calendar> {

	public ResetDayCollection(XMLPropertyBagBaseObject parent) {
		super(Calendar.class, XML_ELEMENTKEY);
		this.setParentItem(parent);
	}

	public ResetDayCollection() {
		this(null);
	}

	private static String XML_ELEMENTKEY = "Calendar";
	public static final String METANAME = "ResetDayCollection";

	static final String SplitString = "\t";
	static final String EnterString = SplitString + "\n";

	public void writeExternal(ObjectOutput out) throws IOException {

		// The count goes first so that readExternal knows how many items follow; both methods must
		// keep the same order.
		out.writeInt(this.Count());

		for (Calendar item : this.values()) {
			item.writeExternal(out);
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		int count = in.readInt();

		for (int i = 0; i < count; i++) {
			// Each item is rebuilt from the stream in turn and added through Add.
			Calendar item = new Calendar();
			item.readExternal(in);
			this.Add(item);
		}
	}

	public String getMetaName() {
		return METANAME;
	}

	@Override
	public String toString() {

		StringBuilder result = new StringBuilder();

		// The header lines come first, then one tab-indented line for each item's date.
		ERPStringUtil.append(result, SplitString, "工厂休息日历", EnterString, "休息日", EnterString);

		for (Calendar item : this.values()) {
			result.append(ERPStringUtil.append(SplitString, item.getDate())).append(EnterString).append(SplitString);
		}
		return result.toString();
	}
}
