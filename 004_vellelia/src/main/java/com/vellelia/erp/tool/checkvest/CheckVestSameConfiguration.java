/*
 * Checks every form in the loaded solution that extends another form (a "vest") against its
 * original. For each, it reads both form XML files, gathers their keyed components, and reports
 * components that share a tag@Key in both and share at least one attribute value. getChildElement
 * fills the static sets and maps, and clear() empties them before each form. main must call
 * metaDesignerFactoryInitializing before LoadFileTree.ensureLoad. Results go to the console, to
 * one txt file per form and to one summary file under vestsamecheck. assertXMLEquals separately
 * prints XMLUnit differences in Chinese, skipping differences in layout, key and extend
 * attributes.
 */
package com.vellelia.erp.tool.checkvest;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.design.io.LoadFileTree;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.custommonkey.xmlunit.DetailedDiff;
import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.ElementNameQualifier;
import org.custommonkey.xmlunit.XMLUnit;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 该功能用于检查马甲表单组件和原单的相同组件
 */
public class CheckVestSameConfiguration {

	/**
	 * Shared by main and the initializer; stays null until metaDesignerFactoryInitializing runs.
	 */
	private static IMetaFactory metaDesignerFactory = null;

	//组件
	private static LinkedHashSet<String> xmlTreeKeys = new LinkedHashSet<>();
	//原单组件
	private static LinkedHashSet<String> extendxmlTreeKeys = new LinkedHashSet<>();
	//组件路径
	private static LinkedHashMap<String, String> xmlTreeMapKeys = new LinkedHashMap<>();
	//原单组件路径
	private static LinkedHashMap<String, String> extendXmlTreeMapKeys = new LinkedHashMap<>();

	// 初始化元数据工厂
	public static void metaDesignerFactoryInitializing() throws Throwable  {
		// The factory is created once and then reused. A failure in getSolution is printed and
		// rethrown, so the run stops instead of going on with a partly loaded factory.
		if (metaDesignerFactory == null) {
			// Called with null here, so the solution is resolved without main's args; main reads
			// args separately, only to choose the output folder.
			String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
			metaDesignerFactory = MetaUtils.loadSolution(solutionPath);
			try {
				metaDesignerFactory.getSolution();
			} catch (Throwable e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	//可定义过滤掉的组件属性
	private static List<String> ingoreAttributes = Arrays.asList("X","Y","Height","Size","Width","BuddyKey","Caption","CellType","XSpan","Padding","Version");
	
	/**
	 * Walks the tree depth-first and records each element that has a non-empty Key under the key
	 * "tagName@Key". For example, <Button Key="B1"/> becomes "Button@B1". The tag filter uses
	 * substring tests, so ColumnLayoutPanel is skipped because it contains "Column". With flag
	 * false (the vest), the ignored attributes are removed from the live document, so main's later
	 * XPath lookups see the stripped element. A duplicate tag@Key keeps its first position in the
	 * set, but the map keeps the last path.
	 */
	public static void getChildElement(Element rootElement, boolean flag) {
		String key = rootElement.attributeValue("Key");
		if (StringUtils.isNotEmpty(key)) {
			//过滤掉名字包含如下内容的组件，因为一般这种类型不可能是马甲配置的，因此不做为关注因素
			if (!rootElement.getName().contains("Item") && !rootElement.getName().contains("Table")
					&& !rootElement.getName().contains("DataObject") && !rootElement.getName().contains("Column")
					&& !rootElement.getName().contains("Var")) {
				if (!flag) {
					//定义排除的属性
					for (String attKey : ingoreAttributes) {
						Attribute att =  rootElement.attribute(attKey);
						if (att != null) {
							rootElement.remove(att);
						}
					}
					//记录组件及其路径
					xmlTreeMapKeys.put(rootElement.getName() + "@" + key, rootElement.getUniquePath());
					xmlTreeKeys.add(rootElement.getName() + "@" + key);
				} else {
					extendXmlTreeMapKeys.put(rootElement.getName() + "@" + key, rootElement.getUniquePath());
					extendxmlTreeKeys.add(rootElement.getName() + "@" + key);
				}
			}
		}

		// Children are visited even when this element was filtered out, so keyed components nested
		// inside a skipped element are still collected.
		List<Element> elements = rootElement.elements();
		if (rootElement != null) {
			for (Element childElement : elements) {
				getChildElement(childElement, flag);
			}
		}

	}
	
	
	public static void main(String[] args) throws Throwable {
		//可容器型元素,属性格式相同，可进行属性比较
		List<String> panelStrings = Arrays.asList("FlexFlowLayoutPanel", "SplitPanel", "TabPanel", "GridLayoutPanel",
				"Grid", "SubDetail", "FlowLayoutPanel", "ColumnLayoutPanel", "Embed", "ListView", "GridRow", "Form",
				"DictView", "OperationCollection", "ColumnLayoutPanel", "WizardPanel", "BorderLayoutPanel",
				"FluidTableLayoutPanel");
		//初始化相关的工程配置
		metaDesignerFactoryInitializing();
		// One reader is reused for both documents of every form.
		SAXReader reader = new SAXReader();
		
		// Only the first resolved path is used, as the root for the vestsamecheck output folder.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		// Builds the form-key-to-file lookup from the factory, so it must follow initialization;
		// LoadFileTree.clear() releases it after the loop.
		LoadFileTree.ensureLoad(metaDesignerFactory);
		//全部表单的比较结果
		StringBuffer stringBuffer = new StringBuffer(2048);
		//单张马甲表单的比较结果
		StringBuilder stringBufferSingle = null;
		for (MetaFormProfile metaFormProfile : metaDesignerFactory.getMetaFormList()) {
			// The collectors only ever add, so they are emptied per profile to keep one form's
			// components out of the next form's comparison.
			clear();
			// Only forms with a non-empty Extend value are checked; all other profiles are
			// skipped.
			String extendKey = metaFormProfile.getExtend();
			if (StringUtils.isNotEmpty(extendKey)) {
				// A new buffer is made for each vest form, so each per-form file holds only that
				// form's results.
				stringBufferSingle = new StringBuilder(1024);
				String key = metaFormProfile.getKey();
				String header = "\n=========================开始检查 马甲: '" + key + "'    原单: '" + extendKey
						+ "'  =========================\n";

				String pathByFormKey = LoadFileTree.getPathByFormKey(key);
				String extendPathByFormKey = LoadFileTree.getPathByFormKey(extendKey);
				
				//判断原单，马甲表单存在关系
				if(StringUtils.isNotEmpty(extendPathByFormKey)) {
					// If the vest's own file is not found, nothing is recorded and, with an empty
					// buffer, no per-form file is written.
					if (StringUtils.isNotEmpty(pathByFormKey)) {
						// The vest must be collected with flag false so its ignored attributes are
						// stripped before the comparisons below read it.
						Document document = reader.read(pathByFormKey);
						getChildElement(document.getRootElement(), false);
						Document extendDocument = reader.read(extendPathByFormKey);
						getChildElement(extendDocument.getRootElement(), true);

						// Counts whether this form's header has been written; it is emitted once,
						// just before the first match.
						int flag = 0;
						for (String xmlTreeKey : xmlTreeKeys) {
							String componentKey = xmlTreeMapKeys.get(xmlTreeKey);
							String extendComponentKey = extendXmlTreeMapKeys.get(xmlTreeKey);
							//如果是form类型组件，则按原单的key取原单组件
							if("Form".equalsIgnoreCase(xmlTreeKey.split("@")[0])) {
								//直接xmlTreeKeys的key是不对的，原单和马甲内容是不一样的
								extendComponentKey = extendXmlTreeMapKeys.get("Form@" + extendKey);
							}
							// Components that have no tag@Key counterpart in the original are not
							// compared.
							if (extendComponentKey == null) {
								continue;
							}

							// Both stay null unless an attribute match is found, and the report at
							// the end needs both to be non-empty.
							String nodeString = null;
							String extendNodeString = null;
							// 容器类组件，只比较组件本身的属性
							if (panelStrings.contains(xmlTreeKey.split("@")[0])) {
								// Clones are used so that clearing their children does not alter
								// the documents used for later lookups.
								Element clone = (Element) (document.selectSingleNode(componentKey)).clone();
								Element extendClone = (Element) (extendDocument.selectSingleNode(extendComponentKey)).clone();
								// 去除子组件,原单和马甲的子标签会一样，所以也只是对组件本身做判断
								clone.elements().clear();
								extendClone.elements().clear();
								// Counted on the vest clone after stripping, so a count of 1 means
								// only Key is left, assuming Key comes first.
								if (clone.attributeCount() == 1) {
									//只有key属性是不用取的
									continue;
								} else {
									//属性第一个属性为key，因此从第二个属性开始遍历
									//如果属性的name和value和原单匹配,则都收集起来，即使只有一个相同
									String cellTypeAttributeName = "CellType";
									Attribute attribute = clone.attribute(cellTypeAttributeName);
									// The else branch runs only when the vest element has exactly
									// two attributes and one of them is a non-empty CellType; then
									// only the CellType values are compared.
									if(clone.attributeCount() != 2 || (attribute == null || !StringUtils.isNotEmpty(attribute.getValue()))) {
										// Starts at index 1 to skip Key. A match is a substring
										// search for name="value" in the original's serialized
										// XML. For example, Enable="true" in the vest matches if
										// that text appears in the original clone. Any single
										// match records both whole elements.
										for (int j = 1; j < clone.attributeCount(); j++) {
											String nameValueStr = clone.attribute(j).getName() + "=" + "\"" + clone.attribute(j).getValue() + "\"";
											if(extendClone.asXML().contains(nameValueStr)) {
												nodeString = clone.asXML();
												extendNodeString = extendClone.asXML();
											}
										}
									} else {
										Attribute extendAttribute = extendClone.attribute(cellTypeAttributeName);
										if(extendAttribute != null && attribute.getValue().equals(extendAttribute.getValue())) {
											nodeString = clone.asXML();
											extendNodeString = extendClone.asXML();
										}
									}
								}

							} else {
								//非容器组件：只有key属性且没有内容的不用比较
								Node node = document.selectSingleNode(componentKey);
								// Non-container elements are read directly from the documents, so
								// the original keeps all its attributes while the vest's ignored
								// ones are already gone.
								Node extendNode = extendDocument.selectSingleNode(extendComponentKey);
								// An element left with only Key, no children and text that is
								// blank once newlines and spaces are removed has nothing to
								// compare; for example, <Label Key="L1"/> is skipped.
								if (((Element)node).attributeCount() == 1 && ((Element)node).elements().size()==0) {
									String s = ((Element)node).getData().toString().replaceAll("\n", "").replaceAll(" ", "");
									if (StringUtils.isEmpty(s)) {
										continue;
									}
								}

								//原单和马甲中相同组件，只要有一个属性名和值相同即收集
								String value = "CellType";
								Attribute attribute = ((Element)node).attribute(value);
								if(((Element)node).attributeCount() != 2 || (attribute == null || !StringUtils.isNotEmpty(attribute.getValue()))) {
									for (int j = 1; j < ((Element)node).attributeCount(); j++) {
										Attribute nodeAttribute = ((Element)node).attribute(j);
										// Values are compared by attribute name and must be equal.
										// For example, Enable="false" in both is recorded; if the
										// original lacks the attribute, attributeValue gives null
										// and the test fails.
										if(nodeAttribute.getValue().equals(((Element)extendNode).attributeValue(nodeAttribute.getName()))) {
											nodeString = ((Element)node).asXML();
											extendNodeString = ((Element)extendNode).asXML();
										}
									}
								} else {
									Attribute extendAttribute = ((Element)extendNode).attribute(value);
									if(extendAttribute != null && attribute.getValue().equals(extendAttribute.getValue())) {
										nodeString = node.asXML();
										extendNodeString = extendNode.asXML();
									}
								}
							}
							// Each match goes to the console, to the summary buffer and to the
							// per-form buffer in the same form.
							if (StringUtils.isNotEmpty(extendNodeString) && StringUtils.isNotEmpty(nodeString)) {
								if (flag == 0) {
									System.out.println(header);
									stringBuffer = stringBuffer.append("\r\n").append(header);
									stringBufferSingle.append("\r\n").append(header);
									flag++;
								}
								System.out.println("\n");
								String treeKeyLine = xmlTreeKey + "中相同的组件: ";
								System.out.println(treeKeyLine);
								String originalLine = "原单中为: " + extendNodeString.replaceAll("\n", "").replaceAll("\r\n", "");
								System.out.println(originalLine);
								String currentLine = "马甲中为: " + nodeString.replaceAll("\n", "").replaceAll("\r\n", "");
								System.out.println(currentLine);

								stringBuffer = stringBuffer.append("\r\n").append(treeKeyLine).append("\r\n")
										.append(originalLine).append("\r\n").append(currentLine).append("\r\n");
								stringBufferSingle.append("\r\n").append(treeKeyLine).append("\r\n").append(originalLine)
										.append("\r\n").append(currentLine).append("\r\n");
							}
						}
					}
				} else {
					// A missing original is recorded in both buffers, so a per-form file is still
					// written for this vest.
					String str = "表单: " +" "+ key + " " +" "+ "的原单: "+" "+ extendKey+" " + " "+"不存在!!!";
					System.out.println(str);
					stringBuffer = stringBuffer.append("\r\n").append(str);
					stringBufferSingle.append("\r\n").append(str);
				}

				for (String extendxmlTreeKey : extendxmlTreeKeys) {
					if (!xmlTreeKeys.contains(extendxmlTreeKey)
							&& "Form".equalsIgnoreCase(extendxmlTreeKey.split("@")[0])) {
					}
				}

				// Written to solutionPath/vestsamecheck/<formKey>.txt only when this form produced
				// a header or the missing-original message.
				if (StringUtils.isNotEmpty(stringBufferSingle.toString())) {
					String newFilePath = solutionPath + File.separator + "vestsamecheck" + File.separator
							+ key + ".txt";
					// 保存为txt文件
					File file = new File(newFilePath);
					FileUtils.writeStringToFile(file, stringBufferSingle.toString(), "UTF-8");
				}
			}
		}
		// The summary file is written even when no form produced output.
		LoadFileTree.clear();
		String newFilePath = solutionPath + File.separator + "vestsamecheck" + File.separator + "马甲相同字段比较结果" + ".txt";
		// 保存为txt文件
		File file = new File(newFilePath);
		System.out.println(newFilePath);
		FileUtils.writeStringToFile(file, stringBuffer.toString(), "UTF-8");

	}

	//触发者和原单比较
	public static void assertXMLEquals(String expectedXML, String actualXML, String xmlTreeKey) throws Exception {
		// These XMLUnit settings are static and global, so they also affect any other XMLUnit
		// comparison in the same JVM.
		XMLUnit.setIgnoreWhitespace(true);
		XMLUnit.setIgnoreAttributeOrder(true);
		XMLUnit.setIgnoreDiffBetweenTextAndCDATA(true);
		Diff simpleDiff = XMLUnit.compareXML(expectedXML, actualXML);
		// Elements are paired by tag name alone, not by Key, when XMLUnit matches children.
		simpleDiff.overrideElementQualifier(new ElementNameQualifier());
		DetailedDiff diff = new DetailedDiff(simpleDiff);

		List allDifferences = diff.getAllDifferences();
		for (Object item : allDifferences) {
			String difference = item.toString();
			boolean noNullValue = difference.contains(("but was 'null'"));
			boolean noChildNodes = difference.contains(("of child nodes"));
			boolean noExpectedCount = difference.contains(("Expected number of"));
			boolean hasX = difference.contains("@X");
			boolean hasY = difference.contains("@Y");
			boolean hasKey = difference.contains("@Key");
			// 除去tab页等的Height，Size，Width
			boolean hasHeight = difference.contains("@Height");
			boolean hasSize = difference.contains("@Size");
			boolean hasWidth = difference.contains("@Width");
			boolean hasMergeToSource = difference.contains("@MergeToSource");
			boolean hasExtend = difference.contains("@Extend");
			// 忽略掉以上类型的差异
			if (!(noNullValue || noChildNodes || noExpectedCount || hasX || hasY || hasKey || hasHeight || hasSize
					|| hasWidth || hasMergeToSource || hasExtend)) {
				String diffText = difference;
				// The text after the last slash is the tail of the XPath in the message, used to
				// name the attribute or node in the translated line.
				int lastSlash = diffText.lastIndexOf("/");
				String fromLastSlash = diffText.substring(lastSlash);
				// These are plain substring replacements over the whole message, XPath text
				// included, so any "name", "value" or "was" within it is replaced as well.
				String message = diffText.toString().replace("Expected", "原单中").replace("attribute",
						xmlTreeKey + "属性(" + fromLastSlash + ")").replace("value", "值为").replace("name", "名为").replace("but",
								"但是").replace("was", "马甲中为").replace("\r", "").replace("\n", "").replace("   ", "").replace("presence of child node", fromLastSlash + "子节点为空");
				System.out.println(message);
			}

		}
	}
	
	
	/**
	 * Resets all four collectors; main calls it at the start of each form, before getChildElement
	 * refills them.
	 */
	public static void clear() {
		xmlTreeKeys.clear();
		extendxmlTreeKeys.clear();
		xmlTreeMapKeys.clear();
		extendXmlTreeMapKeys.clear();
	}
}
