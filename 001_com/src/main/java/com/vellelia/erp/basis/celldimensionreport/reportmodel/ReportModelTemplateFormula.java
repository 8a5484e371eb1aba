/*
 * Server-side actions for a cell-based report template document. They look up column types and
 * captions in metadata, manage the template's lifecycle (code uniqueness, save, copy, enable,
 * disable, delete) and insert or delete rows in the caption area. Saving takes client JSON,
 * rebuilds the cell data and cell style detail tables from it, adds the caption grid values, then
 * has GridSaver build the report form XML; that XML is stored with its MD5 and version in the
 * content row before the whole document is saved. Row insert and delete both start from the
 * caption table's current position. They rewrite cell references in formulas, move RowIndex in
 * cell data and styles, adjust merged YSpan, and mark the touched tables dirty so they are saved.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.basis.celldimensionreport.util.ConvertUtil;
import com.vellelia.erp.billentity.CellDimensionReportModel;
import com.vellelia.erp.billentity.EGS_CellDimensionReportContent;
import com.vellelia.erp.billentity.EGS_CellDimensionReportModel;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is bound to one RichDocumentContext, and every getDocument() call works on the
 * template document held by that context.
 */
public class ReportModelTemplateFormula extends EntityContextAction {

    /**
     * Matches one or two upper-case letters followed by digits, bounded on both sides by word
     * boundaries: "A1" and "AB12" inside "SUM(A1,AB12)" match, but "ABC1" and "a1" do not.
     */
    private static final Pattern EXCEL_CELL_PATTERN = Pattern.compile("\\b[A-Z]{1,2}\\d+\\b");

    /**
     * Operation codes passed to the shift and replace helpers; 1 and 2 are the only values they
     * accept.
     */
    private static final int CONST_INSERT_ROW = 1;

    private static final int CONST_DELETE_ROW = 2;

    /**
     * Orders cell keys by row, then by column, using ConvertUtil's row and column values, so a
     * cell in row 2 sorts before any cell in row 3 whatever the columns are.
     */
    public static final Comparator<String> CELL_COMPARATOR = (t, t1) -> {
        int row = ConvertUtil.getRow(t), row1 = ConvertUtil.getRow(t1);
        return row != row1 ? row - row1 : ConvertUtil.getCol(t) - ConvertUtil.getCol(t1);
    };

    public ReportModelTemplateFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 获取字段的类型
     *
     * @param metaDataKey 数据对象
     * @param columnKey 字段标识
     * @return 1-文本，2-动态字典，3-字典，4-日期类型，5-UTC日期，6-月日期
     * @throws Throwable
     */
    public Integer getRawType(String metaDataKey, String columnKey) throws Throwable {
        // The column must exist in one of the data object's tables, otherwise an error is raised;
        // findMetaColumn returns null parts when it does not.
        Triple<MetaDataObject, MetaTable, MetaColumn> triple = this.findMetaColumn(metaDataKey, columnKey);
        MetaColumn metaColumn = triple.getRight();
        if (Objects.isNull(metaColumn)) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA001", metaDataKey, columnKey);
        }
        int dataType = metaColumn.getDataType();
        // For data types 1001 and 1010 the answer depends on the column's definition. The checks
        // run in order: a non-blank dynamic item key gives 2, a UTC date column gives 5, a month
        // column gives 6, and anything else gives 3.
        if (dataType == 1001 || dataType == 1010) {
            try {
                IMetaFactory metaFactory = getMidContext().getMetaFactory();
                if (StringUtils.isNotBlank(CalcColumnItemKey.calcColumnItem(metaFactory, triple.getMiddle(), metaColumn, this.getEnv()))) {
                    //2-动态字典
                    return 2;
                } else if (CalcColumnItemKey.isUTCDateColumn(metaFactory, triple.getMiddle(), metaColumn)) {
                    //5-UTC日期
                    return 5;
                } else if (CalcColumnItemKey.isMonthColumn(metaFactory, triple.getMiddle(), metaColumn)) {
                    //6-月日期
                    return 6;
                } else {
                    return 3;
                }
            } catch (Throwable e) {
                // Failures whose message contains this fixed text fall back to a plain dictionary
                // (3); any other failure is rethrown as a wrapped message exception.
                if (StringUtils.contains(e.getMessage(), "\u52a8\u6001\u5b57\u5178")) {
                    return 3;
                }
                MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA000", e);
            }
        }
        // The remaining types map directly: 1009 gives 3, 1005 to 1007 give 4, and every other
        // type is text (1).
        if (dataType == 1009) {
            return 3;
        } else if (dataType == 1007 || dataType == 1006 || dataType == 1005) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * 获取关联数据项的标题
     *
     * @param metaDataKey 数据对象
     * @param columnKey 字段标识
     * @return 关联数据项的标题，参数为空时返回空串
     * @throws Throwable
     */
    public String getRefKeyCaption(String metaDataKey, String columnKey) throws Throwable {
        // A blank data object key or column key short-circuits to an empty string, with no
        // metadata lookup.
        if (StringUtils.isBlank(metaDataKey)
                || StringUtils.isBlank(columnKey)) {
            return "";
        }
        Triple<MetaDataObject, MetaTable, MetaColumn> triple = this.findMetaColumn(metaDataKey, columnKey);
        MetaColumn metaColumn = triple.getRight();
        if (Objects.isNull(metaColumn)) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA001", metaDataKey, columnKey);
        }
        return metaColumn.getCaption();
    }

    /**
     * 返回当前系统支持的字体列表，各项用;分隔，每项为"名称,名称"
     *
     * @return
     */
    public String getSystemFontFamilies() {
        List<String> familyList = Arrays.asList("Arial", "Arial Black", "Courier", "Courier New", "Sans Serif", "Serif");
        try {
            // Tries JavaFX's Font.getFamilies by reflection so that there is no compile-time
            // dependency. If the class is absent or the call fails, the fixed fallback list is
            // kept and the failure is logged only at debug level.
            familyList = (List<String>) MethodUtils.invokeStaticMethod(ClassUtils.getClass("javafx.scene.text.Font"), "getFamilies");
        } catch (Exception e) {
            LogSvr.getInstance().debug("\u83b7\u53d6javafx\u5b57\u4f53\u5931\u8d25\uff01", e);
        }
        if (CollectionUtils.isEmpty(familyList)) {
            return StringUtils.EMPTY;
        }
        // Each family appears twice, as value and caption: ["Arial","Serif"] becomes
        // "Arial,Arial;Serif,Serif". An empty or null list returns the empty string.
        return familyList.stream().map(f -> f + "," + f).collect(Collectors.joining(";"));
    }

    /**
     * 校验报表模板编码唯一性
     *
     * @param templateOid 模板报表OID
     * @param templateCode 模板报表编码
     * @return 是否唯一
     * @throws Throwable
     */
    public boolean assertUniqueCode(Long templateOid, String templateCode) throws Throwable {
        // Loads every template row that has this code.
        List<EGS_CellDimensionReportModel> codeList = EGS_CellDimensionReportModel.loader(this._context).Code(templateCode).loadList();
        if (CollectionUtils.isEmpty(codeList)) {
            return true;
        }
        // Two or more rows with the code means it is already duplicated. A single row counts as
        // unique only when it is the template being edited: with templateOid 10 a matching OID 10
        // gives true and OID 11 gives false. A null templateOid never matches a stored OID.
        if (codeList.size() > 1) {
            return false;
        }
        return Objects.equals(codeList.get(0).getOID(), templateOid);
    }

    /**
     * 获取最大的columnIndex
     *
     * @return
     * @throws Throwable
     */
    public Integer getMaxCellColumnIndex() throws Throwable {
        SqlString sqlString = new SqlString();
        // The maximum ColumnIndex is taken over every cell data row that has a non-empty RefKey,
        // Formula or DataValue.
        sqlString.append("SELECT max(", "ColumnIndex", ") maxColumnIndex FROM ", "EGS_CellDimensionReportCellData", " Where ", "RefKey", "!= '' or ", "Formula", "!= '' or ", "DataValue", "!= ''");
        DataTable maxIndexData = getMidContext().getResultSet(sqlString);
        // With no result row, 0 is returned.
        if (Objects.isNull(maxIndexData) || maxIndexData.size() <= 0) {
            return 0;
        }
        return maxIndexData.getInt("maxColumnIndex");
    }

    /**
     * 保存结构化数据
     *
     * @param data {
     *     columnWidths: [],
     *     rowHeights: [],
     *     dimensions:{},
     *     styles:{}
     * }
     * @throws Throwable
     */
    public void save(String data) throws Throwable {
        // A blank payload is treated as "{}". The JSON is then rebuilt into the detail tables
        // before anything is rendered, and fillModelData with true also enforces the condition
        // rule.
        data = StringUtils.isBlank(data) ? "{}" : data;
        JSONObject saveData = new JSONObject(data);
        // 1.1 保存单元格数据
        this.fillModelData(saveData, true);
        // Makes sure the content detail has a row, because row 0 receives the XML, MD5 and version
        // below.
        DataTable reportContent = getDocument().getDataTable("EGS_CellDimensionReportContent");
        if (Objects.isNull(reportContent) || reportContent.size() <= 0) {
            getDocument().appendDetail("EGS_CellDimensionReportContent");
        }
        //1.2 计算单元格captionValue的行列数
        Pair<Integer, Integer> range = this.collectCellCaptionValues(saveData);
        // 2.1 创建表格模型并保存
        Pair<Integer, String> versionAndCurrentReport = this.saveReportCells(saveData, range.getLeft(), range.getRight());
        String reportXml = versionAndCurrentReport.getRight();
        // The MD5 hex digest of the UTF-8 bytes of the generated XML is stored next to the XML,
        // together with the form version that saveReportCells chose.
        String md5String = DigestUtils.md5Hex(reportXml.getBytes(StandardCharsets.UTF_8));
        reportContent.setObject(0, "ReportContent", reportXml);
        reportContent.setObject(0, "MD5", md5String);
        reportContent.setObject(0, "Version", versionAndCurrentReport.getLeft());
        CellDimensionReportModel cellDimensionReportModel = CellDimensionReportModel.parseDocument(getDocument());
        MidContextTool.saveObject(cellDimensionReportModel.document);
    }

    /**
     * 复制报表模板
     *
     * @param oid 源模板OID
     * @param newReportCode 新报表编码
     * @param newReportName 新报表名称
     * @throws Throwable
     */
    public void copy(Long oid, String newReportCode, String newReportName) throws Throwable {
        // A null or non-positive source OID is rejected. So is a new code that already belongs to
        // any template.
        if (Objects.isNull(oid) || oid <= 0) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA002");
        }
        List<EGS_CellDimensionReportModel> codeList = EGS_CellDimensionReportModel.loader(getMidContext()).Code(newReportCode).loadList();
        if (CollectionUtils.isNotEmpty(codeList)) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA003", newReportCode);
        }
        CellDimensionReportModel sourceReport = CellDimensionReportModel.loader(this.getMidContext()).SOID(oid).load();
        // The clone gets the new code and name and starts out enabled (1), whatever the source's
        // state was.
        CellDimensionReportModel copy = cloneBill(sourceReport, t -> {
            CellDimensionReportModel newReport = (CellDimensionReportModel) t;
            newReport.setReportCode(newReportCode);
            newReport.setName(newReportName);
            newReport.setEnable(1);
        });
        List<EGS_CellDimensionReportContent> contentList = copy.egs_cellDimensionReportContents();
        if (CollectionUtils.isNotEmpty(contentList)) {
            EGS_CellDimensionReportContent content = contentList.get(0);
            // The stored XML still names the source code. Two places are rewritten to the new
            // code: the ReportCell_ form key and the loadReportData call argument. Other
            // occurrences are left as they are.
            content.setReportContent(content.getReportContent()
                    .replace("Key=\"ReportCell_" + sourceReport.getReportCode() + "\"", "Key=\"ReportCell_" + copy.getReportCode() + "\"")
                    .replace("loadReportData('" + sourceReport.getReportCode() + "')", "loadReportData('" + copy.getReportCode() + "')"));
        }
        this.save(copy);
    }

    /**
     * 启用模板
     *
     * @param oid 模板oid
     * @throws Throwable
     */
    public void enable(Long oid) throws Throwable {
        if (Objects.isNull(oid) || oid <= 0) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA002");
        }
        EGS_CellDimensionReportModel reportModel = EGS_CellDimensionReportModel.loader(getMidContext()).SOID(oid).load();
        reportModel.setEnable(1);
        this.save(reportModel, "CellDimensionReportModel");
    }

    /**
     * 禁用模板
     *
     * @param oid 模板oid
     * @throws Throwable
     */
    public void disable(Long oid) throws Throwable {
        if (oid <= 0) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA002");
        }
        EGS_CellDimensionReportModel reportModel = EGS_CellDimensionReportModel.loader(getMidContext()).SOID(oid).load();
        reportModel.setEnable(0);
        this.save(reportModel, "CellDimensionReportModel");
    }

    /**
     * 删除模板
     *
     * @param oid 模板oid
     * @throws Throwable
     */
    public void delete(Long oid) throws Throwable {
        if (Objects.isNull(oid) || oid <= 0) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA002");
        }
        CellDimensionReportModel report = CellDimensionReportModel.loader(getMidContext()).SOID(oid).load();
        // Only templates whose Enable is not 1 can be deleted; an enabled template raises an error
        // that shows its code and name.
        if (report.getEnable() == 1) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA004", report.getReportCode(), report.getName());
        }
        this.delete(report);
    }

    /**
     * 插入报表说明行
     *
     * @param requestData 报表数据（JSON）
     * @throws Throwable
     */
    public void insertCellCaption(String requestData) throws Throwable {
        // The caption table's current position is the row being operated on. A negative position,
        // meaning no current row, makes the call a no-op.
        Pair<DataTable, Integer> captionPos = this.getCellCaptionPosition();
        int cellCaptionPos = captionPos.getRight();
        if (cellCaptionPos < 0) {
            return;
        }
        // Converts the zero-based table position to the one-based report row: position 2 is row 3.
        int currRow = cellCaptionPos + 1;
        //1.处理说明行Formula 关联行号
        JSONObject data = this.parseJsonOrEmpty(requestData);
        // The order matters. adjustCellFormulas rewrites formulas and refills cell data from the
        // JSON, whose keys still carry the old row numbers. The two shift calls then move RowIndex
        // of rows at or after currRow down by one.
        this.adjustCellFormulas(currRow, captionPos.getLeft(), data, CONST_INSERT_ROW);
        //2.在CellData基础上 移动RowIndex
        this.shiftCellDataRows(currRow, CONST_INSERT_ROW);
        //3.在CellStyle基础上 移动RowIndex
        this.shiftCellStyleRows(currRow, CONST_INSERT_ROW);
    }

    /**
     * 删除报表说明行
     *
     * @param requestData 报表数据（JSON）
     * @throws Throwable
     */
    public void deleteCellCaption(String requestData) throws Throwable {
        Pair<DataTable, Integer> captionPos = this.getCellCaptionPosition();
        int cellCaptionPos = captionPos.getRight();
        if (cellCaptionPos < 0) {
            return;
        }
        int currRow = cellCaptionPos + 1;
        JSONObject data = this.parseJsonOrEmpty(requestData);
        // Refuses if another row's formula references currRow. Otherwise it rewrites formulas and
        // removes the caption row, then deletes the cell data and styles on currRow and moves the
        // rows below it up.
        this.removeCellCaption(currRow, captionPos, data);
        this.removeCellDataRow(currRow);
        this.removeCellStyleRow(currRow);
    }

    private Pair<Integer, Integer> collectCellCaptionValues(JSONObject saveData) throws Throwable {
        DataTable cellCaption = getDocument().getDataTable("EGS_CellDimensionReportCellCaption");
        // An empty caption table yields (0, 0) and leaves saveData without "cellValues".
        if (cellCaption.size() <= 0) {
            return Pair.of(0, 0);
        }
        int maxColumn = 0;
        /*
         * 找出说明表的列数
         */
        for (int j = 0; j < cellCaption.getMetaData().getColumnCount(); j++) {
            String columnKey = cellCaption.getMetaData().getColumnInfo(j).getColumnKey();
            // The number comes from the last matching "ColumnN" field in metadata order; "Column0"
            // and leading zeros do not match. It equals the column count only when the fields are
            // declared in ascending order.
            if (columnKey.matches("^Column[1-9]\\d*")) {
                maxColumn = Integer.parseInt(columnKey.replace("Column", ""));
            }
        }
        int maxCellColumn = 0;
        JSONObject cellValues = new JSONObject();

        /*
         * 遍历单元格说明 -> 取出数值 -> 转换行列标识 -> 推送到前端
         */
        for (int ri = 0, rLen = cellCaption.size(); ri < rLen; ri++) {
            // Every cell of the rows × maxColumn grid is written, blank ones included.
            // maxCellColumn records the highest zero-based index ci that has a value: with values
            // in Column1 and Column3 it ends at 2.
            for (int ci = 0; ci < maxColumn; ci++) {
                String cellValue = TypeConvertor.toString(cellCaption.getObject(ri, "Column" + (ci + 1)));
                if (!StringUtil.isBlankOrNull(cellValue)) {
                    maxCellColumn = Math.max(maxCellColumn, ci);
                }
                // Keys are built from one-based row and column numbers, the same form that
                // ConvertUtil.getRow and getCol read back elsewhere.
                cellValues.put(ConvertUtil.getKey(ri + 1, ci + 1), cellValue);
            }
        }
        saveData.put("cellValues", cellValues);
        // Returns the caption row count and the highest filled zero-based column index.
        return Pair.of(cellCaption.size(), maxCellColumn);
    }

    private void fillModelData(JSONObject saveData, boolean checkConiditon) throws Throwable {
        DataTable reportModel = getDocument().getDataTable("EGS_CellDimensionReportModel");
        //1. 保存列宽、行高数据信息
        JSONArray columnWidths = saveData.optJSONArray("columnWidths");
        if (Objects.nonNull(columnWidths)) {
            // Arrays are stored as ";"-joined text, so [80,120] becomes "80;120". A missing array
            // leaves the stored value unchanged.
            reportModel.setString(0, "TableWidth", columnWidths.join(";"));
        }
        JSONArray rowHeight = saveData.optJSONArray("rowHeights");
        if (Objects.nonNull(rowHeight)) {
            reportModel.setString(0, "TableHeight", rowHeight.join(";"));
        }
        Long modelDate = reportModel.getLong(0, "ModelDate");
        // A missing ModelDate, or one smaller than 19000101, is replaced with today's date.
        if (Objects.isNull(modelDate) || modelDate < 19000101) {
            reportModel.setLong(0, "ModelDate", ERPDateUtil.getNowDateLong());
        }
        boolean hasDimension = false;

        //2.1 清空单元格详情数据
        DataTable cellData = getDocument().getDataTable("EGS_CellDimensionReportCellData");
        // All existing cell data rows are removed before the rebuild, so the JSON fully replaces
        // them. Deleting from the last index down keeps the remaining indexes valid during the
        // loop.
        for (int i = cellData.size() - 1; i >= 0; i--) {
            getDocument().deleteDetail("EGS_CellDimensionReportCellData", cellData.getBookmark(i));
        }
        JSONObject dimensions = saveData.optJSONObject("dimensions");
        if (Objects.nonNull(dimensions)) {
            for (String key : dimensions.keySet()) {
                JSONObject dimension = dimensions.getJSONObject(key);
                // A single cell with CellType "GlobalDimension" is enough to skip the condition
                // check further down.
                hasDimension = hasDimension || Objects.equals(dimension.optString("CellType"), "GlobalDimension");
                //2.2 循环单元格维度数据
                int pos = getDocument().appendDetail("EGS_CellDimensionReportCellData", false);
                // Each JSON field name is looked up as a column of the cell data table and
                // converted to that column's data type.
                for (String field : dimension.keySet()) {
                    String jsonValue = dimension.optString(field);
                    // A non-blank formula field (case-insensitive name) is parsed before it is
                    // stored. A parse failure aborts with the cell's row, column and formula text.
                    if (StringUtils.equalsIgnoreCase(field, "formula")
                            && StringUtils.isNotBlank(jsonValue)) {
                        try {
                            this._context.getMidParser().parser(jsonValue);
                        } catch (Throwable e) {
                            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA005", ConvertUtil.getRow(key), ConvertUtil.getCol(key), jsonValue);
                        }
                    }
                    Object value = TypeConvertor.toDataType(cellData.getMetaData().getColumnInfo(field).getDataType(), jsonValue);
                    cellData.setObject(pos, field, value);
                }
                // Row and column come from the JSON key and are set after the fields, so they
                // override any RowIndex or ColumnIndex in the payload.
                cellData.setInt(pos, "RowIndex", ConvertUtil.getRow(key));
                cellData.setInt(pos, "ColumnIndex", ConvertUtil.getCol(key));
            }
        }

        //2.3 检查当前报表数据是否声明关联条件
        if (checkConiditon && !hasDimension) {
            // Applies only on a full save with no global dimension cell. If caption rows exist,
            // the template needs at least one condition row or a CondFormKey; otherwise error 006
            // is raised.
            boolean flag;
            {
                DataTable captionTable = getDocument().getDataTable("EGS_CellDimensionReportCellCaption");
                flag = Objects.nonNull(captionTable) && captionTable.size() > 0;
            }
            if (flag) {
                DataTable condition = getDocument().getDataTable("EGS_CellDimensionReportCondition");
                if ((Objects.isNull(condition) || condition.size() <= 0) && StringUtils.isEmpty(reportModel.getString(0, "CondFormKey"))) {
                    MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA006");
                }
            }
        }

        //3.1 清空单元格样式数据
        DataTable cellStyle = getDocument().getDataTable("EGS_CellDimensionReportCellStyle");
        // Styles follow the same clear-then-rebuild pattern as cell data, except that formulas are
        // not checked.
        for (int i = cellStyle.size() - 1; i >= 0; i--) {
            getDocument().deleteDetail("EGS_CellDimensionReportCellStyle", cellStyle.getBookmark(i));
        }
        //4.1 添加单元格样式数据
        JSONObject styles = saveData.optJSONObject("styles");
        if (Objects.nonNull(styles)) {
            for (String key : styles.keySet()) {
                int pos = getDocument().appendDetail("EGS_CellDimensionReportCellStyle");
                JSONObject style = styles.getJSONObject(key);
                for (String field : style.keySet()) {
                    String json = style.optString(field);
                    Object value = TypeConvertor.toDataType(cellStyle.getMetaData().getColumnInfo(field).getDataType(), json);
                    cellStyle.setObject(pos, field, value);
                }
                // Style position comes from the JSON key, in the same way as for cell data.
                cellStyle.setInt(pos, "RowIndex", ConvertUtil.getRow(key));
                cellStyle.setInt(pos, "ColumnIndex", ConvertUtil.getCol(key));
            }
        }
    }

    private Pair<Integer, String> saveReportCells(JSONObject saveData, int rows, int columns) throws Throwable {
        String templateCode = TypeConvertor.toString(getDocument().getHeadFieldValue("Code"));
        String templateName = TypeConvertor.toString(getDocument().getHeadFieldValue("Name"));
        String reportFormKey = "ReportCell_" + templateCode;
        IMetaFactory metaFactory = getMidContext().getMetaFactory();
        MetaForm metaForm = null;
        // When the ReportCell_<code> form already exists, its version goes up by one (3 becomes
        // 4); a new form starts at version 1.
        if (metaFactory.hasMetaForm(reportFormKey)) {
            metaForm = metaFactory.getMetaForm(reportFormKey);
            //版本升级
            metaForm.setVersion(metaForm.getVersion() + 1);
        }
        Integer version = Optional.ofNullable(metaForm).map(MetaForm::getVersion).orElse(1);
        // GridSaver gets the JSON, code, name, grid size and version, and returns the XML text
        // that is stored as the report content.
        GridSaver gridSaver = new GridSaver(saveData, templateCode);

        String savedReport = gridSaver.save(getEnv(), templateCode, templateName, rows, columns, version);
        return Pair.of(version, savedReport);
    }

    private Triple<MetaDataObject, MetaTable, MetaColumn> findMetaColumn(String metaDataKey, String columnKey) throws Throwable {
        // The data object is searched among all objects, and a missing one raises error 007.
        MetaDataObject metaObject = ((ERPMetaFactory) getMidContext().getMetaFactory()).getDataObjectFromAllObject(metaDataKey);
        if (Objects.isNull(metaObject)) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA007", metaDataKey);
        }
        MetaTableCollection tableCollection = metaObject.getTableCollection();
        // Tables are scanned in collection order, and the first one that has the column wins.
        for (int i = 0; i < tableCollection.size(); i++) {
            MetaTable metaTable = tableCollection.get(i);
            MetaColumn metaColumn = metaTable.get(columnKey);
            if (Objects.nonNull(metaColumn)) {
                return Triple.of(metaObject, metaTable, metaColumn);
            }
        }
        // No table has the column, so the table and column parts are null and callers raise error
        // 001.
        return Triple.of(metaObject, null, null);
    }

    //===============================    处理行列位移等操作          开始    ===============================

    private void removeCellCaption(int currRow, Pair<DataTable, Integer> caption, JSONObject data) throws Throwable {
        DataTable table = caption.getLeft();
        int cellCaptionPos = caption.getRight();
        // A cell on another row whose formula references currRow blocks the delete. The error
        // lists up to five such cells.
        String refCaption = this.findReferencingCaption(currRow, data);
        if (StringUtils.isNotBlank(refCaption)) {
            MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA008", currRow, refCaption);
        }
        // Formulas are rewritten while the caption row is still present; only then is the row
        // removed at its zero-based position.
        this.adjustCellFormulas(currRow, table, data, CONST_DELETE_ROW);
        table.delete(cellCaptionPos);
    }

    private void removeCellDataRow(int currRow) throws Throwable {
        DataTable cellData = getDocument().getDataTable("EGS_CellDimensionReportCellData");
        if (Objects.nonNull(cellData)) {
            //1.删除当前行的单元格数据
            int[] filterRows = cellData.fastFilter(new String[]{"RowIndex"}, new Object[]{currRow});
            // Cells on the deleted row are dropped first, so the shift that follows does not move
            // them onto the row above.
            if (Objects.nonNull(filterRows) && filterRows.length > 0) {
                cellData.deleteRows(filterRows);
            }
        }
        // Every remaining RowIndex at or after currRow goes down by one: when deleting row 3, row
        // 4 becomes 3 and row 5 becomes 4.
        this.shiftCellDataRows(currRow, CONST_DELETE_ROW);
    }

    private void removeCellStyleRow(int currRow) throws Throwable {
        DataTable cellStyle = getDocument().getDataTable("EGS_CellDimensionReportCellStyle");
        if (Objects.nonNull(cellStyle)) {
            //1.删除当前行的单元格样式
            int[] filterRows = cellStyle.fastFilter(new String[]{"RowIndex"}, new Object[]{currRow});
            if (Objects.nonNull(filterRows) && filterRows.length > 0) {
                cellStyle.deleteRows(filterRows);
            }
        }
        // Styles on currRow were already removed, so the shift only changes later rows and spans
        // that cover currRow.
        this.shiftCellStyleRows(currRow, CONST_DELETE_ROW);
    }

    /**
     * 修改单元格说明里的单元格公式
     *
     * @param currRow 当前行标识
     * @param type 操作标识 -> 1: 插入行
     *         -> 2：删除currRow行
     */
    private void adjustCellFormulas(int currRow, DataTable captions, JSONObject data, int type) throws Throwable {
        // Without a "dimensions" object nothing is rewritten and no refill happens. When formulas
        // are rewritten, fillModelData(data, false) refills cell data and styles from the changed
        // JSON without the condition check. The caption table is then marked dirty so that its
        // edited formulas are saved.
        JSONObject dimensions = data.optJSONObject("dimensions");
        if (Objects.isNull(dimensions)) {
            return;
        }
        // Cells are handled in row-then-column order; each cell's own formula and the caption text
        // at the same position are both rewritten.
        List<String> sortedKeys = dimensions.keySet().stream().sorted(CELL_COMPARATOR).collect(Collectors.toList());
        //3.1 处理说明行的公式
        for (String cellKey : sortedKeys) {
            JSONObject cellData = dimensions.getJSONObject(cellKey);
            String formula = cellData.optString("Formula");
            if (StringUtils.isBlank(formula)) {
                continue;
            }
            //3.2 替换说明行说明
            formula = this.replaceCellReferences(currRow, formula, this.extractCellReferences(formula), type);
            // The rewritten formula goes back into the JSON so that the refill below stores it.
            cellData.put("Formula", formula);
            //3.3 处理说明行填报列的公式
            int col = ConvertUtil.getCol(cellKey), row = ConvertUtil.getRow(cellKey);
            String columnName = "Column" + col;
            // The caption cell at table row (row − 1) and field "Column<col>" is treated as a
            // formula too, and it is rewritten only when it contains cell references.
            String captionFormula = captions.getString(row - 1, columnName);
            List<String> captionRefs = this.extractCellReferences(captionFormula);
            if (CollectionUtils.isNotEmpty(captionRefs)) {
                captionFormula = this.replaceCellReferences(currRow, captionFormula, captionRefs, type);
                captions.setString(row - 1, columnName, captionFormula);
            }
        }

        //3.4 按修改后的公式重新填充单元格数据
        this.fillModelData(data, false);
        //3.5 修改说明行行后 强制保存
        this.getDocument().addDirtyTableFlag("EGS_CellDimensionReportCellCaption");
    }

    /**
     * 由于增加或删除行，因此重新矫正CellData的RowIndex
     *
     * @param currRow 操作的行号
     * @param type 1：新增行 2：删除行
     */
    private void shiftCellDataRows(int currRow, int type) throws Throwable {
        DataTable cellData = getDocument().getDataTable("EGS_CellDimensionReportCellData");
        if (Objects.isNull(cellData) || cellData.size() < 1) {
            return;
        }
        // Insert example at row 3: RowIndex 3 and 4 become 4 and 5, while rows 1 and 2 stay. A
        // type other than 1 or 2 raises error 009 only when some row is at or after currRow.
        for (int i = cellData.size() - 1; i >= 0; i--) {
            Integer rowIndex = cellData.getInt(i, "RowIndex");

            // A cell exactly on currRow moves for both operations. On delete, removeCellDataRow
            // has already dropped those cells.
            if (rowIndex >= currRow) {
                if (type == CONST_DELETE_ROW) {
                    cellData.setInt(i, "RowIndex", rowIndex - 1);
                } else if (type == CONST_INSERT_ROW) {
                    cellData.setInt(i, "RowIndex", rowIndex + 1);
                } else {
                    MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA009");
                }
            }
        }

        //行号调整后需要强制保存
        this.getDocument().addDirtyTableFlag("EGS_CellDimensionReportCellData");
    }

    /**
     * 由于增加或删除行，因此重新矫正CellStyle的RowIndex
     *
     * @param currRow 当前行号
     * @param type 1：新增行 2：删除行
     */
    private void shiftCellStyleRows(int currRow, int type) throws Throwable {
        DataTable cellStyle = getDocument().getDataTable("EGS_CellDimensionReportCellStyle");
        if (Objects.isNull(cellStyle) || cellStyle.size() < 1) {
            return;
        }
        for (int i = cellStyle.size() - 1; i >= 0; i--) {
            // Merged blocks are described by a start RowIndex and a YSpan.
            Integer rowIndex = cellStyle.getInt(i, "RowIndex"), ySpan = cellStyle.getInt(i, "YSpan");
            // A block that starts above currRow and still covers it grows or shrinks by one. A
            // block at row 2 with YSpan 3 covers rows 2–4; inserting at 3 makes YSpan 4, and
            // deleting row 3 makes it 2.
            if (ySpan > 1 && rowIndex < currRow && rowIndex + ySpan > currRow) {
                if (type == CONST_INSERT_ROW) {
                    cellStyle.setInt(i, "YSpan", ySpan + 1);
                } else if (type == CONST_DELETE_ROW) {
                    cellStyle.setInt(i, "YSpan", ySpan - 1);
                } else {
                    MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA009");
                }
            }
            // Delete moves only rows strictly below currRow, because styles on currRow were
            // removed beforehand.
            if (rowIndex > currRow && type == CONST_DELETE_ROW) {
                cellStyle.setInt(i, "RowIndex", rowIndex - 1);
            }
            // Insert moves rows at or after currRow, which opens an empty row at currRow.
            if (rowIndex >= currRow && type == CONST_INSERT_ROW) {
                cellStyle.setInt(i, "RowIndex", rowIndex + 1);
            }
        }

        //行号调整后需要强制保存
        this.getDocument().addDirtyTableFlag("EGS_CellDimensionReportCellStyle");
    }

    private String findReferencingCaption(int currRow, JSONObject data) {
        JSONObject dimensions = data.optJSONObject("dimensions");
        if (Objects.isNull(dimensions)) {
            return null;
        }
        // True when a cell's formula references any cell on currRow.
        Predicate<String> contain = cellKey -> {
            String formula = dimensions.getJSONObject(cellKey).optString("Formula");
            if (StringUtils.isBlank(formula)) {
                return false;
            }
            return this.extractCellReferences(formula).stream().anyMatch(cell -> currRow == ConvertUtil.getRow(cell));
        };
        // Cells on currRow itself are excluded, since they go away with the row. The rest are
        // checked in row-then-column order.
        List<String> refs = dimensions.keySet().stream().filter(cellKey -> ConvertUtil.getRow(cellKey) != currRow).sorted(CELL_COMPARATOR).collect(Collectors.toList()).stream().filter(contain).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(refs)) {
            // At most five keys are joined with commas between fixed opening and closing marks,
            // and ".." is added when there are more than five. With no referencing cell the result
            // is null.
            if (refs.size() > 5) {
                return refs.stream().limit(5).collect(Collectors.joining(",", "\u3010", "..\u3011"));
            } else {
                return refs.stream().collect(Collectors.joining(",", "\u3010", "\u3011"));
            }
        }
        return null;
    }

    private String replaceCellReferences(int currRow, String formula, List<String> refs, int type) throws Throwable {
        List<String> cRefs = new ArrayList<>(refs);
        // References arrive sorted by ascending row. On insert they are reversed so that higher
        // rows are renamed first. With "A3+A4" inserted at row 3: A4→A5 gives "A3+A5", then A3→A4
        // gives "A4+A5", and no reference is moved twice.
        if (type == CONST_INSERT_ROW) {
            Collections.reverse(cRefs);
        }
        for (String cell : cRefs) {
            int row = ConvertUtil.getRow(cell);
            // References above currRow are unaffected. On delete the ascending order is safe:
            // "A4+A5" deleted at row 3 becomes "A3+A5", then "A3+A4".
            if (row < currRow) {
                continue;
            }
            String colKey = ConvertUtil.getColKey(cell), nCell = null;
            if (type == CONST_INSERT_ROW) {
                nCell = colKey + (row + 1);
            } else if (type == CONST_DELETE_ROW) {
                nCell = colKey + (row - 1);
            } else {
                MessageFacade.throwException("REPORTMODELTEMPLATEFORMULA009");
            }
            // Word boundaries stop A3 from matching inside A30 or BA3. The key holds only letters
            // and digits, so it needs no regex escaping.
            formula = formula.replaceAll("\\b" + cell + "\\b", nCell);
        }
        return formula;
    }

    //===============================    处理行列位移等操作          结束    ===============================

    /**
     * 提取字符串内的单元格
     *
     * @param s 带提取的字符串
     * @return
     */
    private List<String> extractCellReferences(String s) {
        // A blank string gives an empty list.
        if (StringUtils.isBlank(s)) {
            return Collections.emptyList();
        }
        List<String> matches = new ArrayList<>();
        Matcher matcher = EXCEL_CELL_PATTERN.matcher(s);
        while (matcher.find()) {
            String m = matcher.group();
            // Duplicates are dropped, and the first occurrence keeps its place.
            if (!matches.contains(m)) {
                matches.add(m);
            }
        }
        // The sort is stable and goes by row only, so references in the same row keep their order
        // of appearance.
        matches.sort(Comparator.comparingInt(ConvertUtil::getRow));
        return matches;
    }

    private JSONObject parseJsonOrEmpty(String requestData) {
        // A blank request is parsed as an empty object, which makes callers see no "dimensions".
        requestData = StringUtils.isBlank(requestData) ? "{}" : requestData;
        return new JSONObject(requestData);
    }

    private Pair<DataTable, Integer> getCellCaptionPosition() throws Throwable {
        DataTable captionTable = getDocument().getDataTable("EGS_CellDimensionReportCellCaption");
        // Pairs the caption table with its current position, which callers treat as no current row
        // when it is negative.
        return Pair.of(captionTable, captionTable.getPos());
    }

    /**
     * 当前系统存在的条件表单列表
     */
    public String getCondFormKey() throws Throwable {
        // Builds "key,caption" entries joined by ";". A blank caption falls back to the key:
        // "FormA,Caption A;FormB,FormB".
        String ptCondSet = "";
        MetaFormList metaFormList = getMidContext().getMetaFactory().getMetaFormList();
        for (int i = 0; i < metaFormList.size(); i++) {
            MetaFormProfile formProfile = metaFormList.get(i);
            String formKey = formProfile.getKey();
            //排除报表辅助表单
            if (StringUtil.instr("ReportModule:Cond_ReportModule".toLowerCase(), formKey.toLowerCase(), ":")) {
                continue;
            }
            String Key = formProfile.getKey();
            String caption = formProfile.getCaption();
            caption = StringUtil.isBlankOrNull(caption) ? Key : caption;
            ptCondSet += ";" + Key + "," + caption;
        }
        // Each entry was prefixed with ";", so the first character is dropped. With no forms the
        // result is the empty string.
        return ptCondSet.length() > 0 ? ptCondSet.substring(1) : ptCondSet;
    }
}
