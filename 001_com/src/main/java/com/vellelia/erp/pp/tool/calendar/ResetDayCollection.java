/*
 * A keyed collection of Calendar entries describing rest days, with hand-written binary
 * serialization and a tab-separated text dump. writeExternal writes a count and then each entry.
 * readExternal reads them back in the same order and appends them to whatever the collection
 * already holds.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.GenericKeyCollection;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 复杂休息时间，通过引用描述之
 * 
 */
public class ResetDayCollection extends GenericKeyCollection<Calendar> {

	/**
	 * The element name passed to the base collection is the simple class name of Calendar.
	 */
	private static String calendarName = Calendar.class.getSimpleName();

	public ResetDayCollection(XMLPropertyBagBaseObject parent) {
		super(Calendar.class, calendarName);
		this.setParentItem(parent);
	}

	public ResetDayCollection() {
		this(null);
	}

	static final String SplitString = "\t";
	static final String EnterString = "\t\n";
	public static final String METANAME = "ResetDayCollection";

	// 写
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeInt(this.Count());
		for (Calendar calendar : this.values()) {
			calendar.writeExternal(output);
		}
	}

	// 读
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Relies on the count that writeExternal writes first; each entry then reads its own
		// fields.
		int length = input.readInt();
		for (int i = 0; i < length; i++) {
			Calendar calendar = new Calendar();
			calendar.readExternal(input);
			this.Add(calendar);
		}
	}

	public String getMetaName() {
		return METANAME;
	}
	
	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		
		ERPStringUtil.append(buff, SplitString, "工厂休息日历", EnterString, "休息日", EnterString );
		for (Calendar calendar : this.values()) {
			// Adds one tab-indented line per entry, showing its date.
			buff.append(ERPStringUtil.append(SplitString, calendar.getDate())).append(EnterString).append(SplitString);
		}
		
		return buff.toString();
	}
}
