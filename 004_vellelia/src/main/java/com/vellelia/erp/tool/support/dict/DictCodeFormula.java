/*
 * Builds lists from form and dictionary metadata for a tool document. GetFormListByType returns a
 * semicolon-separated string of key and caption pairs for forms of one type, or for all forms when
 * given 0. genUseCodeDictList fills ESU_UseCodeDictList with each dictionary whose persisted main
 * table has a UseCode column, and genRelationDictDataList fills ESU_UseCodeDataList with the rows
 * of one named table. Both fill methods clear their table first and flag it dirty on the document.
 */
package com.vellelia.erp.tool.support.dict;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class DictCodeFormula extends EntityContextAction {

	public DictCodeFormula(RichDocumentContext _context) {
		super(_context);
	}

	/*
	 * 获取表单类型的表单列表
	 */
	public String GetFormListByType(int formType) throws Throwable {
		// Each accepted form adds ';key,key caption', and the leading ';' is cut off at the end,
		// so forms A/Sales and B/Buy give 'A,A Sales;B,B Buy'; if no form matches, the result is
		// an empty string.
		MetaFormList metaFormList = _context.getMetaFactory().getMetaFormList();
		String fromList = "";
		for (MetaFormProfile metaFormProfile : metaFormList) {
			MetaForm metaFrom = metaFormProfile.getForm();
			if (metaFrom == null) {
				continue;
			}
			// Type 0 takes every form and then continues, so the type-match branch below is
			// skipped for it.
			if (formType == 0) // 全表单
			{
				String formKey = metaFrom.getKey();
				String caption = metaFrom.getCaption();

				// 单据映射
				if (metaFrom.getFormType() == 2) {
					MetaDataSource dataSource = metaFrom.getDataSource();
					// For a type 2 form whose data source refers to another object, the referenced
					// object key replaces the form key in both the value and the display text.
					if (dataSource != null && dataSource.isRefObject()) {
						formKey = dataSource.getRefObjectKey();
					}
				}

				// Forms with a blank key or caption are left out.
				if (!ERPStringUtil.isBlankOrNull(formKey) && !ERPStringUtil.isBlankOrNull(caption)) {
					fromList += ";" + formKey + "," + formKey + " " + caption;
				}

				continue;
			}
			
			if (metaFrom.getFormType() == formType) {
				String formKey = metaFrom.getKey();
				String caption = metaFrom.getCaption();

				// 单据映射
				if (metaFrom.getFormType() == 2) {
					MetaDataSource dataSource = metaFrom.getDataSource();
					if (dataSource != null && dataSource.isRefObject()) {
						formKey = dataSource.getRefObjectKey();
					}
				}

				if (!ERPStringUtil.isBlankOrNull(formKey) && !ERPStringUtil.isBlankOrNull(caption)) {
					fromList += ";" + formKey + "," + formKey + " " + caption;
				}
			}
		}
		if (fromList.length() > 0) {
			fromList = fromList.substring(1);
		}
		return fromList;
	}

	/*
	 * 生成存在用码的字典前台列表
	 */
	public void genUseCodeDictList() throws Throwable {

		RichDocument document = this.getMidContext().getRichDocument();

		DataTable useCodeList = document.getDataTable("ESU_UseCodeDictList");

		// Cleared first so repeated calls rebuild the list rather than add to it.
		useCodeList.clear();

		// Forms come from the global metadata factory, while the data object below is fetched by
		// the same form key through the context's factory.
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {

			String formKey = metaFormProfile.getKey();

			MetaForm metaForm = metaFormProfile.getForm();

			// Only forms of type 2 or 6 that have a data source are considered.
			if (metaForm == null || ((metaForm.getFormType() != 2) && (metaForm.getFormType() != 6))
					|| metaForm.getDataSource() == null) {
				continue;
			}

			MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();

			// 如果该表单对应字典不含字典表，则跳过
			if (metaTableCol == null)
				continue;

			// 获取表单对应的数据对象
			MetaDataObject dataObject = this.getMidContext().getMetaFactory().getDataObject(formKey);

			if (dataObject == null) {
				continue;
			}

			ArrayList<MetaSchemaTable> tableList = dataObject.getSchemeTableList();
			// 数据对象不含数据表，则跳过
			if (tableList == null || tableList.isEmpty())
				continue;

			// 数据对象主表
			String mainTableKey = dataObject.getMainTableKey();
			// Only a persisted main table containing a UseCode column qualifies, giving one row
			// per dictionary.
			MetaTable metaTable = dataObject.getTable(mainTableKey);

			// 数据对象主表不持久化或不含用码字段，则跳过
			if (!metaTable.isPersist() || !metaTable.containsKey("UseCode"))
				continue;

			useCodeList.append();

			useCodeList.setString("DictKey", dataObject.getKey());

			useCodeList.setString("DictCaption", dataObject.getCaption());

			useCodeList.setString("DictTableName", mainTableKey);

		}

		document.addDirtyTableFlag("ESU_UseCodeDictList");

	}

	/*
	 * 生成字典对应的存在用码的数据列表
	 */
	public void genRelationDictDataList(String tableName) throws Throwable {

		RichDocument document = this.getMidContext().getRichDocument();

		DataTable codeDataList = document.getDataTable("ESU_UseCodeDataList");

		// Cleared before validation, so a blank or rejected table name leaves the list empty.
		codeDataList.clear();

		if (ERPStringUtil.isBlankOrNull(tableName)) {
			return;
		}
		// 表名直接拼入SQL，只接受标识符形式的表名
		if (!tableName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			return;
		}
		SqlString sql = new SqlString();

		// The multilingual Name expression from the cache is followed directly by the text Name,
		// which is the column read back below.
		sql.append("select OID,UseCode,Code,").append(
				MetaTableCache.getMultilLangCol(_context.getDBManager(), tableName, "Name", ""))
				.append("Name from " + tableName);

		DataTable rst = this.getResultSet(sql);

		// Each result row becomes one list row, with Code stored as DictCode and Name as DictName.
		for (int i = 0; i < rst.size(); i++) {

			codeDataList.append();

			codeDataList.setLong("OID", rst.getLong(i, "OID"));

			codeDataList.setString("UseCode", rst.getString(i, "UseCode"));

			codeDataList.setString("DictCode", rst.getString(i, "Code"));

			codeDataList.setString("DictName", rst.getString(i, "Name"));
		}

		document.addDirtyTableFlag("ESU_UseCodeDataList");

	}

}
