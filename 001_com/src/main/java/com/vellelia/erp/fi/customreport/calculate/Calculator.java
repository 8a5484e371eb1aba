/*
 * Computes and stores index formula values for one custom report template, period and balance
 * mode, all read from the form header. calculateAll drives the work: loadHeadParams fills the
 * shared fields that every other private method reads, so it must run first. Two loops turn
 * default and header dimension values into subquery filters, and a grouped voucher query returns
 * the dimension combinations that occur. Each template cell formula is then evaluated once per
 * combination, after setFormulaParas publishes a FinanceLedgerFormulaParas as thread-local data.
 * Stored rows matching the same filters are deleted before the new rows are saved.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_CashFlowDetailData;
import com.vellelia.erp.billentity.EFI_CashItem;
import com.vellelia.erp.billentity.EFI_ReportDimension;
import com.vellelia.erp.billentity.EFI_ReportUseDimension;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_ZBIndexFormulaValue;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计算自定义报表数据
 *
 */
public class Calculator {
    /** 富文档上下文 */
    private RichDocumentContext context;

    /** 报表模板ID */
    private Long reportTemplateId;
    /** 是否使用N账簿 */
    private boolean isUseNBalance;
    /** 会计期间ID */
    private int periodId;
    /** 缺省查询条件Map，查询条件+ID */
    private Map<String, Long> dictDefaultValues;
    /** 表头查询条件值Map，查询条件+ID或0 */
    private Map<String, String> selectedValues;

    /** 自定义报表维度 Map<查询条件字段标识,维度对象> */
    private Map<String, EFI_ReportDimension> dimensions;
    /** 报表维度 */
    private Map<String, EFI_ReportUseDimension> useDimensions;

    /** 值表 */
    private DataTable indexValueTable;

    /**
     * The context supplies header values, metadata, SQL execution and new IDs; the other fields
     * stay unset until calculateAll calls loadHeadParams.
     */
    public Calculator(RichDocumentContext context) {
        this.context = context;
    }

    /**
     * Runs the full calculation and discards the returned table.
     */
    public void reCalculateAll() throws Throwable {
        this.calculateAll();
    }

    /**
     * Returns null when the template has no used dimensions, otherwise the value table, which may
     * be empty.
     */
    public DataTable calculateAll() throws Throwable {
        // 获取前端传来的参数
        this.loadHeadParams();

        // loadHeadParams leaves useDimensions null when the template lists no dimensions, so
        // nothing is deleted, calculated or saved.
        if (this.useDimensions == null || this.useDimensions.size() == 0) {
            return null;
        }

        StringBuilder voucherFilter = new StringBuilder();
        StringBuilder selectBuilder = new StringBuilder();
        // Outside N-balance mode, only vouchers with Status 3 are counted.
        if (!isUseNBalance) {
            voucherFilter.append(" and vchHead.Status=3 ");
        }
        // Each rights subquery or ID list adds its placeholders to both voucherFilter and
        // selectBuilder but its values only once here. Each builder therefore consumes this list
        // in the same order, so the same list serves both the voucher query and the delete.
        List<Object> params = new ArrayList();

        // First pass: a dimension with a default value is filtered by that default only when the
        // header leaves it blank or "0"; any other header value is handled in the second pass.
        for (Map.Entry<String, Long> dv : dictDefaultValues.entrySet()) {
            String dictKey = dv.getKey();
            Long defVal = dv.getValue();
            if (selectedValues != null) {
                // 表头选了维度值时按表头值取数，未选（空或0）时按缺省值过滤
                String selectedValue = selectedValues.get(dictKey);
                if (!StringUtil.isBlankOrNull(selectedValue) && !selectedValue.contentEquals("0")) {
                    continue;
                }
            }

            String voucherColumn = getVoucherColumn(dictKey);

            EFI_ReportDimension dis = this.dimensions.get(dictKey);

            String dimensionKey = dis.getDimension_ItemKey();
            String dictTable = this.context.getMetaFactory().getDataObject(dimensionKey).getMainTable()
                    .getBindingDBTableName();

            IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(this.context.getDefaultContext());

            StringBuilder rightsSQL = new StringBuilder();
            // Lists the OIDs allowed for this dimension. It is narrowed by the operator's
            // dictionary rights when they are not full, and by the default ID.
            String sql = "SELECT OID FROM " + dictTable + " WHERE OID>0";
            if (!rightsProvider.getDictRights(dimensionKey).hasAllRights()) {
                PrepareSQL ps = OperatorRightsUtil.getDictRightSQL(this.context.getDefaultContext().getVE(), dimensionKey);
                rightsSQL.append(" AND OID IN (");
                rightsSQL.append(ps.getSQL()).append(")");
                sql = sql + rightsSQL.toString();
                params.addAll(ps.getPrepareValues());
            }

            // defVal is a Long, so it is written into the SQL text and needs no parameter.
            if (defVal > 0) {
                sql = sql + " AND OID IN (" + defVal + ")";
            }

            // Rows whose dimension column is 0 also pass. voucherFilter tests the voucher column,
            // while selectBuilder tests the column named by the header key, which the delete
            // applies to EFI_IndexFormulaValue.
            voucherFilter.append(" AND (").append(voucherColumn).append("=0 OR ").append(voucherColumn)
                    .append(" IN (").append(sql).append(" ))");

            selectBuilder.append(" AND (").append(dictKey).append("=0 OR ").append(dictKey).append(" IN (").append(sql).append(" ))");
        }

        List<String> cashDimensionCols = new ArrayList();
        // Second pass: a header dimension is filtered when its control allows multiple selection
        // or its value is not "0". Only these dimensions enter cashDimensionCols.
        for (Map.Entry<String, String> sv : selectedValues.entrySet()) { //表头 维度字段和维度值
            String dictKey = sv.getKey(); //维度字段标识
            String dictValues = sv.getValue();

            MetaForm metaForm = this.context.getRichDocument().getMetaForm();
            MetaDict metaData = (MetaDict) IDLookup.getIDLookup(metaForm).getComponentByKey(dictKey + "_One");

            if (metaData.isAllowMultiSelection() || (!dictValues.contentEquals("0"))) {
                EFI_ReportDimension dimension = this.dimensions.get(dictKey);
                String dimensionKey = dimension.getDimension_ItemKey(); //对照表key
                String dictTable = this.context.getMetaFactory().getDataObject(dimensionKey).getMainTable()
                        .getBindingDBTableName();
                IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(this.context.getDefaultContext());
                StringBuilder rightsSQL = new StringBuilder();
                String inStr = "SELECT OID FROM " + dictTable + " WHERE 1=1 ";
                if (!rightsProvider.getDictRights(dimensionKey).hasAllRights()) {
                    PrepareSQL ps = OperatorRightsUtil.getDictRightSQL(this.context.getDefaultContext().getVE(), dimensionKey);
                    rightsSQL.append(" AND OID IN (");
                    rightsSQL.append(ps.getSQL()).append(")");
                    inStr = inStr + rightsSQL.toString();
                    params.addAll(ps.getPrepareValues());
                }

                // A non-numeric value is read as a comma list. For "12, 15" the tokens are
                // trimmed, 12L and 15L are added to params, and " AND OID IN (?,?)" is appended. A
                // numeric value of 0 or less leaves only the rights restriction.
                if (!StringUtil.isNum(dictValues) || (TypeConvertor.toLong(dictValues) > 0L)) {
                    List<String> idHolders = new ArrayList();
                    for (String id : dictValues.split(",")) {
                        String trimmedId = id.trim();
                        if (trimmedId.length() > 0) {
                            idHolders.add("?");
                            params.add(Long.parseLong(trimmedId));
                        }
                    }
                    if (!idHolders.isEmpty()) {
                        inStr = inStr + " AND OID IN (" + ERPStringUtil.join(idHolders, ",") + ")";
                    }
                }

                String voucherColumn = getVoucherColumn(dictKey);

                voucherFilter.append(" AND (").append(voucherColumn).append("=0 OR ").append(voucherColumn)
                        .append(" IN (").append(inStr).append(" ))");
                selectBuilder.append(" AND (").append(dictKey).append("=0 OR ").append(dictKey).append(" IN (")
                        .append(inStr).append(" ))");

                // cashDimensionCols decides which dimensions take part in grouping, in
                // combinations and in the stored value rows.
                cashDimensionCols.add(dictKey);
            }
        }
        //上述代码组织取数sql条件，实际取数sql在下面

        List<String> dimCols = new ArrayList();
        List<String> cellCols = new ArrayList();
        for (Map.Entry<String, EFI_ReportUseDimension> dim : useDimensions.entrySet()) {
            String dictKey = dim.getKey(); //维度字段标识
            if (!cashDimensionCols.contains(dictKey)) {
                continue;
            }
            EFI_ReportUseDimension reportUseDimension = dim.getValue();
            Long dimDefaultValue = reportUseDimension.getDictDefaultValue();
            int sumValue = reportUseDimension.getIsSumValue(); //是否根据该维度分组求合
            dimCols.add("di." + dictKey);
            // A dimension becomes a grouping column when it has a default value or IsSumValue is
            // 0. A summed dimension without a default is left out, so its amounts fall into one
            // combination with that dimension at 0.
            if ((dimDefaultValue > 0) || (sumValue == 0)) {
                cellCols.add(getVoucherColumn(dictKey));
            }
        }

        // Without grouping columns the query returns one row if any voucher matches and none
        // otherwise. One row gives each cell a single combination; no rows leave every cell
        // without values.
        String voucherCols = cellCols.isEmpty() ? "DISTINCT 1 AS VchRowFlag" : ERPStringUtil.join(cellCols, ",");
        String voucherGroupBy = cellCols.isEmpty() ? "" : " GROUP BY " + ERPStringUtil.join(cellCols, ",");
        String voucherSql = "SELECT " + voucherCols + " FROM EFI_VoucherDtl vchDtl LEFT JOIN EFI_VoucherHead vchHead"
                + " ON vchDtl.SOID=vchHead.SOID WHERE vchHead.IsReversalDocument=0 AND vchHead.IsReversed=0 " + voucherFilter
                + voucherGroupBy;

        //实际取数
        DataTable dataTable = this.context.getPrepareResultSet(voucherSql, params.toArray(new Object[0]));
        // The trailing comma lets the list sit directly before di.IndexID in both the SELECT and
        // the GROUP BY.
        String dimColsStr = dimCols.isEmpty() ? "" : ERPStringUtil.join(dimCols, ",") + ",";

        SqlString sqlString = new SqlString();
        // Yields one row for each distinct set of cell dimension values, index and value type that
        // has a non-empty formula in this template.
        sqlString.append("select ", dimColsStr,
                        "di.IndexID,di.IndexValueType,zf.ZBFormula from EFI_RptCellDimensionInfo di " +
                                "left join EFI_ZBIndexFormula zf on di.IndexID=zf.SOID and di.IndexValueType=zf.IndexValueType " +
                                "where di.IndexID>0  and (zf.ZBFormula <>'' and zf.ZBFormula is not null ) " +
                                "and di.SOID=")
                .appendPara(this.reportTemplateId)
                .append(" group by ", dimColsStr, "di.IndexID,di.IndexValueType,zf.ZBFormula");
        DataTable cellDimTable = this.context.getResultSet(sqlString);

        // The delete reuses the header filter and params, so only stored rows inside the current
        // filter scope are replaced.
        this.indexValueTable = this.deleteAndGenerateValueTable(selectBuilder.toString(), params);

        int i = 0;
        for (int j = cellDimTable.size(); i < j; i++) {
            // Cell dimension values above 0 are fixed; the voucher rows fill in the rest.
            List<Map<String, Long>> dataList = collectDistinctCombinations(cellDimTable, i, dataTable, cashDimensionCols);

            String indexFormula = TypeConvertor.toString(cellDimTable.getObject(i, "ZBFormula"));

            for (Map<String, Long> map : dataList) {
                Object indexValue = evalIndexFormula(indexFormula, map);
                fillValueRow(cellDimTable, i, indexFormula, map, indexValue);
            }
        }

        // saveDataTableData receives the value table with its table key, primary key and form key,
        // and batchUpdate then writes the rows. An empty table skips both, leaving only the delete
        // in effect.
        if (this.indexValueTable.size() > 0) {
            MidContextTool.saveDataTableData(this.context, this.indexValueTable, "EFI_IndexFormulaValue", "OID",
                    "FI_ZBIndexFormulaValue");
            this.indexValueTable.batchUpdate();
        }
        return this.indexValueTable;
    }

    /**
     * 获取前端传来的参数
     *
     * @throws Throwable
     */
    private void loadHeadParams() throws Throwable {
        RichDocument richDocument = this.context.getRichDocument();
        //获取要取数的自定义报表模板及其它参数
        this.reportTemplateId = TypeConvertor.toLong(richDocument.getHeadFieldValue("ReportTemplateID_One")); //模板
        this.isUseNBalance = TypeConvertor.toInteger(richDocument.getHeadFieldValue("IsUseNBalance_One")) != 0; //是否账簿
        this.periodId = TypeConvertor.toInteger(richDocument.getHeadFieldValue("PeriodID_One")); //期间

        this.dictDefaultValues = new HashMap();
        this.selectedValues = new HashMap();

        //在EFI_ReportDimension中根据维度查询访问字段表加载使用的维度
        this.dimensions = loadDimensions();

        //取表头查询条件，并放入全局变量
        List<EFI_ReportUseDimension> useDimension = EFI_ReportUseDimension.loader(this.context)
                .SOID(reportTemplateId).loadList();
        if (useDimension == null || useDimension.size() == 0) {
            return;
        }
        this.useDimensions = new HashMap();

        for (EFI_ReportUseDimension usedDim : useDimension) {
            String dictKey = usedDim.getFieldKey(); //维度字段标识
            Long dictValue = usedDim.getDictDefaultValue();

            this.useDimensions.put(dictKey, usedDim);
            if (dictValue > 0) {
                this.dictDefaultValues.put(dictKey, dictValue);
            }

            this.selectedValues.put(dictKey, TypeConvertor.toString(richDocument.getHeadFieldValue(dictKey + "_One")));
        }
    }

    /**
     * Builds one map per distinct combination of cashDimensionCols values over all voucher rows.
     * Every row iterates the same useDimensions map, so keys are appended in the same order and
     * combinations compare correctly.
     */
    private List<Map<String, Long>> collectDistinctCombinations(DataTable cellDimTable, int cellIndex,
                                                                      DataTable dataTable, List<String> cashDimensionCols)
            throws Throwable {
        List<Map<String, Long>> result = new ArrayList();
        List<String> seenKeys = new ArrayList();
        int i = 0;
        for (int j = dataTable.size(); i < j; i++) {
            StringBuilder keyBuilder = new StringBuilder();
            Map<String, Long> dictValues = new HashMap();
            for (Map.Entry<String, EFI_ReportUseDimension> dim : useDimensions.entrySet()) {
                String dictKey = dim.getKey();
                if (!cashDimensionCols.contains(dictKey)) {
                    continue;
                }
                Long dictId = TypeConvertor.toLong(cellDimTable.getObject(cellIndex, dictKey));
                EFI_ReportDimension referDim = this.dimensions.get(dictKey);
                String referDimField = referDim.getFieldKeyInVoucher();
                // A cell value of 0 or less is taken from the voucher row only when the query
                // grouped by that column. Otherwise it stays, meaning no filter on that dimension.
                if ((dictId <= 0L) && (dataTable.getMetaData().constains(referDimField))) {
                    dictId = TypeConvertor.toLong(dataTable.getObject(i, referDimField));
                }
                keyBuilder.append(dictId).append("|");
                dictValues.put(dictKey, dictId);
            }
            // With two dimensions, cell value 0 and voucher value 101 for the first and cell value
            // 7 for the second give "101|7|". Repeats are found by a linear scan of seenKeys.
            String combinationKey = keyBuilder.toString();
            if (!seenKeys.contains(combinationKey)) {
                result.add(dictValues);
                seenKeys.add(combinationKey);
            }
        }
        return result;
    }

    /**
     * Only enabled dimensions are loaded, keyed by header field key; a later entry with the same
     * key replaces an earlier one.
     */
    private Map<String, EFI_ReportDimension> loadDimensions() throws Throwable {
        Map<String, EFI_ReportDimension> map = new HashMap();
        List<EFI_ReportDimension> list = EFI_ReportDimension.loader(this.context).Enable(1).loadList();
        if ((list != null) && (list.size() > 0)) {
            for (EFI_ReportDimension dim : list) {
                map.put(dim.getFieldKey(), dim);
            }
        }
        return map;
    }

    /**
     * 获取维度表头标识对应的凭证中标识
     *
     * @param dictKey
     * @return
     * @throws Throwable
     */
    private String getVoucherColumn(String dictKey) throws Throwable {
        // The voucher form decides the alias: a header key bound to EFI_VoucherHead gives
        // "vchHead." plus the dimension's voucher field key, anything else "vchDtl.". The alias
        // must match those used in calculateAll's voucher query.
        EFI_ReportDimension dim = this.dimensions.get(dictKey);
        String vchColumn = dim.getFieldKeyInVoucher(); //凭证中维度标识

        MetaForm vchMetaForm = FI_Voucher.metaForm(this.context); //来源表单 财务凭证

        IDLookup metaId = IDLookup.getIDLookup(vchMetaForm);
        String vchTableKey = metaId.getTableKeyByFieldKey(dictKey); //凭证单据对应表标识

        String vchPrefix = "vchDtl."; //财务凭证行表前缀

        if ("EFI_VoucherHead".equalsIgnoreCase(vchTableKey)) { //财务凭证头表前缀
            vchPrefix = "vchHead.";
        }
        return vchPrefix + vchColumn;
    }

    private DataTable deleteAndGenerateValueTable(String filter, List<Object> filterParams) throws Throwable {
        // The filter is placed after the three fixed placeholders. params therefore lists template
        // ID, period and the 1/0 balance flag first, then the filter values in the order they were
        // collected.
        String sql = String.format("delete from EFI_IndexFormulaValue where ReportTemplateID=? and PeriodID=? and IsUseNBalance=? %s", new Object[]{filter});
        List<Object> params = new ArrayList();
        params.add(this.reportTemplateId);
        params.add(periodId);
        params.add(isUseNBalance ? 1 : 0); //转为整数类型
        params.addAll(filterParams);

        this.context.executePrepareUpdate(sql, params.toArray(new Object[0]));

        // Returns a new empty table shaped by the value form; the rows are added later by
        // fillValueRow.
        DataTable valueTable = ERPDataTableUtil.generateDataTable(FI_ZBIndexFormulaValue.metaForm(this.context), "EFI_IndexFormulaValue");
        return valueTable;
    }

    private void fillValueRow(DataTable cellDimTable, int rowIndex, String indexFormula, Map<String, Long> dictValues, Object indexValue)
            throws Throwable {
        // Each row gets its own OID. The first row also draws a new SOID, and every later row
        // copies row 0's SOID, so all rows of one run share it.
        Long oid = this.context.getAutoID();
        Long SOID;
        if (this.indexValueTable.size() == 0) {
            SOID = this.context.getAutoID();
        } else {
            SOID = this.indexValueTable.getLong(0, "SOID");
        }

        int i = this.indexValueTable.append();

        IDLookup metaId = IDLookup.getIDLookup(FI_ZBIndexFormulaValue.metaForm(this.context));
        // Non-system columns of data type 1010 or 1001 are first set to TypeConvertor's value for
        // that type and null; the keyed fields below then overwrite theirs.
        for (String fieldKey : (Collection<String>) (Collection) metaId.getFieldKeys()) {
            MetaColumn column = metaId.getMetaColumnByFieldKey(fieldKey);
            if (column == null) {
                continue;
            }
            String dbColumnName = column.getBindingDBColumnName();
            if ((SystemField.isSystemField(dbColumnName)) || ((column.getDataType() != 1010) && (column.getDataType() != 1001))) {
                continue;
            }
            if (this.indexValueTable.getMetaData().constains(dbColumnName)) {
                this.indexValueTable.setObject(i, dbColumnName, TypeConvertor.toDataType(column.getDataType(), null));
            }
        }
        this.indexValueTable.setLong(i, "OID", oid);
        this.indexValueTable.setLong(i, "SOID", SOID);

        this.indexValueTable.setLong(i, "ReportTemplateID", this.reportTemplateId);
        this.indexValueTable.setInt(i, "PeriodID", this.periodId);
        this.indexValueTable.setInt(i, "IsUseNBalance", isUseNBalance ? 1 : 0);
        this.indexValueTable.setLong(i, "IndexID", TypeConvertor.toLong(cellDimTable.getObject(rowIndex, "IndexID")));
        this.indexValueTable.setLong(i, "IndexTypeID", cellDimTable.getLong(rowIndex, "IndexValueType"));
        this.indexValueTable.setString(i, "IndexFormula", indexFormula);
        this.indexValueTable.setObject(i, "IndexValue", indexValue);

        // Dimension IDs are written to columns named by the header keys, the same columns the
        // delete filter tests.
        for (Map.Entry<String, Long> dictEntry : dictValues.entrySet()) {
            String dictKey = dictEntry.getKey();
            Long dictValue = dictEntry.getValue();
            this.indexValueTable.setLong(i, dictKey, dictValue);
        }
    }

    /**
     * 计算
     *
     * @param indexFormula
     * @param dictValues
     * @return
     * @throws Throwable
     */
    private Object evalIndexFormula(String indexFormula, Map<String, Long> dictValues) throws Throwable {
        // An empty formula gives zero without opening a context, though the cell query already
        // skips empty formulas.
        if (StringUtil.isBlankOrNull(indexFormula)) {
            return BigDecimal.ZERO;
        }
        RichDocumentContext midContext = null;
        try {
            // Parameters are published before evalFormula runs, and the new context is closed in
            // finally whether evaluation succeeds or fails.
            midContext = this.context.newMidContext();
            setFormulaParas(dictValues, this.dimensions);
            Object res = midContext.evalFormula(indexFormula, null);
            Object indexValue = res;
            midContext.setComplete();
            return indexValue;
        } catch (Exception exception) {
            throw new Exception("指标公式计算错误'" + exception.getMessage());
        } finally {
            if (midContext != null) {
                midContext.close();
            }
        }
    }

    /**
     * 放入定制参数
     *
     * @param dictValues
     * @param EFI_RDimensionNewEOMap
     * @throws Throwable
     */
    private void setFormulaParas(Map<String, Long> dictValues, Map<String, EFI_ReportDimension> EFI_RDimensionNewEOMap)
            throws Throwable {
        // With no dimension values, nothing is published to the thread.
        if ((this.context == null) || (dictValues == null) || (dictValues.size() == 0)) {
            return;
        }
        FinanceLedgerFormulaParas myParas = new FinanceLedgerFormulaParas();

        myParas.setPeriodID(this.periodId);
        myParas.setIsUseNBalance(this.isUseNBalance ? "Y" : "N");

        // Unmapped dimensions filter the N-balance table or the normal balance table, matching
        // isUseNBalance.
        String tabName = this.isUseNBalance ? "EFI_VoucherNBalance" : "EFI_VoucherBalance";
        String balanceOtherFilter = "";
        String cashDataOtherFilter = "";
        for (Map.Entry<String, Long> entry : dictValues.entrySet()) {
            String dictKey = entry.getKey();
            Long dictValueID = entry.getValue();
            // IDs of 0 or less add no filter, so that dimension stays unrestricted in the formula.
            if (dictValueID <= 0L) {
                continue;
            }
            if ("CompanyCodeID".equalsIgnoreCase(dictKey)) {
                myParas.setCompanyCodeID(dictValueID);
            }
            String analysisRepositoryColumn = EFI_AnalysisRepository.columnNameByKey(dictKey);
            if ((analysisRepositoryColumn != null) && (analysisRepositoryColumn.length() > 0)) {
                // Repository columns take precedence for the balance filter. A key K with ID 7
                // that the repository lacks adds " and EFI_VoucherBalance.K=7" in normal mode.
                // CompanyCodeID adds nothing here unless the repository maps it.
                balanceOtherFilter = balanceOtherFilter + " and EFI_AnalysisRepository." + analysisRepositoryColumn + "=" + dictValueID;
            } else if (!"CompanyCodeID".equalsIgnoreCase(dictKey)) {
                balanceOtherFilter = balanceOtherFilter + " and " + tabName + "." + dictKey + "=" + dictValueID;
            }

            // The cash filter tries the cash flow detail column first, then the cash item column;
            // a key matching neither adds nothing.
            String cashDataColumn = EFI_CashFlowDetailData.columnNameByKey(dictKey);
            if ((cashDataColumn != null) && (cashDataColumn.length() > 0)) {
                cashDataOtherFilter = cashDataOtherFilter + " and EFI_CashFlowDetailData." + cashDataColumn + "=" + dictValueID;
            } else {
                String cashItemColumn = EFI_CashItem.columnNameByKey(dictKey);
                if ((cashItemColumn != null) && (cashItemColumn.length() > 0)) {
                    cashDataOtherFilter = cashDataOtherFilter + " and EFI_CashItem." + cashItemColumn + "=" + dictValueID;
                }
            }
        }
        myParas.setBalanceOtherFilter(balanceOtherFilter);
        myParas.setCashDataOtherFilter(cashDataOtherFilter);
        // The object is stored under this class's name, where formula evaluation on the same
        // thread can read it.
        RichDocumentDefaultCmd.setThreadLocalData(FinanceLedgerFormulaParas.class.getName(), myParas);
    }
}
