/*
 * Builds a Markdown table of menu items from an Entry.xml menu file. main parses the XML with
 * external entities and external DTDs turned off, then finds each target Entry by its Key
 * attribute using findEntryNodeByAttribute. For each target, findAllEntryItemNodes gathers its
 * EntryItem descendants, skipping hidden Entry subtrees. main then writes one row per visible
 * item: a running index, a caption path, a form key and a TCode. The form key and TCode may be
 * overridden by values in the item's Parameters attribute, and a blank row ends each target's
 * block.
 */
package com.vellelia.erp.tool;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FindEntryTCode {
    public static void main(String[] args) throws Throwable {
        // 输入
        String xmlFilePath = "C:\\BokeERP\\sourceV2\\erp-business\\solutions\\erp-solution-core\\basisconfig\\Entry.xml";
        // Keys missing from the file are dropped without warning, so the output has no block for
        // them.
        List<String> targetEntryKeys = Arrays.asList(
                "root"// 根节点
        );
        // 输出
        String mdFilePath = "C:\\BokeERP\\sourceV2\\erp-business\\solutions\\erp-solution-core\\SD模块TCode文档.md";
 
        // 1、解析xml，找到指定的Entry结点
        //  1-1、初始化
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // 不加载外部实体和外部DTD
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // These two features, with the one below, keep the parser from fetching external entity
        // files or a DTD while reading Entry.xml.
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(new File(xmlFilePath));
        Element root = doc.getDocumentElement();
        ArrayList<Element> targetEntries = new ArrayList<>();
        //  1-2、通过Key属性找到指定名称的Entry
        for (String key : targetEntryKeys) {
            // Returns the first Entry in document order whose Key matches, found depth-first, so a
            // duplicated key yields only the earliest node.
            Element targetEntry = findEntryNodeByAttribute(root, "Key", key);
            if (targetEntry != null) {
                targetEntries.add(targetEntry);
            }
        }
 
        // 2、导出md
        FileWriter writer = new FileWriter(mdFilePath);
        // The first column has an empty header because it holds the per-block row index.
        writer.write("||Caption|FormKey|TCode|\n");
        writer.write("|-|-------|-------|-----|\n");
        for (Element targetEntry : targetEntries) {
            // The index restarts at 1 for each target Entry, so numbering is per block, not across
            // the whole file.
            int index = 1;
            // 找到此Entry结点下所有的EntryItem结点
            ArrayList<Element> entryItemNodes = findAllEntryItemNodes(targetEntry);
            // 遍历
            for (Element entryItem : entryItemNodes) {
                // 是否可见
                if(entryItem.getAttribute("Visible").equalsIgnoreCase("false")){
                    continue;
                }
                // 名称
                String caption = ((Element)entryItem.getParentNode()).getAttribute("Caption") + "/" + entryItem.getAttribute("Caption") ;
                String formKey = entryItem.getAttribute("FormKey");// 表单key
                String tCode = "";// TCode

                // For example, "FormKey=A;TCode=B" splits into two parts, giving value "A" and
                // value "B".
                String[] parameters = entryItem.getAttribute("Parameters").split(";");
                for (String parameter : parameters) {
                    // A part with no "=" gives indexOf -1, so substring(0) keeps the whole part as
                    // its value.
                    String value = parameter.substring(parameter.indexOf("=") + 1);
                    // startsWith matches prefixes, so any part beginning with TCode counts, and a
                    // later match overwrites an earlier one.
                    if(parameter.startsWith("TCode")){
                        tCode = value;
                    }
                    // A FormKey parameter replaces the FormKey attribute read above.
                    if(parameter.startsWith("FormKey")){
                        formKey = value;
                    }
                }

                writer.write(String.format("|%d|%s|%s|%s|\n", index, caption, formKey, tCode));
                index++;
            }
            // Writes an empty row that visually separates consecutive target blocks.
            writer.write(String.format("||||||\n"));
        }
        writer.close();
        System.out.println("MD file created.");
    }
 
    // 按属性值,找到Entry节点
    private static Element findEntryNodeByAttribute(Element node, String attributeName, String attributeValue) {
        // The node itself is checked before its children, so the search is pre-order.
        if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("Entry")) {
            String value = node.getAttribute(attributeName);
            if (value.equals(attributeValue)) {
                return node;
            }
        }
 
        // 遍历子结点
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element entryNode = findEntryNodeByAttribute((Element) childNode, attributeName, attributeValue);
                if (entryNode != null) {
                    return entryNode;
                }
            }
        }
 
        // Returns null only after every element descendant has been searched without a match.
        return null;
    }


    private static ArrayList<Element> findAllEntryItemNodes(Element node) {
        ArrayList<Element> entryItemNodes = new ArrayList<>();

        // A hidden Entry drops its whole subtree, including the target Entry itself and any nested
        // Entry elements.
        if(node.getAttribute("Visible").equalsIgnoreCase("false")){
            return entryItemNodes;
        }
        // 遍历子结点
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                // EntryItem children are collected without looking inside them, and nested Entry
                // elements are expanded in place, so the list keeps document order.
                if (childNode.getNodeName().equals("EntryItem")) {
                    entryItemNodes.add((Element) childNode);
                } else if (childNode.getNodeName().equals("Entry")) {
                    entryItemNodes.addAll(findAllEntryItemNodes((Element) childNode));
                }
            }
        }

        return entryItemNodes;
    }
}
