package com.vellelia.erp.dataelement.action;

import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomainAction {
	
	
	public static Domain toDomain(String xml) throws Throwable {
		if (StringUtil.isBlankOrStrNull(xml)) {
			return null;
		}
		
		Document doc =  DomHelper.createDocument(xml);
		Element root = 	doc.getDocumentElement();
		// The document root itself is read as the domain, with isNew set to true.
		return createDomain(root, true);
	}
	
	private static Domain createDomain(Element e, boolean isNew) {
		String key = e.getAttribute("Key");
		// Under DOM absent attributes read as "", so Key and Caption may be empty strings.
		Domain tmp = new Domain(key, isNew);
		
		String caption = e.getAttribute("Caption");
		tmp.setCaption(caption);
		
		String controlType = e.getAttribute("ControlType");
		if (!StringUtil.isBlankOrNull(controlType)) {
			tmp.setControlType(controlType);
		}
		
		String dataType = e.getAttribute("DataType");
		if (!StringUtil.isBlankOrNull(dataType)) {
			tmp.setDataType(dataType);
		}
		
		String itemKey = e.getAttribute("ItemKey");
		if (!StringUtil.isBlankOrNull(itemKey)) {
			tmp.setItemKey(itemKey);
		}
		
		
		String sourceType = e.getAttribute("SourceType");
		if (!StringUtil.isBlankOrNull(sourceType)) {
			tmp.setSourceType(sourceType);
		}
		
		String length = e.getAttribute("Length");
		if (!StringUtil.isBlankOrNull(length)) {
			tmp.setLength(Integer.valueOf(length));
		}
		// A Varchar with no Length defaults to 255; with Length="40" the first branch sets 40 and
		// this one is skipped, while other data types without Length stay unset.
		if (StringUtil.isBlankOrNull(length) && "Varchar".equals(dataType)) {
			tmp.setLength(255);
		}

		
		String precision = e.getAttribute("Precision");
		if (!StringUtil.isBlankOrNull(precision)) {
			tmp.setPrecision(Integer.valueOf(precision));
		}
		
		String scale = e.getAttribute("Scale");
		if (!StringUtil.isBlankOrNull(scale)) {
			tmp.setScale(Integer.valueOf(scale));
		}
		
		String groupKey = e.getAttribute("GroupKey");
		if (!StringUtil.isBlankOrNull(groupKey)) {
			tmp.setGroupKey(groupKey);
		}
		
		String allowMultiSelection = e.getAttribute("AllowMultiSelection");
		if (!StringUtil.isBlankOrNull(allowMultiSelection)) {
			// Boolean.valueOf yields true only for "true" in any letter case; "yes" or "1" become
			// false.
			tmp.setIsAllowMultiSelection(Boolean.valueOf(allowMultiSelection));
		}
		
		NodeList itemsChildNodes = e.getChildNodes();
		int itemsChildNodesCount = itemsChildNodes.getLength();
		StringBuilder strItems = new StringBuilder();
		String empty4 = "    ";
		// Every child element becomes an Item, whatever its tag name; lines are joined by CRLF
		// with no trailing break, and each starts with four spaces.
		for (int cnt = 0; cnt < itemsChildNodesCount; cnt++) {
			Node item = itemsChildNodes.item(cnt);
			if (item instanceof Element) {
				if (strItems.length()>0) {
					strItems.append("\r\n");
				}
				
				Element itemElement = (Element)item;
				// Each value goes through TypeConvertor.toString and Domain.escapeAttr before it
				// is placed inside double quotes.
				String itemCaption = Domain.escapeAttr(TypeConvertor.toString(itemElement.getAttribute("Caption")));
				String comboKey = Domain.escapeAttr(TypeConvertor.toString(itemElement.getAttribute("Key")));
				String value = Domain.escapeAttr(TypeConvertor.toString(itemElement.getAttribute("Value")));
				strItems.append(empty4).append("<Item Caption=\"").append(itemCaption).append("\" Key=\"")
				.append(comboKey).append("\" Value=\"").append(value)
				.append("\"/>");
			}
		}
		
		// A domain with no child elements leaves strItems unset rather than storing an empty
		// string.
		if (!StringUtil.isBlankOrStrNull(strItems)) {
			tmp.setStrItems(strItems.toString());
		}
		return tmp;
	}
	
	public Map<String, Domain>   toDomains(String xml) throws Throwable {
		Map<String, Domain> domains = new LinkedHashMap<>();
		if (StringUtil.isBlankOrStrNull(xml)) {
			return domains;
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
				for (int j = 0; j < count2; j++) {
					Node node2 = childNodes.item(j);
					if (node2 instanceof Element) {
						Element e = (Element)node2;
						Domain domain = createDomain(e, false);
						// A later duplicate key replaces the value, but LinkedHashMap keeps the
						// first position.
						domains.put(domain.getKey(), domain);
					}
				}
			}
		}
		return domains;
	}
	
	public static StringBuilder toString(Map<String, Domain> map) {
		return toString(map, null);
	}
	
	/**
	 * CRLF is listed first so "\r\n" counts as one break; with "\r" tried first, "a\r\nb" would
	 * split into "a", "", "b". String.split also drops trailing empty pieces, so a final line
	 * break adds no blank line.
	 */
	public static String splitRegex = "\\r\\n|\\r|\\n";

	public static StringBuilder toString(Map<String, Domain> map, Map<String, String> addMap) {
		StringBuilder sb = new StringBuilder(131072);
		// As in DataElementAction, an empty but non-null addMap still produces a full document.
		if ((map == null || map.size() == 0) && addMap == null) {
			return sb;
		}
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n");

		String empty4 = "    ";
		String entry =  new StringBuilder("\r\n").append(empty4).toString();
		
		sb.append("<DomainDef>");
		sb.append(entry);
		sb.append(empty4).append("<DomainCollection>");
		sb.append(entry);
		
		if (map != null) {
			for (Domain domain : map.values()) {
				// Each line of a multi-line toXml gets 12 spaces of indent: 4 from the preceding
				// entry plus the 8 added here.
				String[] split = domain.toXml().split(splitRegex);
				for (String part : split) {
					StringBuilder line = new StringBuilder(128);
					line.append(empty4).append(empty4);
					line.append(part);
					sb.append(line);
					sb.append(entry);
				}
			}
		}
		if (addMap != null) {
			for (String domainString : addMap.values()) {
				String[] ss = domainString.split(splitRegex);
				for (String s: ss) {
					StringBuilder line = new StringBuilder(128);
					line.append(empty4).append(empty4);
					line.append(s);
					sb.append(line).append(entry);
				}
			}
		}
		
		sb.append(empty4).append("</DomainCollection>");
		sb.append("\r\n");
		sb.append("</DomainDef>");
		
		return sb;
	}
	
	public static void main(String[] args) throws Throwable {
		Domain d = new Domain("");
		// The two generated domain maps are written to separate files under the solution path.
		StringBuilder xml = toString(d.genDomain());
		String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		FileUtil.String2File(xml.toString(), solutionPath+"/DomainDef_SystemField.xml");
		
		xml = toString(d.genDomain_ERPSystem());
		FileUtil.String2File(xml.toString(), solutionPath+"/DomainDef_ERPSystemField.xml");
		System.out.println("DomainAction.main()");
	}
}
