/*
 * Builds the data for a cell-dimension report from a template stored as report-model records.
 * loadReportTables first loads the template cells and captions for a report code, derives the
 * condition keys, maps them to tables and dictionary keys of the model's data object, and collects
 * global conditions from the reportConditions parameter and from GlobalDimension cells. It then
 * loads source rows in one of four ways (joined persisted tables, a statement, a formula or a
 * process). It fills a one-row head table and an optional detail table by filtering those rows
 * with the dimension conditions gathered for each cell. The init steps share instance fields and
 * must run in order, and results are cached in the context parameter map, which is reached by
 * reflection.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.billentity.EGS_CellDimensionReportCellCaption;
import com.vellelia.erp.billentity.EGS_CellDimensionReportCellData;
import com.vellelia.erp.billentity.EGS_CellDimensionReportCellStyle;
import com.vellelia.erp.billentity.EGS_CellDimensionReportModel;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.google.common.primitives.Ints;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.json.JSONObject;

/**
 * 单元格维度报表模板公式类
 */
public class ReportModelFormula extends EntityContextAction {
    /**
     * 跳过的全局条件键参数
     */
    public static final String CONTEXT_PARAS_SKIP_GLOBAL_CONDITION_KEY = "skipGlobalConditionKey";
    /**
     * 条件参数
     */
    private static final String PARENT_REPORT_CONDITIONS = "reportConditions";
    /**
     * 报表头DataTable参数
     */
    private static final String CONTEXT_PARAS_REPORT_HEAD_DATATABLE = "reportHeadDataTable";
    /**
     * 报表行DataTable参数
     */
    private static final String CONTEXT_PARAS_REPORT_DETAIL_DATATABLE = "reportDetailDataTable";
    /**
     * 多选分隔符
     */
    private static final String MULTI_DELIMITER = ",";
    /**
     * 范围分隔符
     */
    private static final String RANGE_DELIMITER = "-";
    /**
     * 来源表类型
     */
    private static final int SOURCE_PERSISTED = 0;
    /**
     * Compared with MetaTable.getSourceType() in initTableAliases; the chosen value selects the
     * loading path in loadSourceTable.
     */
    private static final int SOURCE_STATEMENT = 1;
    private static final int SOURCE_FORMULA = 2;
    private static final int SOURCE_PROCESS = 3;
    /**
     * 单元格类型
     */
    private static final String CELL_TYPE_NORMAL = "Normal";
    /**
     * Normal cells give captions, ColDimension and RowDimension cells add a condition for their
     * column or row, Data cells receive filtered source values, and GlobalDimension cells add a
     * report-wide condition. A RowDimension cell with neither value nor formula marks the detail
     * template row.
     */
    private static final String CELL_TYPE_COL = "ColDimension";
    private static final String CELL_TYPE_ROW = "RowDimension";
    private static final String CELL_TYPE_DATA = "Data";
    private static final String CELL_TYPE_GLOBAL = "GlobalDimension";
    /**
     * The parameter map inside the context's Paras object, taken by reflection in the constructor.
     * putPara, getParaValue and the removals below therefore read and write the context's own
     * parameters, so values put here are visible to formulas and processes later run through the
     * same context.
     */
    private StringHashMap<Para> paraMap;
    /**
     * GetPara函数正则
     */
    private static final String GET_PARA_REGEX = "GetPara\\(\\s*['\"]?(\\w+)['\"]?\\s*\\)\\s*";
    private static final Pattern CONTAIN_GET_PARA_PATTERN = Pattern.compile(GET_PARA_REGEX);
    /**
     * CONTAIN finds calls anywhere in a text, while PURE matches only when the whole text is one
     * call, optionally ending in a semicolon.
     */
    private static final Pattern PURE_GET_PARA_PATTERN = Pattern.compile("^" + GET_PARA_REGEX + ";?$");
    /**
     * order_by正则
     */
    private static final String ORDER_BY_REGEX = "ORDER\\s*BY";
    /**
     * order by 模式
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(ORDER_BY_REGEX, Pattern.CASE_INSENSITIVE);
    // ===============================报表定义信息===============================
    /**
     * 来源表类型
     */
    private int sourceType = -1;
    /**
     * 业务对象
     */
    private MetaDataObject dataObject;
    /**
     * 表头说明
     */
    private List<EGS_CellDimensionReportCellCaption> captions;
    /**
     * 单元格数据
     */
    private List<TemplateCellData> cellDatas = new ArrayList<>();
    /**
     * Cells keyed by getCellKey. Unlike cellDatas it also holds the copies made for merged ranges,
     * so a lookup at any covered coordinate sees the merged cell's settings.
     */
    private Map<String, TemplateCellData> cellMap = new HashMap<>();
    /**
     * 全局维度(条件)
     */
    private String conditionJson = "{}";
    /**
     * 配置的全局维度信息
     */
    private final Map<String, String> globalDimensions = new HashMap<>();
    /**
     * 最大列号
     */
    private int columnCount = -1;
    /**
     * 明细所在的行号
     */
    private int detailRowIndex = -1;
    /**
     * 条件键
     */
    private Set<String> conditionKeys = new HashSet<>();
    // =========================报表源数据====================================
    /**
     * 报表源数据
     */
    private DataTable sourceData;
    /**
     * 主表键
     */
    private String mainTableKey;
    /**
     * 表信息，<表key,表别名>
     */
    private List<Pair<String, String>> tableAliases = new ArrayList<>();
    /**
     * 父表key
     */
    private Map<String, String> parentKeys = new HashMap<>();
    /**
     * 字段对应的表
     */
    private Map<String, String> columnTableKeys = new HashMap<>();
    /**
     * 字段对应的数值字典
     */
    private Map<String, String> columnDictKeys = new HashMap<>();
    /**
     * 条件参数中出现过的键
     */
    private final Set<String> visitedKeys = new HashSet<>();
    /**
     * item ID缓存
     */
    private final Map<String, Long> itemIdCache = new HashMap<>();

    /**
     * Finds the Paras field by its generic type name rather than by a field name and keeps a
     * reference to that map. When the map is null a new one is created and written back into the
     * context's Paras, so later putPara calls reach the context.
     */
    public ReportModelFormula(RichDocumentContext context) throws Throwable {
        super(context);
        try {
            Field field = Arrays.stream(Paras.class.getDeclaredFields()).filter(f -> StringUtils.equals(f.getGenericType().getTypeName(),
                    "com.vellelia.yes.common.struct.StringHashMap<com.vellelia.yigo.struct.usrpara.Para>")).findFirst()
                .orElseThrow(() -> new RuntimeException("未获取到存放参数的容器！"));
            field.setAccessible(true);
            this.paraMap = (StringHashMap<Para>) field.get(context.ensureParas());
            if (Objects.isNull(this.paraMap)) {
                this.paraMap = new StringHashMap<>();
                field.set(context.getParas(), this.paraMap);
            }
        } catch (RuntimeException re) {
            // A missing container is logged and rethrown unchanged; other reflection failures,
            // such as an IllegalAccessException, are logged and reported through message code
            // REPORTMODELFORMULA000.
            LogSvr.getInstance().error("\n", re);
            throw re;
        } catch (Exception e) {
            LogSvr.getInstance().error("获取存放参数的容器失败！", e);
            MessageFacade.throwException("REPORTMODELFORMULA000");
        }
    }

    /**
     * Returns the head half of the pair. Because loadReportTables stores both tables in
     * parameters, the next call to this method or to loadReportDtlData, for any report code,
     * returns that stored pair and clears it.
     */
    public DataTable loadReportData(String reportCode) throws Throwable {
        return loadReportTables(reportCode).getLeft();
    }

    /**
     * Returns the detail half, which is null when the template has no detail row.
     */
    public DataTable loadReportDtlData(String reportCode) throws Throwable {
        return loadReportTables(reportCode).getRight();
    }

    private Pair<DataTable, DataTable> loadReportTables(String reportCode) throws Throwable {
        // 0.=====================读取配置=========================
        loadReportDefinition(reportCode);
        // Order matters: cellDatas from the definition feeds conditionKeys, conditionKeys and
        // tableAliases feed initColumnKeys, tableAliases feeds initParentKeys, and columnDictKeys
        // is needed by initGlobalDimensions to turn dictionary codes into IDs.
        initConditionKeys();
        initTableAliases();
        initParentKeys();
        initColumnKeys();
        initGlobalDimensions();
        DataTable headTable, detailTable = null;
        // Tables stored by an earlier call are picked up here; the configuration above still runs,
        // so global condition values are put into parameters again even when the stored tables are
        // returned.
        Object dobj = _context.getPara(CONTEXT_PARAS_REPORT_HEAD_DATATABLE);
        if (dobj instanceof DataTable) headTable = (DataTable) dobj;
        else headTable = null;
        Object dobj2 = _context.getPara(CONTEXT_PARAS_REPORT_DETAIL_DATATABLE);
        if (dobj2 instanceof DataTable) detailTable = (DataTable) dobj2;
        // 预先填充了数据表
        if (Objects.nonNull(headTable)) {
            // Removing the stored entries makes the cache one-shot: the call after this one
            // rebuilds everything from the source.
            paraMap.remove(CONTEXT_PARAS_REPORT_HEAD_DATATABLE);
            if (Objects.nonNull(detailTable)) paraMap.remove(CONTEXT_PARAS_REPORT_DETAIL_DATATABLE);
            return Pair.of(headTable, detailTable);
        }
        // 1.加载数据源
        loadSourceTable();
        // 2.填写数据
        headTable = fillHeadTable();
        // Runs after fillHeadTable, which by then has resolved and written back the formulas of
        // dimension cells it visited.
        detailTable = fillDetailTable();
        // 3.返回数据
        putPara(CONTEXT_PARAS_REPORT_HEAD_DATATABLE, headTable);
        // Only a non-null detail table is stored; the head table alone is enough for the next call
        // to take the cached branch.
        if (Objects.nonNull(detailTable)) putPara(CONTEXT_PARAS_REPORT_DETAIL_DATATABLE, detailTable);
        return Pair.of(headTable, detailTable);
    }

    /**
     * 去加载源数据
     *
     * @throws Throwable Throwable
     */
    private void loadSourceTable() throws Throwable {
        // 不加载无用的内容
        if (CollectionUtils.isEmpty(captions) && CollectionUtils.isEmpty(cellDatas)) return;
        // For sourceType -1, when no table had a usable source type, sourceData stays unset, and
        // both fill methods then write only captions.
        switch (sourceType) {
            case SOURCE_PERSISTED:
                // 原生表
                sourceData = queryPersistedTable();
                break;
            case SOURCE_STATEMENT:
                // Statement
                sourceData = queryStatementTable();
                break;
            case SOURCE_FORMULA:
                // 公式
                sourceData = queryFormulaTable();
                break;
            case SOURCE_PROCESS:
                // Process
                sourceData = queryProcessTable();
            default:
                break;
        }
    }

    /**
     * 从原生库表加载数据
     *
     * @return 数据
     * @throws Throwable Throwable
     */
    private DataTable queryPersistedTable() throws Throwable {
        // The FROM clause joins only the tables that own condition columns; no bind values come
        // from this part, and rows are ordered by each joined table's OID.
        return runQuery(set -> {
            Pair<String, String> p = buildFromClause(set);
            return Triple.of(p.getLeft(), Collections.emptyList(), p.getRight());
        });
    }

    /**
     * 从statement加载
     *
     * @return 数据
     * @throws Throwable Throwable
     */
    private DataTable queryStatementTable() throws Throwable {
        // Statement type 1 holds a formula whose result is SQL text or an SqlString; any other
        // type holds plain SQL used as is.
        MetaTable table = dataObject.getTable(mainTableKey);
        MetaStatement st = table.getStatement();
        if (st.getType() == 1) {
            // 动态SQL需要解析获取
            Triple<String, Boolean, List<String>> triple = replaceGetParaCalls(st.getContent());
            // GetPara calls are rewritten first, so that blank parameters become empty literals
            // before evaluation.
            Object result = _context.getMidParser().eval(0, triple.getLeft());
            if (result instanceof SqlString) {
                String orderBy;
                // The table's order text loses its first and last characters before being placed
                // after ORDER BY; with no order text nothing is appended.
                orderBy = StringUtils.isEmpty(table.getOrderBy()) ? null : new StringBuilder().append(" ORDER BY ")
                    .append(table.getOrderBy().substring(1, table.getOrderBy().length() - 1)).toString();
                return runQuery(set -> {
                    SqlString sqlString = (SqlString) result;
                    String sql = sqlString.getSql();
                    // Wrapping the statement as a derived table named a matches the alias
                    // initTableAliases gives the single main table, so the SELECT and WHERE
                    // columns written as a.Key resolve against it.
                    return Triple.of(StringUtils.join(new String[]{"FROM (", new StringBuilder().append(sql).append(") a ").toString()}),
                        sqlString.getParameterList(), orderBy);
                });
            } else {
                return runQuery(set -> {
                    String sql = result.toString();
                    return Triple.of(StringUtils.join(new String[]{"FROM (", new StringBuilder().append(sql).append(") a ").toString()}),
                        Collections.emptyList(), null);
                });
            }
        } else {
            // Plain statements carry no bind values and no ORDER BY.
            return runQuery(set -> Triple.of(StringUtils.join(new String[]{"FROM (", new StringBuilder().append(st.getContent())
                .append(") a ").toString()}), Collections.emptyList(), null));
        }
    }

    /**
     * 查询数据
     *
     * @param stringListFunction 生成From和where子句
     * @return 查询结果
     * @throws Throwable Throwable
     */
    private DataTable runQuery(Function<Set<String>, Triple<String, List<Object>, String>> stringListFunction) throws Throwable {
        // The SQL is SELECT from condition columns, then the caller's FROM text, then a WHERE
        // built from the global dimensions, then the caller's ORDER BY.
        Pair<String, Set<String>> selectCs = buildSelectClause();
        final String selectClause = selectCs.getLeft();
        final Set<String> usedTableKeys = selectCs.getRight();
        // With no condition column mapped to a table there is nothing to select, so no query runs
        // and sourceData becomes null.
        if (CollectionUtils.isEmpty(usedTableKeys)) return null;
        Triple<String, List<Object>, String> triple = stringListFunction.apply(usedTableKeys);
        String fromClause = triple.getLeft();
        List<Object> vars = triple.getMiddle();
        String orderBy = triple.getRight();
        Pair<String, List<Object>> wherClause = buildWhereClause();
        String sql = selectClause + fromClause + wherClause.getLeft();
        // The ORDER BY is skipped when ORDER BY already appears anywhere in the SQL, for example
        // inside a wrapped statement; the check ignores case and spacing.
        if (StringUtils.isNotBlank(orderBy) && !ORDER_BY_PATTERN.matcher(sql).find()) sql += orderBy;
        List<Object> objectList = new ArrayList<>(wherClause.getRight());
        // The caller's values go first because its FROM placeholders come before the WHERE
        // placeholders in the SQL.
        objectList.addAll(0, vars);
        return getMidContext().getDBManager().execPrepareQuery(sql, objectList);
    }

    /**
     * 使用公式方式加载
     *
     * @return 数据
     * @throws Throwable Throwable
     */
    private DataTable queryFormulaTable() throws Throwable {
        // The formula must evaluate to a DataTable; tableKey is put into parameters first so the
        // formula can read it.
        MetaTable table = dataObject.getTable(mainTableKey);
        putPara("tableKey", table.getKey());
        Triple<String, Boolean, List<String>> result = replaceGetParaCalls(table.getFormula());
        DataTable dtl = (DataTable) _context.getMidParser().eval(0, result.getLeft());
        // Rows are filtered in memory by the global dimensions, except those whose keys the
        // formula itself reads through GetPara.
        return filterDataTable(dtl, globalDimensions.entrySet().stream()
            .filter(e -> !result.getRight().contains(e.getKey()))
            .map(item -> Pair.of(item.getKey(), item.getValue())).collect(Collectors.toList()));
    }

    /**
     * 加载process的
     *
     * @return 结果
     * @throws Throwable Throwable
     */
    private DataTable queryProcessTable() throws Throwable {
        // The class named by the table's impl setting is created through ReflectHelper and run
        // with this context; tableKey, maxRows -1 and startRow -1 are passed as parameters.
        MetaTable table = dataObject.getTable(mainTableKey);
        String process = table.getImpl();
        putPara("tableKey", table.getKey());
        putPara("maxRows", -1);
        putPara("startRow", -1);
        DataTable dtl = (DataTable) ((IMidProcess) ReflectHelper.newInstance(_context.getVE(), process)).process(_context);
        List<Pair<String, String>> p = globalDimensions.entrySet().stream()
            .map(item -> Pair.of(item.getKey(), item.getValue())).collect(Collectors.toList());
        final String skipKeys;
        Object skipGlobalConditionKey = getParaValue(CONTEXT_PARAS_SKIP_GLOBAL_CONDITION_KEY);
        if (Objects.nonNull(skipGlobalConditionKey)) skipKeys = (String) skipGlobalConditionKey;
        else skipKeys = "";
        // Removed after reading, so the skip list applies only to this load.
        paraMap.remove(CONTEXT_PARAS_SKIP_GLOBAL_CONDITION_KEY);
        // The skip test is a substring check on the parameter text: with "OrgID,Year", the keys
        // Org, OrgID and Year are all skipped.
        return filterDataTable(dtl, p.stream().filter(item -> !skipKeys.contains(item.getLeft())).collect(Collectors.toList()));
    }

    /**
     * 简单过滤数据
     *
     * @param dtl  数据
     * @param list 配置条件
     * @throws Throwable Throwable
     */
    private DataTable filterDataTable(DataTable dtl, List<Pair<String, String>> list) throws Throwable {
        // The call with no conditions serves as the full row list, and every row not among the
        // matches is deleted from the deep clone, not from dtl. Example: five rows matching {1,3}
        // delete rows {0,2,4}.
        if (Objects.isNull(dtl)) return null;
        int[] tr = filterRowIndexes(dtl, list);
        int[] rowIndexArray = filterRowIndexes(dtl, Collections.emptyList());
        List<Integer> rowIndexList = new ArrayList<>(Ints.asList(rowIndexArray));
        rowIndexList.removeAll(Ints.asList(tr));
        int[] sdf = rowIndexList.stream().mapToInt(Integer::intValue).toArray();
        // 创建数据副本并删除这些行
        DataTable dataTable = dtl.deepClone();
        dataTable.deleteRows(sdf);
        return dataTable;
    }

    /**
     * 填写Head信息
     *
     * @return DataTable
     * @throws Throwable Throwable
     */
    private DataTable fillHeadTable() throws Throwable {
        // The head table gets a single row. Each Data cell writes into the column named by its own
        // cell key, so the target table needs one column per such coordinate.
        DataTable headTable = createHeadTable();
        // 仅包含一行信息
        int rowIndex = headTable.append();
        Map<String, List<Pair<String, String>>> cdp = new HashMap<>();
        // 列维度
        for (int rrIndex = 1; rrIndex <= captions.size(); rrIndex++) {
            // 明细行跳过
            if (hasRowDimension(rrIndex)) continue;
            // rdp holds the RowDimension conditions and is reset for each template row, while cdp
            // keeps ColDimension conditions per column across rows. A Data cell is therefore
            // filtered by the ColDimension cells above it in its column and the RowDimension cells
            // to its left in its row, with a later cell of the same key replacing an earlier one.
            // Rows holding an empty RowDimension cell are the detail template and are left to
            // fillDetailTable.
            Map<String, List<Pair<String, String>>> rdp = new HashMap<>();
            for (int ccIndex = 1; ccIndex <= columnCount; ccIndex++) {
                String column = ExcelExtendFormula.getExcelColumnLabel(ccIndex, true);
                String row = String.valueOf(rrIndex);
                String cellKey = column + row;
                TemplateCellData current = cellMap.get(cellKey);
                if (Objects.isNull(current)) continue;
                // 行和列维度条件
                List<Pair<String, String>> pl = new ArrayList<>(cdp.getOrDefault(column, Collections.emptyList()));
                pl.addAll(rdp.getOrDefault(row, Collections.emptyList()));
                // 列明说明
                if (Objects.equals(current.getCellType(), CELL_TYPE_NORMAL)) {
                    // A Normal cell's formula is written as its caption only when it can be
                    // computed here; formulas starting with sum( are skipped.
                    String formula = current.getFormula();
                    if (StringUtils.isBlank(formula)) continue;
                    Pair<Boolean, String> p = resolveFormulaValue(formula);
                    String r = null;
                    if (p.getLeft()) {
                        // When the formula is a single GetPara call, its key is used as the
                        // dictionary key, so a parameter holding item IDs is shown as item
                        // captions.
                        Matcher matcher = PURE_GET_PARA_PATTERN.matcher(formula);
                        if (matcher.find()) r = matcher.group(1);
                        // 设置数值
                        setDictCaptions(headTable, rowIndex, cellKey, r, p.getRight());
                    }
                }
                // 维度维度又能取到条件
                if (Objects.isNull(sourceData) || sourceData.size() < 1) continue;
                // Dimension and Data cells are handled only when there are source rows; otherwise
                // the head keeps only its captions.
                if (Objects.equals(current.getCellType(), CELL_TYPE_COL)) addDimensionCell(cdp, column, current);
                if (Objects.equals(current.getCellType(), CELL_TYPE_ROW)) addDimensionCell(rdp, row, current);
                // 填写数值
                if (Objects.equals(current.getCellType(), CELL_TYPE_DATA)) fillCellValue(current, pl, headTable, rowIndex);
            }
        }
        return headTable;
    }

    /**
     * 填写明细数据
     */
    private DataTable fillDetailTable() throws Throwable {
        // Returns the empty table, or null when there is no detail row, when there is nothing to
        // fill.
        DataTable dataTable = createDetailTable();
        if (Objects.isNull(dataTable) || Objects.isNull(sourceData) || sourceData.size() < 1) return dataTable;
        // 1.获取明细行模板单元格信息
        // <BillDtlKey,Value>
        List<Pair<String, String>> rl = collectRowDimensionValues();
        // 2.不重复的数据行(满足条件的每行够成唯一的一种行记录)
        List<Map<String, String>> uniqueMaps = collectDistinctRows(rl);
        // Each distinct combination of the detail row's open dimension values becomes one output
        // row; with no matching source rows the table stays empty.
        if (CollectionUtils.isEmpty(uniqueMaps)) return dataTable;
        // (key,[行号-维度值])
        Map<String, List<Pair<String, String>>> cdp = collectColDimensions(detailRowIndex);
        // 生成明细行
        for (Map<String, String> rm : uniqueMaps) {
            // dl starts from the fixed RowDimension values of the detail row and is rebuilt for
            // each output row, so values set in one row never leak into the next.
            int rowIndex = dataTable.append();
            // 每个新行更新维度
            ArrayList<Pair<String, String>> dl = new ArrayList<>(rl);
            // The row's own values are stored as read from the source, without dictionary
            // conversion.
            rm.forEach((dk, value) -> replacePair(dl, dk, value));
            for (int x_col = 1; x_col <= this.columnCount; x_col++) {
                String column = ExcelExtendFormula.getExcelColumnLabel(x_col, true);
                String cellKey = column + this.detailRowIndex;
                TemplateCellData current = cellMap.get(cellKey);
                if (Objects.isNull(current)) continue;
                // 空RowDimension跳过
                if (isEmptyRowDimension(current)) {
                    // An open RowDimension cell displays the row's value for its key, turned into
                    // item captions when the key is a dictionary column.
                    String dk = current.getRefKey();
                    // 设置数值
                    setDictCaptions(dataTable, rowIndex, cellKey, dk, rm.get(dk));
                    continue;
                }
                // Conditions are the column dimensions above the detail row plus the row
                // dimensions gathered so far in this output row.
                List<Pair<String, String>> pl = new ArrayList<>(cdp.getOrDefault(column, Collections.emptyList()));
                pl.addAll(dl);
                // 行维度更新行信息(有数值或公式)
                if (Objects.equals(current.getCellType(), CELL_TYPE_ROW)) {
                    // A filled RowDimension cell changes the conditions for the cells to its
                    // right. A formula result is written back into the cell, so later output rows
                    // reuse it instead of evaluating again, unless the result was blank.
                    String v = current.getDataValue();
                    if (StringUtils.isNotBlank(v)) putDimensionValue(dl, current.getRefKey(), v);
                    else {
                        Pair<Boolean, String> p = resolveFormulaValue(current.getFormula());
                        // 回填数值
                        current.setDataValue(p.getRight());
                        putDimensionValue(dl, current.getRefKey(), p.getRight());
                    }

                }
                // 填写数值
                if (Objects.equals(current.getCellType(), CELL_TYPE_DATA)) fillCellValue(current, pl, dataTable, rowIndex);
            }
        }
        return dataTable;
    }

    /**
     * 创建对应的报表头
     *
     * @return DataTable
     * @throws Throwable Throwable
     */
    private DataTable createHeadTable() throws Throwable {
        // The table key is E_ plus the form key plus _Data, so form Rpt1 uses E_Rpt1_Data.
        String final_headtablekey = "E_" + getMidContext().getFormKey() + "_Data";
        return loadDetailTables(final_headtablekey);
    }

    /**
     * 创建对应的报表明细行
     *
     * @return DataTable
     * @throws Throwable Throwable
     */
    private DataTable createDetailTable() throws Throwable {
        // Without a detail row there is no detail table to build.
        if (detailRowIndex < 1) return null;
        String final_detailtablekey = "E_" + getMidContext().getFormKey() + "_DataDtl";
        return loadDetailTables(final_detailtablekey);
    }

    /**
     * 加载明细表
     *
     * @param tableKey tableKey
     * @return DataTable
     * @throws Throwable Throwable
     */
    private DataTable loadDetailTables(String tableKey) throws Throwable {
        // The table is built from the current form's metadata for the given key.
        return ERPDataTableUtil.generateDataTable(getDocument().getMetaForm(), tableKey);
    }

    /**
     * 过滤出满足条件的数据要
     *
     * @param dataTable 数据
     * @param pl        条件
     * @return 行号
     * @throws Throwable Throwable
     */
    private int[] filterRowIndexes(DataTable dataTable, List<Pair<String, String>> pl) throws Throwable {
        // Each condition value is expanded into alternatives: commas separate items and a-b
        // becomes every integer from a to b as text. "1,3-5" gives 1, 3, 4 and 5. A key outside
        // conditionKeys is reported through message code REPORTMODELFORMULA001, wrapped in a
        // RuntimeException so it can pass through the stream.
        if (Objects.isNull(dataTable)) return new int[0];
        return dataTable.fastFilter(pl.stream().map(Pair::getLeft).toArray(String[]::new), pl.stream().map(item -> {
            String key = item.getLeft();
            String value = item.getRight();
            if (!conditionKeys.contains(key)) {
                try {
                    MessageFacade.throwException("REPORTMODELFORMULA001", key);
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
            String[] split = value.split(MULTI_DELIMITER);
            List<Object> objects = new ArrayList<>();
            for (String s : split) {
                if (s.contains(RANGE_DELIMITER)) {
                    String[] rangeSplit = s.split(RANGE_DELIMITER);
                    // Range bounds must parse as int; a text such as 2020-2022 expands to three
                    // values.
                    int low = Integer.parseInt(rangeSplit[0]), high = Integer.parseInt(rangeSplit[1]);
                    for (int i = low; i <= high; i++) {
                        objects.add(String.valueOf(i));
                    }
                } else {
                    objects.add(s);
                }
            }
            return objects.toArray();
        }).toArray());
    }

    /**
     * 构造Select子句
     *
     * @return <子句,使用到的表信息>
     */
    private Pair<String, Set<String>> buildSelectClause() {
        // Only condition keys that initColumnKeys mapped to a table are selected, each prefixed
        // with its table alias. The tables involved are returned so the FROM clause joins just
        // those.
        Map<String, String> aliasMap = tableAliases.stream().collect(Collectors.toMap(Pair::getLeft, Pair::getRight));
        Set<String> usedTableKeys = new HashSet<>();
        // 允许使用的字段的运行(主要过滤掉表达式字段)
        List<String> allowedAlias = conditionKeys.stream().filter(columnTableKeys::containsKey).map(item -> {
            String tableKey = columnTableKeys.get(item);
            String alias = aliasMap.get(tableKey);
            usedTableKeys.add(tableKey);
            return alias + "." + item;
        }).collect(Collectors.toList());
        // Produces text such as SELECT x.K1,y.K2 followed by a space; an empty list is harmless
        // because runQuery stops when no table is used.
        return Pair.of(allowedAlias.stream().collect(Collectors.joining(",", "SELECT ", " ")), usedTableKeys);
    }

    /**
     * 生成From子句
     *
     * @param tableKeys key
     * @return 子句
     */
    private Pair<String, String> buildFromClause(Set<String> tableKeys) {
        // The main table always appears after FROM; the other used tables are LEFT JOINed, through
        // POID to their parent's OID when a parent key exists, or else through SOID to the main
        // table. With tables H (main, alias p) and D (alias q) and no parent, this gives FROM H p
        // LEFT JOIN D q ON q.SOID=p.SOID and ORDER BY p.OID, q.OID.
        List<String> newTableKeys = new ArrayList<>(tableKeys);
        newTableKeys.remove(mainTableKey);
        Map<String, String> tableAliasMap = tableAliases.stream().collect(Collectors.toMap(Pair::getLeft, Pair::getRight));
        String mainTableAlias = tableAliasMap.get(mainTableKey);
        String fromSQl = "FROM " + mainTableKey + " " + mainTableAlias + " ";
        StringBuilder OrderBySQL = new StringBuilder(" ORDER BY " + mainTableAlias + ".OID");
        if (CollectionUtils.isEmpty(newTableKeys)) return Pair.of(fromSQl, OrderBySQL.append(" ").toString());
        // Parent keys of the used tables are placed at the front of the join list, so a parent's
        // alias is joined before a child's ON clause refers to it.
        Set<String> checks = newTableKeys.stream().map(parentKeys::get).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        newTableKeys.removeAll(checks);
        newTableKeys.addAll(0, checks);
        Function<String, String> sqlFunction = key -> {
            String alias = tableAliasMap.get(key);
            // The ORDER BY grows with each join in join order, after the main table's OID.
            OrderBySQL.append(", ").append(alias).append(".OID");
            String parentKey = parentKeys.get(key);
            if (StringUtils.isBlank(parentKey))
                return "LEFT JOIN " + key + " " + alias + " ON " + alias + ".SOID=" + mainTableAlias + ".SOID";
            return "LEFT JOIN " + key + " " + alias + " ON " + alias + ".POID=" + tableAliasMap.get(parentKey) + ".OID";
        };
        return Pair.of(newTableKeys.stream().map(sqlFunction).collect(Collectors.joining(" ", fromSQl, " ")), OrderBySQL.append(" ").toString());
    }

    /**
     * 生成Where子句
     *
     * @return Where子句
     */
    private Pair<String, List<Object>> buildWhereClause() {
        Map<String, String> aliasMap = tableAliases.stream().collect(Collectors.toMap(Pair::getLeft, Pair::getRight));
        // Handles a-b ranges with decimal bounds; a bound that is blank or 0 is left open.
        // "2020-2022" gives col>=? AND col<=?, "-5" gives only col<=?, and "3-0" gives only
        // col>=?.
        BiFunction<String, String, Pair<String, List<Object>>> function = (key, value) -> {
            String tableKey = columnTableKeys.get(key);
            String alias = aliasMap.get(tableKey);
            // A limit of -1 keeps trailing empty parts, so "5-" still yields a second, empty
            // element.
            String[] split = value.split(RANGE_DELIMITER, -1);
            String low = split[0], high = split[1];
            List<String> sqls = new ArrayList<>();
            List<Object> vars = new ArrayList<>();
            if (StringUtils.isNotBlank(low) && !StringUtils.equals(low, "0")) {
                sqls.add(alias + "." + key + ">=?");
                vars.add(new BigDecimal(low));
            }
            if (StringUtils.isNotBlank(high) && !StringUtils.equals(high, "0")) {
                sqls.add(alias + "." + key + "<=?");
                vars.add(new BigDecimal(high));
            }
            return Pair.of(String.join(" AND ", sqls), vars);
        };
        BiFunction<String, String, Pair<String, List<Object>>> sqlPartFunction = (key, value) -> {
            String tableKey = columnTableKeys.get(key);
            String alias = aliasMap.get(tableKey);
            // Commas are checked before dashes, so "1-3,5" becomes an IN list with the literal
            // items 1-3 and 5.
            if (StringUtils.contains(value, MULTI_DELIMITER)) {
                List<Object> vars = Stream.of(StringUtils.split(value, MULTI_DELIMITER)).collect(Collectors.toList());
                return Pair.of(vars.stream().map(item -> "?").collect(Collectors.joining(",", alias + "." + key + " IN (", ")")), vars);
            } else if (StringUtils.contains(value, RANGE_DELIMITER)) {
                return function.apply(key, value);
            } else {
                return Pair.of(alias + "." + key + "=?", Stream.<Object>of(value).collect(Collectors.toList()));
            }
        };
        List<Pair<String, List<Object>>> sqlVarList = globalDimensions.keySet().stream().map(key -> Pair.of(key, globalDimensions.get(key))).map(item -> sqlPartFunction.apply(item.getLeft(), item.getRight())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(sqlVarList)) return Pair.of("", Collections.emptyList());
        // Clause text and bind values come from the same list, so their orders match whatever
        // order the map yields its keys.
        return Pair.of(sqlVarList.stream().map(Pair::getLeft).collect(Collectors.joining(" AND ", "WHERE ", "")), sqlVarList.stream().flatMap(item -> item.getRight().stream()).collect(Collectors.toList()));
    }

    /**
     * 填写数值
     *
     * @param td      公式配置信息
     * @param fl      维度+全局条件
     * @param xTable  目标表
     * @param rxIndex 行号
     */
    private void fillCellValue(TemplateCellData td, List<Pair<String, String>> fl, DataTable xTable, int rxIndex) throws Throwable {
        // Caption type 4 sums the refKey column over all matching rows: matches with 10 and 5 give
        // 15. Type 1 writes the first match as text, shown as captions for dictionary columns.
        // Other types write the first match as a long.
        String x_key = td.getCellKey();
        int captionType = td.getCaptionType();
        int[] trIndex = filterRowIndexes(sourceData, fl);
        // With no match, types 1, 3/5 and 4 get empty text, 0 and zero; any other type leaves the
        // cell unset.
        if (Objects.isNull(trIndex) || trIndex.length < 1) {
            // 返回空
            if (captionType == 1) xTable.setString(rxIndex, x_key, "");
            if (captionType == 3 || captionType == 5)
                xTable.setLong(rxIndex, x_key, 0L);
            if (captionType == 4) xTable.setNumeric(rxIndex, x_key, BigDecimal.ZERO);
            return;
        }
        String row_key = td.getRefKey();
        if (captionType == 4) {
            xTable.setNumeric(rxIndex, x_key, Ints.asList(trIndex).stream().map(r -> sourceData.getNumeric(r, row_key)).reduce(BigDecimal.ZERO, BigDecimal::add));
        } else {
            int index0 = trIndex[0];
            if (captionType == 1)
                setDictCaptions(xTable, rxIndex, x_key, row_key, sourceData.getString(index0, row_key));
            else xTable.setLong(rxIndex, x_key, sourceData.getLong(index0, row_key));
        }
    }

    /**
     * 添加维度字段(仅仅用于维度维度)
     *
     * @param dl  已经固化
     * @param key 字段
     * @param td  信息
     * @throws Throwable Throwable
     */
    private void addDimensionCell(Map<String, List<Pair<String, String>>> dl, String key, TemplateCellData td) throws Throwable {
        // Adds the cell's condition to the list for its column or row key, creating the list on
        // first use.
        if (Objects.isNull(td)) return;
        List<Pair<String, String>> list = dl.get(key);
        if (Objects.isNull(list)) {
            list = new ArrayList<>();
            dl.put(key, list);
        }
        // 维度维度又能取到条件
        String dk = td.getRefKey();
        String v = td.getDataValue();
        if (StringUtils.isNotBlank(v)) putDimensionValue(list, dk, v);
        else {
            // A formula result is stored back into the cell so the next pass uses it as a plain
            // value.
            Pair<Boolean, String> p = resolveFormulaValue(td.getFormula());
            // 回填数值
            td.setDataValue(p.getRight());
            putDimensionValue(list, dk, p.getRight());
        }
    }

    /**
     * 设置维度数值(直接替换已存在的)
     *
     * @param pl    维度集合
     * @param key   key
     * @param value 维度值
     */
    private void putDimensionValue(List<Pair<String, String>> pl, String key, String value) {
        // For dictionary columns, codes are turned into item IDs. "0" converts to nothing and is
        // kept as "0", while any other value that converts to nothing adds no entry, leaving an
        // earlier value for that key in place.
        String itemKey = columnDictKeys.get(key);
        if (StringUtils.isNotBlank(itemKey)) {
            String itemIds = convertItemIds(itemKey, value);
            if (StringUtils.isNotBlank(itemIds)) replacePair(pl, key, itemIds);
            else if ("0".equals(value)) replacePair(pl, key, "0");
        } else replacePair(pl, key, value);
    }

    /**
     * Removes the first pair with the same key and appends the new one, so each key appears once
     * and its pair moves to the end.
     */
    private void replacePair(List<Pair<String, String>> pl, String key, String value) {
        pl.stream().filter(item -> Objects.equals(item.getLeft(), key)).findFirst().ifPresent(pl::remove);
        pl.add(Pair.of(key, value));
    }

    /**
     * 判断是否是空的明细行类型
     *
     * @param td 信息
     * @return 是否为空
     */
    private boolean isEmptyRowDimension(TemplateCellData td) {
        // 空RowDimension跳过
        return ((Predicate<TemplateCellData>) item -> {
            // Only a RowDimension cell with blank value and blank formula counts; such cells mark
            // the detail row and take their value from each distinct source row.
            if (!Objects.equals(item.getCellType(), CELL_TYPE_ROW)) return false;
            if (StringUtils.isBlank(item.getDataValue()) && StringUtils.isBlank(item.getFormula())) return true;
            return false;
        }).test(td);
    }

    /**
     * rxIndex是否有RowDimension
     *
     * @param rxIndex 行号
     * @return 是否有RowDimension
     */
    private boolean hasRowDimension(int rxIndex) {
        // Checks only cells from cellDatas, so merge copies in cellMap do not make a row count as
        // a detail row.
        if (cellDatas.stream().filter(item -> item.getRowIndex() == rxIndex).filter(this::isEmptyRowDimension).count() > 0)
            return true;
        return false;
    }

    /**
     * 收集明细行维度值
     *
     * @return 维度值
     */
    private List<Pair<String, String>> collectRowDimensionValues() throws Throwable {
        // Takes the filled RowDimension cells of the detail row; their values apply to every
        // output row before per-row values are added.
        List<TemplateCellData> rcList = cellDatas.stream().filter(item -> item.getRowIndex() == this.detailRowIndex).collect(Collectors.toList());
        List<Pair<String, String>> rl = new ArrayList<>();
        for (int i = 0; i < rcList.size(); i++) {
            TemplateCellData td = rcList.get(i);
            if (isEmptyRowDimension(td)) continue;
            if (!Objects.equals(td.getCellType(), CELL_TYPE_ROW)) continue;
            String k = td.getRefKey();
            String v = td.getDataValue();
            if (StringUtils.isNotBlank(v)) putDimensionValue(rl, k, v);
            else {
                // 回填数值
                Pair<Boolean, String> p = resolveFormulaValue(td.getFormula());
                td.setDataValue(p.getRight());
                putDimensionValue(rl, k, p.getRight());
            }
        }
        return rl;
    }

    /**
     * 收集明细行的不重复数据(满足全局条件)
     *
     * @param fl 全局维度
     * @return 数据
     * @throws Throwable Throwable
     */
    private List<Map<String, String>> collectDistinctRows(List<Pair<String, String>> fl) throws Throwable {
        // Source rows are first narrowed by the fixed detail row conditions.
        int[] trIndex = filterRowIndexes(sourceData, fl);
        if (Objects.isNull(trIndex) || trIndex.length < 1) return Collections.emptyList();
        List<Map<String, String>> uniqueMaps = new ArrayList<>();
        // Uses every open RowDimension cell of the template, not just those on the detail row.
        List<TemplateCellData> rcList = cellDatas.stream().filter(this::isEmptyRowDimension).collect(Collectors.toList());
        for (int r : trIndex) {
            // 只收集rcList对应的数据
            Map<String, String> rm = new HashMap<>();
            for (TemplateCellData td : rcList) {
                String row_key = td.getRefKey();
                Object dobj = sourceData.getObject(r, row_key);
                // Null values become empty text, so null and empty source values fall into the
                // same group.
                rm.put(row_key, Objects.nonNull(dobj) ? String.valueOf(dobj) : "");
            }
            // Equality is map equality and first-seen order is kept: rows (Org 1, Mat 7), (1, 7),
            // (2, 7) give two maps.
            if (!uniqueMaps.contains(rm)) uniqueMaps.add(rm);
        }
        return uniqueMaps;
    }

    /**
     * 收集指定行及之前各行的列维度
     *
     * @param rxIndex 行号
     * @return <列,维度条件>
     */
    private Map<String, List<Pair<String, String>>> collectColDimensions(int rxIndex) throws Throwable {
        // Walks rows 1 to rxIndex the way fillHeadTable does, collecting only ColDimension cells;
        // the detail row itself holds an open RowDimension cell and is skipped.
        Map<String, List<Pair<String, String>>> cdp = new HashMap<>();
        for (int rrIndex = 1; rrIndex <= rxIndex; rrIndex++) {
            // 明细行跳过
            if (hasRowDimension(rrIndex)) continue;
            for (int ccIndex = 1; ccIndex <= this.columnCount; ccIndex++) {
                String column = ExcelExtendFormula.getExcelColumnLabel(ccIndex, true);
                String cellKey = column + rrIndex;
                TemplateCellData current = cellMap.get(cellKey);
                if (Objects.isNull(current)) continue;
                // 维度维度又能取到条件
                if (Objects.equals(current.getCellType(), CELL_TYPE_COL)) addDimensionCell(cdp, column, current);
            }
        }
        return cdp;
    }

    /**
     * 读取模板
     *
     * @param reportCode 模板编码
     * @throws Throwable Throwable
     */
    private void loadReportDefinition(String reportCode) throws Throwable {
        // Exactly one model must match the code; none and several are reported through message
        // codes REPORTMODELFORMULA002 and REPORTMODELFORMULA003.
        List<EGS_CellDimensionReportModel> models = EGS_CellDimensionReportModel.loader(_context).Code(reportCode).loadList();
        if (CollectionUtils.isEmpty(models)) MessageFacade.throwException("REPORTMODELFORMULA002", reportCode);
        if (models.size() > 1) MessageFacade.throwException("REPORTMODELFORMULA003", reportCode);
        EGS_CellDimensionReportModel model = models.get(0);
        String dataObjectKey = model.getMetaDataObjectKey();
        ERPMetaFactory factory = (ERPMetaFactory) getMidContext().getMetaFactory();
        dataObject = factory.getDataObjectFromAllObject(dataObjectKey);
        // 表头
        captions = Optional.ofNullable(EGS_CellDimensionReportCellCaption.loader(_context).SOID(model.getSOID()).orderBy("Sequence").loadList()).orElse(Collections.emptyList());
        if (CollectionUtils.isEmpty(captions)) return;
        // 单元格信息
        cellDatas = Optional.ofNullable(EGS_CellDimensionReportCellData.loader(_context).SOID(model.getSOID()).orderBy("RowIndex").orderBy("ColumnIndex").loadList()).map(e -> e.stream().map(TemplateCellData::fromCellData).collect(Collectors.toList())).orElse(Collections.emptyList());
        // The detail row is the row of the first open RowDimension cell, or -1 when there is none.
        detailRowIndex = cellDatas.stream().filter(this::isEmptyRowDimension).findFirst().map(TemplateCellData::getRowIndex).orElse(-1);
        // columnCount is the largest column index; every row is scanned up to it.
        columnCount = cellDatas.stream().mapToInt(TemplateCellData::getColumnIndex).max().orElse(-1);
        // When two cells share a key, the one with the higher OID wins.
        cellMap = cellDatas.stream().collect(Collectors.toMap(TemplateCellData::getCellKey, Function.identity(), (a0, a1) -> {
            if (a0.getOid() < a1.getOid()) return a1;
            return a0;
        }));
        // 横向单元格合并
        List<EGS_CellDimensionReportCellStyle> xStyles = EGS_CellDimensionReportCellStyle.loader(_context).SOID(model.getSOID()).XSpan(">", 0).loadList();
        if (Objects.nonNull(xStyles)) {
            // A ColDimension cell spanning several columns is copied into each covered column: C2
            // with XSpan 3 adds copies at D2 and E2, overwriting any cell stored there, so each
            // covered column gets the same condition.
            BiConsumer<TemplateCellData, Integer> consumer = (current, xSpan) -> {
                int columnIndex = current.getColumnIndex();
                for (int ci = columnIndex + 1; ci < columnIndex + xSpan; ci++) {
                    TemplateCellData copy = current.copy();
                    copy.setColumnIndex(ci);
                    cellMap.put(copy.getCellKey(), copy);
                }
            };
            for (EGS_CellDimensionReportCellStyle xStyle : xStyles) {
                applyCellStyleSpan(xStyle, xStyle.getXSpan(), CELL_TYPE_COL, consumer);
            }
        }
        // 纵向单元格合并
        List<EGS_CellDimensionReportCellStyle> ySytles = EGS_CellDimensionReportCellStyle.loader(_context).SOID(model.getSOID()).YSpan(">", 0).loadList();
        if (Objects.nonNull(ySytles)) {
            // RowDimension cells spanning rows are copied downward the same way: B4 with YSpan 2
            // adds a copy at B5.
            BiConsumer<TemplateCellData, Integer> consumer = (current, ySpan) -> {
                int rowIndex = current.getRowIndex();
                for (int ri = rowIndex + 1; ri < rowIndex + ySpan; ri++) {
                    TemplateCellData copy = current.copy();
                    copy.setRowIndex(ri);
                    cellMap.put(copy.getCellKey(), copy);
                }

            };
            for (EGS_CellDimensionReportCellStyle xStyle : ySytles) {
                applyCellStyleSpan(xStyle, xStyle.getYSpan(), CELL_TYPE_ROW, consumer);
            }
        }
    }

    /**
     * 初始化以区分主从表
     */
    private void initTableAliases() {
        // When any table has source type 0, every such table marked persistent gets an alias from
        // getExcelColumnLabel in collection order, and the first becomes the main table. Otherwise
        // the first table with a source type above zero becomes the only, main, table with alias
        // a. With neither, sourceType keeps its earlier value.
        MetaTableCollection tables = dataObject.getTableCollection();
        tableAliases = new ArrayList<>();
        for (MetaTable table : tables) {
            if (table.getSourceType() == SOURCE_PERSISTED) {
                sourceType = table.getSourceType();
                break;
            }
        }
        if (sourceType != SOURCE_PERSISTED) {
            for (MetaTable table : tables) {
                if (table.getSourceType() <= 0) continue;
                sourceType = table.getSourceType();
                mainTableKey = table.getKey();
                tableAliases.add(Pair.of(table.getKey(), "a"));
                return;
            }
            return;
        }
        for (MetaTable table : tables) {
            if (table.getSourceType() != SOURCE_PERSISTED) continue;
            if (!table.isPersist()) continue;
            int size = tableAliases.size();
            if (size <= 0) mainTableKey = table.getKey();
            String next = ExcelExtendFormula.getExcelColumnLabel(size + 1, false);
            tableAliases.add(Pair.of(table.getKey(), next));
        }
    }

    /**
     * 初始化父表信息
     */
    private void initParentKeys() {
        // Parent keys are read only for aliased tables; buildFromClause uses them for POID joins.
        parentKeys = new HashMap<>();
        for (Pair<String, String> tp : tableAliases) {
            String tableKey = tp.getLeft();
            MetaTable metaTable = dataObject.getMetaTable(tableKey);
            String parentKey = metaTable.getParentKey();
            if (StringUtils.isNotBlank(parentKey)) parentKeys.put(tableKey, parentKey);
        }
    }

    /**
     * 初始化字段信息<key,table>
     */
    private void initColumnKeys() {
        // Each condition key maps to the first aliased table, in alias order, that has a matching
        // column. For persisted sources, non-persistent columns are skipped, so expression columns
        // never enter the SQL.
        columnTableKeys = new HashMap<>();
        columnDictKeys = new HashMap<>();
        Set<String> usedKeyset = new HashSet<>();
        Predicate<MetaColumn> predicate = cl -> {
            String key = cl.getKey();
            if (!conditionKeys.contains(key)) return false;
            // 过滤掉表达式字段
            if (sourceType == SOURCE_PERSISTED && !cl.isPersist()) return false;
            // 过滤掉重复字段
            if (usedKeyset.contains(key)) return false;
            return true;
        };
        BiConsumer<MetaTable, MetaColumn> consumer = (mc, cl) -> {
            if (!predicate.test(cl)) return;
            String key = cl.getKey();
            usedKeyset.add(key);
            String tableKey = mc.getKey();
            columnTableKeys.put(key, tableKey);
            // 缓存数值字典key
            String itemKey = getColumnItemKey(mc, cl);
            if (StringUtils.isNotBlank(itemKey)) columnDictKeys.put(key, itemKey);
        };
        for (Pair<String, String> tp : tableAliases) {
            String tableKey = tp.getLeft();
            MetaTable metaTable = dataObject.getMetaTable(tableKey);
            metaTable.items().forEach(cl -> consumer.accept(metaTable, cl));
        }
    }

    /**
     * 初始化全局条件参数以及注进上下文
     */
    private void initGlobalDimensions() {
        // 可作为条件条件
        BiPredicate<String, String> predicate = (key, value) -> {
            // Blank values never become conditions, and for dictionary columns the value 0 means
            // no condition.
            if (StringUtils.isBlank(value)) return false;
            if (StringUtils.isNotBlank(columnDictKeys.get(key))) return !StringUtils.equals(value, "0");
            return true;
        };
        JSONObject jsonObject = new JSONObject(conditionJson);
        // 注入全局条件
        Consumer<String> condiditonConsumer = dimensionKey -> {
            // Every JSON key is marked visited even when its value is rejected.
            // resolveFormulaValue then treats a formula equal to that key as a lookup into
            // globalDimensions, giving empty text for a rejected key.
            visitedKeys.add(dimensionKey);
            if (predicate.test(dimensionKey, jsonObject.optString(dimensionKey))) {
                String value = jsonObject.optString(dimensionKey);
                final String finalValue = Optional.ofNullable(columnDictKeys.get(dimensionKey)).map(k -> convertItemIds(k, value)).orElse(value);
                globalDimensions.put(dimensionKey, finalValue);
                // The converted value also goes into parameters, so formulas reading it with
                // GetPara see item IDs instead of codes.
                putPara(dimensionKey, finalValue);
            }
        };
        jsonObject.keySet().forEach(condiditonConsumer);
        // GlobalDimension cells fill only keys the request did not set, so request conditions take
        // priority. The stream runs cell by cell, so when two cells share a key the first in row
        // and column order wins. Cell values are not put into parameters.
        cellDatas.stream().filter(item -> {
            boolean equals = Objects.equals(item.getCellType(), CELL_TYPE_GLOBAL);
            boolean containsKey = globalDimensions.containsKey(item.getRefKey());
            // 全局维度且未被配置
            if (equals && !containsKey) return true;
            return false;
        }).filter(item -> {
            String value = item.getDataValue();
            if (StringUtils.isNotBlank(value)) return predicate.test(item.getRefKey(), value);
            else {
                Object t = null;
                try {
                    // The formula result is written back before it is tested.
                    Pair<Boolean, String> p = resolveFormulaValue(item.getFormula());
                    // 回填数值
                    item.setDataValue(p.getRight());
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
                return predicate.test(item.getRefKey(), item.getDataValue());
            }
        }).forEach(item -> {
            String dk = item.getRefKey();
            // 如果是数值字典，需要将item编码转成itemID
            String finalValue = Optional.ofNullable(columnDictKeys.get(dk)).map(k -> convertItemIds(k, item.getDataValue())).orElse(item.getDataValue());
            globalDimensions.put(dk, finalValue);
        });
    }

    /**
     * 初始化条件限制key
     */
    private void initConditionKeys() {
        // Keeps the previous JSON, initially "{}", when the parameter is blank; the parameter must
        // be a String.
        String condition = (String) _context.getPara(PARENT_REPORT_CONDITIONS);
        if (StringUtils.isNotBlank(condition)) this.conditionJson = condition;
        Set<String> conditionKeySet = new JSONObject(conditionJson).keySet();
        Set<String> dimensionKeySet = cellDatas.stream().map(TemplateCellData::getRefKey).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        // Condition keys are every key a cell refers to plus every request key; filterRowIndexes
        // rejects any other key.
        this.conditionKeys = Stream.of(dimensionKeySet, conditionKeySet).flatMap(Collection::stream).collect(Collectors.toSet());
    }

    /**
     * 获取字段的数值字典key
     *
     * @param mc mc
     * @param cl cl
     * @return 数值字典key
     */
    private String getColumnItemKey(MetaTable mc, MetaColumn cl) {
        // Non-numeric columns have no dictionary.
        if (!cl.isNumeric()) return "";
        try {
            return CalcColumnItemKey.calcColumnItem(getMidContext().getMetaFactory(), mc, cl, getEnv());
        } catch (RuntimeException re) {
            // A RuntimeException whose message contains the text checked here is treated as no
            // dictionary; all other failures propagate, with checked ones wrapped.
            if (!StringUtils.contains(re.getMessage(), "动态字典")) throw re;
            else return "";
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * 将数值字典的编码转成对应的ItemID
     * 找不到对应字典项的编码按数字ID处理
     *
     * @param itemKey  数值字典key
     * @param itemCaps 编码,以逗号分隔
     * @return itemIds
     */
    private String convertItemIds(final String itemKey, final String itemCaps) {
        // "0" returns empty text, meaning no item; StringUtils.split also drops empty tokens, so
        // "A01,,B02" has two codes.
        if (StringUtils.equals(itemCaps, "0")) return "";
        String[] splits = StringUtils.split(itemCaps, ",");
        List<Long> litems = new ArrayList<>();
        for (String cp : splits) {
            final String cacheKey = itemKey + "-" + cp;
            Long itemId = itemIdCache.get(cacheKey);
            if (Objects.nonNull(itemId)) litems.add(itemId);
            else {
                try {
                    // Each code is looked up by Code in the dictionary; found IDs are cached per
                    // dictionary and code. A code with no item is read as a numeric ID, and one
                    // that is not numeric is logged and dropped. "A01,17", where A01 maps to 1001
                    // and 17 has no item, gives "1001,17".
                    Item item = getMidContext().getDictCache().locate(itemKey, "Code", cp, null, null, 7, null, null, 0);
                    if (Objects.nonNull(item)) {
                        itemId = item.getID();
                        litems.add(itemId);
                        // 缓存结果
                        itemIdCache.put(cacheKey, itemId);
                    } else {
                        try {
                            litems.add(Long.parseLong(cp));
                        } catch (Throwable t) {
                            LogSvr.getInstance().debug("Item Code转Long类型异常！", t);
                        }
                    }
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return StringUtils.join(litems, MULTI_DELIMITER);
    }

    /**
     * 设置数值的时候查字典
     *
     * @param table      表
     * @param rrIndex    行号
     * @param coordinate 键
     * @param dk         字典键
     * @param value      数值
     */
    private void setDictCaptions(DataTable table, int rrIndex, String coordinate, String dk, String value) {
        // For dictionary keys, each comma-separated value is read as an item ID and replaced by
        // its caption, with empty text for a missing item, and the captions are joined with a
        // full-width comma. Any other value is written unchanged.
        String itemKey = Optional.ofNullable(dk).filter(StringUtils::isNotBlank).map(columnDictKeys::get).orElse("");
        if (StringUtils.isNotBlank(itemKey)) {
            List<String> datas = Stream.of(StringUtils.split(value, MULTI_DELIMITER)).collect(Collectors.toList());
            Function<String, String> function = cp -> {
                try {
                    Item item = getMidContext().getDictCache().getItem(itemKey, Long.parseLong(cp));
                    if (Objects.nonNull(item)) return item.getCaption();
                    else return "";
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            };
            table.setString(rrIndex, coordinate, datas.stream().map(function).collect(Collectors.joining("，")));
        } else table.setString(rrIndex, coordinate, value);
    }

    /**
     * 应用单元格样式合并
     *
     * @param xStyle   合并信息
     * @param mergeNum 合并的数量
     * @param maryType 合并类型
     * @param consumer 合并处理器
     * @throws Throwable Throwable
     */
    private void applyCellStyleSpan(EGS_CellDimensionReportCellStyle xStyle, int mergeNum, String maryType, BiConsumer<TemplateCellData, Integer> consumer) throws Throwable {
        // The style position is turned into a cell key; the span applies only when a cell exists
        // there with the expected type.
        String coordinate = ExcelExtendFormula.getExcelColumnLabel(xStyle.getColumnIndex(), true) + xStyle.getRowIndex();
        TemplateCellData current = cellMap.get(coordinate);
        if (Objects.isNull(current)) return;
        if (!StringUtils.equals(current.getCellType(), maryType)) return;
        consumer.accept(current, mergeNum);
    }

    /**
     * 运行公式
     *
     * @param formula 公式
     * @return <是否可计算, 数值>
     * @throws Throwable Throwable
     */
    private Pair<Boolean, String> resolveFormulaValue(String formula) throws Throwable {
        // Formulas starting with sum(, ignoring case, are not evaluated here and come back as not
        // computable with a null value.
        if (StringUtils.startsWithIgnoreCase(formula, "sum(")) return Pair.of(false, null);
        else {
            if (visitedKeys.contains(formula)) {
                String value = globalDimensions.getOrDefault(formula, "");
                return Pair.of(true, value);
            } else {
                try {
                    // A single GetPara call returns its value text without evaluation; anything
                    // else is evaluated by the engine, with empty text for a null result. Failures
                    // are logged and reported through message code REPORTMODELFORMULA004.
                    Triple<String, Boolean, List<String>> dataTriple = replaceGetParaCalls(formula);
                    if (!dataTriple.getMiddle()) {
                        // 不是单纯的GetPara调用时计算公式
                        Object value = _context.getMidParser().eval(0, dataTriple.getLeft());
                        String r = Optional.ofNullable(value).map(String::valueOf).orElse("");
                        return Pair.of(true, r);
                    } else return Pair.of(true, dataTriple.getLeft());
                } catch (Throwable t) {
                    LogSvr.getInstance().error("后端计算公式异常！", t);
                    MessageFacade.throwException("REPORTMODELFORMULA004", t);
                }
                return null;
            }
        }
    }

    /**
     * 替换GetPara函数调用
     *
     * @param source 源
     * @return <替换后的内容, 源是否仅为一个GetPara调用, 引用的参数键>
     */
    private Triple<String, Boolean, List<String>> replaceGetParaCalls(String source) {
        // Each GetPara call is rewritten. A blank parameter becomes the literal "" inside a larger
        // formula, and empty text when the call is the whole source. A set
        // parameter inside a larger formula becomes GetPara("key"), so the engine reads it at
        // evaluation time. A source that is exactly one call with a set value is replaced by the
        // value text. Example: GetPara('A')+1 with A=5 gives GetPara("A")+1, while GetPara("A")
        // alone gives 5.
        String oldValue;
        boolean pureCall = false;
        String newValue = source;
        Matcher matcher = CONTAIN_GET_PARA_PATTERN.matcher(newValue);
        List<String> vars = new ArrayList<>();
        while (matcher.find()) {
            oldValue = matcher.group(0);
            String key = matcher.group(1);
            Object value = getParaValue(key);
            String nv = "";
            if (Objects.nonNull(value)) nv = String.valueOf(value);
            if (StringUtils.isBlank(nv) && !StringUtils.equals(source, oldValue)) nv = "\"\"";
            else if (StringUtils.isNotBlank(nv) && !StringUtils.equals(source, oldValue)) {
                // 参数值由公式引擎通过GetPara读取，不拼接到公式文本中
                nv = "GetPara(\"" + key + "\")";
            }
            newValue = StringUtils.replaceOnce(newValue, oldValue, nv);
            // pureCall reflects the last match and is true only when that match is the whole
            // source, so "GetPara(A);" with its semicolon is evaluated as a formula.
            pureCall = StringUtils.equals(source, oldValue);
            // Collects every key read, duplicates included; queryFormulaTable uses the list to
            // skip those global conditions.
            vars.add(key);
        }
        return Triple.of(newValue, pureCall, vars);
    }

    /**
     * 获取上下文参数
     *
     * @param key key
     * @return 参数
     */
    private Object getParaValue(String key) {
        // Reads straight from the shared map, so a value set earlier by putPara is seen here.
        Para para = paraMap.get(key);
        if (Objects.isNull(para)) return null;
        return para.getValue();
    }

    /**
     * 添加参数
     *
     * @param key   key
     * @param value value
     */
    private void putPara(String key, Object value) {
        // Replaces any earlier parameter of the same key.
        paraMap.put(key, new Para(key, value));
    }

    /**
     * 模板配置的单元格信息
     */
    private static final class TemplateCellData {
        /**
         * oid picks the surviving cell when keys collide, and the indexes start at 1, as in the
         * fill loops.
         */
        private long oid;
        private int rowIndex;
        private int columnIndex;
        private String cellType;
        private String refKey;
        private int rawType;
        /**
         * Selects how fillCellValue writes a Data cell: 1 text, 3 or 5 long, 4 summed numeric.
         */
        private int captionType;
        private String formula;
        /**
         * Holds either the configured value or, after first use, a resolved formula result.
         */
        private String dataValue;

        public long getOid() {
            return oid;
        }

        public void setOid(long oid) {
            this.oid = oid;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public void setColumnIndex(int columnIndex) {
            this.columnIndex = columnIndex;
        }

        public String getCellType() {
            return cellType;
        }

        public void setCellType(String cellType) {
            this.cellType = cellType;
        }

        public String getRefKey() {
            return refKey;
        }

        public void setRefKey(String refKey) {
            this.refKey = refKey;
        }

        public int getRawType() {
            return rawType;
        }

        public void setRawType(int rawType) {
            this.rawType = rawType;
        }

        public int getCaptionType() {
            return captionType;
        }

        public void setCaptionType(int captionType) {
            this.captionType = captionType;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }

        public String getDataValue() {
            return dataValue;
        }

        public void setDataValue(String dataValue) {
            this.dataValue = dataValue;
        }

        /**
         * The column's label from ExcelExtendFormula.getExcelColumnLabel followed by the row
         * number; it keys cellMap and names columns in the target tables.
         */
        public String getCellKey() {
            return ExcelExtendFormula.getExcelColumnLabel(columnIndex, true) + rowIndex;
        }

        /**
         * The caller sets the new position. Because dataValue is copied as it stands, copies made
         * before a formula is resolved each resolve and cache it on their own.
         */
        public TemplateCellData copy() {
            TemplateCellData templateCellData = new TemplateCellData();
            templateCellData.setOid(getOid());
            templateCellData.setRowIndex(getRowIndex());
            templateCellData.setColumnIndex(getColumnIndex());
            templateCellData.setCellType(getCellType());
            templateCellData.setRefKey(getRefKey());
            templateCellData.setRawType(getRawType());
            templateCellData.setCaptionType(getCaptionType());
            templateCellData.setFormula(getFormula());
            templateCellData.setDataValue(getDataValue());
            return templateCellData;
        }

        /**
         * Exceptions from the entity getters are wrapped in a RuntimeException so the method can
         * be used inside a stream map.
         */
        public static TemplateCellData fromCellData(EGS_CellDimensionReportCellData d) {
            try {
                TemplateCellData templateCellData = new TemplateCellData();
                templateCellData.setOid(d.getOID().longValue());
                templateCellData.setRowIndex(d.getRowIndex());
                templateCellData.setColumnIndex(d.getColumnIndex());
                templateCellData.setCellType(d.getCellType());
                templateCellData.setRefKey(d.getRefKey());
                templateCellData.setRawType(d.getRawType());
                templateCellData.setCaptionType(d.getCaptionType());
                templateCellData.setFormula(d.getFormula());
                templateCellData.setDataValue(d.getDataValue());
                return templateCellData;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }
}
