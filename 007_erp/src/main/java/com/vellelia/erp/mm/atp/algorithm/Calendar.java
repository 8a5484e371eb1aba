/*
 * Wraps a single Long date as a keyed object whose key is the date's decimal text, so a date of 42
 * has key "42" and a null date gives "null". The date travels as one long in the stream form and
 * as a "Date" attribute in XML, with 0 passed as the default when written.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Calendar extends KeyPairObject {
	public Calendar() { }

	public Calendar(Long date) {
		this.date = date;
	}

	private Long date;
  
	public String getKey() { return String.valueOf(this.date); }
	  
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(this.date);
	}
  
	public void readExternal(ObjectInput in) throws IOException {
		this.date = in.readLong();
	}
	
	public void WriteProperties(Document document, Element element, int context) {
		XMLPropertyBag.writeAttribute(element, "Date", this.date, new Long(0L));
	}
	
	/**
	 * Only the "Date" attribute is read, with an exact-case name match; other attributes are
	 * ignored and unparsable text throws NumberFormatException.
	 */
	public void ReadProperties(Document document, Element element, int context) {
		NamedNodeMap attributes = element.getAttributes();
	    for (int index = 0, len = attributes.getLength(); index < len; index++) {
	      Node node = attributes.item(index);
	      String nodeName = node.getNodeName();
	      String value = node.getNodeValue();
	      
	      if (nodeName.equals("Date")) {
	        this.date = Long.parseLong(value);
	      }
	    }
	}
	
	public Long getDate() {
		return this.date;
	}

	public void setDate(Long value) {
		this.date = value;
	}

	public String getMetaName() {
		return Calendar.class.getSimpleName();
	}
}
