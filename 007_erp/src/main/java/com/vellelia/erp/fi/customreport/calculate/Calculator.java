/*
 * Recomputes indicator formula values for one report template and stores them in
 * EFI_ZBIndexFormulaValue. calculateAll takes a write lock for each company row. It loads template
 * settings into the fields through loadSettings, then builds voucher and formula-value filters,
 * first from fixed default values and then from head field values. Next it queries the distinct
 * voucher dimension values and the template cells that have formulas. For each cell it forms the
 * unique dimension combinations and publishes ledger filter parameters to a thread-local. It then
 * evaluates the formula in a new mid context and appends one result row. Old matching rows are
 * deleted before the new rows are batch-saved, and the locks are released in finally.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_CashFlowDetailData;
import com.vellelia.erp.billentity.EFI_CashFlowItem;
import com.vellelia.erp.billentity.EFI_ReportDimension;
import com.vellelia.erp.billentity.EFI_ReportUseDimension;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_ZBIndexFormulaValue;
import com.vellelia.erp.fi.customreport.reportmodel.ReportModelFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Calculator {
	/**
	 * The fields below are shared state: loadSettings fills them, and every later helper reads
	 * them, so loadSettings must run before any of those helpers.
	 */
	private RichDocumentContext context;
	private Long reportTemplateID;
	private boolean useNBalance; // 是否使用N余额账
	private int fiscalYearPeriod;
	/**
	 * Maps a dimension field key to its fixed default dictionary OID; loadSettings only stores
	 * values greater than zero.
	 */
	private Map<String, Long> dynDictDefaultValueIDs;
	/**
	 * Maps a dimension field key to the document head value for that key, converted to a string;
	 * it is filled for every used dimension.
	 */
	private Map<String, String> headFieldValues;
	/**
	 * Enabled report dimensions keyed by field key; getVoucherColumn and
	 * buildDimensionCombinations take their voucher column names from here.
	 */
	private Map<String, EFI_ReportDimension> dimensions;
	/**
	 * Dimensions used by the template, keyed by field key; loadSettings assigns this only when the
	 * template has at least one.
	 */
	private Map<String, EFI_ReportUseDimension> useDimensions;
	/**
	 * Output rows for this run; resetFormulaValueTable creates it empty, and fillFormulaValueRow
	 * appends to it.
	 */
	private DataTable formulaValueTable;

	public Calculator(RichDocumentContext context) {
		super();
		this.context = context;
	}

	/**
	 * Runs the full calculation and discards the returned table.
	 */
	public void reCalculateAll() throws Throwable {
		this.calculateAll();
	}

	// 计算报表模型公式
	public DataTable calculateAll() throws Throwable {
		// Every SOID returned for the requested companies gets a write lock keyed by client ID and
		// SOID, and these locks are held for the whole calculation.
		SqlString sqls = SqlStringUtil.ToSqlString(context.getPara("ReportCompanyCodeID"));
		DataTable dt = new ReportModelFormula(context).getCpyRst(sqls);

		Long soid = null;
		BusinessLockFormula lock = new BusinessLockFormula(context);
		String uniqueLockKey = null;
		List<String> lockKeyList = new ArrayList<>();
		try {
			if (dt != null && dt.size() > 0) {
				for (int i = 0; i < dt.size(); i++) {
					soid = dt.getLong(i, "SOID");
					uniqueLockKey = BusinessLockUtils.genLockValue(context.getClientID(), soid, 0L);
					// The key is recorded before addLock, so finally also tries to unlock a key
					// whose addLock call threw.
					lockKeyList.add(uniqueLockKey);
					lock.addLock("FI_ZBIndexFormulaValue", "FI_ZBIndexFormulaValue", uniqueLockKey, "", "W");
				}
			}
			// 读取报表模版设置
			this.loadSettings();
			// 报表未启用维度时不计算
			if (useDimensions == null || useDimensions.size() == 0) {
				// Stored values stay untouched, and finally still releases the locks.
				return null;
			}

			// 构造会计凭证过滤SQL
			SqlString vchFilters = new SqlString();

			// 构造指标公式过滤SQL
			SqlString formulaFilters = new SqlString();

			// Without the N balance flag, only vouchers with Status 3 are read.
			if (!this.useNBalance) {
				vchFilters.append(" and vchHead.", "Status", "=").appendPara(3);
			}

			// 按固定值字段拼接过滤SQL
			String valueDictKey;
			String voucherField;
			Long fixedValue;
			// Adds a filter for each dimension that has a fixed default value, unless the head
			// field already holds a nonzero value; in that case the head-value loop below filters
			// it instead.
			for (Map.Entry<String, Long> entry : dynDictDefaultValueIDs.entrySet()) {
				valueDictKey = entry.getKey();
				fixedValue = entry.getValue();

				// 设置了随单字段值（未选为空或0）
				String headFieldValue = headFieldValues == null ? null : headFieldValues.get(valueDictKey);
				if (!StringUtil.isBlankOrNull(headFieldValue) && !headFieldValue.contentEquals("0")) {
					continue;
				}

				voucherField = getVoucherColumn(valueDictKey);

				// 按固定值过滤，当固定值为0时，表示不填，否则表示固定值
				String dictKey = dimensions.get(valueDictKey).getDimensionItemKey();
				String dataObjectKey = dictKey;
				String table = context.getMetaFactory().getDataObject(dataObjectKey).getMainTable()
						.getBindingDBTableName();
				// 获取字典所有权限设置
				IRightsProvider provider = RightsProviderFactory.getInstance()
						.newRightsProvider(context.getDefaultContext());
				// Subquery of the allowed OIDs for this dimension's dictionary table; for an
				// operator without full dictionary rights it is narrowed by the rights SQL, which
				// excludes drafts while the document is new or modified.
				SqlString SQL = new SqlString().append("SELECT OID FROM ", table).append(" WHERE OID>")
						.appendPara(0);
				boolean isAdmin = provider.getDictRights(dataObjectKey).hasAllRights();
				if (!isAdmin) {
					Boolean isReadDraft = true;
					RichDocument document = context.getRichDocument();
					if (document.isModified() || document.isNew()) {
						isReadDraft = false;
					}
					DefaultContext sqlContext = context.getDefaultContext();
					PrepareSQL rights = OperatorRightsUtil.getDictRightSQL(sqlContext, dataObjectKey, isReadDraft);
					SQL.append(" AND OID IN (").append(rights).append(")");
				}
				if (fixedValue > 0L) {
					SQL.append(" AND OID=").appendPara(fixedValue);
				}
				// Rows with 0 in the dimension (unassigned) are kept, along with rows in the
				// allowed set. Example: a fixed value of 15 keeps voucher rows whose column is 0
				// or 15, provided 15 passes the rights check.
				vchFilters.append(" AND (").append(voucherField).append(" = ").appendPara(0)
						.append(" OR ").append(voucherField).append(" IN (").append(SQL).append(" ))");
				formulaFilters.append(" AND (").append(valueDictKey).append(" = ").appendPara(0)
						.append(" OR ").append(valueDictKey).append(" IN (").append(SQL).append(" ))");
			}

			// 已按随单字段值过滤的维度
			List<String> dimensionKeys = new ArrayList<String>();
			// 按随单字段值拼接过滤SQL
			String headValue;
			// loadSettings fills this map whenever useDimensions is non-empty, so it is populated
			// past the early return. Unlike the fixed-value loop, this filter does not keep rows
			// whose value is 0.
			for (Map.Entry<String, String> entry : headFieldValues.entrySet()) {
				valueDictKey = entry.getKey();
				headValue = entry.getValue();

				// 单选字典取值为0时不过滤
				MetaDict metaDict = (MetaDict) IDLookup.getIDLookup(context.getRichDocument().getMetaForm())
						.getComponentByKey(valueDictKey);
				// A single-select value of 0 means no selection, so this dimension gets no filter
				// and stays out of grouping.
				if (!metaDict.isAllowMultiSelection() && headValue.contentEquals("0")) {
					continue;
				}

				String dictKey = dimensions.get(valueDictKey).getDimensionItemKey();
				String table = context.getMetaFactory().getDataObject(dictKey).getMainTable()
						.getBindingDBTableName();
				// 获取字典所有权限设置
				IRightsProvider provider = RightsProviderFactory.getInstance()
						.newRightsProvider(context.getDefaultContext());
				SqlString SQL = new SqlString().append("SELECT OID FROM ", table, " WHERE 1=1 ");
				boolean isAdmin = provider.getDictRights(dictKey).hasAllRights();
				if (!isAdmin) {
					DefaultContext sqlContext = context.getDefaultContext();
					RichDocument document = context.getRichDocument();
					Boolean isReadDraft = true;
					if (document.isModified() || document.isNew()) {
						isReadDraft = false;
					}
					PrepareSQL rights = OperatorRightsUtil.getDictRightSQL(sqlContext, dictKey, isReadDraft);
					SQL.append(" AND OID IN (", rights, ")");
				}
				// An explicit OID list is added only for a non-numeric value or a positive number.
				// Example: a multi-select value of "0" is numeric and not positive, so only the
				// rights subquery applies.
				if (!StringUtil.isNum(headValue) || TypeConvertor.toLong(headValue) > 0L) {
					SqlString valueParas = SqlStringUtil.genMultiParameters(headValue);
					SQL.append(" AND OID IN (", valueParas, ")");
				}
				voucherField = getVoucherColumn(valueDictKey);
				vchFilters.append(" AND (").append(voucherField).append(" IN (").append(SQL).append(" ))");
				formulaFilters.append(" AND (").append(valueDictKey).append(" IN (").append(SQL).append(" ))");
				// Only dimensions collected here take part in voucher grouping, cell selection and
				// dimension combinations.
				dimensionKeys.add(valueDictKey);
			}

			// 按可用维度拼接过滤SQL
			EFI_ReportUseDimension useDimension;
			List<String> dimensionSelects = new ArrayList<String>();
			List<String> dimensionItems = new ArrayList<String>();
			// Every filtered dimension is selected from the cell table. It becomes a voucher
			// grouping column unless it is a summed dimension with no positive default, and in
			// that case the cell's own value is used later.
			for (Map.Entry<String, EFI_ReportUseDimension> entry : useDimensions.entrySet()) {
				String dimensionKey = entry.getKey();
				if (!dimensionKeys.contains(dimensionKey)) {
					continue;
				}
				useDimension = entry.getValue();

				EFI_ReportUseDimension rud = useDimension;
				fixedValue = rud.getDynDictDefaultValueID();
				int isSumValue = rud.getIsSumValue();
				dimensionItems.add("di." + dimensionKey);
				// 汇总维度且无默认值时不参与凭证分组
				if (fixedValue <= 0L && isSumValue != 0) {
					continue;
				}
				dimensionSelects.add(getVoucherColumn(dimensionKey));
			}

			// 重新组织SQL
			String selectStr = ERPStringUtil.join(dimensionSelects, ",");
			// With no grouping column, DISTINCT 1 yields one row if any voucher matches and none
			// otherwise. When vchRst is empty, buildDimensionCombinations returns nothing, so no
			// value rows are written.
			SqlString SQL = new SqlString().append("SELECT ", dimensionSelects.isEmpty() ? "DISTINCT 1 AS VchRowFlag" : selectStr).append(" FROM ", "EFI_VoucherDtl")
					.append(" vchDtl LEFT JOIN ", "EFI_VoucherHead").append(" vchHead ON vchDtl.",
							"SOID", "=vchHead.", "SOID")
					.append(" WHERE vchHead.", "IsReversalDocument", " = ").appendPara(0)
					.append(" AND vchHead.", "IsReversed", "=").appendPara(0).append(vchFilters)
					.append(dimensionSelects.isEmpty() ? "" : " GROUP BY " + selectStr);

			DataTable vchRst = context.getPrepareResultSet(SQL.getSql(), SQL.getParameters());

			selectStr = dimensionItems.isEmpty() ? "" : ERPStringUtil.join(dimensionItems, ",") + ",";
			// Reads the template's cells that have a positive indicator ID and a non-blank
			// formula, collapsed to one row per distinct combination of dimension values,
			// indicator, data type, formula and code; selectStr keeps its trailing comma so it can
			// prefix both the select and the group by lists.
			SQL = new SqlString().append("select ", selectStr).append("di.", "ZBIndexID")
					.append(",di.", "ZBIndexDataTypeID")
					.append(",zf.", "ZBFormula").append(",zb.", "Code")
					.append(" from ", "EFI_RptCellDimensionInfo").append(" di left join ",
							"EFI_ZBIndexFormula")
					.append(" zf on di.", "ZBIndexID", "=zf.", "SOID")
					.append(" and di.", "ZBIndexDataTypeID", "=zf.",
							"ZBIndexDataTypeID")
					.append(" left join ", "EFI_ZBIndex", " zb on di.", "ZBIndexID",
							"=zb.", "OID")
					.append(" where di.", "ZBIndexID", ">").appendPara(0)
					.append(" and (zf.", "ZBFormula", " <> ").appendPara("").append(" and zf.",
							"ZBFormula", " is not null )")
					.append(" and di.", "SOID", "=").appendPara(reportTemplateID)
					.append(" group by ", selectStr).append("di.", "ZBIndexID", ",di.",
							"ZBIndexDataTypeID")
					.append(",zf.", "ZBFormula").append(",zb.", "Code");

			DataTable formulaValueRst = context.getResultSet(SQL);
			// Deletes the stored values in the filtered scope before any new rows are built, so a
			// run that produces no rows leaves that scope empty.
			this.formulaValueTable = this.resetFormulaValueTable(formulaFilters);

			// 遍历公式计算结果，计算公式值
			int rowCount = formulaValueRst.size();
			// Each cell yields one output row per unique dimension combination.
			for (int i = 0; i < rowCount; i++) {
				List<Map<String, Long>> dimensionList = buildDimensionCombinations(formulaValueRst, i, vchRst,
						dimensionKeys);
				String formula = TypeConvertor.toString(formulaValueRst.getObject(i, "ZBFormula"));
				for (Map<String, Long> dimensions : dimensionList) {
					Object formulaValue = evaluateFormula(formula, dimensions, formulaValueRst, i);
					fillFormulaValueRow(formulaValueRst, i, formula, dimensions, formulaValue);
				}
			}
			// Only a non-empty table is saved.
			if (this.formulaValueTable.size() > 0) {
				MidContextTool.saveDataTableData(context, formulaValueTable, "EFI_ZBIndexFormulaValue", "OID",
						"FI_ZBIndexFormulaValue");
				this.formulaValueTable.batchUpdate();
			}
			return this.formulaValueTable;
		} finally {
			// The list is never null; every recorded key is unlocked whether the calculation
			// returned or threw.
			if (lockKeyList != null && lockKeyList.size() > 0) {
				for (String str : lockKeyList) {
					lock.unLockByLockValue("FI_ZBIndexFormulaValue", str, "W");
				}
			}
		}

	}

	private void loadSettings() throws Throwable {
		RichDocument document = context.getRichDocument();
		// Template, balance flag and period come from the head fields; the maps are recreated on
		// each call.
		this.reportTemplateID = TypeConvertor.toLong(document.getHeadFieldValue("ReportTemplateID"));
		this.useNBalance = TypeConvertor.toInteger(document.getHeadFieldValue("IsUseNBalance")) != 0;
		this.fiscalYearPeriod = TypeConvertor.toInteger(document.getHeadFieldValue("FiscalYearPeriod"));
		this.dynDictDefaultValueIDs = new HashMap<String, Long>();
		this.headFieldValues = new HashMap<String, String>();
		this.dimensions = loadDimensions();

		List<EFI_ReportUseDimension> useDimensionlist = EFI_ReportUseDimension.loader(context)
				.SOID(reportTemplateID).loadList();
		// useDimensions is left unassigned here, which calculateAll treats as "nothing to
		// calculate".
		if (useDimensionlist == null || useDimensionlist.size() == 0) {
			return;
		}

		String dimensionKey;
		Long fixedValue;
		this.useDimensions = new HashMap<String, EFI_ReportUseDimension>();

		for (EFI_ReportUseDimension useDimension : useDimensionlist) {
			dimensionKey = useDimension.getFieldKey();
			fixedValue = useDimension.getDynDictDefaultValueID();
			this.useDimensions.put(dimensionKey, useDimension);
			// Only positive defaults count as fixed values, so 0 means "no default".
			if (fixedValue > 0L) {
				this.dynDictDefaultValueIDs.put(dimensionKey, fixedValue);
			}
			this.headFieldValues.put(dimensionKey,
					TypeConvertor.toString(document.getHeadFieldValue(dimensionKey)));
		}
	}

	/**
	 * Builds the distinct dimension-value maps for one formula cell by scanning the voucher rows.
	 * For each filtered dimension, the cell's own value is used when it is positive; otherwise the
	 * voucher row's value is used if the result has that column. A key such as "5|7|" removes
	 * duplicates. Example: a cell value of 0 and voucher values 5, 5, 7 give the maps {5} and {7}.
	 */
	private List<Map<String, Long>> buildDimensionCombinations(DataTable formulaValueRst, int formulaRowPosition,
			DataTable txResultSet, List<String> dimensionKeys) throws Throwable {
		List<String> tmpDimenStrList = new ArrayList<String>();
		List<Map<String, Long>> dimensionCombinationList = new ArrayList<Map<String, Long>>();
		Map<String, Long> dimensionValue;
		Long dictItemOID;
		int txCount = txResultSet.size();

		for (int i = 0; i < txCount; i++) {
			StringBuilder value = new StringBuilder();
			dimensionValue = new HashMap<String, Long>();
			for (Map.Entry<String, EFI_ReportUseDimension> entry : this.useDimensions.entrySet()) {
				String dimensionKey = entry.getKey();
				if (!dimensionKeys.contains(dimensionKey)) {
					continue;
				}
				dictItemOID = TypeConvertor
						.toLong(formulaValueRst.getObject(formulaRowPosition, dimensionKey));
				String voucherFieldKeyInVoucher = this.dimensions.get(dimensionKey).getFieldKeyInVoucher();
				if (dictItemOID <= 0 && txResultSet.getMetaData().constains(voucherFieldKeyInVoucher))
					dictItemOID = TypeConvertor.toLong(txResultSet.getObject(i, voucherFieldKeyInVoucher));
				value.append(dictItemOID).append("|");
				dimensionValue.put(dimensionKey, dictItemOID);
			}
			if (!tmpDimenStrList.contains(value.toString())) {
				dimensionCombinationList.add(dimensionValue);
				tmpDimenStrList.add(value.toString());
			}
		}
		return dimensionCombinationList;
	}

	// #region Metadata

	private Map<String, EFI_ReportDimension> loadDimensions() throws Throwable {
		// Only dimensions with Enable 1 are returned; with none, the map is empty rather than
		// null.
		Map<String, EFI_ReportDimension> dimensions = new HashMap<String, EFI_ReportDimension>();

		List<EFI_ReportDimension> dimDetails = EFI_ReportDimension.loader(context).Enable(1)
				.loadList();

		if (dimDetails != null && dimDetails.size() > 0) {
			for (EFI_ReportDimension dimDetail : dimDetails) {
				dimensions.put(dimDetail.getFieldKey(), dimDetail);
			}
			return dimensions;
		} else {
			return dimensions;
		}
	}

	/**
	 * Prefixes the dimension's voucher column with "vchHead." when its field in the voucher form
	 * is bound to EFI_VoucherHead, and with "vchDtl." otherwise, which matches the aliases in
	 * calculateAll's voucher query.
	 */
	private String getVoucherColumn(String dimensionKey) throws Throwable {
		String columnKey = dimensions.get(dimensionKey).getFieldKeyInVoucher();
		String headTable = "EFI_VoucherHead";

		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(context));
		String headCode = idLookup.getTableKeyByFieldKey(dimensionKey);
		String prefix = headTable.equalsIgnoreCase(headCode) ? "vchHead." : "vchDtl.";
		return prefix + columnKey;
	}

	private DataTable resetFormulaValueTable(SqlString formulaFilters) throws Throwable {
		// Deletes the stored values for this template, period and balance flag that match
		// formulaFilters, then returns an empty table built from the FI_ZBIndexFormulaValue form.
		SqlString sqls = new SqlString().append("delete from ", "EFI_ZBIndexFormulaValue")
				.append(" where ", "ReportTemplateID", "=")
				.appendPara(reportTemplateID).append(" and ", "FiscalYearPeriod", "=")
				.appendPara(fiscalYearPeriod).append(" and ", "IsUseNBalance", "=")
				.appendPara(this.useNBalance ? 1 : 0).append(formulaFilters);
		context.executePrepareUpdate(sqls.getSql(), sqls.getParameters());
		DataTable dtFormulaValue = ERPDataTableUtil
				.generateDataTable(FI_ZBIndexFormulaValue.metaForm(context), "EFI_ZBIndexFormulaValue");
		return dtFormulaValue;
	}

	/**
	 * Appends one result row. Every row gets a new OID, and rows after the first reuse row 0's
	 * SOID, so all rows of a run share one SOID.
	 */
	private void fillFormulaValueRow(DataTable txResultSet, int formulaPosition, String formula,
			Map<String, Long> dimensionValues, Object formulaValue) throws Throwable {
		Long oid = context.getAutoID();
		Long soid = null;
		if (this.formulaValueTable.size() == 0) {
			soid = context.getAutoID();
		} else {
			soid = this.formulaValueTable.getLong(0, "SOID");
		}
		int rowPosition = this.formulaValueTable.append();

		IDLookup idLookup = IDLookup.getIDLookup(FI_ZBIndexFormulaValue.metaForm(context));

		Collection<String> list = idLookup.getFieldKeys();
		String metaColumnKey;
		MetaColumn column;
		for (String fieldKey : list) {
			if ((column = idLookup.getMetaColumnByFieldKey(fieldKey)) == null)
				continue;
			metaColumnKey = column.getBindingDBColumnName();
			if (SystemField.isSystemField(metaColumnKey))
				continue;
			// Non-system columns of data type 1010 or 1001 that exist in the table are first set
			// to TypeConvertor's conversion of null for that type, before the explicit values
			// below are written.
			if ((column.getDataType() == 1010
					|| column.getDataType() == 1001)
					&& this.formulaValueTable.getMetaData().constains(metaColumnKey)) {
				this.formulaValueTable.setObject(rowPosition, metaColumnKey,
						TypeConvertor.toDataType(column.getDataType(), null));
			}
		}

		this.formulaValueTable.setLong(rowPosition, "OID", oid);
		this.formulaValueTable.setLong(rowPosition, "SOID", soid);
		this.formulaValueTable.setLong(rowPosition, "ReportTemplateID", reportTemplateID);
		this.formulaValueTable.setInt(rowPosition, "FiscalYearPeriod", fiscalYearPeriod);
		this.formulaValueTable.setInt(rowPosition, "IsUseNBalance", this.useNBalance ? 1 : 0);
		this.formulaValueTable.setLong(rowPosition, "ZBIndexID",
				TypeConvertor.toLong(txResultSet.getObject(formulaPosition, "ZBIndexID")));
		this.formulaValueTable.setLong(rowPosition, "ZBIndexDataTypeID",
				txResultSet.getLong(formulaPosition, "ZBIndexDataTypeID"));
		this.formulaValueTable.setString(rowPosition, "IndexFormula", formula);
		this.formulaValueTable.setObject(rowPosition, "IndexValue", formulaValue);
		for (Map.Entry<String, Long> entry : dimensionValues.entrySet()) {
			String dimensionKey = entry.getKey();
			Long value = entry.getValue();
			// Dimension values are written to columns named by the dimension keys, which must
			// exist in the table.
			this.formulaValueTable.setLong(rowPosition, dimensionKey, value);
		}
	}

	// #endregion

	// #region Commom Functions

	private Object evaluateFormula(String formula, Map<String, Long> dimensions, DataTable indexFormulaTable,
			int indexFormulaPosition) throws Throwable {
		// A blank formula yields zero without opening a context.
		if (StringUtil.isBlankOrNull(formula)) {
			return BigDecimal.ZERO;
		}
		RichDocumentContext sqlcontext = null;
		try {
			// Each evaluation runs in its own mid context, which is committed on success and
			// always closed.
			sqlcontext = this.context.newMidContext();
			// The ledger parameters are stored in a thread-local before evalFormula, so formula
			// functions running on this thread can read them.
			setFinanceLedgerParas(dimensions, this.dimensions);
			Object resultValue = sqlcontext.evalFormula(formula, null);
			sqlcontext.commit();
			return resultValue;
		} catch (Exception e) {
			String code = indexFormulaTable.getString(indexFormulaPosition, "Code");
			// Any failure is reported as CUSTOMREPORTFORMULA002 with the indicator code, the
			// formula and the cause message; the return null is reached only if throwException
			// returns.
			MessageFacade.throwException("CUSTOMREPORTFORMULA002", new Object[] { code, formula, e.getMessage() });
			return null;
		} finally {
			if (sqlcontext != null) {
				sqlcontext.close();
			}
		}
	}

	/**
	 * With no context or no dimension values, it returns early and leaves the thread-local key as
	 * it was.
	 */
	private void setFinanceLedgerParas(Map<String, Long> dimensions, Map<String, EFI_ReportDimension> dimModels) {
		if (this.context == null || dimensions == null || dimensions.size() == 0)
			return;
		FinanceLedgerFormulaParas para = new FinanceLedgerFormulaParas();
		para.setPeriodID(this.fiscalYearPeriod);
		para.setIsUseNBalance(this.useNBalance ? "Y" : "N");

		String balanceTabKey = this.useNBalance ? "EFI_VoucherNBalance" : "EFI_VoucherBalance";
		SqlString balanceFilter = new SqlString();
		SqlString cashDataFilter = new SqlString();
		for (Map.Entry<String, Long> entry : dimensions.entrySet()) {
			String dimensionKey = entry.getKey();
			Long dictItemOID = entry.getValue();
			// Unassigned dimensions (0 or less) add no filter.
			if (dictItemOID <= 0)
				continue;
			String dictCode = null;
			if ("CompanyCodeID".equalsIgnoreCase(dimensionKey))
				para.setCompanyCodeID(dictItemOID);
			// A dimension mapped to an analysis repository column filters that column; other
			// dimensions filter the balance table directly, except company code, which goes into
			// the CompanyCodeID parameter instead.
			if ((dictCode = EFI_AnalysisRepository.columnNameByKey(dimensionKey)) != null && dictCode.length() > 0) {
				// 处理记账分析表中的高级字段对应的逻辑表维度过滤
				balanceFilter.append(" and ", "EFI_AnalysisRepository", ".", dictCode, "=")
						.appendPara(dictItemOID);
			} else if (!"CompanyCodeID".equalsIgnoreCase(dimensionKey)) {
				// 处理记账分析表中的非高级字段对应的逻辑表维度过滤，有公司代码维度排除该维度
				balanceFilter.append(" and ", balanceTabKey, ".", dimensionKey, "=").appendPara(dictItemOID);
			}
			// Cash flow filters prefer a detail-data column and fall back to a cash flow item
			// column; a dimension with neither mapping gets no cash filter.
			if ((dictCode = EFI_CashFlowDetailData.columnNameByKey(dimensionKey)) != null && dictCode.length() > 0) {
				// 处理现金流量明细表中的高级字段对应的逻辑表维度过滤
				cashDataFilter.append(" and ", "EFI_CashFlowDetailData", ".", dictCode, "=")
						.appendPara(dictItemOID);
			} else if ((dictCode = EFI_CashFlowItem.columnNameByKey(dimensionKey)) != null && dictCode.length() > 0) {
				// 处理现金流量项目表中的高级字段对应的逻辑表维度过滤
				cashDataFilter.append(" and ", "EFI_CashFlowItem", ".", dictCode, "=").appendPara(dictItemOID);
			}
		}

		SqlString SQL = new SqlString();
		for (Map.Entry<String, EFI_ReportUseDimension> entry : this.useDimensions.entrySet()) {
			String dimensionKey = entry.getKey();
			// 记账分析表中公司代码和业务用账独立字段，不支持在维度前条件中过滤
			if ("CompanyCodeID".equalsIgnoreCase(dimensionKey) || "LedgerID".equalsIgnoreCase(dimensionKey))
				continue;
			// Company code and ledger are excluded because they are separate analysis repository
			// fields, as the comment above says.
			SQL.append(" and EFI_AnalysisRepository." + dimensionKey + "<=").appendPara(0);
		}
		// 排除其他维度均未赋值的记录
		if (SQL.length() > 0) {
			// subString(5) drops the leading " and ". Example: with dimensions A and B the result
			// is " AND !(EFI_AnalysisRepository.A<=? and EFI_AnalysisRepository.B<=?)" with both
			// parameters 0, which excludes rows where every other dimension is unassigned.
			balanceFilter.append(" AND !(", SQL.subString(5), ")");
		}
		// The published object carries the period, the Y or N flag, the company code when present,
		// and both filters; ledger and currency keep their defaults.
		para.setBalanceOtherFilter(balanceFilter);
		para.setCashDataOtherFilter(cashDataFilter);
		// 将该对象放入线程
		RichDocumentDefaultCmd.setThreadLocalData(FinanceLedgerFormulaParas.class.getName(), para);
	}

	// #endregion
}
