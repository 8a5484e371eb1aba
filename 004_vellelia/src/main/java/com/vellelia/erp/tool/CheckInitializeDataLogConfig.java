/*
 * Loads a solution's metadata and, for each project, checks the optional file
 * initializeData/YBS_DataLogConfig.xml against that metadata. The file is read as UTF-8 and each
 * child element with children of the root is taken as one form entry. Each entry's listed rows are
 * matched to the form's data object by table and field key. Problems are reported through
 * LogSvr.info and do not stop the run. A file that cannot be parsed is reported once for its
 * project, and the next project is then checked.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckInitializeDataLogConfig {

	public static void main(String[] args) throws Throwable {
		// The log service is replaced before the solution loads, and every later info call goes
		// through this instance.
		LogSvr.setInstance(new NullLogSvr());
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		CheckDataLogConfigFile(solutionPath, metaFactory);
	}

	// 校验xml问题
	private static void CheckDataLogConfigFile(String[] solutionPath, IMetaFactory metaFactory) throws Throwable {
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);

			// The project's own directory is found by resolving an empty relative path, and the
			// XML path is built under it.
			String projectPath = projectResolver.getPath("");

			String initPath = projectPath + File.separator + "initializeData" + File.separator;

			String filePath = initPath + File.separator + "YBS_DataLogConfig.xml";

			checkDataLogConfigFile(projectKey, filePath, metaFactory);

		}
	}

	// 校验xml问题
	private static void checkDataLogConfigFile(String projectKey, String filePath, IMetaFactory metaFactory)
			throws Throwable {
		File datalogfile = new File(filePath);
		// A project without the file is skipped without any message.
		if (!datalogfile.exists()) {
			return;
		}
		
		LogSvr.getInstance().info(projectKey + "  " + "YBS_DataLogConfig文件检查-------------");
		String xml = FileUtils.readFileToString(datalogfile, "utf-8");
		try {
			checkXML(metaFactory, xml);
		} catch (Throwable e) {
			LogSvr.getInstance().info(projectKey + "下YBS_DataLogConfig文件有问题，无法解析" + e.getMessage());
		}
	}

	private static void checkXML(IMetaFactory metaFactory, String xml) throws Throwable {
		Document doc = DomHelper.createDocument(xml);
		Element root = doc.getDocumentElement(); // 树的根节点
		// Only direct children of the root are scanned, and text and comment nodes are filtered
		// out by the Element check.
		NodeList list = root.getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				Element e = (Element) node;
				// Elements without children have no rows to check. For a missing FormKey,
				// getAttribute returns an empty string, which goes through the form lookup like
				// any other key.
				if (e.hasChildNodes()) {
					String metaFormKey = e.getAttribute("FormKey");

					if (!metaFactory.hasMetaForm(metaFormKey)) {
						LogSvr.getInstance().info("不存在表单" + metaFormKey);
						continue;
					}
					MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);

					// Forms without a data source or data object are skipped silently, because
					// there are no tables to match.
					if (metaForm.getDataSource() == null) {
						continue;
					}
					MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
					if (metaDataObject == null) {
						continue;
					}

					// Rows are read from the child node at index 1, whatever its type. In indented
					// XML, index 0 is usually the whitespace text node before the first child
					// element.
					NodeList dataloglist = e.getChildNodes().item(1).getChildNodes();
					int datalogcount = dataloglist.getLength();
					for (int j = 0; j < datalogcount; j++) {
						Node datalognode = dataloglist.item(j);
						if (datalognode instanceof Element) {
							String tablekey = ((Element) datalognode).getAttribute("TableKey");
							String fieldkey = ((Element) datalognode).getAttribute("FieldKey");
							if (!metaDataObject.contains(tablekey)) {
								LogSvr.getInstance().info("表单" + metaFormKey + "不存在数据库表" + tablekey);
							} else {

								// A row without FieldKey cannot be matched to a column. Its
								// FieldName is logged instead, so the row can be found in the
								// file.
								if (StringUtil.isBlankOrNull(fieldkey)) {
									String fieldname = ((Element) datalognode).getAttribute("FieldName");
									LogSvr.getInstance().info("表单" + metaFormKey + "数据库表" + tablekey
											+ "存在行FieldKey属性不存在，请检查。 参考FieldName= " + fieldname);
								} else {
									// The field check runs only after the table is confirmed, so
									// getTable is only called with a key the data object contains.
									if (!metaDataObject.getTable(tablekey).containsKey(fieldkey)) {
										LogSvr.getInstance().info(
												"表单" + metaFormKey + "数据库表" + tablekey + "不存在" + fieldkey + "字段");
									}
								}

							}

						}
					}

				}
			}
		}

	}
}
