/*
 * Keeps a document's classification grid and characteristic grid in step, and writes them into the
 * material master. Selecting a classification appends its characteristics and then prunes
 * characteristics whose classification is absent from the classification grid; deleting a
 * classification removes its characteristic rows. Saving replaces the material's rows of the head
 * category type, splitting comma-separated characteristic values into one row each. Other methods
 * build a SQL exclusion filter and a "id,code name" option list for pickers. The private helpers
 * match rows by field values, delete rows by value, merge duplicate rows and prune rows.
 */
package com.vellelia.erp.mm.vc;

import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.CharacteristicUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialCLFormula extends EntityContextAction {

	public MaterialCLFormula(RichDocumentContext context) {
		super(context);
	}

	// 监听物料变化
	public void materialChange(Long mcid, Long cid) throws Throwable {
	}

	// 监听classification变化
	public void getCharacteristic(Long mcid, Long cid) throws Throwable {
	}

	// 选择类
	public void selectClassification(Long cid) throws Throwable {
		// The loaded classification's EMM_ClassificationDtl table lists the characteristics
		// assigned to it; each one becomes a new row in the document's characteristic grid.
		Classification auxClassification = Classification.load(this._context, cid);
		DataTable detailTable = auxClassification.getDataTable("EMM_ClassificationDtl");// 特性
		// 会追加.加入类下所有的特性
		DataTable auxClsTable = this.getDocument().getDataTable("EGS_Object_Classification");
		DataTable ccTable = this.getDocument().getDataTable("EGS_Object_Characteristic");
		// The size is taken before any append, so each appended row sits at index size. With 3
		// existing rows and 2 characteristics, rows 3 and 4 are filled through their bookmarks.
		int size = ccTable.size();
		for (int i = 0; i < detailTable.size(); i++) {
			Long characteristicID = detailTable.getLong(i, "CharacteristicID");// 取classification下的Characteristicid

			this.getDocument().appendDetail("EGS_Object_Characteristic");
			this.getDocument().setValue("CharacteristicID", ccTable.getBookmark(size), characteristicID);
			this.getDocument().setValue("ClassificationID", ccTable.getBookmark(size), cid); // 获取classificationID(oid)

			size = size + 1;
		}
		/*
		 * 删除不属于已选分类的特性
		 */
		for (int i = 0; i < ccTable.size(); i++) {
			// Any characteristic row whose ClassificationID has no row in the classification grid
			// is removed, including rows just appended when cid is not yet in that grid.
			int index = auxClsTable.findRow("ClassificationID", ccTable.getLong(i, "ClassificationID"));
			if (index == -1) {
				ccTable.delete(i);
				// Deleting shifts the next row into slot i, so i is stepped back to check that row
				// too.
				i--;
			}
		}
	}

	// 保存按钮
	public void save() throws Throwable {
		// The head ObjectID is the material being saved, and CategoryTypeID limits which of its
		// existing rows get replaced.
		Long materialID = (Long) this.getDocument().getHeadFieldValue("ObjectID");
		Long categorytypeid = (Long) this.getDocument().getHeadFieldValue("CategoryTypeID");
		V_Material auxV_Material = V_Material.load(this._context, materialID);
		DataTable auxClassificationAllTable = auxV_Material.getDataTable("EGS_Object_Classification");
		DataTable auxCharacteristicAllTable = auxV_Material.getDataTable("EGS_Object_Characteristic");

		DataTable classificationTable = this.getDocument().getDataTable("EGS_Object_Classification");
		DataTable characteristicTable = this.getDocument().getDataTable("EGS_Object_Characteristic");

		DataTable auxTable = auxV_Material.document.getDataTable("EMM_Material_Classification");
		auxV_Material.document.setModified();
		// When the material has no EMM_Material_Classification row, one is appended with both
		// classification status fields set to 1.
		if (auxTable.findRow("SOID", materialID) == -1) {
			int pos = auxV_Material.document.appendDetail("EMM_Material_Classification", false);
			auxTable.setInt(pos, "Status_Classification", 1);
			auxTable.setInt(pos, "Status_Classification_T", 1);
		}

		// Only rows of the current category type are removed; classifications the material holds
		// under other category types are kept.
		this.deleteRowsByValue(auxClassificationAllTable, "CategoryTypeID", categorytypeid);

		int classificationpos;
		for (int i = 0; i < classificationTable.size(); i++) {
			classificationpos = auxV_Material.document.appendDetail("EGS_Object_Classification", false);
			// appendDetail gives a row index, which is converted to a bookmark because the
			// setValueNoChanged calls in fillClassificationRow are given bookmarks.
			classificationpos = auxClassificationAllTable.getBookmark(classificationpos);
			this.fillClassificationRow(auxV_Material, classificationTable, i, classificationpos);
		}

		this.deleteRowsByValue(auxCharacteristicAllTable, "CategoryTypeID", categorytypeid);
		int pos = 1;
		for (int i = 0; i < characteristicTable.size(); i++) {
			pos = this.appendCharacteristicRows(auxV_Material, characteristicTable, i, pos);
		}
		// Persists the material entity with its replaced classification and characteristic rows
		// through the inherited save.
		this.save(auxV_Material);
	}

	/**
	 * Copies five fields of row i into the material row at bookmark pos; the category type lands
	 * in the CF_CategoryTypeID column.
	 */
	private void fillClassificationRow(V_Material auxV_Material, DataTable classificationTable, int i, int pos)
			throws Throwable {
		Long classificationid = classificationTable.getLong(i, "ClassificationID");
		Long categorytypeid = classificationTable.getLong(i, "CategoryTypeID");
		String note = classificationTable.getString(i, "Notes");
		int status = classificationTable.getInt(i, "CategoryStatus");
		int isStandardClass = classificationTable.getInt(i, "IsStandardClass");
		auxV_Material.document.setValueNoChanged("CF_CategoryTypeID", pos, categorytypeid);
		auxV_Material.document.setValueNoChanged("ClassificationID", pos, classificationid);
		auxV_Material.document.setValueNoChanged("Notes", pos, note);
		auxV_Material.document.setValueNoChanged("CategoryStatus", pos, status);
		auxV_Material.document.setValueNoChanged("IsStandardClass", pos, isStandardClass);

	}

	/**
	 * Splits CharacteristicValue on commas and appends one material row per piece, each carrying
	 * the same category, classification, characteristic and reference bill. "RED,BLUE" gives two
	 * rows. A blank or null value becomes "", which still yields one row with an empty value. The
	 * position argument is returned unchanged.
	 */
	private int appendCharacteristicRows(V_Material auxV_Material, DataTable characteristicTable, int i,
			int characteristicPos) throws Throwable {
		String value = characteristicTable.getString(i, "CharacteristicValue");
		Long classificationid = characteristicTable.getLong(i, "ClassificationID");
		Long characteristicID = characteristicTable.getLong(i, "CharacteristicID");
		Long categorytypeid = characteristicTable.getLong(i, "CategoryTypeID");
		String referenceBill = characteristicTable.getString(i, "ReferenceBill");
		if (StringUtil.isBlankOrNull(value))
			value = "";
		String[] values = value.split(",");
		DataTable data = auxV_Material.getDataTable("EGS_Object_Characteristic");
		for (String s : values) {
			int pos = auxV_Material.document.appendDetail("EGS_Object_Characteristic", false);
			pos = data.getBookmark(pos);
			auxV_Material.document.setValueNoChanged("CategoryTypeID", pos, categorytypeid);
			auxV_Material.document.setValueNoChanged("ClassificationID", pos, classificationid);
			auxV_Material.document.setValueNoChanged("CharacteristicValue", pos, s);
			auxV_Material.document.setValueNoChanged("ReferenceBill", pos, referenceBill);
			auxV_Material.document.setValueNoChanged("CharacteristicID", pos, characteristicID);
		}
		return characteristicPos;
	}

	/**
	 * 根据value删除datatable的行
	 */
	private void deleteRowsByValue(DataTable data, String key, Object value) {
		// Deletes every row whose key column equals value. Because value.equals is called, value
		// must be non-null. Stepping i back after a delete re-checks the row that shifted into
		// place.
		for (int i = 0; i < data.size(); i++) {
			Object ov = data.getObject(i, key);
			if (value.equals(ov)) {
				data.delete(i);
				i--;
			}
		}
	}

	// 过滤classification
	public SqlString getSqlFilter() throws Throwable {
		// Builds " and oid not in (p1,p2,...)" with one parameter per ClassificationID in the
		// grid, closing the parenthesis after the last one. For IDs 10 and 20 that gives two
		// parameters; an empty grid gives an empty SqlString.
		DataTable auxClsTable = this.getDocument().getDataTable("EGS_Object_Classification");
		SqlString str = new SqlString();
		if (auxClsTable.size() > 0) {
			str.append("  and oid not in ( ");
		}
		for (int i = 0; i < auxClsTable.size(); i++) {
			Long cid = auxClsTable.getLong(i, "ClassificationID");
			if (i == auxClsTable.size() - 1)
				str.appendPara(cid).append(")");
			else
				str.appendPara(cid).append(",");
		}
		return str;
	}

	// 删除classification
	public void deleteClassification(Long cid) throws Throwable {
		DataTable ccTable = this.getDocument().getDataTable("EGS_Object_Characteristic");// 物料的特性表
		// The loop walks backwards so each delete shifts only rows already visited. longValue()
		// requires every row's ClassificationID to be non-null.
		for (int i = ccTable.size() - 1; i >= 0; i--) {
			if (ccTable.getLong(i, "ClassificationID").longValue() == cid.longValue()) {
				ccTable.delete(i);// 如果一致 删除
			}
		}
		this.getDocument().setDataTable("EGS_Object_Characteristic", ccTable);
	}

	public void cl24nClassificationChange() throws Throwable {

	}

	public void cl24nGetCharacteristic(Long cid, String mcid, DataTable tab) throws Throwable {

	}

	/**
	 * Returns semicolon-separated "id,code name" entries, with the leading ";" stripped.
	 * "Material" lists BK_Material rows with OID>0 and Status_K=1. "Classification" lists
	 * classifications of the head category type with ClsaaStatus=2, other than the head
	 * classification. Any other input yields "". Two materials (1,M1,Bolt) and (2,M2,Nut) give
	 * "1,M1 Bolt;2,M2 Nut".
	 */
	public String cl24nGetMaterialCategoryByType(String mclassify) throws Throwable {
		StringBuffer strbuffer = new StringBuffer();
		// The Name columns are taken through MetaTableCache's multi-language column lookup and
		// aliased back to Name in both queries.
		SqlString names = MetaTableCache.getMultilLangCol(_context.getDBManager(), "EMM_Classification", "Name");
		SqlString matcol = MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Material", "Name");
		if (mclassify.equals("Material")) {
			SqlString sqlstr = new SqlString().append("SELECT oid,Code,").append(matcol)
					.append(" Name FROM BK_material where OID>").appendPara(0).append(" and Status_K=")
					.appendPara(1).append(" ", createEmptySqlString());
			DataTable tab = _context.getResultSet(sqlstr);
			for (int i = 0; i < tab.size(); i++) {
				Object id = tab.getObject(i, "OID");
				Object code = tab.getObject(i, "Code");
				Object name = tab.getObject(i, "Name");
				strbuffer.append(";").append(id).append(",").append(code).append(" ").append(name);
			}
		} else if ("Classification".equals(mclassify)) {
			Object cfID = this.getDocument().getHeadFieldValue("ClassificationID");
			Object categoryID = this.getDocument().getHeadFieldValue("CategoryTypeID");
			SqlString sqlstr = new SqlString().append("SELECT OID,UseCode,").append(names)
					.append(" Name FROM EMM_Classification where OID>").appendPara(0).append(" and oid!=")
					.appendPara(cfID).append(" and ClsaaStatus=").appendPara(2).append(" and CategoryTypeID=")
					.appendPara(categoryID).append(createEmptySqlString());
			DataTable tab = _context.getResultSet(sqlstr);
			for (int i = 0; i < tab.size(); i++) {
				Object cid = tab.getObject(i, "OID");
				Object code = tab.getObject(i, "UseCode");
				Object name = tab.getObject(i, "Name");
				strbuffer.append(";").append(cid).append(",").append(code).append(" ").append(name);
			}
		}
		if (strbuffer.length() > 0) {
			return strbuffer.substring(1);
		} else {
			return "";
		}
	}

	private SqlString createEmptySqlString() throws Throwable {
		return new SqlString();
	}

	public void cl24nGetCharacteristicIsNull(Long nowcid, String nowmcid) throws Throwable {
	}

	public void cl24nSaveObject() throws Throwable {

	}

	/**
	 * 获取与字段过滤内容一致的行索引集合
	 */
	private List<Integer> findMatchingRows(DataTable table, StringHashMap<Object> filterFieldTable) throws Throwable {
		// A row matches only when every filter value is non-blank (per
		// StringUtil.isBlankOrStrNull) and equals the row's value, so one blank filter value
		// matches no row. A filter key that is not a column throws MATERIALCLFORMULA001. Indexes
		// come back in ascending order.
		DataTableMetaData meta = table.getMetaData();
		List<Integer> result = new ArrayList<Integer>();

		for (int i = 0; i < table.size(); i++) {
			boolean matches = true;
			for (Map.Entry<String, Object> e : filterFieldTable.entrySet()) {
				if (meta.constains(e.getKey())) {
					Object val = table.getObject(i, e.getKey());
					if (StringUtil.isBlankOrStrNull(e.getValue()) || !e.getValue().equals(val)) {
						matches = false;
					}
				} else {
					MessageFacade.throwException("MATERIALCLFORMULA001");
				}
			}
			if (matches) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * 合并重复记录为一行
	 */
	private void mergeDuplicateRows(DataTable table, List<String> filterKeyFields, String mergeField) throws Throwable {
		// Rows sharing the same filterKeyFields values form a group. For each group of two or more
		// rows, non-blank mergeField values are joined with commas into the group's first row, and
		// the later rows are recorded by index and OID. Rows A("x") and B("y") leave A holding
		// "x,y" and B recorded. Recorded indexes are skipped as group starts, so each group is
		// processed once.
		Map<Integer, Long> repeatedRowTable = new HashMap<Integer, Long>();
		for (int i = 0; i < table.size(); i++) {
			if (!repeatedRowTable.containsKey(i)) {
				StringHashMap<Object> filterCondition = StringHashMap.newInstance();
				for (String k : filterKeyFields) {
					filterCondition.put(k, table.getObject(i, k));
				}

				List<Integer> repeatedRows = findMatchingRows(table, filterCondition);
				if (repeatedRows.size() == 1) {
					continue;
				}

				String mergeValue = "";
				for (int j = 0; j < repeatedRows.size(); j++) {
					Object currVal = table.getObject(repeatedRows.get(j), mergeField);
					if (!StringUtil.isBlankOrNull(currVal)) {
						// 合并相同行指定列的内容
						mergeValue += "," + currVal;
					}

					// 对相同行指定列内容合并到第一行并保存重复项中的其它行OID
					if (j == repeatedRows.size() - 1 && mergeValue.length() > 0) {
						// The merged value is written only after the last member is read, and only
						// when some member had a non-blank value; otherwise the first row keeps
						// its own value.
						table.setObject(repeatedRows.get(0), mergeField, mergeValue.substring(1));
					}

					// 从索引为1的重复行开始-及之后的重复项均做删除标记
					if (j > 0 && j < repeatedRows.size()) {
						Long oid = table.getLong(repeatedRows.get(j), "OID");
						repeatedRowTable.put(repeatedRows.get(j), oid);
					}
				}
			}

		}
		// 删除已标记的重复行
		for (Long oid : repeatedRowTable.values()) {
			// Deletion waits until the scan ends, since deleting inside it would shift the indexes
			// held in repeatedRows; deleting by OID stays correct after earlier deletes.
			deleteRowsByValue(table, "OID", oid);
		}
	}

	public boolean checkClassification(Long classificationID, Long materialID) throws Throwable {
		return CharacteristicUtils.checkClassification(_context, classificationID, materialID);
	}

	public void cl24nDeleteData(int arg) throws Throwable {

	}

	/**
	 * 过滤出匹配物料类型及分类字段出相同的行
	 */
	private void removeUnmatchedRows(RichDocument _doc, Long categoryTypeID, Long inputClassificationID)
			throws Throwable {
		// First removes classification rows matching both the category type and the input
		// classification. It then collects the characteristics of the remaining classifications of
		// that category type and deletes that type's characteristic rows whose CharacteristicID is
		// not among them. If no classification of the type remains, every characteristic row of
		// that type is deleted.
		DataTable classificationDataTable = _doc.getDataTable("EGS_Object_Classification");
		DataTable characteristicDataTable = _doc.getDataTable("EGS_Object_Characteristic");

		StringHashMap<Object> filterFieldTable = StringHashMap.newInstance();
		filterFieldTable.put("CategoryTypeID", categoryTypeID);
		filterFieldTable.put("ClassificationID", inputClassificationID);

		for (Integer pos : findMatchingRows(classificationDataTable, filterFieldTable)) {
			Long oid = classificationDataTable.getLong(pos, "OID");
			deleteRowsByValue(classificationDataTable, "OID", oid);
		}

		filterFieldTable.clear();
		filterFieldTable.put("CategoryTypeID", categoryTypeID);
		List<Integer> classificationResult = findMatchingRows(classificationDataTable, filterFieldTable);
		if (!classificationResult.isEmpty()) {
			// 获取当前物料类型的分类特征表
			List<Long> characteristics = new ArrayList<Long>();
			for (Integer pos : classificationResult) {
				Long classificationID = classificationDataTable.getLong(pos, "ClassificationID");
				characteristics.addAll(CharacteristicUtils.getCharacteristic(_context, classificationID));
			}

			filterFieldTable.clear();
			filterFieldTable.put("CategoryTypeID", categoryTypeID);

			List<Integer> characteristicRows = findMatchingRows(characteristicDataTable, filterFieldTable);
			// The walk goes from the highest index down, so each delete leaves the lower indexes
			// still to be visited pointing at the same rows.
			for (int k = characteristicRows.size() - 1; k >= 0; k--) {
				int pos = characteristicRows.get(k);
				Long oid = characteristicDataTable.getLong(pos, "OID");
				if (!characteristics.contains(characteristicDataTable.getLong(pos, "CharacteristicID"))) {
					deleteRowsByValue(characteristicDataTable, "OID", oid);
				}
			}
		} else {
			filterFieldTable.clear();
			filterFieldTable.put("CategoryTypeID", categoryTypeID);
			// 若无匹配的项，则删除所有与此项有关的特征值
			List<Integer> characteristicRows = findMatchingRows(characteristicDataTable, filterFieldTable);
			for (int k = characteristicRows.size() - 1; k >= 0; k--) {
				int pos = characteristicRows.get(k);
				Long oid = characteristicDataTable.getLong(pos, "OID");
				deleteRowsByValue(characteristicDataTable, "OID", oid);
			}
		}
	}

}
