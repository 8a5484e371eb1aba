/*
 * Builds and drives a form grid of initialization-data bills held in the EPP_CircleInitData table.
 * genInitializeDataTable fills one row per form key reported by the IBusinessSetting services. The
 * per-row helpers fill the project path and dictionary choices for the current row, and export2Xml
 * writes each checked row out through InitializeData.db2xml. Every method reads and writes the
 * same row fields (KeyValue, IsChooseData, ProjectPath, Data, StatusValue) by bookmark, so the
 * table must be generated before the other methods are called.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GenInitializeData extends EntityContextAction {

	/**
	 * Guards initializeDataCount and the IsInitializeData system property; being static, it is
	 * shared by every instance in the JVM.
	 */
	private static final Object INITIALIZE_DATA_LOCK = new Object();
	/**
	 * Number of export2Xml calls currently running across all instances; the property goes back to
	 * "false" only when this drops to zero.
	 */
	private static int initializeDataCount = 0;

	public GenInitializeData(RichDocumentContext context) {
		super(context);
	}

	// 设置工程路径，如果只有一个工程路径，直接设置，有多个才需要从界面选择
	public void setProjectPath() throws Throwable {
		IMetaFactory factory = getMidContext().getMetaFactory();
		RichDocument document = getDocument();
		int oid = document.getCurrentBookMark("EPP_CircleInitData");
		
		// With data selection off the path is cleared; otherwise it is filled only when there is a
		// single candidate, and with two or more the existing value is left for the user to pick.
		if (TypeConvertor.toInteger(document.getValue("IsChooseData", oid)).intValue() == 0) {
			document.setValue("ProjectPath", oid, "");
			return;
		}
		MetaForm form = factory.getMetaForm(TypeConvertor.toString(document.getValue("KeyValue", oid)));
		HashMap<?, ?> project = InitializeData.getProjects(factory, form);
		// The loop with break just reads the key of the map's only entry.
		if (project.size() == 1) {
			for (Map.Entry<?, ?> entrySet : project.entrySet()) {
				document.setValue("ProjectPath", oid, entrySet.getKey());
				break;
			}
		}
	}

	// 获取选中的工程路径
	public String getProjectPath() throws Throwable {
		IMetaFactory factory = getMidContext().getMetaFactory();
		RichDocument document = getDocument();
		int oid = document.getCurrentBookMark("EPP_CircleInitData");
		// -1 means there is no current row, so there is no form to look up.
		if (oid == -1) {
			return "";
		}
		String key = TypeConvertor.toString(document.getValue("KeyValue", oid));
		StringBuilder sb = new StringBuilder(1024);
		InitializeData.getProjectKeys(this.getMidContext().getDefaultContext(), factory.getMetaForm(key), sb);
		// Non-empty output starts with a separator, which substring(1) removes.
		return sb.toString().isEmpty() ? sb.toString() : sb.substring(1);
	}

	// 返回data的字典值，多个字典值之间用;隔开，每个字典值分别记录code、name，用逗号隔开
	public String getData() throws Throwable {
		IMetaFactory factory = getMidContext().getMetaFactory();
		RichDocument document = getDocument();
		int oid = document.getCurrentBookMark("EPP_CircleInitData");
		if (oid == -1) {
			return "";
		}
		String key = TypeConvertor.toString(document.getValue("KeyValue", oid));
		StringBuilder sb = new StringBuilder(1024);
		DefaultContext dc = this.getMidContext().getDefaultContext();
		MetaForm form = factory.getMetaForm(key);
		// 只处理表单类型为2的表单
		if (form.getFormType().intValue() == 2) {
			// The Name column is chosen by MetaTableCache for the current language; rows (01,
			// Cash) and (02, Bank) build ";01,Cash;02,Bank", returned as "01,Cash;02,Bank", while
			// other form types return "".
			SqlString sql = new SqlString().append("select code, ").append(MetaTableCache.getMultilLangCol(this._context.getDBManager(), Entity.getPrimaryTableKey(form), "Name"))
					.append(" Name from ").append(Entity.getPrimaryTableKey(form));
			DataTable table = dc.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
			for (int i = 0; i < table.size(); ++i) {
				sb.append(";").append(table.getString(i, "Code")).append(",").append(table.getString(i, "Name"));
			}
		}

		return sb.toString().isEmpty() ? sb.toString() : sb.substring(1);
	}

	public void export2Xml() throws Throwable {
		IMetaFactory factory = getMidContext().getMetaFactory();
		RichDocument document = getDocument();
		DataTable table = document.getDataTable("EPP_CircleInitData");
		// Only rows with SelectField 1 are visited, and the filter changes what size() and
		// getBookmark(i) see.
		table.setFilter("SelectField==1");
		table.filter();
		DefaultContext dc = this.getMidContext().getDefaultContext();
		try {
			// This is a process-wide system property. It is set for the whole export, and the
			// finally block of the last running export resets it to "false" even on failure.
			synchronized (INITIALIZE_DATA_LOCK) {
				initializeDataCount++;
				System.setProperty("IsInitializeData", "true");
			}
			int rowCount = table.size();
			for (int i = 0; i < rowCount; ++i) {
				// getBookmark turns the filtered position into the row oid that the document
				// getters need.
				int oid = table.getBookmark(i);
				int isChooseData = TypeConvertor.toInteger(document.getValue("IsChooseData", oid));
				String key = TypeConvertor.toString(document.getValue("KeyValue", oid));
				String projectPath = TypeConvertor.toString(document.getValue("ProjectPath", oid));
				String data = TypeConvertor.toString(document.getValue("Data", oid));
				// Checked rows with data selection off or no form key are skipped and keep their
				// status.
				if (isChooseData == 0 || ERPStringUtil.isBlankOrNull(key)) {
					continue;
				}
				InitializeData.db2xml(dc, factory.getMetaForm(key), projectPath, data);
				// Status is set only after db2xml returns; if db2xml throws, the loop stops, later
				// rows keep status 0 and the finally block still lowers the counter.
				document.setValue("StatusValue", oid, 1);
			}
		}
		finally {
			synchronized (INITIALIZE_DATA_LOCK) {
				if (--initializeDataCount == 0) {
					System.setProperty("IsInitializeData", "false");
				}
			}
		}
	}

	// 生成列表
	public void genInitializeDataTable() throws Throwable {
		RichDocument document = getDocument();
		IMetaFactory factory = getMidContext().getMetaFactory();
		String table = "EPP_CircleInitData";
		// Replaces any previous grid with an empty table built from the form metadata, so calling
		// this again discards earlier selections.
		DataTable dataTable = ERPDataTableUtil.generateDataTable(document.getMetaForm(), table);
		document.setDataTable(table, dataTable);
		HashSet<String> billKey = getInitializeBill();
		int oid = -1;
		MetaForm form = null;
		for (String key : billKey) {
			// These three keys never get a row, and neither do keys with no form in the metadata.
			if ("Role".equals(key) || "Operator".equals(key) || "GlobalEntityVersion".equals(key)) {
				continue;
			}
			form = null;
			if (factory.hasMetaForm(key)) {
				form = factory.getMetaForm(key);
			}

			if (form == null) {
				continue;
			}

			// Rows follow HashSet iteration order, so their order is not fixed.
			oid = dataTable.getBookmark(document.appendDetail(table));
			document.setValue("KeyValue", oid, key);
			document.setValue("Captionvalue", oid, form.getCaption());
			// New rows start at status 0; export2Xml raises it to 1.
			document.setValue("StatusValue", oid, 0);
		}
	}

	public static HashSet<String> getInitializeBill() throws ClassNotFoundException {
		HashSet<String> set = new HashSet<String>();
		// Collects keys from every registered IBusinessSetting service; the set merges duplicates
		// and null arrays are ignored.
		Iterable<IBusinessSetting> m_Iterator = (Iterable<IBusinessSetting>) (Iterable) YigoServiceLoader.load(IBusinessSetting.class);
		for (IBusinessSetting intf : m_Iterator) {
			String[] formKeys = intf.initializeFormKeys();
			if (formKeys == null) {
				continue;
			}
			for (String costCalBc : formKeys)
				set.add(costCalBc);
		}
		return set;
	}

}
