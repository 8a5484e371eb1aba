/*
 * Checks every form that extends another form against the form it extends (its original) and
 * writes text reports. main loads the solution once into a shared static factory, then for each
 * extending form parses both XML files, and getChildElement fills four static collections keyed
 * "ElementName@Key": the extending form into xmlTreeKeys/xmlTreeMapKeys, the original into the
 * extend ones. Keys found on only one side, DataBinding mismatches and the XML of the remaining
 * shared components are printed and added to a per-form report and a combined report. clear must
 * run before each form because the collections are static and shared across forms.
 */
package com.vellelia.erp.tool.checkvest;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.design.io.LoadFileTree;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.custommonkey.xmlunit.DetailedDiff;
import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.Difference;
import org.custommonkey.xmlunit.ElementNameQualifier;
import org.custommonkey.xmlunit.XMLUnit;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class CheckVestConfiguration {
	
	/**
	 * Loaded once by metaDesignerFactoryInitializing and then reused by main for form lists and
	 * path lookups.
	 */
	private static IMetaFactory metaDesignerFactory = null;
	
	/**
	 * Keys of the extending form in the order they are visited in document order; main walks them
	 * to find added or changed components.
	 */
	private static LinkedHashSet<String> xmlTreeKeys = new LinkedHashSet<String>();
	/**
	 * Keys of the original form; main walks them last to find components missing from the
	 * extending form.
	 */
	private static LinkedHashSet<String> extendxmlTreeKeys = new LinkedHashSet<String>();
	/**
	 * Maps each "ElementName@Key" to the element's unique XPath so main can re-select the node
	 * later; a duplicate key keeps its first position in the set, but the map holds the path of
	 * the last element seen.
	 */
	private static LinkedHashMap<String, String> xmlTreeMapKeys = new LinkedHashMap<String, String>(); 
	private static LinkedHashMap<String, String> extendXmlTreeMapKeys = new LinkedHashMap<String, String>();
	
	/**
	 * Lazy: the null check means a second call reuses the factory and does not reload the
	 * solution.
	 */
	public static void metaDesignerFactoryInitializing() throws Throwable {
		if (metaDesignerFactory == null) {
			String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
			
			metaDesignerFactory = MetaUtils.loadSolution(solutionPath);
			
			// A failure while loading the solution is printed and rethrown, so main stops instead
			// of continuing on a partly loaded factory.
			try {
				metaDesignerFactory.getSolution();
			} catch (Throwable e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Stripped in place from the extending form's elements only, so its later attribute counts and
	 * XML output lack these layout attributes while the original's still show them.
	 */
	private static List<String> ingoreAttributes = Arrays.asList("X", "Y", "Height", "Size", "Width", "BuddyKey", "Caption", "CellType", "XSpan", "Padding", "Version");
 
	/**
	 * 遍历tree中的空间
	 * @param element
	 */
	public static void getChildElement(Element element, boolean extend) {
		
		//对XMLTree进行遍历处理
		
		String key = element.attributeValue("Key");
		
		if (StringUtils.isNotEmpty(key) && !element.getName().contains("Item") && !element.getName().contains("Table") && !element.getName().contains(
				"DataObject") && !element.getName().contains("Column") && !element.getName().contains("Var")) {
			// extend == false means the extending form's tree, which is the one mutated by
			// attribute removal.
			if (!extend) {
				for (String attKey : ingoreAttributes) {
					Attribute att = element.attribute(attKey);
					if (att != null)
						element.remove(att);
				}
				// Example: <Button Key="OK"> gives the key "Button@OK", mapped to the XPath that
				// selectSingleNode resolves back to this node.
				xmlTreeMapKeys.put((element.getName() + "@" + key), element.getUniquePath());
				xmlTreeKeys.add(element.getName() + "@" + key);
			} else {
				extendXmlTreeMapKeys.put((element.getName() + "@" + key), element.getUniquePath());
				extendxmlTreeKeys.add(element.getName() + "@" + key);
			}
		}
		
		@SuppressWarnings("unchecked")
		List<Element> elements = element.elements();
		
		if (element != null) {
			for (Element element2 : elements) {
				getChildElement(element2, extend);
			}
		} else {
			return;
		}
	}

	public static void main(String[] args) throws Throwable {
		
		// Container types compared without their children; "ColumnLayoutPanel" appears twice,
		// which does not change the contains test.
		List<String> panelStrings = Arrays.asList("FlexFlowLayoutPanel", "SplitPanel", "TabPanel", "GridLayoutPanel", "Grid", "SubDetail", "FlowLayoutPanel","ColumnLayoutPanel",
				"Embed", "ListView", "GridRow", "Form", "DictView", "OperationCollection", "ColumnLayoutPanel", "WizardPanel", "BorderLayoutPanel", "FluidTableLayoutPanel");
		//step1:初始化全局metafactory(加载方案到内存)
		metaDesignerFactoryInitializing();
		//step2:循环解析源码中每个组件
		//采用dom4j对form进行解析
		SAXReader reader = new SAXReader();
		
		// The first program argument is the folder under which the "vestcheck" report files are
		// written.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		
		// Must run before getPathByFormKey, which looks form files up by key.
		LoadFileTree.ensureLoad(metaDesignerFactory);
		
		// Combined report for all forms; stringBufferSingle is rebuilt for each extending form and
		// written to that form's own file.
		StringBuffer stringBuffer  = new StringBuffer(2048);
		
		StringBuilder stringBufferSingle  = null;
		
		for (MetaFormProfile metaFormProfile : metaDesignerFactory.getMetaFormList()) {
			
			clear();
			
			String extendKey = metaFormProfile.getExtend();
			
			// Forms without an Extend value are skipped entirely and get no report file.
			if (StringUtils.isNotEmpty(extendKey)) {
				stringBufferSingle = new StringBuilder(1024);
			
				String key = metaFormProfile.getKey();
				
				String header = "\n=========================开始检查 马甲: '" + key + "'    原单: '" + extendKey + "'  =========================\n";
				
				System.out.println(header);
				
				stringBuffer = stringBuffer.append("\r\n").append(header);
				stringBufferSingle.append("\r\n").append(header);
				
				String path = LoadFileTree.getPathByFormKey(key);
				String extendPath = LoadFileTree.getPathByFormKey(extendKey);
				
				// If only the extending form's path is empty, nothing is parsed, the reverse check
				// below finds empty sets, and the form's file holds just the header.
				if (StringUtils.isNotEmpty(extendPath)) {
					if (StringUtils.isNotEmpty(path)) {					
						
						Document document = reader.read(path);
						// The extending form is parsed and walked first because that walk removes
						// its ignored attributes before any node is read back.
						getChildElement(document.getRootElement(), false);
						Document extendDocument = reader.read(extendPath);
						getChildElement(extendDocument.getRootElement(), true);
						
						Iterator<String> iterator = xmlTreeKeys.iterator();
						
						String xmlTreeKey;
						
						while(iterator.hasNext()) {
							xmlTreeKey = iterator.next();
							
							//组件路径
							String componentKey = xmlTreeMapKeys.get(xmlTreeKey);
							String extendComponentKey = extendXmlTreeMapKeys.get(xmlTreeKey);
							
							// The root Form is keyed by each file's own form key, e.g. "Form@A" in
							// the extending form versus "Form@B" in the original, so it is matched
							// by extendKey instead.
							if ("Form".equalsIgnoreCase(xmlTreeKey.split("@")[0])) {
								extendComponentKey = extendXmlTreeMapKeys.get("Form" + "@" + extendKey);
							}
							
							String nodeString;
							String extendNodeString;
							
							// A key with no counterpart in the original is reported as added,
							// except the Form root, which is only unmatched when the original has
							// no Form key equal to extendKey.
							if (extendComponentKey == null) {
								if (!"Form".equalsIgnoreCase(xmlTreeKey.split("@")[0])) {
									String builder = "'" + key + "' 中增加了  " + xmlTreeKey + "  在:  '" + extendKey + "'  中未找到";
									
									stringBuffer = stringBuffer.append("\r\n").append(builder);
									
									stringBufferSingle = stringBufferSingle.append("\r\n").append(builder);
									
									System.out.println(builder);
								}
							} else {
								//容器规则检测
								if (panelStrings.contains(xmlTreeKey.split("@")[0])) {
									//禁用规则
									Element clone = (Element) document.selectSingleNode(componentKey).clone();
									Element extclone = (Element) extendDocument.selectSingleNode(extendComponentKey).clone();
									
									// Children are cleared on copies, so the original documents
									// keep their trees and the output shows only the container's
									// own attributes and text.
									clone.elements().clear();
									extclone.elements().clear();
									
									// Only one attribute left after stripping, normally Key
									// itself, means nothing to report for this container.
									if (clone.attributeCount() == 1) {
										continue;
									}
									
									Attribute cellType = clone.attribute("CellType");
									
									if (clone.attributeCount() == 2 && (cellType != null && StringUtils.isNotEmpty(cellType.getValue()) && cellType.getValue().equals(extclone.attributeValue("CellType")))) {
										continue;
									}
									nodeString = clone.asXML();
									extendNodeString = extclone.asXML();
								} else {
									Node node = document.selectSingleNode(componentKey);
									Node extnode = extendDocument.selectSingleNode(extendComponentKey);
									
									//禁用规则 1:  组件只有一个默认的属性 key
									if (((Element) node).attributeCount() == 1 && ((Element) node).elements().size() == 0) {
										String data = ((Element) node).getData().toString().replaceAll("\n", "").replaceAll(" ", "").replaceAll("\t", "");
										if (StringUtils.isEmpty(data)) {
											continue;
										}
									}
									
									// The binding checks run only when the original component has
									// a DataBinding child.
									Element  exdataBinding = (Element)extnode.selectSingleNode("DataBinding");									
									
									// Rule: when the original binds a ColumnKey, a different vest
									// ColumnKey is reported; when it binds none, any non-empty
									// vest ColumnKey is reported. A vest binding without ColumnKey
									// reports nothing. TableKey below follows the same two cases.
									if (exdataBinding != null) {
										Attribute excolumnKey=exdataBinding.attribute("ColumnKey");
										Attribute extableKey=exdataBinding.attribute("TableKey");
										if (excolumnKey!=null) {
										Element  dataBinding = (Element)node.selectSingleNode("DataBinding");
										if (dataBinding!=null) {
											Attribute columnKey=dataBinding.attribute("ColumnKey");
											if (columnKey!=null) {
												if (!excolumnKey.getValue().equals(columnKey.getValue())) {
													
													String message ="不应该出现的错误:"+
															"马甲中的组件:"+xmlTreeKey+"中绑定的ColumnKey"+"与原单中绑定不一致";
													stringBuffer = stringBuffer.append("\r\n").append(message);
													System.out.println(message);
													stringBufferSingle = stringBufferSingle.append("\r\n").append(message);
													System.out.println("\n");
												}
											}
										}
										}else {
											Element  dataBinding = (Element)node.selectSingleNode("DataBinding");
											if (dataBinding!=null) {
												Attribute columnKey=dataBinding.attribute("ColumnKey");
												if (columnKey!=null) {
													if (StringUtils.isNotEmpty(columnKey.getValue())) {
														String message ="不应该出现的错误:"+
																"马甲中的组件:"+xmlTreeKey+"中绑定的ColumnKey"+"与原单中绑定不一致";
														stringBuffer = stringBuffer.append("\r\n").append(message);
														System.out.println(message);
														stringBufferSingle = stringBufferSingle.append("\r\n").append(message);
														System.out.println("\n");
													}
												}
											}
										}
										if (extableKey!=null) {
											Element  dataBinding = (Element)node.selectSingleNode("DataBinding");
											if (dataBinding!=null) {
												Attribute tableKey=dataBinding.attribute("TableKey");
												if (tableKey!=null) {
													if (!extableKey.getValue().equals(tableKey.getValue())) {
														
														String message ="不应该出现的错误:"+
																"马甲中的组件:"+xmlTreeKey+"中绑定的TableKey"+"与原单中绑定不一致";
														stringBuffer = stringBuffer.append("\r\n").append(message);
														System.out.println(message);
														stringBufferSingle = stringBufferSingle.append("\r\n").append(message);
														System.out.println("\n");
													}
												}
											}
										}else {
											Element  dataBinding = (Element)node.selectSingleNode("DataBinding");
											if (dataBinding!=null) {
												Attribute tableKey=dataBinding.attribute("TableKey");
												if (tableKey!=null) {
													if (StringUtils.isNotEmpty(tableKey.getValue())) {
														String message ="不应该出现的错误:"+
																"马甲中的组件:"+xmlTreeKey+"中绑定的TableKey"+"与原单中绑定不一致";
														stringBuffer = stringBuffer.append("\r\n").append(message);
														System.out.println(message);
														stringBufferSingle = stringBufferSingle.append("\r\n").append(message);
														System.out.println("\n");
													}
												}
											}
										}
									}
									
									Attribute cellType = ((Element) node).attribute("CellType");
									
									//禁用规则 2:  组件 CellType 属性对比
									if (((Element) node).attributeCount() == 2 && (cellType != null && StringUtils.isNotEmpty(cellType.getValue()) && cellType.getValue().equals(((Element) extnode).attributeValue("CellType")))) {
										continue;
									}
									
									nodeString = node.asXML();
									extendNodeString = extnode.asXML();
								}
								
								// Every shared component that reaches this point is reported with
								// both XML strings, each flattened to one line; the strings are
								// not compared here, so equal nodes are listed too.
								System.out.println("\n");
								String builder = xmlTreeKey + ": ";
								System.out.println(builder);
								
								String extBuilder = "原单中为: " + extendNodeString.replaceAll("\n", "").replaceAll("\r\n", "");
								System.out.println(extBuilder);
								
								String builder2 = "马甲中为: " + nodeString.replaceAll("\n", "").replaceAll("\r\n", "");
								System.out.println(builder2);
								
								stringBuffer = stringBuffer.append("\r\n").append(builder).append("\r\n").append(extBuilder).append("\r\n").append(builder2).append("\r\n");
								
								stringBufferSingle = stringBufferSingle.append("\r\n").append(builder).append("\r\n").append(extBuilder).append("\r\n").append(builder2).append("\r\n");
								
							}
						}
					}
				} else {
					String builder = "表单:  " + key + "  的原单:  "+ extendKey + "  不存在!!!";
					System.out.println(builder);
					
					stringBuffer = stringBuffer.append("\r\n").append(builder);
					
					stringBufferSingle = stringBufferSingle.append("\r\n").append(builder);
				}
				
				// Runs for every extending form, including ones whose files were not both parsed;
				// then the original's set is empty and nothing is reported.
				Iterator<String> extendIterator = extendxmlTreeKeys.iterator();
				
				String extendXmlTreeKey;
				
				while(extendIterator.hasNext()) {
					extendXmlTreeKey = extendIterator.next();
					
					if (!xmlTreeKeys.contains(extendXmlTreeKey)) {
						
						// Form keys differ by design (see the Form lookup above), so the
						// original's root is never reported as missing.
						if ("Form".equalsIgnoreCase(extendXmlTreeKey.split("@")[0])) {
							continue;
						}
						
						String builder = "表单:  " + key + "  缺少原单  ("  + extendKey + ")  中的   " + extendXmlTreeKey + "  字段";
						System.out.println(builder);
						
						stringBuffer = stringBuffer.append("\r\n").append(builder);
						
						stringBufferSingle = stringBufferSingle.append("\r\n").append(builder);
					}
				}
				
				String newFilePath = solutionPath + File.separator + "vestcheck" + File.separator + key + ".txt";
				
				File file = new File(newFilePath);
				 
				// commons-io creates the "vestcheck" folder if it does not exist; a form key
				// repeated in the list would overwrite the same file.
				FileUtils.writeStringToFile(file, stringBufferSingle.toString(), "UTF-8");
			}
		} 
		//还原表单文件
		LoadFileTree.clear();
		
		String newFilePath = solutionPath + File.separator + "vestcheck" + File.separator + "马甲比较结果" + ".txt";
		
		File file = new File(newFilePath);
		 
		// Written once after all forms, holding every header and message in processing order.
		FileUtils.writeStringToFile(file, stringBuffer.toString(), "UTF-8");
		
	}
	
	/**
	 * XMLUnit settings are static, so they also apply to any later comparison in the same process.
	 */
	public static void assertXMLEquals(String expectedXML, String actualXML, String xmlTreeKey) throws Exception {
		XMLUnit.setIgnoreWhitespace(true);// 忽略空格
		XMLUnit.setIgnoreAttributeOrder(true);
		XMLUnit.setIgnoreDiffBetweenTextAndCDATA(true);
		Diff diff = XMLUnit.compareXML(expectedXML, actualXML);
		// Matches elements by name alone, so siblings are paired by name and position rather than
		// by their Key attribute.
		diff.overrideElementQualifier(new ElementNameQualifier());
		DetailedDiff detailedDiff = new DetailedDiff(diff);
		@SuppressWarnings("unchecked")
		List<Difference> allDifferences = detailedDiff.getAllDifferences();
		for (Object item : allDifferences) {
			
			//过滤的属性Key
			String difference = item.toString();
			
			//过滤
			boolean IgnoredDiff0 = difference.contains("but was 'null'");
			boolean IgnoredDiff1 = difference.contains("of child nodes");
			boolean IgnoredDiff2 = difference.contains("Expected number of");
			boolean IgnoredDiff3 = difference.contains("@X");
			boolean IgnoredDiff4 = difference.contains("@Y");
			boolean IgnoredDiff5 = difference.contains("@Key");
			boolean IgnoredDiff6 = difference.contains("@Height");
			boolean IgnoredDiff7 = difference.contains("@Size");
			boolean IgnoredDiff8 = difference.contains("@Width");
			boolean IgnoredDiff9 = difference.contains("@MergeToSource");
			boolean IgnoredDiff10 = difference.contains("@Extend");
			
			
			// A difference is dropped when its message text contains any of these fragments, such
			// as the attribute names X, Y or Key, or child-count messages.
			if (IgnoredDiff0 || IgnoredDiff1 || IgnoredDiff2 || IgnoredDiff3 || IgnoredDiff4 ||
					IgnoredDiff5 || IgnoredDiff6 || IgnoredDiff7 || IgnoredDiff8 || IgnoredDiff9 || IgnoredDiff10) {
				continue;
			}
			
			String difference2 = difference;
			
			// Precondition: the message contains a "/"; with none, lastIndexOf returns -1 and
			// substring throws. The text after the last slash, e.g. "/@Caption", names the
			// differing item.
			int lastIndexOf = difference2.lastIndexOf("/");
			
			String substring = difference2.substring(lastIndexOf);
			
			// English words in XMLUnit's message are replaced with Chinese labels; chained
			// replaces run in order, so "value" is replaced before "name" and "but" before "was".
			String replace = (difference2.toString().replace("Expected", "原单中").
					replace("attribute", xmlTreeKey + "属性(" +substring + ")")
					.replace("value", "值为").replace("name", "名为")
					.replace("but", "但是").replace("was", "马甲中为")
					.replace("\r", "").replace("\n", "").replace("   ", "")
					.replace("presence of child node", substring + "子节点为空"));
			
			System.out.println(replace);
		}
	}
	
	/**
	 * Empties all four shared collections so one form's keys do not leak into the next form's
	 * comparison.
	 */
	public static void clear() {
		xmlTreeKeys.clear();
		extendxmlTreeKeys.clear();
		xmlTreeMapKeys.clear();
		extendXmlTreeMapKeys.clear();
	}

}
