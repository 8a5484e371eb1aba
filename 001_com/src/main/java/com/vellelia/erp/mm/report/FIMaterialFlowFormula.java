/*
 * Builds SQL text for a material flow report over EGS_MaterialFlow from head fields of the current
 * document. getAllSql resets and fills the shared fieldList, then calls buildMaterialFlowUnion to
 * union four branch queries: postings, revaluations, earlier postings and earlier revaluations.
 * Each branch emits the same column shape and reads fieldList, so fieldList must be set before any
 * branch is built. The union is summed per material, valuation class, unit and optional batch, and
 * getAllSql then adds ending balances plus material code and name. getShowDtlFormal builds a
 * separate row-level query and passes it on as the "Table" parameter.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class FIMaterialFlowFormula extends EntityContextAction {

	public FIMaterialFlowFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Holds the grouping columns that begin every branch's select list; it is rebuilt on each
	 * getAllSql call, and buildDtlSql does not use it.
	 */
	String fieldList = "";

	public String getAllSql() throws Throwable {
		fieldList = "";
		Long iBatch = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ShowBatch_NODB4Other"));
		int from = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("YearPeriod_From_NODB4Other"));
		Long valuationClassID = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("HeadValuationClassID_NODB4Other"));
		String plantIDs = getPlantIDs();
		DictionaryFunction df = new DictionaryFunction(this.getMidContext());
		Long materialGroupID = df.getDictID("MaterialGroupID_NODB4Other");
		String materialCode = df.getDictString("HeadMaterialCode_NODB4Other");
		String sqlHistory = "MaterialID,ValuationClassID";
		sqlHistory = sqlHistory + ",UnitID";
		fieldList += sqlHistory;

		// 追加批次
		if (iBatch == 1) {
			sqlHistory += ",BatchCode";
			fieldList += ",BatchCode";
		} else {
			fieldList += ",' ' as BatchCode";
		}

		sqlHistory = buildMaterialFlowUnion(valuationClassID, from, sqlHistory, plantIDs);

		// Ending values are opening plus in minus out. For example, Quantity_C 10, Quantity_I 5
		// and Quantity_O 3 give Quantity_E 12. TotalMoney columns add the post and PRD money of
		// each kind.
		String sql = "(Select baseAll.*,PostMoney_C+PRDMoney_C as TotalMoney_C"
				+ ",PostMoney_I+PRDMoney_I as TotalMoney_I,PostMoney_O+PRDMoney_O as TotalMoney_O"
				+ ",Quantity_C+Quantity_I-Quantity_O as Quantity_E,PRDMoney_C+PRDMoney_I-PRDMoney_O as PRDMoney_E"
				+ ",PostMoney_C+PostMoney_I-PostMoney_O as PostMoney_E,PRDMoney_C+PRDMoney_I-PRDMoney_O+PostMoney_C+PostMoney_I-PostMoney_O as TotalMoney_E"
				+ ",mtl.Code as MaterialCode,mtl.Name as MaterialName, "
				+ df.getDictCodeName("mtl.Code", "mtl.Name", "Material");
		sql += " from " + sqlHistory + " Left join BK_Material mtl On baseAll.MaterialID=mtl.OID";

		String materialWhere = "";
		if (materialGroupID > 0) {
			materialWhere += " And mtl.MaterialGroupID=" + materialGroupID;
		}
		if (!StringUtil.isBlankOrNull(materialCode)) {
			// Doubling single quotes keeps the entered code inside the literal; the pattern
			// matches the code anywhere in the material code.
			materialWhere += " And mtl.Code Like '%" + materialCode.replace("'", "''") + "%'";
		}
		// Each condition starts with " And"; substring(4) drops those four characters, so " And
		// mtl.Code Like ..." becomes " mtl.Code Like ...".
		if (!StringUtil.isBlankOrNull(materialWhere)) {
			sql += " Where " + materialWhere.substring(4);
		}
		sql += ") sqlAll";
		return sql;
	}

	private String buildMaterialFlowUnion(Long valuationClassID, int from, String sqlHistory, String plantIDs)
			throws Throwable {
		// 过账
		String unionSql = buildPostingSql();
		// 市价修正
		unionSql += " union " + buildRevaluationSql();
		// 上期
		unionSql += " union " + buildPriorYearSql(from);
		// 上期市价修正
		unionSql += " union " + buildPriorRevaluationSql(from);

		String whereSql = "";
		// An empty plant list adds no filter; plant IDs are compared with ValuationAreaID.
		if (plantIDs.length() > 0) {
			whereSql += " And ValuationAreaID in (" + plantIDs + ")";
		}
		if (valuationClassID > 0) {
			whereSql += " And ValuationClassID=" + valuationClassID;
		}
		// The branches' Quantity column is summed into Quantity_I, while the other columns keep
		// their names.
		String sql = "(Select " + fieldList + ",sum(Quantity_C) as Quantity_C,sum(PostMoney_C) as PostMoney_C,sum("
				+ "Quantity" + ") as " + "Quantity_I"
				+ ",sum(PostMoney_I) as PostMoney_I,sum(" + "Quantity_O" + ") as "
				+ "Quantity_O" + ",sum(" + "PostMoney_O" + ") as "
				+ "PostMoney_O"
				+ ",sum(PRDMoney_C) as PRDMoney_C,sum(PRDMoney_I) as PRDMoney_I,sum(PRDMoney_O) as PRDMoney_O from ("
				+ unionSql + ") base";

		if (!StringUtil.isBlankOrNull(whereSql)) {
			sql += " Where " + whereSql.substring(4);
		}

		// Groups by sqlHistory, which holds BatchCode only when batches are shown, never the blank
		// constant.
		sql += " group by " + sqlHistory;
		sql += ") baseAll";
		return sql;
	}

	/**
	 * 创建过账数据sql语句
	 */
	private String buildPostingSql() throws Throwable {
		// oid is selected so that the duplicate-removing union does not merge separate flow rows
		// that carry equal values. Rows in the period range feed the in and out columns, and
		// opening columns are zero.
		String sqlHistory = "Select " + "oid" + ",ValuationAreaID," + fieldList + ",0 as Quantity_C"
				+ ",0 as PostMoney_C" + ",Quantity" + " as Quantity, " + "PostMoney"
				+ " PostMoney_I, Quantity_O, PostMoney_O " + ",0 PRDMoney_C" + ",PRDMoney PRDMoney_I,PRDMoney_O"
				+ " from " + "EGS_MaterialFlow" + "  Where " + periodCondition("YearPeriod");
		String sql = getStorageLocationIDs();
		if (sql.length() > 0) {
			sqlHistory += " And StorageLocationID in (" + sql + ")";
		}
		int showSettle = TypeConvertor
				.toInteger(this.getDocument().getHeadFieldValue("ShowSettle_NODB4Other"));
		// A ShowSettle value of 0 drops settlement voucher rows; only the posting and
		// earlier-posting branches apply this filter.
		if (showSettle == 0) {
			sqlHistory += " And " + "SrcBillKey" + " <>'" + "CO_MLSettleVoucher" + "'";
		}

		return sqlHistory;
	}

	/**
	 * 创建市价修正sql
	 */
	private String buildRevaluationSql() throws Throwable {
		// Filters by RevaluationPeriod rather than YearPeriod. Quantities are zero, and
		// revaluation money fills the PostMoney in and out columns.
		String sqlHistory = "Select " + "oid" + ",ValuationAreaID," + fieldList + ",0 as Quantity_C"
				+ ",0 as PostMoney_C" + ",0 as Quantity, " + "RevaluationMoney"
				+ " PostMoney_I" + ",0 as Quantity_O, " + "RevaluationMoney_O"
				+ " PostMoney_O " + ",0 PRDMoney_C" + ",PRDMoney PRDMoney_I,PRDMoney_O"
				+ " from " + "EGS_MaterialFlow" + "  Where " + periodCondition("RevaluationPeriod");
		String sql = getStorageLocationIDs();
		if (sql.length() > 0) {
			sqlHistory += " And StorageLocationID in (" + sql + ")";
		}
		return sqlHistory;
	}

	/**
	 * 创建上期数据sql
	 */
	private String buildPriorYearSql(int from) throws Throwable {
		// Rows before the start period become the opening balance: for example, Quantity 8 and
		// Quantity_O 3 give Quantity_C 5. In and out columns are zero.
		String sqlHistory = " Select " + "oid" + ",ValuationAreaID," + fieldList + " ,Quantity-Quantity_O"
				+ " as Quantity_C,PostMoney-PostMoney_O"
				+ " as PostMoney_C  " + ",0 as Quantity,0 as PostMoney_I,0 as Quantity_O,0 as PostMoney_O "
				+ ",PRDMoney-PRDMoney_O as PRDMoney_C " + ",0 PRDMoney_I,0 PRDMoney_O"
				+ " from " + "EGS_MaterialFlow" + " Where " + "YearPeriod" + "<" + from;
		String sql = getStorageLocationIDs();
		if (sql.length() > 0) {
			sqlHistory += " And StorageLocationID in (" + sql + ")";
		}
		int showSettle = TypeConvertor
				.toInteger(this.getDocument().getHeadFieldValue("ShowSettle_NODB4Other"));
		if (showSettle == 0) {
			sqlHistory += " And " + "SrcBillKey" + " <>'" + "CO_MLSettleVoucher" + "'";
		}

		return sqlHistory;
	}

	/**
	 * 创建上期市价修正数据sql
	 */
	private String buildPriorRevaluationSql(int from) throws Throwable {
		// RevaluationPeriod>0 leaves out rows that have no revaluation period.
		String sqlHistory = " Select " + "oid" + ",ValuationAreaID," + fieldList
				+ " ,0 as Quantity_C,RevaluationMoney-RevaluationMoney_O"
				+ " as PostMoney_C  " +
				",0 as Quantity,0 as PostMoney_I,0 as Quantity_O,0 as PostMoney_O "
				+ ",PRDMoney-PRDMoney_O as PRDMoney_C " + ",0 PRDMoney_I,0 PRDMoney_O"
				+ " from " + "EGS_MaterialFlow" + " Where " + "RevaluationPeriod" + "<" + from
				+ " And RevaluationPeriod>0";
		String sql = getStorageLocationIDs();
		if (sql.length() > 0) {
			sqlHistory += " And StorageLocationID in (" + sql + ")";
		}
		return sqlHistory;
	}

	/**
	 * 创建明细sql
	 */
	private String buildDtlSql(int materialID, int valuationClassID, String sBatch) throws Throwable {
		// Both column lists must line up position by position, because the two halves below are
		// joined by Union All.
		String colS = "ValuationClassID,PostingDate,MaterialID,UnitID,Quantity,PostMoney,Quantity_O,PostMoney_O,"
				+ "BatchCode,StorageLocationID,SrcBillKey,PRDMoney,PRDMoney_O,DocumentNumber,MoveTypeID";

		// Maps RevaluationDate to PostingDate and revaluation money into the PostMoney columns,
		// with zero quantities, to match colS.
		String sqlRevaluation = "ValuationClassID,RevaluationDate PostingDate,MaterialID,UnitID, 0 Quantity,"
				+ "RevaluationMoney PostMoney, 0 Quantity_O,RevaluationMoney_O PostMoney_O,BatchCode,StorageLocationID,"
				+ "SrcBillKey,PRDMoney,PRDMoney_O,DocumentNumber,MoveTypeID";

		String sqlHistory = "(Select " + colS + " From " + "EGS_MaterialFlow" + " Where "
				+ "MaterialID" + "=" + materialID + " And " + "ValuationClassID"
				+ "=" + valuationClassID;
		// A blank batch adds no batch filter, so all batches are returned.
		if (sBatch.trim().length() > 0) {
			sqlHistory += " And BatchCode='" + sBatch.replace("'", "''") + "'";
		}

		String where = periodCondition("YearPeriod");
		if (!StringUtil.isBlankOrNull(where)) {
			sqlHistory += " And " + where;
		}
		String plantIDs = this.getPlantIDs();
		if (!StringUtil.isBlankOrNull(plantIDs)) {
			sqlHistory += " And ValuationAreaID In (" + plantIDs + ")";
		}
		String sql = getStorageLocationIDs();
		if (!StringUtil.isBlankOrNull(sql)) {
			sqlHistory += " And StorageLocationID In (" + sql + ")";
		}
		// Union All keeps every row. The second half takes only rows with positive revaluation
		// money and repeats the same batch, plant and storage filters.
		sqlHistory += " Union All ";
		sqlHistory += "Select " + sqlRevaluation + " From " + "EGS_MaterialFlow"
				+ " Where (RevaluationMoney>0 or RevaluationMoney_O>0) And " + "MaterialID" + "=" + materialID + " And "
				+ "ValuationClassID" + "=" + valuationClassID;
		if (sBatch.trim().length() > 0) {
			sqlHistory += " And BatchCode='" + sBatch.replace("'", "''") + "'";
		}
		where = periodCondition("RevaluationPeriod");
		if (!StringUtil.isBlankOrNull(where)) {
			sqlHistory += " And " + where;
		}
		plantIDs = this.getPlantIDs();
		if (!StringUtil.isBlankOrNull(plantIDs)) {
			sqlHistory += " And ValuationAreaID In (" + plantIDs + ")";
		}
		sql = getStorageLocationIDs();
		if (!StringUtil.isBlankOrNull(sql)) {
			sqlHistory += " And StorageLocationID In (" + sql + ")";
		}

		sqlHistory += ") a";
		return sqlHistory;
	}

	/**
	 * Puts the detail SQL into the "Table" parameter of the mid context before
	 * DocumentFunction.loadObject runs.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void getShowDtlFormal(int materialID, int valuationClassID, String sBatch) throws Throwable {
		String sql = buildDtlSql(materialID, valuationClassID, sBatch);
		this.getMidContext().setParas("Table", sql);
		DocumentFunction df = new DocumentFunction(this.getMidContext());
		df.loadObject();
	}

	/**
	 * Returns an inclusive range. For example, from 3 and to 5 give "YearPeriod>=3 And
	 * YearPeriod<=5". On the FIMaterialFlowDtl form the bounds are read from the parent document
	 * instead.
	 */
	private String periodCondition(String fieldKey) throws Throwable {
		RichDocument parentDoc = this.getDocument();
		if ("FIMaterialFlowDtl".equalsIgnoreCase(parentDoc.getMetaForm().getKey())) {
			parentDoc = this.getMidContext().getParentDocument();
		}
		int from = TypeConvertor.toInteger(parentDoc.getHeadFieldValue("YearPeriod_From_NODB4Other"));
		int to = TypeConvertor.toInteger(parentDoc.getHeadFieldValue("YearPeriod_To_NODB4Other"));
		return fieldKey + ">=" + from + " And " + fieldKey + "<=" + to;
	}

	/**
	 * Returns the IDs as text that callers put into an IN list unchanged; an empty string makes
	 * callers skip the filter.
	 */
	private String getPlantIDs() throws Throwable {
		DictionaryFunction df = new DictionaryFunction(this.getMidContext());
		return df.getDictIDs("HeadPlantID_NODB4Other");
	}

	private String getStorageLocationIDs() throws Throwable {
		DictionaryFunction df = new DictionaryFunction(this.getMidContext());
		return df.getDictIDs("HeadStorageLocationID_NODB4Other");
	}
}
