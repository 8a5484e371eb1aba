/*
 * Reads one result block from XML in two passes. First come the Key and ErrorTotal attributes.
 * Then the child elements are walked to build the nested forecast and calculated-variable
 * collections, each parented to this object. Both collections and both attribute fields stay null
 * when their source is absent.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefineResult extends KeyPairObject {
	public static final String METANAME = "DefineResult";

	/**
	 * Unlike the item types, this key comes straight from the Key attribute and stays null if that
	 * attribute is missing.
	 */
	private String key;
	public BigDecimal ErrorTotal;
	public DefineForecastingDataCollection defineForecastingDataCollection;
	public DefineCalcVariableDataCollection defineCalcVariableDataCollection;

	public BigDecimal getErrorTotal() {
		return ErrorTotal;
	}
	
	public String getKey(){
		return key;
	}

	@Override
	public void writeExternal(ObjectOutput out) {

	}

	@Override
	public void readExternal(ObjectInput in) {

	}

	@Override
	public void WriteProperties(Document doc, Element ele, int level) {

	}

	@Override
	public void ReadProperties(Document doc, Element ele, int level)
			throws Throwable {
		NamedNodeMap atts = ele.getAttributes();
		int attsCount = atts.getLength();
		for (int i = 0; i < attsCount; i++) {
			Node att = atts.item(i);
			String attName = att.getNodeName();
			String attValue = att.getNodeValue();
			if (attName.equals("Key")) {
				// The attribute string passes through XMLPropertyBag.getCachedString before it is
				// stored.
				key =XMLPropertyBag.getCachedString(attValue);
			}
			// This is not an else-if, but no name can match both checks, so each attribute sets at
			// most one field.
			if (attName.equals("ErrorTotal")) {
				ErrorTotal = new BigDecimal(attValue);
			}
		}
		NodeList eleList = ele.getChildNodes();
		int cn = eleList.getLength();
		for (int i = 0; i < cn; i++) {
			Node child = eleList.item(i);
			// Child nodes include text and comment nodes, so only Element nodes are examined.
			if (child instanceof Element) {
				Element element = (Element) child;
				String name = child.getNodeName();
				// Names match case-insensitively. A repeated child of the same kind replaces the
				// earlier collection, so only the last one is kept.
				if (name
						.equalsIgnoreCase("DefineForecastingDataCollection")) {
					defineForecastingDataCollection = new DefineForecastingDataCollection(
							this);
					defineForecastingDataCollection.ReadProperties(doc,
							element, level);
				} else if (name
						.equalsIgnoreCase("DefineCalcVariableDataCollection")) {
					defineCalcVariableDataCollection = new DefineCalcVariableDataCollection(
							this);
					defineCalcVariableDataCollection.ReadProperties(doc,
							element, level);
				}
			}
		}
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
}
