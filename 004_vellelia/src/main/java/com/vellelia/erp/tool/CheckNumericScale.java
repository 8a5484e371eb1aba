/*
 * Finds numeric columns with two decimal places whose key or caption marks them as a price, and
 * writes one report line for each to a UTF-8 text file in the first solution folder. main loads
 * the solution, creates the shared static message buffer, lets checkDataObject fill it, then has
 * write dump it. checkDataObject relies on main having created message first, so calling it alone
 * leaves the buffer unset. Only forms that do not extend another form and have a data source are
 * scanned, and within them only tables that pass isValidTable.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CheckNumericScale {
    private static List<String> includeProjectKeys = Arrays.asList("sdconfig");
    /**
     * Report text shared by checkDataObject, which appends to it, and write, which dumps it; it
     * stays null until main assigns it.
     */
    private static StringBuilder message;

    public CheckNumericScale() {
    }

    public static void main(String[] args)  {
        // The report file is placed in the first returned path, so at least one path must come
        // back.
        String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
        List<String> loglist = new ArrayList<String>();
        message = new StringBuilder();
        try {
            IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);
            checkDataObject(metaFactory, loglist);
            String filePath = (new StringBuilder(String.valueOf(solutionPaths[0]))).append(File.separator).append("字段类型为Numeric小数位2位.txt").toString();
            write(filePath);
            System.out.println((new StringBuilder("文件地址：")).append(solutionPaths[0]).append(File.separator).append("字段类型为Numeric小数位2位.txt").toString());
        } catch (Throwable e) {
            // Any failure, including one while loading the solution, is wrapped unchecked, so main
            // declares no exceptions.
            throw new RuntimeException(e);
        }

    }

    public static void checkDataObject(IMetaFactory metaFactory, List<String> loglist) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        List<String> formKeys = new ArrayList<String>(metaFormList.size());
        MetaFormProfile metaFormProfile = null;

        int index;
        // First pass copies every form key; the second pass then looks each profile up again by
        // that key.
        for (index = 0; index < metaFormList.size(); ++index) {
            metaFormProfile = metaFormList.get(index);
            String key = metaFormProfile.getKey();
            formKeys.add(key);
        }

        for (index = 0; index < formKeys.size(); ++index) {
            String formKey = formKeys.get(index);
            metaFormProfile = metaFormList.get(formKey);
            // Relative location of the form's file, used only in the report line.
            String filePath = getFilePath(metaFactory, formKey);
            String projectKey = metaFormProfile.getProject().getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            // Forms that extend another form are skipped, as are forms without a data source, so
            // only base forms with a data object are checked.
            if (StringUtil.isBlankOrNull(metaForm.getExtend()) && metaForm.getDataSource() != null) {
                String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
                MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
                if (!StringUtil.isBlankOrNull(mainTableKey)) {
                    MetaTable table = metaTableCol.get(mainTableKey);
                }

                // A data object without a table collection adds nothing.
                if (metaTableCol != null) {
                    for (int tableIndex = 0; tableIndex < metaTableCol.size(); ++tableIndex) {
                        MetaTable metaTable = metaTableCol.get(tableIndex);
                        // Non-persistent tables, tables with no columns and most "_NODB" tables
                        // are left out; see isValidTable.
                        if (isValidTable(metaTable)) {
                            Iterator<MetaColumn> iterator = metaTable.iterator();

                            while (iterator.hasNext()) {
                                MetaColumn next = iterator.next();
                                // 1005: numeric data type
                                if (!SystemField.isSystemField(next.getKey()) && 1005 == next.getDataType() && 2 == next.getScale()) {
                                    // The key test is case-sensitive on "Price" and "price" only:
                                    // a key "UnitPrice" matches and "PRICE" does not. Any excluded
                                    // caption word overrides a matching key, so "UnitPrice" with a
                                    // caption containing "含税" is not reported.
                                    if ((next.getKey().contains("Price") || next.getKey().contains("price") || next.getCaption().contains("单价") || next.getCaption().contains("条件值")) && !next.getCaption().contains("含税") && !next.getCaption().contains("金额") && !next.getCaption().contains("价格单位")) {
                                        // One line per hit, holding project, file path, form,
                                        // table, field key and caption, ended by the platform line
                                        // separator.
                                        message.append("模块： ").append(projectKey).append(" 配置路径：").append(filePath).append(" FormKey: ").append(formKey).append(" TableKey: ").append(metaTable.getKey()).append(" FieldKey： ").append(next.getKey()).append(" Caption: ").append(next.getCaption()).append(System.lineSeparator());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Creating the FileOutputStream without append truncates any earlier report. Closing in
     * finally releases the file even when the write fails.
     */
    public static void write(String path) throws IOException {
        BufferedWriter bw = null;

        try {
            File file = new File(path);
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            bw.write(message.toString());
            bw.flush();
        } finally {
            if (bw != null) {
                bw.close();
            }
        }

    }

    /**
     * Returns false for three cases in turn: table not persisted, bound name ending "_NODB" or
     * "_NODB4Other" without "grid" in any case, or no items. For example "ESD_Head_NODB" is
     * rejected, while "ESD_Grid_NODB" passes the name test.
     */
    private static boolean isValidTable(MetaTable metaTable) {
        if (!metaTable.isPersist()) {
            return false;
        } else {
            String tableName = metaTable.getBindingDBTableName();
            if ((tableName.endsWith("_NODB") || tableName.endsWith("_NODB4Other")) && tableName.toLowerCase().indexOf("grid") == -1) {
                return false;
            } else {
                if (metaTable.items().size() <= 0) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Joins the project key and the form's resource path. Paths.get renders the result with the
     * platform's separators, so "sdconfig" and "Form/A.xml" give "sdconfig/Form/A.xml" on
     * Unix-like systems.
     */
    public static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
        MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
        String resource = formProfile.getResource();
        String projectKey = formProfile.getProject().getKey();
        String filePath = (new StringBuilder(String.valueOf(projectKey))).append(File.separator).append(resource).toString();
        return Paths.get(filePath).toString();
    }

    /**
     * Same joining as getFilePath, but for a data object profile looked up by key.
     */
    public static String getDataObjectFilePath(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
        MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(dataObjectKey);
        String resource = dataObjectProfile.getResource();
        String projectKey = dataObjectProfile.getProject().getKey();
        String filePath = (new StringBuilder(String.valueOf(projectKey))).append(File.separator).append(resource).toString();
        return Paths.get(filePath).toString();
    }
}
