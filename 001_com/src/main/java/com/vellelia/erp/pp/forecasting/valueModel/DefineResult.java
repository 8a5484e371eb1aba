/*
 * Reads one result element. Its Key and ErrorTotal attributes are read first, then child elements
 * become a forecasting-data collection and a calculated-variable collection. Each collection is
 * created with this object as its parent and fills itself through its own ReadProperties. The
 * object is keyed by the Key attribute, and its write and Externalizable methods are empty.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefineResult extends KeyPairObject  {

	public final static String METANAME = "DefineResult";
	
	
	
	/**
	 * ErrorTotal is a public field that stays null when the element has no ErrorTotal attribute.
	 */
	public BigDecimal ErrorTotal;	
	public BigDecimal getErrorTotal() {
			return ErrorTotal;
	}

	
    /**
     * key stays null when the element carries no Key attribute, and then getKey returns null.
     */
    private String key;
	
	
	
	public DefineForecastingDataCollection defineForecastingDataCollection;
	public DefineCalcVariableDataCollection defineCalcVariableDataCollection;


	public String getKey() {
		return this.key;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		
	}

	@Override
	public void WriteProperties(Document document, Element element, int depth) {
		
	}

	@Override
	public void ReadProperties(Document document, Element element, int depth) throws Throwable {
		NamedNodeMap namedNodeMap = element.getAttributes();
		int propertyCount = namedNodeMap.getLength();
		
		for(int propertyIndex = 0;propertyIndex < propertyCount;propertyIndex++)
		{
			Node node = namedNodeMap.item(propertyIndex);
			String name = node.getNodeName();
			String value = node.getNodeValue();
			
			if(name.equals("Key"))
				this.key = XMLPropertyBag.getCachedString(value);
		
			// Because a name can match only one of these two checks, the second if works the same
			// as an else-if.
			if(name.equals("ErrorTotal"))
				this.ErrorTotal = new BigDecimal(value);
		}
		
		NodeList nodeList = element.getChildNodes();
		int nodeCount = nodeList.getLength();
						
		for(int nodeIndex = 0;nodeIndex < nodeCount;nodeIndex++)
		{
			Node node = nodeList.item(nodeIndex);
			
			// Only element children are examined, so text and whitespace nodes between them are
			// skipped.
			if(node instanceof Element)
			{
				Element element2 = (Element)node;
				String name = node.getNodeName();
				
				// Both child names are matched case-insensitively. If a name appears twice, the
				// later child replaces the collection built from the earlier one, and a missing
				// child leaves its field null.
				if(name.equalsIgnoreCase(DefineForecastingDataCollection.METANAME))
				{
					this.defineForecastingDataCollection = new DefineForecastingDataCollection(this);
					defineForecastingDataCollection.ReadProperties(document, element2, depth);
				}
				else if(name.equalsIgnoreCase("DefineCalcVariableDataCollection"))
				{
					this.defineCalcVariableDataCollection = new DefineCalcVariableDataCollection(this);
					defineCalcVariableDataCollection.ReadProperties(document, element2, depth);
				}
			}
		}	
		
	}

	@Override
	public String getMetaName() {
		return METANAME;
	}
}
