/*
 * A keyed date value: the Long date serves as the key string and is saved either as a single long
 * in binary form or as a Date attribute in XML.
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

public class Calendar extends KeyPairObject{
	
	private Long date;
	
	public Calendar() {
	}
	
	public Calendar(Long date) {
		this.date = date;
	}
	
	@Override
	public String getKey() {
		// String.valueOf turns a null date into the key "null", so all instances without a date
		// share one key.
		return String.valueOf(date);
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// The date is unboxed here, so it must be set before binary writing.
		output.writeLong(date);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		date = input.readLong();
	}

	@Override
	public void WriteProperties(Document document, Element element, int level) {
		XMLPropertyBag.writeAttribute(element, "Date", date, new Long(0L));
	}

	@Override
	public void ReadProperties(Document document, Element element, int level) {
		NamedNodeMap attributes = element.getAttributes();
		int count = attributes.getLength();
		for (int index = 0; index < count; ++index) {
			Node node = attributes.item(index);
			String nodeName = node.getNodeName();
			String value = node.getNodeValue();
			if (nodeName.equals("Date")) {
				// Attributes other than Date are ignored, and a non-numeric value makes parseLong
				// throw.
				date = Long.parseLong(value);
			}
		}
	}
	
	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	@Override
	public String getMetaName() {
		return "Calendar";
	}
}
