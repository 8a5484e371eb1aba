/*
 * Holds a date packed as a yyyyMMdd Long plus an optional time of day, where a null time means the
 * whole day. The key is the date string alone, so entries that differ only in time share a key.
 * Binary I/O writes the date as a long, then a presence flag and the time as an int. XML reads and
 * writes only the Date attribute. compareTo maps 24:00:00 to midnight of the next day through
 * BKCalendar and treats a missing time as 00:00, while equals compares date and time as stored.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.xml.dom.IKeyPairObject;
import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * 系统日历 yyyyMMdd小时分钟秒
 * 
 *
 */
public class Calendar extends KeyPairObject {

	public static final String METANAME = "Calendar";
	
	/**
	 * static final fixes only the reference; setHHMMSS changes the object in place, so a call on
	 * this shared instance would affect every user.
	 */
	public static final Calendar First_Calendar = new Calendar (19700101L);
	
	private Long date = null; // YYYYMMDD	
	private HHMMSS hhmmss = null; // hhmmss,如果为空,则表示全天
	
	public Calendar () {
	}
	
	public Calendar (Calendar calendar) {
		this.date = calendar.getDate ();
		if (calendar.getHHMMSS () != null)
			this.hhmmss = new HHMMSS (calendar.getHHMMSS ());
	}
	
	/**
	 * Validation errors are caught here, so the date is stored even when it fails validate.
	 */
	public Calendar (Long date) {
		try {
			this.date = date;
			this.validate();
		}catch (Exception e) {
			// 异常时不处理
		}
	}
	
	/**
	 * Unlike the Long-only constructor, this one lets validation errors reach the caller.
	 */
	public Calendar (Long date, HHMMSS hhmmss) throws Exception {
		this.date = date;
		this.hhmmss = hhmmss;
		this.validate ();
	}
	
	private void validate() throws Exception {
		// 取出原始的日期。
		int nDay = date.intValue() % 100; // 取出日
		int nMonth = date.intValue() / 100 % 100; // 取出月
		int nYear = date.intValue() / 10000; // 取出年
		if(nMonth <= 0 || nMonth > 12) {
			MessageFacade.throwException ("CALENDAR001", new Object[]{date});
		}
		// The day must lie between 1 and the month's length, so 20150229 is reported but 20160229
		// passes.
		if (nDay <= 0 || nDay > daysInMonth(nYear, nMonth)) {
			MessageFacade.throwException ("CALENDAR001", new Object[]{date});
		}
	}

	private static int daysInMonth(int nYear, int nMonth) {
		switch (nMonth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			if ((nYear % 4) != 0 || ((nYear % 100) == 0 && (nYear % 400) != 0)) {
				return 28;
			} else {
				return 29;
			}
		default:
			throw new RuntimeException("地球上不存在" + nMonth + "月.");
		}
	}
	
	/**
	 * Only the date goes into the key; the time of day is not part of it.
	 */
	public String getKey() {
		return String.valueOf(this.date);
	}

    /**
     * The read order must match this order: a long date, then a boolean flag and, when it is true,
     * an int time from writeUTF.
     */
    public void writeExternal(ObjectOutput aOutput) throws IOException {
    	aOutput.writeLong(this.date);
    	writeUTF(aOutput, this.hhmmss);
    }

    public void readExternal(ObjectInput aInput) throws IOException {
    	this.date = aInput.readLong();
    	this.hhmmss = readUTF(aInput);
    }
    
    /**
     * Reads the flag written by writeUTF and rebuilds the time from its int form only when the
     * flag is true.
     */
    public static HHMMSS readUTF(ObjectInput aInput) throws IOException {
    	boolean bNotNull = aInput.readBoolean();
    	
    	if(bNotNull){
			int len = aInput.readInt();
			return new HHMMSS(len);
    	}else{
    		return null;
    	}		
	}
	
	public static void writeUTF(ObjectOutput aOutput, HHMMSS value) throws IOException {
		boolean bNotNull = (value == null) ? false : true;
		aOutput.writeBoolean(bNotNull);
		if(bNotNull){
			aOutput.writeInt(value.getTimeInt());
		}
		aOutput.flush();
	} 
	
	@Override
	public void WriteProperties(Document document, Element objElem, int dirtyFlag) {
		// Only the date is written; the time of day is not stored in XML.
		XMLPropertyBag.writeAttribute ( objElem, "Date", this.date, Long.valueOf (0L));
	}
	
	@Override
	public void ReadProperties(Document document, Element objElement, int dirtyFlag) {		
		NamedNodeMap map = objElement.getAttributes();
		int size = map.getLength();

		for( int i = 0; i < size; i++ ) {
			Node node = map.item(i);
			String key = node.getNodeName();
			String value = node.getNodeValue();
			// Integer.parseInt requires the attribute to fit in an int, which any eight-digit
			// yyyyMMdd value does; other attributes are ignored.
			if( key.equals("Date") ) {this.date = TypeConvertor.toLong (Integer.parseInt (value));continue;}
		}
	}
	
	public Long getDate() {
		return this.date;
	}
	
	public HHMMSS getHHMMSS() {
		return this.hhmmss;
	}
	
	public Calendar setHHMMSS (HHMMSS hhmmss) {
		this.hhmmss = hhmmss;
		return this;
	}
	
	public Calendar setHHMMSS (String hhmmss) {
		this.hhmmss = new HHMMSS (hhmmss);
		return this;
	}
	
	/**
	 * 两个日历天数差,尚未实现,总是返回 -1
	 * 
	 * @param newCalendar
	 * @return
	 */
	public int diff (Calendar newCalendar)  {
		return -1;
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}

	/**
	 * 比较大小,如果本日历比输入日历大,则为1 等为0 小则为-1
	 * @param obj
	 * @return 
	 */
	@Override
	public int compareTo(IKeyPairObject obj) {
		// A null or non-Calendar argument always compares as smaller, returning -1.
		if (obj == null || !(obj instanceof Calendar)) {
			return -1;
		}
		// 复制输入日历,避免下面补默认时间时修改传入对象
		Calendar newCalendar = new Calendar ((Calendar) obj);
		//处理24点的分解,转换为后一天的时候.所以看上去20160101-24:00:00 = 20160102-00:00:00
		if (newCalendar.getHHMMSS () != null && newCalendar.getHHMMSS ().compareTo (HHMMSS.HHMMSS_24) == 0)
			newCalendar = new BKCalendar ().getCalendar4Calendar (newCalendar, 1);
		
		// Works on copies so that the 24:00 mapping and the defaulting to 00:00 below never change
		// this object or the argument.
		Calendar calendar = new Calendar (this);
		//处理24点的分解,转换为后一天的时候.所以看上去20160101-24:00:00 = 20160102-00:00:00
		if (calendar.getHHMMSS () != null && calendar.getHHMMSS ().compareTo (HHMMSS.HHMMSS_24) == 0)
			calendar = new BKCalendar ().getCalendar4Calendar (calendar, 1);
		
		// Whole dates decide first; the time of day matters only when both dates are the same.
		if (calendar.getDate() - newCalendar.getDate() != 0) {
			return calendar.getDate ().compareTo (newCalendar.getDate ());
		} else {
			//本日历中, 如果为null 默认为0点
			if (calendar.getHHMMSS () == null) {
				// The 24:00 branch above leaves the shifted copy with no time, so it reaches this
				// point and becomes 00:00; as a result, 20160101 24:00:00 compares equal to
				// 20160102 00:00:00.
				calendar.setHHMMSS (HHMMSS.HHMMSS_0);
			}
			//输入日历中, 如果为null 默认为0点
			if (newCalendar.getHHMMSS () == null) {
				newCalendar.setHHMMSS (HHMMSS.HHMMSS_0);
			}
			return calendar.getHHMMSS().compareTo(newCalendar.getHHMMSS());
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Calendar)) {
			return false;
		}		
		Calendar newCalendar = (Calendar) obj;
		// No 24:00 mapping or 00:00 default here, so a compareTo result of 0 does not imply
		// equals.
		if (this.date - newCalendar.getDate() != 0) {
			return false;
		}
		if (this.hhmmss == null && newCalendar.getHHMMSS() == null) {
			return true;
		} else if (this.hhmmss == null && newCalendar.getHHMMSS() != null) {
			return false;
		} else if (this.hhmmss != null && newCalendar.getHHMMSS() == null) {
			return false;
		} else if (this.hhmmss != null && newCalendar.getHHMMSS() != null) {
			return this.hhmmss.equals(newCalendar.getHHMMSS());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Built from toString, which joins the date and the time text, so calendars that differ
		// only in time usually hash differently.
		return this.toString ().hashCode ();
	}
	
	@Override
	public String toString () {
		return this.date + " " + (this.hhmmss==null?"":this.hhmmss.getTime ()); 
	}
}
