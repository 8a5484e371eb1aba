/*
 * Holds one ATP result entry (material ID, integer type, date, confirmed quantity and a
 * description) as a keyed object stored as XML element attributes. getKey joins material, type and
 * date, so entries that differ only in quantity or description share a key. WriteProperties writes
 * and ReadProperties parses the same five attribute names: MaterialID, Description, Type, Date and
 * ConfirmedQuantity.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Result extends KeyPairObject {
	
	private String materialID;
	private int type;
	private String description;
	
	public Result() {
		this(null);
	}
		
	public Result(XMLPropertyBagBaseObject parentItem) {
		this.setParentItem(parentItem);
	}
	
	/**
	 * Assigns the quantity directly and skips the clamp in setConfirmedQuantity, so a zero or
	 * negative value passed here is kept as given.
	 */
	public Result(String materialID, int type, Long date, BigDecimal quantity) {
		this(null);
		this.materialID = materialID;
		this.type = type;
		this.date = date;
		this.confirmedQuantity = quantity;
	}
	
	public Long getDate() {
		return date;
	}
	
	public BigDecimal getConfirmedQuantity() {
		return confirmedQuantity;
	}
	
	/**
	 * These initializers run before any constructor body, so the four-argument constructor's
	 * assignments override them; the other constructors leave date 0 and quantity zero.
	 */
	private Long date = 0L;
	private BigDecimal confirmedQuantity = BigDecimal.ZERO;

	@Override
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		// Joins the values with spaces: material "M1", type 2 and date 1000 give "M1 2 1000", and
		// a null material ID appears as the text null.
		sb.append(this.materialID).append(" ").append(this.type).append(" ").append(this.date);
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) {}

	@Override
	public void readExternal(ObjectInput in) {}

	@Override
	public void WriteProperties(Document doc, Element ele, int phase) {
		XMLPropertyBag.writeAttribute(ele, "MaterialID", this.materialID, "");
		XMLPropertyBag.writeAttribute(ele, "Description", this.description, "");
		XMLPropertyBag.writeAttribute(ele, "Type", this.type, -1);
		XMLPropertyBag.writeAttribute(ele, "Date", this.date, 0L);
		XMLPropertyBag.writeAttribute(ele, "ConfirmedQuantity", this.confirmedQuantity, BigDecimal.ZERO);
	}

	@Override
	public void ReadProperties(Document doc, Element ele, int phase) {
		// Walks every attribute once; unknown names are ignored and absent attributes leave their
		// field unchanged. Non-numeric Type or Date text makes parseInt or parseLong throw
		// NumberFormatException.
		NamedNodeMap attrl = ele.getAttributes();
		int size = attrl.getLength();
		for(int i = 0; i < size; i++)
		{
			org.w3c.dom.Node attr = attrl.item(i);
			String nodeName = attr.getNodeName();
			String nodeValue = attr.getNodeValue();
			if (nodeName.equals("MaterialID")) {
				materialID = XMLPropertyBag.getCachedString(nodeValue);
			}
			else if (nodeName.equals("Description")) {
				description = XMLPropertyBag.getCachedString(nodeValue);
			}
			else if (nodeName.equals("Type")) {
				type = Integer.parseInt(nodeValue);
			}
			else if (nodeName.equals("Date")) {
				date = Long.parseLong(nodeValue);
			}
			else if (nodeName.equals("ConfirmedQuantity")) {
				confirmedQuantity = TypeConvertor.toBigDecimal(nodeValue);
			}
		}
	}

	@Override
	public String getMetaName() {
		return "Result";   
	}

	public String getMaterialID() {
		return materialID;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public void setConfirmedQuantity(BigDecimal confirmedQuantity) {
		// Clamps at zero: -5 or 0 is stored as ZERO and 3 is stored as 3; a null argument throws
		// NullPointerException from compareTo.
		if(confirmedQuantity.compareTo(BigDecimal.ZERO) <= 0)
			confirmedQuantity = BigDecimal.ZERO;
		this.confirmedQuantity = confirmedQuantity;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.materialID).append("\t").append(this.type).append("\t").append(this.date).append("\t").append(this.confirmedQuantity);
		return sb.toString();
	}
	
}
