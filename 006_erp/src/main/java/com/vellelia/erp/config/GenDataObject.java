/*
 * Dumps metadata for a fixed set of forms and data objects into a tab-separated listing, with one
 * row for each column of every table. main picks a solution directory, builds a DefaultMetaFactory
 * over it and loads the solution and its entities before genDataObject runs. genDataObject walks
 * each form's data object, then two standalone data objects, down through their tables to their
 * columns. appendColumn turns each column into a row holding its key path, a type description, a
 * category from classifyColumn and a dotted caption note. All rows collect in one StringBuilder,
 * which is written once at the end.
 */
package com.vellelia.erp.config;

import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;

public class GenDataObject {

    public static void main(String[] args) throws Throwable {
        String solutionPath = null;
        // The default solution path is a "solution" directory beside the working directory: a
        // working directory of /work/erp gives /work/solution. A first argument replaces it.
        String workPath = System.getProperty("user.dir");
        File f = new File(workPath);
        solutionPath = f.getParent() + File.separator + "solution";

        if (args != null && args.length > 0) {
            solutionPath = args[0];
        }

        long start = System.currentTimeMillis();
        DebugUtil.debug("Start GenDataObject");
        DefaultMetaResolverFactory rf = new DefaultMetaResolverFactory(solutionPath);
        DefaultMetaFactory mf = new DefaultMetaFactory(rf);
        // The solution and its entities are loaded here, before any form or data object lookup in
        // genDataObject.
        mf.getSolution();
        mf.preLoadEntity();

        genDataObject(mf);

        long end = System.currentTimeMillis();
        DebugUtil.debug("Done in " + (end - start) + " ms!");
        // The JVM is exited explicitly only when no argument was given; with an argument, main
        // simply returns.
        if (args == null || args.length == 0) {
            System.exit(0);
        }
    }

    public static void genDataObject(DefaultMetaFactory mf) throws Throwable {
        // Room for 8,388,608 characters is reserved up front for the whole listing. The first row
        // is a seven-cell header matching the cells that appendColumn writes.
        StringBuilder sb = new StringBuilder(8 * 1024 * 1024);
        appendRow(sb, "表单", "数据对象", "数据库表", "字段", "类型", "分类", "备注");

        // Rows for these forms come first, in this order, followed by the rows for the two data
        // objects below.
        String[] forms = { "MM_PurchaseOrder", "MM_GoodsReceipt", "MM_MSEG", "FI_Voucher", "COVoucher", "V_Material" };
        for (String form : forms) {
            MetaForm metaForm = mf.getMetaForm(form);
            appendForm(metaForm, sb);
        }

        String[] dataObjects = { "MM_MaterialBalance", "VoucherBalance" };
        for (String dataObject : dataObjects) {
            MetaDataObject mdo = mf.getDataObject(dataObject);
            // Standalone data objects pass a null form, so their rows get a fixed first cell and a
            // note that starts with ".".
            appendDataObject(null, mdo, sb);
        }

        // The content is tab-separated text despite the .xls name; writeStringToFile replaces any
        // earlier tmp.xls in the temp directory.
        File log = Paths.get(FileUtils.getTempDirectoryPath(), "tmp.xls").toFile();
        FileUtils.writeStringToFile(log, sb.toString(), "UTF-8");
        DebugUtil.debug(log.getAbsolutePath());
    }

    private static void appendForm(MetaForm form, StringBuilder sb) {
        MetaDataObject mdo = form.getDataSource().getDataObject();
        appendDataObject(form, mdo, sb);
    }

    private static void appendDataObject(MetaForm form, MetaDataObject mdo, StringBuilder sb) {
        for (MetaTable table : mdo.getTableCollection()) {
            appendTable(form, mdo, table, sb);
        }
    }

    private static void appendTable(MetaForm form, MetaDataObject mdo, MetaTable table, StringBuilder sb) {
        for (MetaColumn column : table) {
            appendColumn(form, mdo, table, column, sb);
        }
    }

    private static void appendColumn(MetaForm form, MetaDataObject mdo, MetaTable table, MetaColumn column, StringBuilder sb) {
        // The note joins the form, data object, table and column captions with dots, as in
        // "Order.Data.Head.Qty"; with no form it becomes ".Data.Head.Qty".
        StringBuilder note = new StringBuilder(256);
        note.append(form != null ? form.getCaption() : "").append(".");
        note.append(mdo.getCaption()).append(".");
        note.append(table.getCaption()).append(".");
        note.append(column.getCaption());

        String cate = classifyColumn(form, mdo, table, column);
        appendRow(sb, form != null ? form.getKey() : "数据", mdo.getKey(), table.getKey(), column.getKey(), describeDataType(column), cate, note);
    }

    private static String describeDataType(MetaColumn column) {
        int dataType = column.getDataType();
        // DataType.toString gives the base name, and a suffix is added after it: type 1005 with
        // precision 16 and scale 2 gets "(16,2)", and type 1002 with length 50 gets "(50)".
        StringBuilder sb = new StringBuilder(128).append(DataType.toString(dataType));
        // 1005 carries precision and scale; 1002 and 1011 carry a length
        if (dataType == 1005) {
            sb.append("(").append(column.getPrecision());
            sb.append(",").append(column.getScale()).append(")");
        } else if (dataType == 1002 || dataType == 1011) {
            sb.append("(").append(column.getLength()).append(")");
        }
        return sb.toString();
    }

    /**
     * The checks run in a fixed order, all ignoring case, and the first match wins. A column named
     * "Notes" in any table gets the first label. Table "egs_materialvaluationarea" with column
     * "stockvalue" gets the statistics label. A column that matches nothing gets the empty string.
     */
    private static String classifyColumn(MetaForm form, MetaDataObject mdo, MetaTable table, MetaColumn column) {
        String tableKey = table.getKey();
        String columnKey = column.getKey();

        String[] otherTables = { "EMM_POHistory", "EMM_PurchaseOrderHistory", "EMM_POHeadText", "EMM_PODtlText", "EMM_BillCharacteristic",
                "ESD_VariantPriceResult", "EGS_MaterialImpl_SDHText", "EGS_MaterialImpl_SaleText", "EMM_MaterialImpl_POText",
                "EMM_Mtl_ClassificationIn", "EMM_Mtl_Characteristic" };
        String[] otherColumns = { "Notes", "ItemText", "AnalysisString" };

        String[] otherTables2 = { "EMM_POSNNumberDtl", "EMM_SNNumberInput", "EGS_HeadConditionRecord", "EGS_ConditionRecord" };

        String[] processTables = { "EGS_HeadConditionRecord_Money", "EGS_CndProcessConditionDtl", "EGS_CndProcessAccessSqnDtl",
                "EGS_CndProcessFieldDtl", "EGS_CndProcessConditionDtl" };

        String[][] statPairs = { { "EGS_MaterialValuationArea", "StandardPrice" }, { "EGS_MaterialValuationArea", "MovingPrice" },
                { "EGS_MaterialValuationArea", "StockQuantity" }, { "EGS_MaterialValuationArea", "StockValue" },
                { "EGS_MaterialValuationArea", "MovingValue" }, };

        if (containsIgnoreCase(tableKey, otherTables) || containsIgnoreCase(columnKey, otherColumns)) {
            return "其他数据";
        } else if (containsIgnoreCase(tableKey, otherTables2)) {
            return "其他2数据";
        } else if (containsIgnoreCase(tableKey, processTables)) {
            return "过程数据";
        } else if (containsPair(tableKey, columnKey, statPairs)) {
            return "统计数据";
        }
        return "";
    }

    /**
     * Joins the values with tabs and ends the row with a newline; zero values append nothing, and
     * a null value is written as "null".
     */
    private static void appendRow(StringBuilder sb, Object... ss) {
        int len = ss.length;
        for (int i = 0; i < len; i++) {
            sb.append(ss[i]);
            if (i < len - 1) {
                sb.append("\t");
            } else {
                sb.append("\n");
            }
        }
    }

    /**
     * Tests membership ignoring case; a null source matches nothing, because equalsIgnoreCase
     * returns false for null.
     */
    private static boolean containsIgnoreCase(String source, String[] thens) {
        for (String then : thens) {
            if (then.equalsIgnoreCase(source)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both keys must match within the same pair entry; a table match in one pair and a column
     * match in another do not count.
     */
    private static boolean containsPair(String s1, String s2, String[][] pairs) {
        for (String[] pair : pairs) {
            if (pair[0].equalsIgnoreCase(s1) && pair[1].equalsIgnoreCase(s2)) {
                return true;
            }
        }
        return false;
    }
}
