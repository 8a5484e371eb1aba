/*
 * One confirmed-quantity line of an ATP result: material, type code, date and confirmed quantity,
 * plus an optional description. It is keyed by material, type and date together, and its fields
 * are saved to and read from XML attributes.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Result extends KeyPairObject{
	
	/**
	 * 物料
	 */
	private String materialID;

	/**
	 * 类型
	 */
	private int type;
	
	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 日期
	 */
	public Long getDate() {
		return date;
	}

	
	/**
	 * 确认数量
	 */
	public BigDecimal getConfirmedQuantity() {
		return confirmedQuantity;
	}

	/**
	 * The date defaults to 0 and the quantity to zero, which are also the defaults passed to
	 * writeAttribute.
	 */
	private Long date = 0L;
	
	private BigDecimal confirmedQuantity = BigDecimal.ZERO;

	public Result(String materialID, int type, Long date, BigDecimal confirmedQuantity) {
		// Chains through this() and this(null), so the parent is set to null before the fields are
		// assigned.
		this();
		this.materialID = materialID;
		this.type = type;
		this.date = date;
		// Assigned directly, so unlike setConfirmedQuantity, a negative quantity is kept as given.
		this.confirmedQuantity = confirmedQuantity;
	}
	
	public Result() {
		this(null);
	}
	
	public Result(XMLPropertyBagBaseObject parent) {
		setParentItem(parent);
	}

	@Override
	public String getKey() {
		// Material, type and date are joined with spaces, so material M1, type 2 and date 5 give
		// the key "M1 2 5"; the description and quantity take no part.
		return this.materialID + " " + this.type + " " + this.date;
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
	}

	@Override
	public void WriteProperties(Document document, Element element, int level) {
		XMLPropertyBag.writeAttribute(element, "MaterialID", materialID, "");
		XMLPropertyBag.writeAttribute(element, "Description", description, "");
		XMLPropertyBag.writeAttribute(element, "Type", type, -1);
		XMLPropertyBag.writeAttribute(element, "Date", date, 0L);
		XMLPropertyBag.writeAttribute(element, "ConfirmedQuantity", confirmedQuantity, BigDecimal.ZERO);
	}

	@Override
	public void ReadProperties(Document document, Element element,int level) {
		NamedNodeMap namedNodeMap = element.getAttributes();
		int count = namedNodeMap.getLength();
		// Only the attributes present are applied and absent ones keep their current values;
		// non-numeric Type or Date values make the parse calls throw.
		for (int i = 0; i < count; ++i) {
			Node node = namedNodeMap.item(i);
			String name = node.getNodeName();
			String value = node.getNodeValue();

			if (name.equals("MaterialID")) {
				this.materialID = XMLPropertyBag.getCachedString(value);
				
			} else if (name.equals("Description")) {
				this.description = XMLPropertyBag.getCachedString(value);

			} else if (name.equals("Type")) {
				this.type = Integer.parseInt(value);

			} else if (name.equals("Date")) {
				this.date = Long.parseLong(value);
				
			} else if (name.equals("ConfirmedQuantity")) {
				this.confirmedQuantity = TypeConvertor.toBigDecimal(value);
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
		// Zero and negatives are clamped to zero, so -3 is stored as 0 and 4 stays 4; the argument
		// must not be null, since compareTo is called on it.
		if( confirmedQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			confirmedQuantity = BigDecimal.ZERO;
		}
		this.confirmedQuantity = confirmedQuantity;
	}
	
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		// Prints material, type, date and quantity separated by tabs, leaving the description out.
		result.append(this.materialID).append("\t")
		.append(this.type).append("\t")
		.append(this.date).append("\t")
		.append(this.confirmedQuantity);
				
		return result.toString();
	}

}
