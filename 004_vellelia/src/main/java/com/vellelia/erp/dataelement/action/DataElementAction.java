/*
 * Reads data-element definition XML into an ordered map keyed by each element's Key attribute, and
 * writes such a map back out as a DataElementDef document. Parsing walks exactly two element
 * levels below the root and treats every grandchild element as one data element, so the tag name
 * of the collection element is never checked. Writing emits the map's entries first, then appends
 * ready-made XML fragments from an optional second map, splitting those on line breaks with the
 * pattern shared with DomainAction. The main method fills the shared DomainCache.presentDomains
 * from Domain before generating two data-element files.
 */
package com.vellelia.erp.dataelement.action;

import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.common.dom.DomHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataElementAction {
	
	public Map<String, DataElement>   toDataElements(String xml) throws Throwable {
		// LinkedHashMap keeps document order; a repeated Key replaces the earlier value but keeps
		// the first entry's position.
		Map<String, DataElement> dataElements = new LinkedHashMap<>();
		if (StringUtil.isBlankOrStrNull(xml)) {
			return dataElements;
		}
		
		Document doc =  DomHelper.createDocument(xml);
		Element root = 	doc.getDocumentElement();
		NodeList list = root.getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				NodeList childNodes = node.getChildNodes();
				int count2 = childNodes.getLength();
				// Only Element children count, so whitespace text nodes between tags are skipped
				// by the instanceof checks.
				for (int j = 0; j < count2; j++) {
					Node node2 = childNodes.item(j);
					if (node2 instanceof Element) {
						Element e = (Element)node2;
						// Under DOM a missing attribute reads as an empty string, so an element
						// without Key is stored under "".
						String key = e.getAttribute("Key");
						DataElement tmp = new DataElement(key);
						
						String caption = e.getAttribute("Caption");
						tmp.setCaption(caption);
						
						String dataType = e.getAttribute("DataType");
						if (!StringUtil.isBlankOrNull(dataType)) {
							tmp.setDataType(dataType);
						}
						
						String domainKey = e.getAttribute("DomainKey");
						if (!StringUtil.isBlankOrNull(domainKey)) {
							tmp.setDomainKey(domainKey);
						}
						
						String length = e.getAttribute("Length");
						if (!StringUtil.isBlankOrNull(length)) {
							// Integer.valueOf throws NumberFormatException for non-numeric text
							// such as "10px", which aborts the whole parse; attributes left blank
							// keep whatever default DataElement has.
							tmp.setLength(Integer.valueOf(length));
						}
						
						String precision = e.getAttribute("Precision");
						if (!StringUtil.isBlankOrNull(precision)) {
							tmp.setPrecision(Integer.valueOf(precision));
						}
						
						String scale = e.getAttribute("Scale");
						if (!StringUtil.isBlankOrNull(scale)) {
							tmp.setScale(Integer.valueOf(scale));
						}
						
						dataElements.put(key, tmp);
					}
				}
			}
		}
		
		return dataElements;
	}
	public StringBuilder toString(Map<String, DataElement> list) {
		return toString(list, null);
	}

	public StringBuilder toString(Map<String, DataElement> list, Map<String, String> addMap) {
		StringBuilder sb = new StringBuilder(131072);
		// Returns an empty builder, with no document at all, only when there are no elements and
		// addMap is null; an empty but non-null addMap still produces the full wrapper.
		if ((list == null || list.size() == 0) && addMap == null) {
			return sb;
		}
		
		String empty4 = "    ";
		// Each line ends with CRLF plus four spaces, and the empty4 prefixes add to that, so the
		// collection tag lands at 8 spaces and each item at 12: "\r\n    " followed by "
		// <DataElement .../>".
		String entry = new StringBuilder("\r\n").append(empty4).toString();
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n");

		sb.append("<DataElementDef>");
		sb.append(entry);
		sb.append(empty4).append("<DataElementCollection>");
		sb.append(entry);
		
		if (list != null) {
			for (DataElement dataElement : list.values()) {
				StringBuilder line = new StringBuilder(128);
				line.append(empty4).append(empty4);
				// The toXml output is appended as one piece without line splitting, unlike the
				// addMap strings below.
				line.append(dataElement.toXml());
				sb.append(line).append(entry);
			}
		}
		
		if (addMap != null) {
			for (String dataElementString : addMap.values()) {
				// An added string may hold several lines; splitting gives every line the same
				// 12-space indent.
				String[] ss = dataElementString.split(DomainAction.splitRegex);
				for (String s : ss) {
					StringBuilder line = new StringBuilder(128);
					line.append(empty4).append(empty4);
					line.append(s);
					sb.append(line).append(entry);
				}
			}
		}
		
		sb.append(empty4).append("</DataElementCollection>");
		sb.append("\r\n");
		sb.append("</DataElementDef>");
		
		return sb;
	}
	
	
	public static void main(String[] args) throws Throwable {
		DataElementAction output = new DataElementAction();
		Domain domain = new Domain("");
		// presentDomains is replaced first, then extended with the ERP system domains; putAll
		// overwrites any key present in both.
		DomainCache.presentDomains = domain.genDomain();
		DomainCache.presentDomains.putAll(domain.genDomain_ERPSystem());
		DataElement dataElement = new DataElement("");
		StringBuilder xml = output.toString( dataElement.genDataElement());
		String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		
		FileUtil.String2File(xml.toString(), solutionPath+"/DataElementDef_SystemField.xml");
		
		xml = output.toString(dataElement.genDataElement_ERPSystem());
		FileUtil.String2File(xml.toString(), solutionPath+"/DataElementDef_ERPSystemField.xml");
		System.out.println("DataElementAction.main()");
	}
}
