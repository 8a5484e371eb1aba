/*
 * Checks the XML initialization data of every project against the form metadata and reports any
 * problems to ErpToolUtils.addResult, one result list per project and pass. It makes three passes
 * over the projects. The first parses each initializeData XML file that is not excluded and checks
 * every row attribute against the persisted tables of the form named by the root tag. The second
 * checks primaryKeys.xml entries, and the third checks DocumentNumberRule.xml entries, for an
 * existing form and a matching primary-table column. A static map, kept for the life of the class,
 * compares dictionary column values across all files read.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.InitializeData.ColumnValue;
import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckInitializeData implements ICheckTool {
	
	@Override
	public String getCheckName() {
		// The same name labels the results of all three passes.
		return "初始化数据文件的ColumnKey检查";
	}
	
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkInitializeData(metaFactory);
	}
	
	private void checkInitializeData(IMetaFactory metaFactory) throws Throwable {
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
			List<String> resources = new ArrayList<>();
			List<String> names = new ArrayList<>();
			List<Boolean> flags = new ArrayList<>();
			// Only the resources list is read below; each entry is a bare file name that is joined
			// to the initializeData folder.
			projectResolver.listResource("initializeData", ".xml", resources, names, flags);

			// One list per project collects the messages from all of that project's files.
			ArrayList<Object> resultList = new ArrayList<>();
			
			for (String fileName : resources) {
				// The exclusion list also holds primaryKeys.xml, so that file is checked only by
				// the second pass and not as form data.
				if (EXCLUDE.contains(fileName)) {
					continue ;
				}
				
				// The first path is relative to the project resolver and is used for reading; the
				// second adds the project key and appears only in messages.
				String resource = Paths.get("initializeData", fileName).toString();
				String resourcePath = Paths.get(projectKey, "initializeData", fileName).toString();
				try (InputStream in = projectResolver.read(resource, -1)) {
					Document doc = DomHelper.createDocument(in);
					checkInitializeData(metaFactory, resourcePath, doc, resultList);
				}
			}
			
			// This runs for every project, even when no file produced a message.
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
		
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
			String resource = Paths.get("initializeData", "primaryKeys.xml").toString();
			String resourcePath = Paths.get(projectKey, resource).toString();
			ArrayList<Object> resultList = new ArrayList<>();
			
			try (InputStream in = projectResolver.read(resource, -1)) {
				// When the project has no primaryKeys.xml, read yields null, the project is
				// skipped and no result is added for it; try-with-resources does not close a null
				// resource.
				if (in == null) {
					continue;
				}
				Document doc = DomHelper.createDocument(in);
				
				Element root = doc.getDocumentElement();
				NodeList list = root.getChildNodes();
				int count = list.getLength();
				for (int i = 0; i < count; i++) {
					Node node = list.item(i);
					// Only element children are entries; whitespace and comment nodes are skipped.
					if (node instanceof Element) {
						Element child = (Element) node;
						checkPrimaryKeys(metaFactory, resourcePath, child, resultList);
					}
				}
			}
			
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
		
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
			String resource = Paths.get("initializeData", "DocumentNumberRule.xml").toString();
			String resourcePath = Paths.get(projectKey, resource).toString();
			ArrayList<Object> resultList = new ArrayList<>();
			
			try (InputStream in = projectResolver.read(resource, -1)) {
				// As in the second pass, a missing DocumentNumberRule.xml skips the project
				// without adding a result.
				if (in == null) {
					continue;
				}
				Document doc = DomHelper.createDocument(in);
				
				Element root = doc.getDocumentElement();
				NodeList list = root.getChildNodes();
				int count = list.getLength();
				for (int i = 0; i < count; i++) {
					Node node = list.item(i);
					if (node instanceof Element) {
						Element child = (Element) node;
						checkDocumentNumberFieldKey(metaFactory, resourcePath, child, resultList);
					}
				}
				
			}
			
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}
	
	/**
	 * Gathers the messages for one parsed file in a LinkedHashSet, so a message repeated by
	 * several rows appears once and in first-seen order, then appends them to the shared result
	 * list.
	 */
	private static void checkInitializeData(IMetaFactory metaFactory, String initFilePath, Document doc, ArrayList<Object> resultList) throws Throwable {
		Set<String> messages = new LinkedHashSet<>();
		
		Element root = doc.getDocumentElement();
		String tagName = root.getTagName();
		// The root tag is the form key with a trailing plural character
		String formKey = tagName.substring(0, tagName.length() - 1);
		NodeList list = root.getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				Element e = (Element) node;
				// Only Exception is caught, for instance when the form cannot be loaded. Errors
				// still propagate. The message is the same for every row of the file, so the set
				// keeps it once.
				try {
					checkInitializeDataColumnKeys(metaFactory, initFilePath, messages, formKey, e);
				} catch (Exception exp) {
					messages.add("初始化数据文件:" + initFilePath + "  可能是已经没有使用的,请检查是否需要删除" + System.lineSeparator());
				}
			}
		}

		for (String mess : messages) {
			resultList.add(mess);
		}
	}
	
	/**
	 * Checks one top-level row. Attributes on the row itself are checked against the primary
	 * table. Each other persisted table is looked for as a child container named tableKey plus
	 * "s", with rows named tableKey, both compared without case. For example, table EGS_Detail
	 * matches container EGS_Details and rows EGS_Detail.
	 */
	private static void checkInitializeDataColumnKeys(IMetaFactory metaFactory, String initFilePath, Set<String> messages, String formKey, Element element) throws Throwable {
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();

 		MetaTableCollection tableCollection = dataObject.getTableCollection();
		String primaryTableKey = Entity.getPrimaryTableKey(metaForm);
		for (MetaTable metaTable : tableCollection) {
			// Tables that are not persisted are skipped, so their columns never produce messages.
			if (!metaTable.isPersist()) {
				continue;
			}

			String tableKey = metaTable.getKey();
			if (tableKey.equals(primaryTableKey)) {
				checkInitializeDataColumnKeys(initFilePath, messages, metaForm, metaTable, element);
				// The continue keeps the primary table from also being searched as a nested
				// container.
				continue;
			}
			
			NodeList tableNodes = element.getChildNodes();
			int length = tableNodes.getLength();
			for(int i = 0; i < length; i++) {
				Node node = tableNodes.item(i);
				if (!(node instanceof Element)) {
					continue;
				}
				
				Element tableElement = (Element)node;
				if (!tableElement.getNodeName().equalsIgnoreCase(tableKey + "s")) {
					continue;
				}
				
				NodeList rowNodes = tableElement.getChildNodes();
				int rowCount = rowNodes.getLength();
				for (int j = 0; j < rowCount; j++) {
					Node rowNode = rowNodes.item(j);
					if (!(rowNode instanceof Element)) {
						continue;
					}
					
					Element rowElement = (Element)rowNode;
					if (!rowElement.getNodeName().equalsIgnoreCase(tableKey)) {
						continue;
					}
					
					checkInitializeDataColumnKeys(initFilePath, messages, metaForm, metaTable, rowElement);
				}
			}
		}
	}
	
	private static void checkInitializeDataColumnKeys(String initFilePath, Set<String> messages, MetaForm metaForm, MetaTable table, Element element) throws Throwable {
		NamedNodeMap attributes = element.getAttributes();
		// getAttributes is null only for non-element nodes; the guard then gives zero iterations.
		int length = attributes == null ? 0 : attributes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = attributes.item(i);
			String key = item.getNodeName();
			// These two attribute names are skipped without regard to case and are never checked
			// against the table.
			if ("__OldPrimaryValue".equalsIgnoreCase(key)
					|| "__OriginalValue_".equalsIgnoreCase(key)) {
				continue;
			}
			
			if (table.containsKey(key)) {
				MetaColumn metaColumn = table.get(key);
				try {
					// The ColumnValue is built only as a conversion test and then dropped; any
					// exception means the text does not fit the column's type.
					new ColumnValue(metaForm, table.getKey(), metaColumn, item.getNodeValue());
				} catch (Exception e) {
					messages.add("初始化数据文件:" + initFilePath + "  " + table.getKey() + "表的数据列" + key + "的值类型不对" + System.lineSeparator());
				}
				// The consistency check runs even after a type failure, so one attribute can
				// produce both messages.
				checkSameTableDifferentColumnValue(initFilePath, messages, metaForm, table, metaColumn, attributes, item.getNodeValue());
			} else {
				messages.add("初始化数据文件:" + initFilePath + "  " + table.getKey() + "表的数据列" + key + "在对应表单中不存在" + System.lineSeparator());
			}
		}
	}
	
	/**
	 * Maps table key to dictionary Code to column key to the first value seen. It is created
	 * lazily and never cleared, so values from earlier files and projects are compared with later
	 * ones.
	 */
	private static Map<String, Map<String, Map<String, String>>> initDatas;
	
	/**
	 * Acts only for dictionary forms whose table has a Code column and whose row carries a Code
	 * attribute. Example: a row with Code=001 and Name=A stores A; a later row with Code=001 and
	 * Name=B adds a message; a later Name=A passes silently.
	 */
	private static void checkSameTableDifferentColumnValue(String initFilePath, Set<String> messages, MetaForm metaForm, MetaTable table, MetaColumn metaColumn, NamedNodeMap attributes, String value) {
		if (initDatas == null) {
			initDatas = new HashMap<>();
		}

		String tableKey = table.getKey();
		
		Map<String, Map<String, String>> datas = initDatas.get(tableKey);
		if (datas == null) {
			// 300 is only an initial capacity hint.
			datas = new HashMap<>(300);
			initDatas.put(tableKey, datas);
		}
		
		boolean isDict = IDLookup.isDict(metaForm);
		if (isDict && table.containsKey("Code") && attributes.getNamedItem("Code") != null) {
			String code = attributes.getNamedItem("Code").getNodeValue();
			
			Map<String, String> map = datas.get(code);
			if (map == null) {
				map = new HashMap<>(300);
				datas.put(code, map);
			}
			
			String preValue = map.get(metaColumn.getKey());
			if (preValue == null) {
				map.put(metaColumn.getKey(), value);
			} else if (!preValue.equals(value)) {
				messages.add("初始化数据文件:" + initFilePath + "  " + table.getKey() + "表的数据列" + metaColumn.getKey()
					+ "的值在主键值" + code + "中存在多个不一致的值" + System.lineSeparator());
			}
		}
	}

	private static void checkPrimaryKeys(IMetaFactory metaFactory, String resourcePath, Element element, ArrayList<Object> resultList) throws Throwable {
		String formKeyAttrKey = "FormKey";
		String primaryFieldKeysAttrKey = "PrimaryColumnKeys";
		// DOM getAttribute returns an empty string when the attribute is absent, so formKey is
		// never null here.
		String formKey = element.getAttribute(formKeyAttrKey);
		String primaryColumnKeys = element.getAttribute(primaryFieldKeysAttrKey);
		
		MetaForm metaForm;
		try {
			metaForm = metaFactory.getMetaForm(formKey);
		} catch (Throwable e) {
			metaForm = null;
		}
		// A failed lookup and a null form give the same message, and the entry is not checked
		// further.
		if (metaForm == null) {
			resultList.add("初始化数据主键文件 " + resourcePath + " FormKey=" + formKey + "  对应单据不存在" + System.lineSeparator());
			return;
		}
		// StringUtils.split drops empty tokens, so "A;;B" gives A and B. An empty attribute gives
		// an empty array and the entry ends without a message.
		String[] columnKeys = StringUtils.split(primaryColumnKeys, ";");
		if (columnKeys == null || columnKeys.length == 0) {
			return;
		}
		
		String primaryTableKey;
		MetaTable metaTable;
		// A failure either in resolving the primary table key or in fetching that table is
		// reported with one combined message.
		try {
			primaryTableKey = Entity.getPrimaryTableKey(metaForm);
			metaTable = metaForm.getDataSource().getDataObject().getMetaTable(primaryTableKey);
		} catch (Throwable e) {
			resultList.add("初始化数据主键文件 " + resourcePath + " FormKey=" + formKey + "  " + "不持久化的表不能作为初始化数据或无数据源表单不能作为初始化数据" + System.lineSeparator());
			return;
		}
		// Each missing column is reported separately.
		for (String columnKey : columnKeys) {
			if (!metaTable.containsKey(columnKey)) {
				resultList.add("初始化数据主键文件 " + resourcePath + " FormKey=" + formKey + " PrimaryColumnKeys属性中数据列" + columnKey + "在对应单据的表" + primaryTableKey + "中不存在" + System.lineSeparator());
			}
		}
	}

	
	private static void checkDocumentNumberFieldKey(IMetaFactory metaFactory, String resourcePath, Element element, ArrayList<Object> resultList) throws Throwable {
		String formKeyAttrKey = "FormKey";
		String documentNumberFieldKey = "DocumentNumberFieldKey";
		String formKey = element.getAttribute(formKeyAttrKey);
		String documentNumberFieldKeys = element.getAttribute(documentNumberFieldKey);
		// Excluded forms and blank form keys end without any message.
		if (DOCUMENTNUMBERRULEEXCLUDE.contains(formKey)) {
			// 排除异常的内容
			return;
		}
		
		if(StringUtil.isBlankOrNull(formKey)){
			return;
		}
		
		// A missing form is reported before the field key is examined, so it is flagged even when
		// the entry has no DocumentNumberFieldKey.
		MetaForm metaForm = null;
		try {
			metaForm = metaFactory.getMetaForm(formKey);
		} catch (Throwable e) {
			resultList.add("初始化数据主键文件 " + resourcePath + " 【FormKey： " + formKey + " 】 " + "  对应单据不存在" + System.lineSeparator() );
		}
		
		if (StringUtil.isBlankOrNull(documentNumberFieldKeys)) {
			return;
		}
		
		if (metaForm != null) {
			String primaryTableKey = null;
			try {
				primaryTableKey = Entity.getPrimaryTableKey(metaForm);
			} catch (Throwable e) {
				resultList.add("初始化数据主键文件 " + resourcePath + " 【FormKey: " + formKey + " 】   " + "不持久化的表不能作为初始化数据或无数据源表单不能作为初始化数据" + System.lineSeparator() );
			}
			
			// This return also covers the case where resolving the key failed, since the key then
			// stays null.
			if (StringUtil.isBlankOrNull(primaryTableKey)) {
				return;
			}
			
			MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable(primaryTableKey);
			// Unlike PrimaryColumnKeys, the whole attribute value is treated as one column key and
			// is not split on semicolons.
			if (!metaTable.containsKey(documentNumberFieldKeys)) {
				resultList.add("初始化数据主键文件 " + resourcePath + " 【FormKey： " + formKey + " 】 " + "documentNumberFieldKey" + "属性中数据列：【 " + documentNumberFieldKeys + "】 在对应单据的表【 "  + primaryTableKey + " 】 " + "中不存在" + System.lineSeparator() );
			}
		}
	}
	
	/**
	 * These names are compared exactly with the file names listed by the resolver; matching files
	 * are skipped in the first pass.
	 */
	private static List<String> EXCLUDE = Arrays.asList("FormulaDefine.xml", "NoUpdateMetaTables.xml", "primaryKeys.xml", "YBS_DataLogConfig.xml", "V_MultilLangTest.xml", 
			"V_SP00_ApplicationSystem.xml", 
			"V_SP00_JobRole.xml", 
			"V_SP00_ProcessTask.xml", 
			"V_SP00_Senario.xml", "BPMN_FormulaDefine.xml");
	
	/**
	 * Form keys whose DocumentNumberRule entries are skipped in the third pass.
	 */
	private static List<String> DOCUMENTNUMBERRULEEXCLUDE = Arrays.asList("FM_EarmarkedFundVoucher", "FM_ValueAdjustment", "MM_ServiceConfirmation", "PP_EngineeringChange");
}
