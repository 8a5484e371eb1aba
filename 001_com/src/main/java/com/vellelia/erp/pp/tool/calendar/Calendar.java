/*
 * Holds a date as a yyyymmdd Long plus an optional HHMMSS time, keyed in collections by the date
 * text alone. It is written to streams as the date followed by a presence flag and the time as an
 * int, and to XML as a single Date attribute. Ordering normalises 24:00:00 to midnight of the next
 * day using BKCalendar and treats a missing time as midnight, whereas equals needs the same date
 * and either no time on both or equal times.
 */
package com.vellelia.erp.pp.tool.calendar;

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

public class Calendar extends KeyPairObject {

  public static final String METANAME = "Calendar"; //$NON-NLS-1$

  /**
   * 1 January 1970 in the yyyymmdd form.
   */
  public static final Calendar First_Calendar = new Calendar(19700101L);

  public Calendar() {
  }

  /**
   * The time is copied into a new HHMMSS, so the copy does not share a time object with the
   * source.
   */
  public Calendar(Calendar calendar) {
    this.date = calendar.getDate();
    if (calendar.getHHMMSS() != null) {
      this.time = new HHMMSS(calendar.getHHMMSS());
    }
  }
  
  public Calendar(Long _date) {
    try {
    this.date = _date;
    validate();
    } catch (Exception e) {
    }
  }

  /**
   * Unlike the single-argument constructor, a validation failure here is passed to the caller.
   */
  public Calendar(Long _date, HHMMSS hhmmss) throws Exception {
    this.date = _date;
    this.time = hhmmss;
    validate();
  }

    /**
     * 日期合法性判断，包括日期格式、日期范围的判定
     * 
     * @throws Exception
     */
    private void validate() throws Exception {
        // Splits the yyyymmdd value and rejects impossible dates, e.g. 20150229 fails because
        // February 2015 has 28 days, and 20151301 fails on the month.
        int year = date.intValue() / 10000;
        int month = (date.intValue() / 100) % 100;
        int day = date.intValue() % 100;
        if (month <= 0 || month > 12) {
            throw new Exception("不存在的月份，日期" + date + "构造错误");
        }
        if (day <= 0 || day > daysInMonth(year, month)) {
            throw new Exception("不存在的日期，日期" + date + "构造错误");
        }
    }

    /**
     * 一个月有多少天?
     */
    private static int daysInMonth(int year, int month) {
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12: // 大月
            return 31;
        case 2: // 二月
        {
            if (((year % 400) == 0) || (((year % 100) != 0) && ((year % 4) == 0)))
                return 29;
            else
                return 28;
        }
        case 4:
        case 6:
        case 9:
        case 11:
            return 30;
        default:
            throw new RuntimeException("地球上不存在" + month + "月.");
        }
    }

  /**
   * @see com.vellelia.yes.xml.dom.IKeyPairObject#getKey()
   */
  public String getKey() {
    // Only the date goes into the key, so two Calendars on the same day with different times share
    // one key.
    return String.valueOf(date);
  }

    /**
     * Field order here must match readExternal: the date as a long, then the time through
     * writeUTF.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(this.date);
        writeUTF(out, this.time);
    }

  public void readExternal(ObjectInput in) throws IOException,
  ClassNotFoundException {
    this.date = in.readLong();
    this.time = readUTF(in);
  }


    /**
     * Reads the presence flag written by writeUTF and, only when it is true, the time as an int;
     * otherwise returns null.
     */
    public static HHMMSS readUTF(ObjectInput out) throws IOException {
        boolean flag = out.readBoolean();
        HHMMSS time = null;

        if (flag) {

            int timeInt = out.readInt();
            time = new HHMMSS(timeInt);
        } 
        return time;
    }

    /**
     * Writes a boolean first so that a null time is written as just false, with no int following.
     */
    public static void writeUTF(ObjectOutput out, HHMMSS time) throws IOException{

        boolean flag = false;

        if (time != null)
            flag = true;

        out.writeBoolean(flag);

        if (flag) {
            int timeInt = time.getTimeInt();
            out.writeInt(timeInt);
        } 

        out.flush();

    }
    public void WriteProperties(Document doc, Element ele, int nDepth) {
        // Only the date is written as an attribute; the time of day is not kept in the XML form.
        XMLPropertyBag.writeAttribute( ele, "Date", this.date, Long.valueOf(0L) ); //$NON-NLS-1$
    }
    
    public void ReadProperties(Document doc, Element ele, int nDepth) {

        NamedNodeMap attrs = ele.getAttributes();

        int numAttrs = attrs.getLength();


        for (int i=0;i<numAttrs;i++) {

            Node attr = attrs.item(i);

            String attrName = attr.getNodeName();

            String attrValue = attr.getNodeValue();

            if(attrName.equals("Date")) {  //$NON-NLS-1$

                // The attribute text is parsed as an int before widening, which holds a yyyymmdd
                // value; attributes other than Date are ignored.
                this.date =  TypeConvertor.toLong(Integer.parseInt(attrValue));

            }



        }

    }

  /**
   * @return  the date
   */
  public Long getDate() {
    return date;
  }

  public HHMMSS getHHMMSS() {
    return time;
  }
  
  public Calendar setHHMMSS(HHMMSS time) {
    this.time = time;
    return this;
  }

  public Calendar setHHMMSS(String time) {
    this.time = new HHMMSS(time);
    return this;
  }
  
  public int diff(Calendar compareManyRestTime) {
    return -1;
  }

  /**
   * @see com.vellelia.yes.xml.dom.KeyPairObject#getMetaName()
   */
    public String getMetaName() {
        return METANAME;

    }
    
  public int compareTo(IKeyPairObject pObj) {
    // A null or non-Calendar argument yields -1.
    if (pObj == null || !( pObj instanceof Calendar )) {
      return -1;
    } 
    // Works on copies because the steps below may replace the time with HHMMSS_0 or shift the
    // date, which must not change the caller's objects.
    Calendar cp = new Calendar((Calendar)pObj);
    
    // A time equal to HHMMSS_24 is moved to the next day, e.g. 20160101 24:00:00 is compared as
    // 20160102.
    if(null != cp.getHHMMSS() && cp.getHHMMSS().compareTo(HHMMSS.HHMMSS_24) == 0){
      BKCalendar calendarUtil = new BKCalendar();
      cp = calendarUtil.getCalendar4Calendar(cp, 1);
    }

    Calendar cp2 = new Calendar(this);
    if(null != cp2.getHHMMSS() && cp2.getHHMMSS().compareTo(HHMMSS.HHMMSS_24) == 0){
      BKCalendar calendarUtil = new BKCalendar();
      cp2 = calendarUtil.getCalendar4Calendar(cp2, 1);
    }

    // Dates decide first; times are compared only when the dates match, with a missing time
    // counted as HHMMSS_0.
    if(cp2.getDate() - cp.getDate() != 0){
      return cp2.getDate().compareTo(cp.getDate());
    }else {

      if(cp2.getHHMMSS() == null){
        cp2.setHHMMSS(HHMMSS.HHMMSS_0);
      }
      if(cp.getHHMMSS() == null){
        cp.setHHMMSS(HHMMSS.HHMMSS_0);
      }
      return cp2.getHHMMSS().compareTo(cp.getHHMMSS());
    }
 
  } 
  
  public boolean equals(Object obj) {
    if(obj == null) {
      return false;
    }
    if( !(obj instanceof Calendar)) {
      return false;
    }
    Calendar objCd = (Calendar)obj;
    
    // The two dates are unboxed and subtracted, so different dates return false before times are
    // looked at.
    if(this.date - objCd.getDate() != 0) {
      return false;
    }

    if(this.time==null && objCd.getHHMMSS()==null) {
      return true;
    } else if(this.time==null && objCd.getHHMMSS()!=null) {
      return false;
    } else if(this.time!=null && objCd.getHHMMSS()==null) {
      return false;
    } 
    
    return this.time.equals(objCd.getHHMMSS());
  }
  
  public int hashCode() {
    // Built from toString, which joins the date and the time text, so Calendars with the same date
    // and time text get the same hash.
    return this.toString().hashCode();
  }
  
  public String toString() {
    return this.date + " " + (time==null?"":time.getTime());
  }

  private Long date;

  private HHMMSS time;
}
