/*
 * Rewrites form XML files in the solution so that formulas testing for an Oracle database also
 * accept DM. update takes the global meta factory and hands it to dbTypeAppend. dbTypeAppend first
 * collects every form key, then for each key resolves the file under the solution path and parses
 * it to a DOM. It edits Macro and OnLoad elements in place and writes the document back over the
 * same file when something changed.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Dev_ChangeDBTypeDM extends AbstractUpdate {
	static final String cNote = "达梦数据库类型Sql拼接";

	public Dev_ChangeDBTypeDM(RichDocumentContext _context) {
		super(_context, "Dev", cNote);
	}

	@Override
	public boolean hasUpdate() { 
		return false;
	}

	@Override
	public void update() throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		//表单模板 OnLoad、Macro 公式内 “GetDBType()=='Oracle'” 修改为 “GetDBType()=='Oracle' || GetDBType()=='DM'”
		dbTypeAppend(metaFactory);
		// 2个公式符合上述内容的都要加 GetDBType()=='DM'
	}

	private static void dbTypeAppend(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Keys are copied out first so that the file loop below works from a fixed list.
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;

		for (int i = 0; i < metaFormList.size(); i++) {

			metaFormProfile = metaFormList.get(i);
			String key = metaFormProfile.getKey();

			formKeys.add( key );
		}
		
		String solutionPath = metaFactory.getSolutionPath();

		for (int i = 0; i < formKeys.size(); i++) {
			String formKey = formKeys.get(i);
			String filePath = solutionPath + File.separator + CheckConfigfield.getFilePath(metaFactory, formKey);

			File file=new File(filePath);
			
			//创建一个DocumentBuilderFactory对象
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			//创建一个DocumentBuilder对象
			DocumentBuilder db=dbf.newDocumentBuilder();
			//通过DocumentBuilder对象的parse方法加载xml文件
			Document document=db.parse(filePath);

			boolean isChange = false;
			
			// isChange carries over from the Macro pass to the OnLoad pass, so once any edit has
			// been made the file is written after each pass.
			List<String> updList = Arrays.asList("Macro","OnLoad");
			for (int j=0;j<updList.size();j++) {
				
				NodeList macroList = document.getElementsByTagName(updList.get(j));
				for (int k=0;k<macroList.getLength();k++) {
					Node node = macroList.item(k);
					// The formula text is taken from the element's second child node; elements
					// with fewer than two children are left alone.
					if (node.getFirstChild() != null && node.getFirstChild().getNextSibling() != null) {
						String cData = node.getFirstChild().getNextSibling().getNodeValue();
						// A formula that already holds the extended test is skipped, so running
						// the update again does not append a second DM clause. For example,
						// GetDBType()=='Oracle' becomes GetDBType()=='Oracle' ||
						// GetDBType()=='DM'. The parentheses are escaped because replaceAll takes
						// a regular expression.
						if(cData.contains("GetDBType()=='Oracle'") && !cData.contains("GetDBType()=='Oracle' || GetDBType()=='DM'")) {
							cData = cData.replaceAll("GetDBType\\(\\)=='Oracle'", "GetDBType()=='Oracle' || GetDBType()=='DM'");
							node.getFirstChild().getNextSibling().setNodeValue(cData);
							isChange = true;
						}
					}
				}
				
				// The output omits the XML declaration, uses UTF-8, is indented, and overwrites
				// the file that was parsed.
				if(isChange) {
					// 创建一个Transformer实例（创建Transformer对象的过程）
		            TransformerFactory transformerFactory = TransformerFactory.newInstance();
		            Transformer transformer = transformerFactory.newTransformer();
		            // 不输出XML声明
					transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
					// 输出编码为UTF-8
					transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
					// 格式化 xml 输出
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		            // 将修改后的DOM对象写回文件
		            DOMSource domSource = new DOMSource(document);
					StreamResult reStreamResult = new StreamResult(file);
		            transformer.transform(domSource,reStreamResult);
				}
			}

		}
	}
}
