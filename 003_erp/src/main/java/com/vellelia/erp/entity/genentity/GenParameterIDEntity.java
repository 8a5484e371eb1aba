/*
 * Generates one Java constants class per solution from that solution's Parameter.xml. gen walks
 * every solution of the factory, reads the file as UTF-8, and turns each element child of its root
 * into a String constant whose name and value are both the element's Key attribute, with its
 * Description as Javadoc. The class text is built in a StringBuilder and passed to
 * EntityFiles.saveFile, and solutions without the file are skipped.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenParameterIDEntity {
	private static final String keyWord = "ParameterID";
	/**
	 * Created eagerly; the generator holds no state, so one shared instance serves every call.
	 */
	private static final GenParameterIDEntity instance = new GenParameterIDEntity();
	public static GenParameterIDEntity getInstance() {
		return instance;
	}
	public void gen(IMetaFactory metaFactory, EntityFiles entityFiles) throws Throwable {
		String mainSolutionKey = metaFactory.getSolution().getKey();
		for(MetaSolution metaSolution : metaFactory.getMetaSolutions()) {
			String solutionKey = metaSolution.getKey();
			IMetaResolverFactory metaResolverFactoryBySolution = metaFactory.getMetaResolverFactoryBySolution(metaSolution.getKey());
			String parameterPath = new StringBuilder().append(metaResolverFactoryBySolution.getSolutionPath()).append(File.separator).append("Parameter.xml").toString();
			File file = new File(parameterPath);
			if (file.exists() == false) {
				continue;
			}
			Document doc = DomHelper.createDocument(FileUtils.readFileToString(file, "utf-8"));
			Element root = doc.getDocumentElement();
			NodeList list = root.getChildNodes();
			int count = list.getLength();
			// Counts all child nodes, text nodes included, so a root holding only whitespace still
			// produces a class with no constants.
			if (count > 0) {
				String packageName;
				// The main solution writes into the base package; any other solution gets a
				// subpackage named by its lower-cased key, e.g. key Fi gives ...parameterid.fi, so
				// each solution's class lands in its own file.
				if(mainSolutionKey.equals(solutionKey)) {
					packageName = "com.vellelia.erp.billentity.parameterid";
				}else {
					packageName = new StringBuilder("com.vellelia.erp.billentity.parameterid.").append(solutionKey.toLowerCase()).toString();
				}
				String entityFilePath = GenEntityFileUtils.getEntityFilePath(metaFactory, packageName);
				File javaFile = new File(new StringBuilder().append(entityFilePath).append(File.separator).append(keyWord).append("Constant.java").toString());
				StringBuilder sb = new StringBuilder(65536);
				StringBuilderUtils.append(sb, GenEntityConstants.AutoGenFileHeaderWithTime, "\n");
				StringBuilderUtils.append(sb, "package ", packageName, ";\n");
				StringBuilderUtils.append(sb, "\n");
				StringBuilderUtils.addClassJavaDoc(sb, true);
				StringBuilderUtils.append(sb, new StringBuilder().append("public class ParameterIDConstant {\n").toString());
				for (int i = 0; i < count; i++) {
					Node node = list.item(i);
					if (node instanceof Element) {
						Element element = (Element)node;
						String key = element.getAttribute("Key");
						String description = element.getAttribute("Description");
						StringBuilderUtils.append(sb, "\n");
						StringBuilderUtils.append1(sb, "/**\n");
						StringBuilderUtils.append1(sb, new StringBuilder().append(" * ").append(description).append("\n").toString());
						StringBuilderUtils.append1(sb, " */\n");
						// The Key is written verbatim as the field name, so it must be a valid
						// Java identifier; e.g. Key MaxQty yields public static final String
						// MaxQty = "MaxQty";. A missing Description gives an empty Javadoc line,
						// since DOM's getAttribute returns an empty string.
						StringBuilderUtils.append1(sb, "public static final String ", key, new StringBuilder().append(" = \"").append(key).append("\";\n").toString());
					}
				}
				StringBuilderUtils.append(sb, "}\n");
				entityFiles.saveFile(javaFile, sb.toString());
			}
		}
	}
}
