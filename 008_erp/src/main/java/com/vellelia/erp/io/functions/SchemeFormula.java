/*
 * Builds the option lists and stores the Excel import and export schemes behind a field-selection
 * document. getFormKeys and getDicBrowerFormKeys scan the global form list, filter it, and pass a
 * key-to-caption map to appendSortedEntries, which sorts the entries by caption and emits
 * ";key,caption" pairs; the leading separator is then dropped. saveScheme turns the rows of the
 * document's EGS_IOFlied table into table relations, ignored tables and selected, required or
 * ignored fields and stores them; showFieldsData rebuilds that table from a stored scheme. Most
 * methods take the target form from the document's FormKey head field.
 */
package com.vellelia.erp.io.functions;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.io.scheme.ExcelFormSchemeUtil;
import com.vellelia.erp.io.scheme.SchemeIgnoreFormKey;
import com.vellelia.erp.io.scheme.meta.ExcelExBillItem;
import com.vellelia.erp.io.scheme.meta.ExcelFieldItem;
import com.vellelia.erp.io.scheme.meta.ExcelRelationItem;
import com.vellelia.erp.io.scheme.meta.ExcelScheme;
import com.vellelia.erp.io.scheme.meta.ExcelTableItem;
import com.vellelia.erp.io.scheme.meta.ExcelTableRelations;
import com.vellelia.erp.io.util.ExcelTemplateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SchemeFormula extends EntityContextAction {

	public SchemeFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Static, so one cached result of getFormKeys is shared by every instance for the life of the
	 * class; later changes to the form list do not reach it.
	 */
	private static String formKeys = null;

	public String getFormKeys() throws Throwable {
		// An empty result is also cached, because it is non-null.
		if (formKeys != null) {
			return formKeys;
		}
		// Keyed by form key, so if a key appears twice the last caption read wins.
		Map<String, String> formKeyMap = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer(1024);

		MetaFormList metaFormList = MetaFactory.getGlobalInstance().getMetaFormList();
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaFormProfile formProfile = metaFormList.get(i);
			MetaForm metaForm = formProfile.getForm();
			// isIgnoreBills returns true for a null form, so the getKey call below never sees
			// null.
			if (isIgnoreBills(metaForm)) {
				continue;
			}
			String formKey = metaForm.getKey();
			String formCaption = metaForm.getCaption();
			// A blank caption falls back to the key, so every entry has display text.
			if (StringUtil.isBlankOrNull(formCaption)) {
				formCaption = formKey;
			}
			formKeyMap.put(formKey, formCaption);
		}

		appendSortedEntries(formKeyMap, sb);

		String result = "";
		// Each entry starts with ';', so the first character is dropped; with no forms the result
		// is "". For example ";A,Alpha;B,Beta" becomes "A,Alpha;B,Beta".
		if (sb.length() > 1) {
			result = sb.substring(1);
		}
		formKeys = result;
		return result;
	}

	/**
	 * 字典浏览界面的表单标识及名称
	 */
	public String getDicBrowerFormKeys() throws Throwable {
		Map<String, String> formKeyMap = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer(1024);

		MetaFormList metaFormList = MetaFactory.getGlobalInstance().getMetaFormList();
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaFormProfile formProfile = metaFormList.get(i);
			MetaForm metaForm = formProfile.getForm();
			String formKey = metaForm.getKey();
			// Unlike getFormKeys, this result is not cached and does not go through isIgnoreBills,
			// which rejects these same key suffixes for some form types.
			if (!isDicBrower(formKey)) {
				continue;
			}
			String formCaption = metaForm.getCaption();
			if (StringUtil.isBlankOrNull(formCaption)) {
				formCaption = formKey;
			}
			formKeyMap.put(formKey, formCaption);
		}

		appendSortedEntries(formKeyMap, sb);

		String DicBrowerFormKeys = "";
		if (sb.length() > 1) {
			DicBrowerFormKeys = sb.substring(1);
		}
		return DicBrowerFormKeys;
	}

	/**
	 * Sorts by caption only, never by key, and appends ";key,caption" for each entry.
	 * Collections.sort is stable, so equal captions keep the HashMap's iteration order.
	 */
	private void appendSortedEntries(Map<String, String> map, StringBuffer sb) {
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			// One collator per sort call, using Chinese collation rules, so captions are ordered
			// by that locale rather than by raw character codes.
			Collator collator = Collator.getInstance(Locale.CHINA);

			@Override
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				if (collator.compare(o1.getValue(), o2.getValue()) > 0) {
					return 1;
				} else if (collator.compare(o1.getValue(), o2.getValue()) < 0) {
					return -1;
				} else {
					return 0;
				}
			}

		});

		for (Map.Entry<String, String> mapping : infoIds) {
			sb.append(";").append(mapping.getKey()).append(",").append(mapping.getValue());
		}
	}

	/**
	 * Returns true for a null form, for any form with a non-blank extend, and for forms of the
	 * project keyed "webconfig". Only form types 0, 1, 2, 6 and 7 are then filtered by key. Any
	 * other form type with a blank extend is kept.
	 */
	public static Boolean isIgnoreBills(MetaForm type) {
		if (type == null) {
			return true;
		}
		if (StringUtil.isBlankOrNull(type.getExtend())) {
			if ("webconfig".equalsIgnoreCase(type.getProject().getKey())) {
				return true;
			}
			// Rebuilt from every group in SchemeIgnoreFormKey on each call and flattened into one
			// set.
			HashSet<String> ignoreFormKey = new HashSet<String>();
			for (String[] keys : SchemeIgnoreFormKey.getIgnoreBills()) {
				for (String key : keys) {
					ignoreFormKey.add(key);
				}
			}
			// 只对这几种类型的单据按标识进行过滤
			if (type.getFormType().intValue() == 2 || type.getFormType().intValue() == 7
					|| type.getFormType().intValue() == 6 || type.getFormType().intValue() == 1
					|| type.getFormType().intValue() == 0) {

				// For example, key "CondSale" on a type 0 form is dropped by the prefix check,
				// while the same key on a type 3 form has already been kept above.
				String key = type.getKey();

				if (ignoreFormKey.contains(key)) {
					return true;
				}
				// Cond为开头的单据全部去掉
				if (key != null && key.startsWith("Cond")) {
					return true;
				}
				// Cond为结尾的单据全部去掉
				if (key != null && key.endsWith("Cond")) {
					return true;
				}

				// ending by _Dic_Brower
				if (key != null && key.endsWith("_Dic_Brower")) {
					return true;
				}

				// _Rpt
				if (key != null && key.endsWith("_Rpt")) {
					return true;
				}

				// DictEdit
				if (key != null && key.endsWith("DictEdit")) {
					return true;
				}

				return false;

			}

			return false;
		} else {
			return true;
		}
	}

	public Boolean isDicBrower(String formKey) {
		// A null key gives false.
		if (formKey != null && formKey.endsWith("_Dic_Brower")) {
			return true;
		}
		return false;
	}

	public void saveScheme(String codeScheme, String schemeCaption) throws Throwable {
		if (StringUtils.isBlank(schemeCaption)) {
			MessageFacade.throwException("SCHEMEFORMULA000");
		}
		RichDocumentContext context = this.getMidContext();
		RichDocument document = this.getDocument();
		// Callers must set this head field first; it selects which form's schemes are loaded and
		// saved.
		String formKey = TypeConvertor.toString(document.getHeadFieldValue("FormKey"));
		// Only the value 1 means true.
		Boolean isShowHideField = TypeConvertor.toInteger(document.getHeadFieldValue("IsShowHideField")) == 1;
		boolean isAddNew = document.isNew();
		// Schemes for this code scheme and form, keyed by caption; a null result becomes an empty
		// map so the first save can proceed.
		Map<String, ExcelScheme> excelSchemes = ExcelFormSchemeUtil.loadFormSchemes(context, codeScheme, formKey,
				false);
		if (excelSchemes == null) {
			excelSchemes = new LinkedHashMap<String, ExcelScheme>();
		}
		ExcelScheme scheme = excelSchemes.get(schemeCaption);
		if (scheme == null) {
			scheme = new ExcelScheme();
			scheme.setCaption(schemeCaption);
			scheme.setCodeScheme(codeScheme);
			scheme.setTemplete(false);
			excelSchemes.put(schemeCaption, scheme);
		} else {
			// A new document may not reuse an existing caption, so captions stay unique for each
			// form and code scheme.
			if (isAddNew) {
				MessageFacade.throwException("SCHEMEFORMULA001");
			}
		}
		if (isAddNew) {
			// Even a fresh scheme must report isAddNew, otherwise SCHEMEFORMULA002 is raised.
			if (!scheme.isAddNew()) {
				MessageFacade.throwException("SCHEMEFORMULA002");
			}
		}

		// Each row is a table (IsTable 1), an extra bill (IsTable 2) or a field (any other value),
		// and carries IsSelected, IsRequired and IsIgnore flags.
		DataTable dt = this.getDocument().getDataTable("EGS_IOFlied");

		ExcelTableRelations rela = ExcelFormSchemeUtil.loadExcelTableRelations(context, formKey);
		if (rela == null) {
			rela = new ExcelTableRelations();
		}
		// Rebuilt from scratch on every save and replaces the stored relations map. The first row
		// for a table key sets its short key and later rows are ignored.
		Map<String, ExcelRelationItem> tableRelations = new LinkedHashMap<String, ExcelRelationItem>();

		int IsshortRows[] = dt.fastFilter(new String[] { "IsTable" }, new Object[] { 1 });
		if (IsshortRows != null && IsshortRows.length > 0) {
			for (int i : IsshortRows) {
				String tableKey = dt.getString(i, "TableOrFieldKey");
				String shortKey = dt.getString(i, "ShortTableKey");

				ExcelRelationItem erb = new ExcelRelationItem();
				erb.setTableKey(tableKey);
				erb.setShortTableKey(shortKey);
				if (!tableRelations.containsKey(tableKey)) {
					tableRelations.put(tableKey, erb);
				}
			}
		}
		rela.setTableRelations(tableRelations);
		rela.setIsShowHideField(isShowHideField);

		Map<String, ExcelTableItem> ignoreTables = new LinkedHashMap<String, ExcelTableItem>();
		// Tables marked both IsTable and IsIgnore become ignored tables. Their own rows are
		// skipped in the loop below.
		int[] rows = dt.fastFilter(new String[] { "IsTable", "IsIgnore" },
				new Object[] { 1, 1 });
		if (rows != null && rows.length > 0) {
			for (int i : rows) {
				String tableKey = dt.getString(i, "TableOrFieldKey");
				ExcelTableItem table = new ExcelTableItem();
				table.setTableKey(tableKey);
				table.setIgnore(true);
				ignoreTables.put(tableKey, table);
			}
		}
		Map<String, ExcelFieldItem> selectFields = new LinkedHashMap<String, ExcelFieldItem>();
		Map<String, ExcelFieldItem> existFields = new LinkedHashMap<String, ExcelFieldItem>();
		Map<String, ExcelFieldItem> ignoreFields = new LinkedHashMap<String, ExcelFieldItem>();

		Map<String, ExcelExBillItem> exBillScheme = new LinkedHashMap<String, ExcelExBillItem>();

		for (int i = 0; i < dt.size(); i++) {
			String key = dt.getString(i, "TableOrFieldKey");
			String caption = dt.getString(i, "TableOrFieldName");
			String tableKey = dt.getString(i, "TableKey");
			boolean isSelected = dt.getInt(i, "IsSelected") == 1;
			boolean isRequired = dt.getInt(i, "IsRequired") == 1;
			boolean isIgnore = dt.getInt(i, "IsIgnore") == 1;
			boolean isTable = dt.getInt(i, "IsTable") == 1;
			boolean isEBil = dt.getInt(i, "IsTable") == 2;
			// Rows with no flag set are left out of the scheme, except extra-bill rows, which are
			// kept regardless of flags.
			if (!isSelected && !isIgnore && !isRequired && !isEBil) {
				continue;
			}
			if (isTable && isIgnore) {
				continue;
			}
			if (isEBil) {
				ExcelExBillItem eBil = new ExcelExBillItem();
				eBil.setFormKey(key);
				eBil.setFormKey(key);
				// Keyed by the row's TableKey, so a later extra-bill row with the same TableKey
				// replaces an earlier one.
				exBillScheme.put(tableKey, eBil);
				continue;
			}
			// Table rows that are selected or required but not ignored also land here, under the
			// table key.
			ExcelFieldItem field = new ExcelFieldItem();
			field.setFormKey(tableKey);
			field.setFieldKey(key);
			field.setFieldCaption(caption);
			// Precedence is ignore, then required, then selected. A field with IsIgnore and
			// IsRequired goes only to ignoreFields, unless its table is ignored, in which case it
			// falls through to existFields.
			if (isIgnore && ignoreTables.get(tableKey) == null) {
				ignoreFields.put(key, field);
			} else if (isRequired) {
				existFields.put(key, field);
			} else if (isSelected) {
				selectFields.put(key, field);
			}
		}
		scheme.setIgnoreTables(ignoreTables);
		scheme.setExistFields(existFields);
		scheme.setSelectFields(selectFields);
		scheme.setIgnoreFields(ignoreFields);
		// The field list shows no extra-bill rows, so one without them keeps the stored items.
		if (!exBillScheme.isEmpty()) {
			scheme.setExBills(exBillScheme);
		}
		Object objParas = getDocument().getHeadFieldValue("ViewerCreator_NODB4Other");
		// Parses the head parameter text into a map; showFieldsData writes the same map back as
		// "key:value" pairs joined by commas.
		Map<String, String> paras = ExcelFormSchemeUtil.readParas2Map(TypeConvertor.toString(objParas));

		scheme.setParas(paras);
		ExcelFormSchemeUtil.addOtherCodeSchemes(context, codeScheme, formKey, excelSchemes);
		// The whole caption map and the rebuilt relations are written in one call.
		ExcelFormSchemeUtil.saveExcelSchemaAndTableRelations(context, formKey, excelSchemes, rela);
	}

	public void deleteScheme(String codeScheme, String schemeCaption) throws Throwable {
		// Same check and message as saveScheme.
		if (StringUtils.isBlank(schemeCaption)) {
			MessageFacade.throwException("SCHEMEFORMULA000");
		}
		String formKey = TypeConvertor.toString(this.getDocument().getHeadFieldValue("FormKey"));
		ExcelFormSchemeUtil.deleteFormSchemeByCaption(this.getMidContext(), codeScheme, formKey, schemeCaption);
	}

	public void showFieldsData(String codeScheme, String schemeCaption, Boolean isNew) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument document = this.getDocument();
		String currentFormKey = context.getFormKey();
		// The table is always replaced with an empty one from the current form's metadata and
		// marked dirty, even when no FormKey is set.
		DataTable dt = ERPDataTableUtil.generateDataTable(
				context.getMetaFactory(false).getMetaForm(currentFormKey), "EGS_IOFlied");

		document.setDataTable("EGS_IOFlied", dt);
		document.addDirtyTableFlag("EGS_IOFlied");
		document.setHeadFieldValue("ViewerCreator_NODB4Other", "");
		String formKey = TypeConvertor.toString(document.getHeadFieldValue("FormKey"));
		// Without a target form the empty table and cleared parameters are left in place.
		if (StringUtil.isBlankOrNull(formKey)) {
			return;
		}

		// May be null when no scheme has this caption; createFieldDataTable and the code below
		// both receive or test that null.
		ExcelScheme scheme = ExcelFormSchemeUtil.loadFormSchemeByCaption(context, codeScheme, formKey, schemeCaption);

		ExcelTableRelations rora = ExcelFormSchemeUtil.loadExcelTableRelations(context, formKey);
		Boolean hideIsTemplate = false;
		// On a new document the head checkbox overrides the stored flag for display only; nothing
		// is saved here.
		if (isNew && rora != null) {
			rora.setIsShowHideField(
					TypeConvertor.toInteger(document.getHeadFieldValue("IsShowHideField")) == 1 ? true : false);
		}
		ExcelTemplateUtil.createFieldDataTable(getMidContext(), codeScheme, formKey, scheme, dt, false, rora);

		Map<String, String> paras = scheme == null ? null : scheme.getParas();
		// For example {A=1, B=2} becomes "A:1,B:2" after the leading comma is dropped.
		if (paras != null && paras.size() > 0) {
			StringBuilder pstr = new StringBuilder();
			for (Map.Entry<String, String> para : paras.entrySet()) {
				pstr.append(",").append(para.getKey()).append(":").append(para.getValue());
			}
			document.setHeadFieldValue("ViewerCreator_NODB4Other", pstr.substring(1));
		}
		// Only the InitializeDataTemplate form gets these head fields; each is 0 when nothing is
		// stored, otherwise a Boolean.
		if ("InitializeDataTemplate".equals(currentFormKey)) {
			document.setHeadFieldValue("IsTemplate",
					scheme == null ? (Object) 0 : Boolean.valueOf(scheme.isTemplete()));
			document.setHeadFieldValue("IsShowHideField",
					rora == null ? (Object) 0 : Boolean.valueOf(rora.isShowHideField()));
		}
	}

	public String getSchemeByFormKey(String formKey) throws Throwable {
		if (StringUtil.isBlankOrNull(formKey)) {
			// A blank key gives null, but no stored schemes gives "", so callers see two different
			// empty results.
			return null;
		}
		String billTypeKey = this.getMidContext().getFormKey();
		String codeScheme = TypeConvertor.toString(this.getDocument().getHeadFieldValue("FormKey"));
		boolean isTemplete = "InitializeDataTemplate".equals(billTypeKey);
		Map<String, ExcelScheme> schemes = ExcelFormSchemeUtil.loadFormSchemes(this.getMidContext(), formKey,
				codeScheme, isTemplete);
		if (schemes == null || schemes.size() == 0) {
			return "";
		}

		StringBuilder schemeCapstions = new StringBuilder(1024);
		for (ExcelScheme scheme : schemes.values()) {
			String caption = scheme.getCaption();
			boolean isDef = scheme.isTemplete();
			// The caption serves as both value and text, and a template scheme gets a marker
			// appended to its text, e.g. "Std,Std（默认）;Mine,Mine".
			schemeCapstions.append(";").append(caption).append(",").append(caption).append((isDef) ? "（默认）" : "");
		}

		return schemeCapstions.substring(1);
	}

	public String createExcelTemplateByScheme(String codeScheme, String schemeCaption) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument doc = this.getDocument();
		String formKey = TypeConvertor.toString(doc.getHeadFieldValue("FormKey"));

		ExcelScheme scheme = ExcelFormSchemeUtil.loadFormSchemeByCaption(context, codeScheme, formKey, schemeCaption);

		ExcelTableRelations relations = ExcelFormSchemeUtil.loadExcelTableRelations(context, formKey);

		// Field information comes from the document's current EGS_IOFlied rows, not from the
		// stored scheme, so unsaved edits are included; the result is whatever createTemplate
		// returns.
		return ExcelTemplateUtil.createTemplate(context, codeScheme, formKey, schemeCaption, scheme,
				ExcelTemplateUtil.getFieldInfos(context, formKey, doc.get("EGS_IOFlied"), relations), relations);
	}

	public String getMetaTableFieldKeys(String mainFormKey, String tableKey) throws Throwable {
		// A blank table key gives "" without reading metadata.
		if (StringUtil.isBlankOrNull(tableKey)) {
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaForm mForm = factory.getMetaForm(mainFormKey);
		// 这里区分主表和明细表，如果不是主表，追溯主表信息
		// 主要是考虑到，对于有多个明细表的单据，如果只是选择明细表，有可能会有标识同名的字段，那么就需要转换为正确的标识
		if (mForm.getDataSource().getDataObject().getTableCollection() == null) {
			MetaFormRelationCollection relas = mForm.getFormRelationCollection();
			for (int i = 0, size = relas.size(); i < size; i++) {
				MetaFormRelation rela = relas.get(i);
				String fk = rela.getFormKey();
				MetaForm tempForm = factory.getMetaForm(fk);
				mForm = tempForm;
				if (tempForm.getDataSource().getDataObject().getMainTableKey().equals(tableKey)) {
					break;
				}
			}
		}

		String fieldKeys = "";
		IDLookup lookup = IDLookup.getIDLookup(mForm);
		for (String fieldKey : lookup.getFieldKeys()) {
			if (StringUtil.isBlankOrNull(fieldKey)) {
				continue;
			}
			String tanbleKey = lookup.getTableKeyByFieldKey(fieldKey);
			String caption = lookup.getFieldCaption(fieldKey);
			// Table keys compare case-insensitively; each match adds ";field,caption" and the
			// leading separator is dropped below.
			if (tableKey.equalsIgnoreCase(tanbleKey)) {
				fieldKeys += ";" + fieldKey + "," + caption;
			}
		}
		if (fieldKeys.length() > 0) {
			return fieldKeys.substring(1);
		}

		return fieldKeys;
	}

	/**
	 * 校验表简称不重复
	 * 
	 * @throws Throwable
	 */
	public void checkDistinctRowByShortTable() throws Throwable {
		RichDocument doc = this.getRichDocument();
		DataTable dt = doc.getDataTable("EGS_IOFlied");
		// A missing or empty table passes without error.
		if (dt == null || dt.size() == 0) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0, size = dt.size(); i < size; i++) {
			String sKey = dt.getString(i, "ShortTableKey");
			// Rows without a short key are skipped, so any number of rows may leave it blank.
			if (StringUtil.isBlankOrNull(sKey)) {
				continue;
			}
			String tableOrFieldKey = dt.getString(i, "TableOrFieldKey");
			if (map.containsKey(sKey)) {
				// The first clash raises an error naming both rows. For example, rows SO_H and
				// SO_D both using "H" report SO_H and SO_D.
				MessageFacade.throwException("SCHEMEFORMULA003", new Object[] { map.get(sKey), tableOrFieldKey });
			} else {
				map.put(sKey, tableOrFieldKey);
			}
		}
	}
}
