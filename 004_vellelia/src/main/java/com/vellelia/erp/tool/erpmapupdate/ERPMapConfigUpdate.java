/*
 * Rewrites each ERP data map loaded from a solution back to its file as regenerated XML. main
 * takes the solution path from the program arguments and loads the solution and its file tree. It
 * then turns every ERPMetaMap among the custom meta objects into XML and writes it to the file
 * path looked up by its key. getOutputFormat separately builds a dom4j pretty-print format.
 */
package com.vellelia.erp.tool.erpmapupdate;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.design.io.LoadFileTree;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.dom.ERPMetaMapSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.io.OutputFormat;
import org.w3c.dom.Document;

public class ERPMapConfigUpdate {
	public static void main(String[] args) throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];

		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaDesignerFactory = new DefaultMetaFactory(metaResolverFactory);

		// 强制加载,后面可以不用判断是否存在.
		try {
			// The catch only prints the stack trace, so a failed solution load does not stop the
			// run.
			metaDesignerFactory.getSolution();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// The file tree must be loaded before getDataMapPathByKey below can map a key to a file
		// path.
		LoadFileTree.ensureLoad(solutionPath);

		List<KeyPairMetaObject> customList = metaDesignerFactory.getCustomList();
		for (KeyPairMetaObject keyPairMetaObject : customList) {

			if (keyPairMetaObject instanceof ERPMetaMap) {
				ERPMetaMapSave save = new ERPMetaMapSave(keyPairMetaObject);
				Document newDocument = save.getDocument();

				XmlCreator creator = new XmlCreator(newDocument, null);

				String xml = creator.createXml();

				String mapPath = LoadFileTree.getDataMapPathByKey(keyPairMetaObject.getKey());
				// The XML is already built here, but a map without a known file path is dropped
				// and nothing is written for it.
				if (StringUtils.isEmpty(mapPath)) {
					continue;
				}

				File file = new File(mapPath);

				// Replaces the file's whole content, encoded as UTF-8.
				FileUtils.writeStringToFile(file, xml, "UTF-8");
			}
		}
	}

	/**
	 * Four-space indentation, no extra newline after the XML declaration, empty elements in short
	 * form and text left unpadded.
	 */
	public static OutputFormat getOutputFormat() {

		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setNewLineAfterDeclaration(false);
		format.setIndentSize(4);
		format.setExpandEmptyElements(false);
		format.setPadText(false);

		return format;
	}
}
