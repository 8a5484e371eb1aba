/*
 * Maintains the EPP_CircleInitData grid, with one row per business form, and exports the selected
 * forms through InitializeData.db2xml. genInitializeDataTable builds the grid from the form keys
 * that the IBusinessSetting services report. setProjectPath, getProjectPath and getData read or
 * fill the current row's project path and its code/name list. export2Xml walks the selected rows
 * and marks each exported row with StatusValue 1. A static counter guarded by a lock keeps the
 * JVM-wide IsInitializeData property at true while any export2Xml call is still running.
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
	 * These are shared by all instances: the lock guards initializeDataCount, which counts the
	 * exports currently inside export2Xml, so overlapping runs never reset the property while
	 * another is still working.
	 */
	private static final Object INITIALIZE_DATA_LOCK = new Object();
	private static int initializeDataCount = 0;

	public GenInitializeData(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Acts on the current row. Setting IsSelect to 0 empties ProjectPath. Otherwise, if
	 * InitializeData.getProjects returns exactly one entry for the row's form, that entry's key
	 * becomes ProjectPath. With zero or several entries the existing value is left as it is.
	 */
	public void setProjectPath() throws Throwable {
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		RichDocument doc = this.getDocument();
		int oid = doc.getCurrentBookMark("EPP_CircleInitData");
		Integer isSelect = TypeConvertor.toInteger(doc.getValue("IsSelect", oid));
		if (isSelect == 0) {
			doc.setValue("ProjectPath", oid, "");
			return;
		}

		String keyValue = TypeConvertor.toString(doc.getValue("KeyValue", oid));

		HashMap<String, String> map = InitializeData.getProjects(metaFactory, metaFactory.getMetaForm(keyValue));
		if (map.size() == 1) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				doc.setValue("ProjectPath", oid, entry.getKey());
			}
			return;
		}
	}

	public String getProjectPath() throws Throwable {
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		RichDocument doc = this.getDocument();
		int oid = doc.getCurrentBookMark("EPP_CircleInitData");
		// A bookmark of -1 means the grid has no current row, so an empty string is returned.
		if (oid == -1) {
			return "";
		}
		String keyValue = TypeConvertor.toString(doc.getValue("KeyValue", oid));

		StringBuilder sb = new StringBuilder(1024);
		DefaultContext context = this.getMidContext().getDefaultContext();
		MetaForm form = metaFactory.getMetaForm(keyValue);
		InitializeData.getProjectKeys(context, form, sb);
		// getProjectKeys appends into sb, and a non-empty result loses its first character, the
		// same trim getData uses to drop its leading ';'.
		return sb.toString().isEmpty() ? sb.toString() : sb.substring(1);

	}

	public String getData() throws Throwable {
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		RichDocument doc = this.getDocument();
		int oid = doc.getCurrentBookMark("EPP_CircleInitData");
		if (oid == -1) {
			return "";
		}

		String keyValue = TypeConvertor.toString(doc.getValue("KeyValue", oid));

		StringBuilder sb = new StringBuilder(1024);
		DefaultContext context = this.getMidContext().getDefaultContext();
		MetaForm form = metaFactory.getMetaForm(keyValue);

		// Only form type 2 builds a list; every other type returns an empty string. The query
		// reads Code and the language-dependent Name column of the form's primary table, aliased
		// to Name.
		if (form.getFormType() == 2) {
			SqlString sql = new SqlString().append("select code, ")
					.append(MetaTableCache.getMultilLangCol(this._context.getDBManager(),
							Entity.getPrimaryTableKey(form), "Name"))
					.append(" Name from ").append(Entity.getPrimaryTableKey(form));
			DataTable dt = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
			for (int i = 0; i < dt.size(); i++) {
				// Each row is prefixed with ';' and the first one is stripped on return: rows
				// (A01, Alpha) and (B02, Beta) build ';A01,Alpha;B02,Beta' and return
				// 'A01,Alpha;B02,Beta'.
				sb.append(";").append(dt.getString(i, "Code")).append(",").append(dt.getString(i, "Name"));
			}
		}

		return sb.toString().isEmpty() ? sb.toString() : sb.substring(1);
	}

	public void export2Xml() throws Throwable {
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("EPP_CircleInitData");
		// After filtering, size() and getBookmark(i) below index only rows with SelectField 1, and
		// the bookmark is what addresses the document values.
		dt.setFilter("SelectField==1");
		dt.filter();
		DefaultContext context = this.getMidContext().getDefaultContext();
		try {
			// This is a JVM-wide system property, visible to every thread while the export runs.
			// The finally block of the last running export resets it even if db2xml throws, but
			// rows already exported keep StatusValue 1.
			synchronized (INITIALIZE_DATA_LOCK) {
				// The count is raised before the property is set, so an overlapping export that
				// finishes now still sees a non-zero count and leaves the property at true.
				initializeDataCount++;
				System.setProperty("IsInitializeData", "true");
			}
			int size = dt.size();
			for (int i = 0; i < size; i++) {
				int oid = dt.getBookmark(i);
				Integer isSelect = TypeConvertor.toInteger(doc.getValue("IsSelect", oid));
				String keyValue = TypeConvertor.toString(doc.getValue("KeyValue", oid));
				String projectPath = TypeConvertor.toString(doc.getValue("ProjectPath", oid));
				String Data = TypeConvertor.toString(doc.getValue("Data", oid));

				// A filtered row is exported only if IsSelect is also non-zero and KeyValue is not
				// blank; skipped rows keep their StatusValue.
				if (isSelect == 0 || ERPStringUtil.isBlankOrNull(keyValue)) {
					continue;
				}

				MetaForm form = metaFactory.getMetaForm(keyValue);
				InitializeData.db2xml(context, form, projectPath, Data);

				// A row is marked only after db2xml returns; an exception ends the loop and leaves
				// this row and all later rows unmarked.
				doc.setValue("StatusValue", oid, 1);
			}
		} finally {
			synchronized (INITIALIZE_DATA_LOCK) {
				// Only the export that brings the count back to zero resets the property.
				if (--initializeDataCount == 0) {
					System.setProperty("IsInitializeData", "false");
				}
			}
		}

	}

	/**
	 * Replaces the grid with a newly generated empty table, which discards earlier rows and
	 * statuses, then adds one row per initialization form key. Row order follows HashSet iteration
	 * and is not fixed.
	 */
	public void genInitializeDataTable() throws Throwable {
		RichDocument doc = this.getDocument();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		String table = "EPP_CircleInitData";
		DataTable detailTable = ERPDataTableUtil.generateDataTable(doc.getMetaForm(), table);
		doc.setDataTable(table, detailTable);
		HashSet<String> keyValues = getInitializeBill();
		for (String keyValue : keyValues) {
			// Role, Operator and GlobalEntityVersion are never listed, and keys that have no form
			// in the meta factory are dropped.
			if ("Role".equals(keyValue) || "Operator".equals(keyValue)
					|| "GlobalEntityVersion".equals(keyValue)) {
				continue;
			}
			MetaForm form = metaFactory.hasMetaForm(keyValue) ? metaFactory.getMetaForm(keyValue) : null;
			if (form == null) {
				continue;
			}
			int oid = doc.appendDetail(table);
			// getBookmark on the freshly installed detailTable turns the value from appendDetail
			// into the bookmark that setValue expects.
			oid = detailTable.getBookmark(oid);
			doc.setValue("KeyValue", oid, keyValue);
			doc.setValue("CaptionValue", oid, form.getCaption());
			// New rows start at StatusValue 0; export2Xml sets 1 once a row has been exported.
			doc.setValue("StatusValue", oid, 0);
		}
	}

	/**
	 * Collects the union of initializeFormKeys from every IBusinessSetting that YigoServiceLoader
	 * finds. A null array is skipped, and a key reported by several services appears only once.
	 */
	public static HashSet<String> getInitializeBill() throws ClassNotFoundException {
		HashSet<String> set = new HashSet<String>();
		for (IBusinessSetting bs : YigoServiceLoader.load(IBusinessSetting.class)) {

			Class classLoader = null;

			String[] val = bs.initializeFormKeys();
			if (val == null) {
				continue;
			}
			for (String str : val) {
				set.add(str);
			}
		}
		return set;
	}
}
