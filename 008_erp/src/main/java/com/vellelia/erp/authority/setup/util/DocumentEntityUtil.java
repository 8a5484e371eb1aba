/*
 * Loads an XML string into a DocumentEntity by walking the element tree below the root. Each
 * element that carries attributes becomes a new row in the table named by its tag, and its
 * attributes are copied into that row as values. Elements without attributes add no row and pass
 * the current parent row down to their children. Recursion carries the nearest row downward, so
 * nested rows take its temp SOID.
 */
package com.vellelia.erp.authority.setup.util;

import com.vellelia.erp.authority.setup.entity.document.DocumentEntity;
import com.vellelia.erp.authority.setup.entity.document.RowEntity;
import com.vellelia.yes.xml.XmlParser;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.TagNode;

import java.util.List;
import java.util.Map;

public class DocumentEntityUtil {

	public static void fillDocumentEntityByXml(String sXml, DocumentEntity documentEntity) throws Throwable {
		TagNode rootNode = XmlParser.parse(sXml).getRoot();
		// The root element's own attributes are ignored, and only its tag children start the walk,
		// with no parent row.
		for (Object node : rootNode.getChildren()) {
			if (node instanceof TagNode) {
				fillNode((TagNode) node, null, documentEntity);
			}
		}

	}

	private static void fillNode(TagNode node, RowEntity parentRow, DocumentEntity documentEntity) {
		Map<String, String> attrMap = node.getAttributes();
		if (null != attrMap && attrMap.size() > 0) {
			RowEntity row = documentEntity.ensureTableEntity(node.getTagName()).addRow();
			if (null != parentRow) {
				row.setTempSOID(parentRow.getTempSOID());
				// Only a child that has a POID attribute is linked to its parent: its temp POID is
				// set from the parent row's temp OID.
				if (node.hasAttribute("POID")) {
					row.setTempPOID(parentRow.getTempOID());
				}
			}
			for (Map.Entry<String, String> attrValue : attrMap.entrySet()) {
				row.setValue(attrValue.getKey(), attrValue.getValue());
			}
			fillChildren(node.getChildren(), row, documentEntity);
		} else {
			// An element with no attributes acts as a wrapper only, so grandchildren link to the
			// row above it.
			fillChildren(node.getChildren(), parentRow, documentEntity);
		}
	}

	private static void fillChildren(List<AbstractNode> children, RowEntity parentRow, DocumentEntity documentEntity) {
		if (null == children) {
			return;
		}
		for (AbstractNode childNode : children) {
			if (childNode instanceof TagNode) {
				fillNode((TagNode) childNode, parentRow, documentEntity);
			}
		}
	}
}
