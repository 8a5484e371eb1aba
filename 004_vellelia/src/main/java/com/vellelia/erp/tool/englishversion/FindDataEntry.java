/*
 * Prints the Name captions, with codes where present, from the initializeData XML files of ERP
 * projects, one tab-separated row per record. main loads the solution into the shared static
 * metaFactory, and every later step reads that field, so loadSolution must run first. findEntry
 * gathers an InitializeFile for each qualifying XML file across projects, then handles each file
 * in turn: the XML is parsed into entities, the form of the first entity decides whether the file
 * yields rows, and each entity adds a project, form, code and caption row. Each file's rows are
 * printed only after the whole file succeeds.
 */
package com.vellelia.erp.tool.englishversion;

import com.vellelia.distro.tech.yigosupport.deployment.resource.ResourceMultiSolutionResolver;
import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.InitializeData.Row;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 扫描initializeData/*.xml from each project
 */
public class FindDataEntry {
	/**
	 * Set by loadSolution and read by every later method, including the entity parsing in
	 * xml2entities.
	 */
	private static IMetaFactory metaFactory;
	
	private static final String PrimaryKeysFileName = "primaryKeys.xml";
	private static final String NoUpdateFormKeysFileName = "NoUpdateMetaTables.xml";

	public static void main(String[] args) throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);
		loadSolution(solutionPath);
		System.out.println("配置加载完成");
		findEntry();
	}
	
	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		
		// Called for its effect, its result unused; the solution is loaded before entities are
		// preloaded.
		metaFactory.getSolution();
		metaFactory.preLoadEntity();

		// Publishes the loaded factory through MetaFactory's global setter once preloading has
		// finished.
		MetaFactory.setGlobalInstance(metaFactory);
	}
	
	private static void findEntry() throws Throwable {
		// The header's four columns match the four fields written by appendln.
		System.out.print("模块\t表单Key\t代码\t词条\n");
		List<InitializeFile> needImportFiles = new ArrayList<InitializeFile>();
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String key : projectKeys) {
			// Projects that ErpConfig.isErpConfig rejects contribute no files.
			if (!ErpConfig.isErpConfig(key)) {
				continue;
			}
			InitializeFile[] files = listNeedImportFiles(key);
			if (files != null) {
				for (InitializeFile file : files) {
					needImportFiles.add(file);
				}
			}
		}

		//如果有文件需要导入
		if (needImportFiles.size() > 0) {
			for (InitializeFile file : needImportFiles) {
				xml2db(file);
			}
		}
	}

	private static InitializeFile[] listNeedImportFiles(final String projectKey) throws Throwable {
		IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
		// Projects served by a ResourceMultiSolutionResolver return null, which findEntry treats
		// as having no files.
		if (projectResolver instanceof ResourceMultiSolutionResolver) {
			return null;
		}
		String projectPath = projectResolver.getPath("");
		String initPath = projectPath + File.separator + "initializeData" + File.separator;
		initPath = FilePathIngoreCase.getPath(initPath);
		final File initFile = new File(initPath);
		if ( (!initFile.exists()) || (!initFile.isDirectory())) {
			return null;
		}
		final List<InitializeFile> result = new ArrayList<InitializeFile>();
		// The filter collects matches into result as a side effect; it always returns false, so
		// listFiles itself returns an empty array.
		initFile.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				if (fileName.endsWith(".xml")) {
					// The ".xml" suffix test is case-sensitive, so "Data.XML" is skipped, while
					// the two configuration names are excluded in any letter case.
					if (!(fileName.equalsIgnoreCase(PrimaryKeysFileName) || fileName.equalsIgnoreCase(NoUpdateFormKeysFileName))) {//不是配置信息
						InitializeFile initializeFile = new InitializeFile(projectKey, file);
						result.add(initializeFile);
					}
				}
				return false;//不保存下来
			}
		});

		return result.toArray(new InitializeFile[0]);
	}
	
	protected static void xml2db(InitializeFile file) {
		// Initial capacity only; the buffer still grows for larger files.
		StringBuilder sb = new StringBuilder(1048576);
		try {
			// A read, parse or cast failure is caught here per file: the message goes to stderr,
			// nothing from that file is printed, and the remaining files still run.
			String xml = FileUtils.readFileToString(file.file, "utf-8");
			xml2db(sb, xml);
			System.out.print(sb.toString());
		} catch (Throwable e) {
			System.err.println("文件" + file.file.getAbsolutePath() + "处理错误，" + e.getMessage());
		}
	}

	protected static void xml2db(StringBuilder sb, String xml) throws Throwable {
		List<Entity> entities = xml2entities(xml);
		// A root element with no element children produces no output.
		if ( entities==null || entities.size()==0 ) {
			return;
		}
		// Every entity in a file is parsed with the same form key, so the first entity's form
		// stands for all of them.
		Entity firstEntity = entities.get(0);
		MetaForm metaForm = firstEntity.getMetaForm();
		Map<String, AbstractMetaObject> components = metaForm.getAllUIComponents();
		if (!components.containsKey("Name"))//如果没有Name控件
			return;
		// Without a Code component, every row of the file shows the code "unknown".
		boolean hasCodeField = components.containsKey("Code");
		for (Entity entity : entities) {
			xml2db(sb, entity, hasCodeField);
		}
	}

	
	private static List<Entity> xml2entities(String xml) throws Throwable {
		List<Entity> result = new ArrayList<Entity>();
		Document doc = DomHelper.createDocument(xml);
		Element root = doc.getDocumentElement();
		String tagName = root.getTagName();
		// The form key is the root tag minus its last character, e.g. root "Customers" gives form
		// key "Customer".
		String metaFormKey = tagName.substring(0, tagName.length() - 1);
		NodeList list = root.getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; ++i) {
			Node node = list.item(i);
			// Text, whitespace and comment nodes between records are skipped.
			if ((node instanceof Element)) {
				Element e = (Element) node;
				Entity entity = Entity.parseFromXmlElement(metaFactory, metaFormKey, e);
				result.add(entity);
			}
		}

		return result;
	}

	protected static void xml2db(StringBuilder sb, Entity entity, boolean hasCodeField) throws Throwable {
		MetaForm metaForm = entity.getMetaForm();
		// Only row 0 of the primary table is read for each entity.
		Row row = entity.getTable(entity.getPrimaryTableKey()).getRow(0);
		// The raw values are cast to String; a value of another type throws ClassCastException,
		// which the per-file catch reports.
		String code = hasCodeField ? (String)row.getRawValueByColumnKey("Code") : "unknown";
		appendln(sb, metaForm, code, (String)row.getRawValueByColumnKey("Name"));
	}

	private static StringBuilder appendln(StringBuilder sb, MetaForm metaForm, String code, String caption) {
		// Records with a null or empty Name add no row.
		if (caption == null || caption.length() == 0) {
			return sb;
		}
		return sb.append(metaForm.getProject().getKey()).append("\t")
				.append(metaForm.getKey()).append("\t")
				.append(code).append("\t")
				.append(caption).append("\n");
	}

}
