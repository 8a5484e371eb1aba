/*
 * For each project that has an initializeData/Message.xml file, parses every element under the
 * root into a message entity and writes a MessageConstant Java class with one string constant per
 * message code. Projects whose file is missing or cannot be read are skipped without error, and
 * each project's class goes into its own package.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 生成业务信息
 */

public class GenMessageEntity {
	private static final String fileName = "Message";
	
	private static final GenMessageEntity instance = new GenMessageEntity();

	public static GenMessageEntity getInstance() {
		return instance;
	}
	
	public void genMessageEntity(IMetaFactory metaFactory, EntityFiles entityFiles) throws Throwable {
		MetaSolution solution = metaFactory.getSolution();
		
		MetaProjectCollection projectCollection = solution.getProjectCollection();
		
		for(MetaProjectProfile metaProjectProfile : projectCollection) {
			String projectKey = metaProjectProfile.getKey();
			// The file is looked up only at the project level, and the solution folder is not
			// scanned.
			String path = metaFactory.getProjectResolverMap().get(projectKey).getPath("") + File.separator + "initializeData" + File.separator + fileName + ".xml";
			
			File file = new File(path);
			
			if(!file.exists()) continue;
			
			//读文件
			String xml = null;
			try {
				// A read failure moves on to the next project instead of stopping the whole run.
				xml = FileUtils.readFileToString(file, "utf-8");
			}
			catch(Exception e) {
				continue;
			}
			
			//转换为Element
			List<MesssageEntity> result = new ArrayList<>();
			
			Document doc = DomHelper.createDocument(xml);
			Element root = doc.getDocumentElement();
			
			NodeList list = root.getChildNodes();
			
			int count = list.getLength();
			for(int i=0;i<count;i++) {
				Node node = list.item(i);
				if(node instanceof Element) {
					Element element = (Element)node;
					
					MesssageEntity instance = new MesssageEntity();
					MesssageEntity entity = instance.parseFromXmlElement(element);
					
					result.add(entity);
				}
			}
			
			String packageName = this.getPackageName(projectKey);
			
			String parent = GenEntityFileUtils.getEntityFilePath(metaFactory, packageName);
			
			File javaFile = new File(parent + File.separator + "MessageConstant.java");
			
			StringBuilder sb = new StringBuilder(1024 * 64);

			// The header, package line and class body are all built in this one buffer before it
			// is saved.
			StringBuilderUtils.append(sb, GenEntityConstants.AutoGenFileHeaderWithTime, "\n");
			StringBuilderUtils.append(sb, "package ", packageName, ";\n");
			StringBuilderUtils.append(sb, "\n");
			
			StringBuilderUtils.addClassJavaDoc(sb, true);
			
			StringBuilderUtils.append(sb, "public class MessageConstant {\n");

			for (MesssageEntity messageEntity: result) {
				StringBuilderUtils.append(sb, "\n");
	
				StringBuilderUtils.append1(sb, "/**\n");
				
				messageEntity.getMessageName().forEach((k, v) -> {
					// Only the zh-CN and en-US names are listed, matched case-insensitively, and
					// other languages are left out of the Javadoc.
					if("zh-CN".equalsIgnoreCase(k) || "en-US".equalsIgnoreCase(k)) {
						StringBuilderUtils.append1(sb, " * ", k + " " + v + "<br>\n");
					}
				});
				
				// The message type's name is shown as the default type in each constant's Javadoc.
				StringBuilderUtils.append1(sb, " * ", "默认消息类型：", messageEntity.getMessageType().getName(), "<br>\n");
				
				StringBuilderUtils.append1(sb, " */\n");
				
				// The field name is the code with a leading underscore, which keeps it a legal
				// identifier even when a code starts with a digit. For example, code 1001 gives
				// public static final String _1001 = "1001";.
				StringBuilderUtils.append1(sb, "public static final String _", messageEntity.getMessageCode(), " = " + "\"" + messageEntity.getMessageCode() + "\";\n");
			}
			
			StringBuilderUtils.append(sb, "}\n");

			entityFiles.saveFile(javaFile, sb.toString());
		}
		
	}
	
	private String getPackageName(String projectKey) {
		// The basisconfig project owns the base message package, and every other project gets a
		// sub-package named by its key, for example ...message.fi for key fi.
		if("basisconfig".equals(projectKey)) {
			return "com.vellelia.erp.billentity" + ".message";
		}
		return "com.vellelia.erp.billentity" + ".message" + "." + projectKey;
	}
}
