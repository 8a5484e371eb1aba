/*
 * Builds a data-clearing SQL script from the metadata of every form and from the rows of the
 * ESU_ToolClearDataDtl grid, and also fills that grid. fillData merges form keys from the loaded
 * IBusinessSetting services, data-migration targets, fixed workflow tables and fixed statements
 * into the grid, adding only keys not already there. createSQL sorts forms into deleted form keys
 * and kept table keys and checks that no kept form references a dictionary being cleared. It then
 * writes reference-blanking updates, per-form statements, migration, fixed-table, fixed-SQL and
 * sequence-reset sections into one .sql file. The helpers share instance fields, so createSQL's
 * order of calls must be kept.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.tool.support.CheckRecord;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Action bound to the tool's rich document. Besides the static debug accessors, its public entry
 * points are fillData, createSQL, uiUniquenessCheck and locationGridRow; every private method here
 * feeds one of these.
 */
public class ClearDataUtil extends EntityContextAction {

    /**
     * Hands the context to EntityContextAction; getMidContext, getDocument and getResultSet used
     * throughout are inherited from that base rather than declared in this class.
     */
    public ClearDataUtil(RichDocumentContext _context) {
        super(_context);

    }

    /**
     * Static, so a single value is shared by every instance of this action in the process.
     */
    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        ClearDataUtil.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Labels written into the FormType column by fillData. The first three hold the same text as
     * clearInitialize, clearGlobal and clearMaster, which is how createSQL later recognises the
     * category of a maintained row.
     */
    private String initializeFillType = "Initialize"; // fillData
    private String globalFillType = "Global"; // fillData
    private String masterFillType = "Master"; // fillData
    /**
     * Used both as the FormModule and the FormType of migration rows; getMigrationSql selects rows
     * whose FormModule equals this text, ignoring case.
     */
    private String migrateFillType = "Migrate";
    /**
     * FormType labels for the fixed tables added by addFixedBusinesss; "Other" is also what
     * getFormModule returns when a service string has no module part.
     */
    private String BPMFillType = "BPM";
    private String otherFillType = "Other";
    /**
     * Written as a side effect by getFormModule and set to "Migrate" by fillData just before the
     * migration pass, which then passes this field to setFormKeyMap.
     */
    private String formModule = "";
    // 清理范围
    private String cleanScope_Drop = "Drop";
    /**
     * Despite the field names, these three values are compared with the head SQLType field to
     * choose between drop, truncate and delete statements, and they are passed to genSQL as its
     * sqlType.
     */
    private String cleanScope_Truncate = "Truncate";
    private String cleanScope_Delete = "Delete";
    // 清理类别
    private String clearMaster = "Master";
    /**
     * Matched against the FormType of maintained rows: Initialize and Global rows are always kept,
     * Master rows are kept unless the clean scope also clears master data.
     */
    private String clearInitialize = "Initialize";
    private String clearGlobal = "Global";
    // SQL类别
    private String getsqltype_Business = "Business";
    /**
     * Business and BusAndMaster are the values of the head CleanScope field and of the row
     * CleanScope column; System is stamped into SystemAdd on every row this class inserts.
     */
    private String getsqltype_System = "System";
    private String getsqltype_BusAndMaster = "BusAndMaster";

    // Document
    private String Constant_ESU_ToolClearDataDtl = "ESU_ToolClearDataDtl";
    // Column
    private String Constant_FormModule = "FormModule";
    /**
     * Column keys of the detail grid, plus head field keys (Orientation, SQLType, IsPrivilege).
     * FixedBusiness and CreateSQL are not columns but FormModule values that mark fixed-table rows
     * and fixed-statement rows.
     */
    private String Constant_FormKey = "FormKey";
    private String Constant_FormCaption = "FormCaption";
    private String Constant_FormType = "FormType";
    private String Constant_SystemAdd = "SystemAdd";
    private String Constant_CleanScope = "CleanScope";
    private String Constant_IsPrivilege = "IsPrivilege";
    private String Constant_SqlStatement = "SqlStatement";
    private String Constant_SQLType = "SQLType";
    private String Constant_FixedBusiness = "FixedBusiness";
    private String Constant_CreateSQL = "CreateSQL";
    private String Constant_SqlName = "SqlName";
    private String Constant_Orientation = "Orientation";

    /**
     * Set true before each form's table loop and cleared by deleteDataSql, so the Delete branch
     * writes one block per form although the loop visits every table.
     */
    private boolean isCreateDeleteSql = true;
    /**
     * Replaced by getDeleteSql with a sorted copy of the deleted form keys; createSQL then empties
     * it and getMigrationSql refills it with migration keys, so its content depends on the step
     * reached.
     */
    private List<String>FinalDeleteFormKeys = new ArrayList<String>();
    /**
     * Created anew at the start of createSQL and fillData; duplicate-key notices and reference
     * errors are appended line by line.
     */
    private StringBuilder errorsMessage;
    /**
     * Maps a form key to "module-fillType" of the first service that listed it; setFormKeyMap uses
     * it to spot a key listed again and to name both sources in the message.
     */
    private HashMap<String, String> checkFormMap = new HashMap<String, String>();

    // 链式字典的表列表
    private List<String> chainDictTableList = new ArrayList<>();

    /**
     * 固定不删除的表
     */
    private static final List<String> fixNoDelTable = Arrays.asList(new String[]{
            "ERP_InitDataImportedFile",
            "SYS_OperatorDefaultPassword",
            "EGS_UserPassword"
    });
    /**
     * Accumulates "update ... set ..." statements that blank reference columns. createSQL resets
     * it before the checks fill it, then writes it into the script ahead of every delete
     * statement.
     */
    private StringBuilder relationColumnSql = new StringBuilder();
    // 主数据或全局数据表单被非全局数据表单引用的特殊情况
    private static HashSet<String> configBusinessSet = new HashSet<>();
    // 不用删除的表单列表
    private static List<String> fixNoDelForm = new ArrayList<>();
    /**
     * Schema owner used by every Oracle-style existence test on ALL_TABLES; createSQL loads it
     * from CheckRecord before any statement is generated, and stays null until then.
     */
    private String DBName = null;

    /**
     * 初始化特殊引用关系及不删除数据的表单
     * @throws Throwable
     */
    private static synchronized void initConfigBusinessSet() throws Throwable {
        // configBusinessSet entries have the form "dictionaryFormKey-referencingFormKey"; "-*"
        // matches any referencing form. A listed pair is not reported as an error; its reference
        // column is blanked instead. The entries are added once, on the first call.
        if (!fixNoDelForm.isEmpty()) {
            // fixNoDelForm is filled last, after configBusinessSet, so a non-empty list means an
            // earlier call finished; the method lock stops two concurrent first calls from both
            // adding entries.
            return;
        }
        configBusinessSet.add("CO_CostOrder-CO_CostingSheetCredit");
        configBusinessSet.add("FM_CommitmentItem-V_Account");
        configBusinessSet.add("PS_ListItem-PS_Task");
        configBusinessSet.add("MM_Service-PS_Task");
        configBusinessSet.add("V_Material-PS_Task");
        configBusinessSet.add("Material-PS_Task");
        configBusinessSet.add("V_Material-MM_GlobalValuationType");
        configBusinessSet.add("Material-MM_GlobalValuationType");
        // The "-*" form matches any referencing form, so every reference to HR_Employee from a
        // kept form gets its column blanked instead of raising an error.
        configBusinessSet.add("HR_Employee-*");
        configBusinessSet.add("PM_FunctionalLocation__Dic-PS_WBSElement");
        configBusinessSet.add("PM_MaintenanceOrder__Dic-CO_SettlementVariant");
        configBusinessSet.add("SD_IncompleteStatus__Dic-SD_IncompleteGroup");

        // Forms whose data is kept whatever the clean scope; specialFormDelConfirm checks this
        // list before anything else.
        fixNoDelForm.add("MM_GlobalCategory");
        fixNoDelForm.add("MM_GlobalValuationType");
        fixNoDelForm.add("DataLogConfig");
    }

    /**
     * 确定特殊的表单是否不删除数据
     *
     * @param cleanScope
     * @param dataObject
     * @return
     * @throws Throwable
     */
    private boolean specialFormDelConfirm(String cleanScope, MetaDataObject dataObject) throws Throwable {
        // Returns true when the form's data must be kept. A form in fixNoDelForm is kept in every
        // scope; under Business a form whose main table key is EHR_Object (any case) is kept;
        // BusAndMaster adds no rule, so the result stays false. cleanScope must not be null since
        // equalsIgnoreCase is called on it.
        boolean result = false;
        if(fixNoDelForm.contains(dataObject.getKey())){
            return true;
        }else if (cleanScope.equalsIgnoreCase(getsqltype_Business)) {
            if (dataObject.getMainTableKey().equalsIgnoreCase("EHR_Object")) {
                result = true;
            }
        } else if (cleanScope.equalsIgnoreCase(getsqltype_BusAndMaster)) {

        }
        return result;
    }

    /**
     * 一些特殊表单的特殊删除处理过程
     *
     * @param sql
     * @param cleanScope
     * @return
     * @throws Throwable
     */
    private String specialFormProcess(String sql, String cleanScope) throws Throwable {
        // Appends statements that do not follow the per-table pattern. Under BusAndMaster it
        // deletes EHR_OBJECT rows whose ObjectTypeCode is not O or S; in every scope it then
        // deletes EPS_PROJECTCONSTRUCT rows whose ATTRIBUTETYPE is PS_Network, PS_Activity or
        // PS_MaterialComponent. For the Oracle form these plain statements land inside the BEGIN
        // block, which createSQL closes later.
        if (cleanScope.equalsIgnoreCase(getsqltype_Business)) {

        } else if (cleanScope.equalsIgnoreCase(getsqltype_BusAndMaster)) {
            sql = new StringBuilder(sql).append("delete from EHR_OBJECT where ObjectTypeCode not in('O','S');\n").toString();
        }
        // 删除 网络、活动、物料组件
        sql = new StringBuilder(sql).append("delete from ").append("EPS_ProjectConstruct".toUpperCase())
                .append(" where ").append("AttributeType".toUpperCase()).append(" in('")
                .append("PS_Network").append("','").append("PS_Activity").append("','")
                .append("PS_MaterialComponent").append("');\n").toString();

        // Returns the grown script; the caller must keep the returned string, since Java strings
        // are immutable and the argument is not changed.
        return sql;
    }

    /**
     * 生成引用字段置空的SQL
     *
     * @param srcTable        主表 的 MetaTable
     * @param relation        表单字典中定义 引用关系
     * @throws Throwable
     */
    private void genRelationColumnSql(MetaTable srcTable, InitDictReferenceRelation.Relation relation) throws Throwable {
        // 源表的引用表是否是本身表单的表，是则不处理
        if (relation.getTable().equalsIgnoreCase(srcTable.getKey()) || relation.getMetaForm().getFormType() == 7) {
            // The relation describes a column in some referencing form's table that points at the
            // dictionary whose main table is srcTable. Nothing is written when that column lives
            // in the dictionary's own table or the referencing form has type 7.
            return;
        }
        // 非持久化的源表不处理
        if (!srcTable.isPersist()) {
            // A source table that is not persisted has no rows to delete, so references to it need
            // no blanking.
            return;
        }

        // Looks up the referencing table inside the referencing form's data object; the column
        // type read from it below picks the blank value.
        MetaTable metaTable = relation.getMetaDataObject().getTable(relation.getTable());
        // 随ID单据及非持久化的引用表不作处理
        if (relation.getMetaDataObject().getPrimaryType() == 1 || !metaTable.isPersist()) {
            // Data objects of primary type 1 are also skipped by getDeleteSql, and a non-persisted
            // referencing table has no stored column to update.
            return;
        }

        // 获取列的定义，用于判断引用列的类型
        MetaColumn metaColumn = metaTable.get(relation.getColumnName());
        // A column missing from the table definition or not persisted cannot be updated, so no
        // statement is produced.
        if (metaColumn == null || !metaColumn.isPersist()) {
            return;
        }

        // 表单类型为0的引用表单不处理
        if (relation.getMetaForm().getFormType() == 0) {
            // Referencing forms of type 0 are skipped, matching gatherDataList and getDeleteSql,
            // which ignore type 0 forms as well.
            return;
        }

        // 防止删除多个依赖字典多次重复删除
        if (relationColumnSql.toString().contains(new StringBuilder(relation.getTable()).append(" set ").append(metaColumn.getKey()).toString())) {
            // Several dictionaries can be referenced through the same column; the text search for
            // "TABLE set COLUMN" in what was written so far keeps one update per table and column
            // pair.
            return;
        }

        // Example: a relation on table T with a numeric column C produces "update T set C = 0;"
        // with no WHERE clause, so every row of T is blanked in that column.
        relationColumnSql.append("update ").append(relation.getTable()).append(" set ").append(metaColumn.getKey()).append(" = ");
        // 字符串类型的列置为空格，其他置为0
        if (metaColumn.getDataType() == 1002) {
            // A single space is written rather than an empty string; any data type other than 1002
            // gets 0.
            relationColumnSql.append("' ';\n");
        } else {
            relationColumnSql.append("0;\n");
        }
    }

    /**
     * 单据规则删除
     * @param deleteTables
     * @param sql
     * @return
     * @throws Throwable
     */
    private String getDocumentRulerSql(List<String> deleteTables,String sql) throws Throwable {
        // Reads the forms that have a numbering rule, keeps those also in deleteTables, and
        // appends one "Delete from SYS_SEQUENCE where Tag in (...)" statement so their numbering
        // sequences are removed with their data.
        List<String> docRulerBillKeyList = new ArrayList<String>();

        SqlString ruleSql = new SqlString().append("select distinct FormKey from ")
                .append("EGS_DocumentNumberRule".toUpperCase()).append(" ed ").append(" where ").append("FormKey").append(" <> ").appendPara("''");
        DataTable rst = getMidContext().getResultSet(ruleSql);
        // No numbering rules at all leaves the script unchanged.
        if (rst == null || rst.size() == 0) {
            return sql;
        }

        // Rewinds the cursor before reading, since next() moves from the current position.
        rst.beforeFirst();
        while (rst.next()) {
            docRulerBillKeyList.add(rst.getString("FormKey"));
        }

        // Sorts the caller's list in place, so createSQL's deleteTables is left sorted; the sorted
        // order also makes the generated IN lists stable between runs.
        Collections.sort(deleteTables);
        //处理key并非单据编号key 的情况
        StringBuilder sb = new StringBuilder();
        // Counts keys in the current group; each group is closed at 1000 keys because Oracle
        // rejects IN lists with more than 1000 expressions.
        int count = 0;// 记录拼接的条数
        List<String> parameterSegment = new ArrayList<String>();
        for (String finalDeleteFormKey : deleteTables) {
            if (!docRulerBillKeyList.contains(finalDeleteFormKey)) {
                continue;
            }
            // Each key is written with a leading comma; substring(1) drops the comma before the
            // first key when a group is stored.
            sb.append(",'").append(finalDeleteFormKey).append("'");
            // Example: 2500 matching keys produce groups of 1000, 1000 and 500, which become "Tag
            // in (...) or Tag in (...) or Tag in (...)".
            if (++count == 1000) {
                parameterSegment.add(sb.substring(1));
                count = 0;
                sb = new StringBuilder();
            }
        }

        // Stores the last partial group; after exactly 1000 keys count is 0 and the builder was
        // reset, so no empty group is added.
        if (count != 0 && ERPStringUtil.isNotBlankOrNull(sb)) {
            parameterSegment.add(sb.substring(1));
        }

        // Nothing is appended when none of the deleted forms has a numbering rule.
        if (parameterSegment.size() > 0) {
            StringBuilder sqlBuilder = new StringBuilder(sql);
            sqlBuilder.append("\n\n").append("-- 单据编号重置处理").append("\n")
                    .append(" Delete from SYS_SEQUENCE where ");
            for (int i = 0; i < parameterSegment.size(); i++) {
                // The first group opens the condition; later groups are joined with "or" so a tag
                // matching any group is deleted.
                if (i == 0) {
                    sqlBuilder.append(" Tag").append(" in ( ").append(parameterSegment.get(i)).append(" )");
                    continue;
                }
                sqlBuilder.append(" or Tag").append(" in ( ").append(parameterSegment.get(i)).append(" )");
            }
            // Terminates the single DELETE statement with a semicolon and newline.
            sql = new StringBuilder(sqlBuilder.toString()).append(";\n").toString();
        }
        return sql;
    }

    /*
     * UI端判断表单是否存在两次维护
     */
    public void uiUniquenessCheck(String formKey) throws Throwable {

        // A blank key means nothing to compare, so no check runs.
        if (StringUtil.isBlankOrNull(formKey)) {
            return;
        }
        // Reads the grid from the document currently being edited in the UI, not from the
        // database.
        Document document = this.getMidContext().getDocument();

        DataTable dataTable = document.get(Constant_ESU_ToolClearDataDtl);
        int count = 0;
        // An absent or empty grid cannot hold a duplicate.
        if (dataTable == null || dataTable.size() <= 0) {
            return;
        }
        // Counts rows whose FormKey equals the key ignoring case; the second match throws.
        // Example: rows "SD_Order" and "sd_order" checked with "SD_Order" fail on the second row.
        for (int i = 0; i < dataTable.size(); i++) {
            if (dataTable.getString(i, Constant_FormKey).equalsIgnoreCase(formKey)) {
                if (count > 0) {
                    throw new RuntimeException("表单:" + formKey + "已维护！");
                }
                else {
                    count++;
                }
            }
        }
    }

    /*
     * 获取业务模块
     */
    private String getFormModule(String yigoServiceString) {
        // Takes the text between the first "_" and the first "@" of the service's string form.
        // Example: "X_FI@1a2b" gives "FI"; a string without either character gives "Other". The
        // result is also stored in the formModule field.
        int yigoServiceBegin = yigoServiceString.indexOf("_");
        int yigoServiceEnd = yigoServiceString.indexOf("@");
        if (yigoServiceBegin >= 0 && yigoServiceEnd >= 0) {
            formModule = yigoServiceString.substring(yigoServiceBegin + 1, yigoServiceEnd);
        }
        else {
            formModule = "Other";
        }
        return formModule;
    }

    /*
     * 去重表单Key
     */
    private HashMap<String, String> setFormKeyMap(HashMap<String, String> addFormKeyMap, String[] fillFormKeys,
            DataTable resultSet, String formModule, HashMap<String, String> migrateFormKeys, String fillType)
            throws Throwable {
        // Builds the map of keys still to be inserted. For normal fill types every key is added
        // with the first module that listed it, and a key seen before in any pass is reported; for
        // Migrate the map is replaced by migrateFormKeys. Finally every key already present in
        // resultSet is removed.
        boolean isAddFormKey = false;
        if (!fillType.equals(migrateFillType)) {
            for (String fillFormKey : fillFormKeys) {
                // The accumulated map survives across passes, so a key already queued keeps its
                // original module.
                isAddFormKey = addFormKeyMap.containsKey(fillFormKey);
                if (!isAddFormKey) {
                    addFormKeyMap.put(fillFormKey, formModule);
                }
                // Example: key K listed by SD as Initialize and later by MM as Global appends a
                // line naming K, "SD-Initialize" and "MM-Global".
                if (checkFormMap.containsKey(fillFormKey)) {
                    // 存在重复项!
                    errorsMessage
                            .append("表单:" + fillFormKey + " 存在重复项: " + checkFormMap.get(fillFormKey) + "; " + formModule + "-" + fillType).append(System.lineSeparator());
                }
                else {
                    checkFormMap.put(fillFormKey, formModule + "-" + fillType);
                }
            }
        }

        else {
            // For migration the incoming map is discarded; its values are captions, not modules,
            // which newClearDataDtls expects on that branch.
            addFormKeyMap = migrateFormKeys;
        }

        // Rows already in resultSet, including ones inserted by earlier passes, are removed here;
        // this is what stops a key from being inserted twice across the fill passes.
        for (int index = 0; index < resultSet.size(); index++) {
            // FormKey
            String formKey = resultSet.getString(index, Constant_FormKey);
            addFormKeyMap.remove(formKey);

        }
        return addFormKeyMap;
    }

    /*
     * 更新数据
     */
    private DataTable newClearDataDtls(DataTable resultSet, HashMap<String, String> addFormKeyMap, String fillType)
            throws Throwable {
        // Inserts one grid row per map entry and returns the same table. Migration entries take
        // their caption from the map value and get CleanScope Business; other entries take the
        // caption from the form, or from the data object when no form exists.
        IMetaFactory metaFactory = getMidContext().getMetaFactory();

        if (fillType.equals(migrateFillType)) {
            for (Map.Entry<String, String> mapEntry : addFormKeyMap.entrySet()) {
                // insert() returns the index of the new row, which every setString below targets.
                int insert = resultSet.insert();
                String formKey = mapEntry.getKey();
                String formCaption = mapEntry.getValue();

                resultSet.setString(insert, Constant_FormKey, formKey);
                resultSet.setString(insert, Constant_FormModule, migrateFillType);
                resultSet.setString(insert, Constant_FormCaption, formCaption);
                resultSet.setString(insert, Constant_FormType, fillType);
                resultSet.setString(insert, Constant_SystemAdd, getsqltype_System);
                // 清理范围 默认为 仅业务数据
                resultSet.setString(insert, Constant_CleanScope, getsqltype_Business);
            }
        }
        else {
            // Every entry here gets the same fillType, so the caller must call this before the map
            // gains keys of another type.
            for (Map.Entry<String, String> mapEntry : addFormKeyMap.entrySet()) {
                String formKey = mapEntry.getKey();
                String formModul = mapEntry.getValue();

                MetaForm metaForm = null;
                MetaDataObject metaDataObject = null;

                String formCaption = "";

                // A key that names a form gets the form caption; otherwise it is treated as a data
                // object key.
                if (metaFactory.hasMetaForm(formKey)) {
                    metaForm = metaFactory.getMetaForm(formKey);
                    formCaption = metaForm.getCaption();
                }
                else {
                    try {
                        metaDataObject = metaFactory.getDataObject(formKey);
                        formCaption = metaDataObject.getCaption();

                    }
                    catch (Exception e) {
                        // A key that is neither a form nor a loadable data object is dropped
                        // silently; it stays in the map but gets no row.
                        continue;
                    }
                }

                int insert = resultSet.insert();
                resultSet.setString(insert, Constant_FormKey, formKey);
                resultSet.setString(insert, Constant_FormModule, formModul);
                resultSet.setString(insert, Constant_FormCaption, formCaption);
                resultSet.setString(insert, Constant_FormType, fillType);
                // No CleanScope is set on these rows, unlike migration and fixed rows.
                resultSet.setString(insert, Constant_SystemAdd, getsqltype_System);
            }

        }
        return resultSet;
    }

    /*
     * 获取删除表单的数据源
     */
    private void gatherDataList(IMetaFactory metaFactory, List<String> deleteTables, List<String> notDeleteTables,
            String cleanScope, List<String> deleteMasterTables, HashMap<String, String> configFormMap,
            List<String> businessFormList) throws Throwable {
        // Splits every form into two outputs: deleteTables receives form keys whose data is
        // cleared, notDeleteTables receives the table keys of kept forms. Unmaintained deleted
        // forms also go to businessFormList for the reference check, and master forms cleared
        // under BusAndMaster to deleteMasterTables.
        boolean isDelete = true;
        // 获取所有表单
        MetaFormList metaFormList = metaFactory.getMetaFormList();

        for (MetaFormProfile metaFormProfile : metaFormList) {

            // 表单默认删除
            isDelete = true;

            // Forms of types 5, 3 and 0 and forms that extend another form are never touched,
            // neither kept nor deleted.
            if (metaFormProfile.getFormType() == 5 || metaFormProfile.getFormType() == 3 || metaFormProfile.getFormType() == 0 || !StringUtil.isBlankOrNull(metaFormProfile.getExtend())) {
                continue;
            }
            String metaFormKey = metaFormProfile.getKey();
            // Keys ending in "_Brower" are skipped by name alone.
            if (metaFormKey.endsWith("_Brower")) {
                continue;
            }
            // 通过FormKey 获取元表单
            MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);
            // 表单类型为0的不处理
            if (metaForm.getFormType() == 0) {
                continue;
            }
            // 已维护的表单按其类型决定是否删除
            if (configFormMap.containsKey(metaFormKey)) {
                // The grid category decides. Example: a form maintained as Global is kept; one
                // maintained as Master is kept under Business but added to the delete lists under
                // BusAndMaster. Migrate, BPM or Other categories leave isDelete true.
                String formType = configFormMap.get(metaFormKey);
                // 全局、初始化数据不删除
                if (formType.equals(clearInitialize) || formType.equals(clearGlobal)) {
                    isDelete = false;
                }
                // 主数据
                else if (formType.equals(clearMaster) && cleanScope.equals(getsqltype_Business)) {
                    isDelete = false;
                }
                // 删除主数据时加入删除列表
                else if (formType.equals(clearMaster) && cleanScope.equals(getsqltype_BusAndMaster) && !deleteTables.contains(metaFormKey)) {
                    // Master forms enter deleteTables here, before the data source checks below
                    // run.
                    deleteTables.add(metaFormKey);
                    deleteMasterTables.add(metaFormKey);
                }
            }

            // A form without a data source keeps its category result; getDeleteSql skips it later
            // because it has no data source.
            MetaDataSource dataSource = metaForm.getDataSource();
            // 数据源为空，不做处理
            if (dataSource != null) {

                MetaDataObject dataObject = dataSource.getDataObject();

                // 后台随id单据
                if (dataObject.getPrimaryType() == 2) {
                    // Data objects of primary type 2 leave the loop before the keep or delete step
                    // below, so they are not added here.
                    continue;
                }
                else if (fixNoDelTable.contains(dataObject.getMainTableKey()) || specialFormDelConfirm(cleanScope, dataObject)) {
                    // Main tables ERP_InitDataImportedFile, SYS_OperatorDefaultPassword and
                    // EGS_UserPassword, and forms chosen by specialFormDelConfirm, are kept
                    // regardless of their grid category.
                    isDelete = false;
                }
            }
            // 不删除的表单，记录其持久化的表
            if (!isDelete) {
                // 数据源为空，不做处理
                if (dataSource != null) {

                    MetaDataObject dataObject = dataSource.getDataObject();

                    // 获取TableCollection
                    MetaTableCollection tableCollection = dataObject.getTableCollection();
                    if (tableCollection == null) {
                        // With no table collection there are no tables to record as kept, so the
                        // form is left out of both lists.
                        continue;
                    }
                    // 遍历表集合中的每一个表
                    for (int i = 0; i < tableCollection.size(); i++) {
                        MetaTable metaTable = tableCollection.get(i);
                        // 判断这个表是否持久化
                        boolean persist = metaTable.isPersist();

                        if (persist) {
                            // 获取表Key
                            String metaTableKey = metaTable.getKey();
                            // 不删除表
                            if (!notDeleteTables.contains(metaTableKey)) {
                                // This list holds table keys, not form keys; getDeleteSql and
                                // deleteDataSql test each table against it, so a table shared with
                                // a kept form is never cleared.
                                notDeleteTables.add(metaTableKey);

                            }

                        }

                    }
                }
            }

            else {

                if (!deleteTables.contains(metaFormKey)) {
                    // The contains check avoids a second entry for a master form already added
                    // above.
                    deleteTables.add(metaFormKey);

                }
                // 未维护的业务表单，用于引用检查
                if (!businessFormList.contains(metaFormKey)) {
                    // Only forms absent from the grid are checked for references; maintained forms
                    // are covered by their grid category.
                    if (!configFormMap.containsKey(metaFormKey)) {
                        businessFormList.add(metaFormKey);
                    }
                }
            }

        }
    }

    /*
     * 生成初始化SQL语句
     */
    private String genSQL(String tableName, String sqlType) throws Throwable {
        // Builds one statement for a single table. DB type 2 wraps it in a PL/SQL step that counts
        // the table in ALL_TABLES for owner DBName and runs it through EXECUTE IMMEDIATE only when
        // found; other databases get a plain statement. An unknown sqlType yields just ";\n".
        String sql = "";
        // Oracle
        if (getMidContext().getDBType() == 2) {
        	// 删除表
        	if (sqlType.equals(cleanScope_Drop)) {
                // The Oracle text ends with "END IF" without a semicolon; the ";\n" appended at
                // the end of the method closes the IF.
                sql = new StringBuilder("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                		.append(tableName).append("') AND OWNER =UPPER('").append(this.DBName)
                		.append("'); \n IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE ")
                		.append(tableName.toUpperCase()).append(" PURGE'; \n END IF")
                		.toString();
 			}
 			// 删除表数据
 			else if (sqlType.equals(cleanScope_Truncate)) {
 			    sql = new StringBuilder("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
 			    		.append(tableName).append("') AND OWNER =UPPER('").append(this.DBName)
 			    		.append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE ")
 			    		.append(tableName.toUpperCase()).append("'; \n END IF")
 			    		.toString();
 			}
 			// 删除表数据
 			else if (sqlType.equals(cleanScope_Delete)) {
 			    sql = new StringBuilder("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
 			    		.append(tableName).append("') AND OWNER =UPPER('").append(this.DBName)
 			    		.append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete FROM ")
 			    		.append(tableName.toUpperCase()).append("'; \n END IF")
 			    		.toString();
 			}
        }
        // 其他数据库
        else {
            // 删除表
            if (sqlType.equals(cleanScope_Drop)) {
                // Example: genSQL("T", "Drop") on a non-Oracle database returns "Drop table if
                // exists T;\n".
                sql = "Drop table if exists " + tableName;
            }
            // 删除表数据
            else if (sqlType.equals(cleanScope_Truncate)) {
                sql = "Truncate table " + tableName;
            }
            // 删除表数据
            else if (sqlType.equals(cleanScope_Delete)) {
                sql = "Delete from " + tableName;
            }
        }

        // Every result ends with a semicolon and newline, so callers can concatenate results
        // directly.
        return new StringBuilder(sql).append(";\n").toString();
    }

    /*
     * 删除表
     */
    private String dropDataSql(String metaFormKey, String metaTableKey, String metaTableCaption, String sql,
            int getFormType, int privilege, boolean isPrimaryTable) throws Throwable {
        // Appends a drop for one table, with its caption as a trailing SQL comment. The Oracle
        // text puts a newline after the caption because "--" runs to line end and would otherwise
        // swallow "END IF;".
        if (getMidContext().getDBType() == 2) {
            sql = new StringBuilder(sql).append(
            		"\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                    .append(metaTableKey).append("') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE ")
                    .append(metaTableKey.toUpperCase()).append(" PURGE'; --").append(metaTableCaption)
                    .append(" \n END IF;").toString();

            // Dictionary forms (type 2) or chain dictionary tables, with privilege 1 and only on
            // the primary table, also drop the companion tables TABLE_OR and TABLE_RR.
            if ((getFormType == 2 || chainDictTableList.contains(metaTableKey)) && privilege == 1
                    && isPrimaryTable) {
                sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                		.append(metaTableKey).append("_OR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE ")
                		.append(metaTableKey.toUpperCase())
                		.append("_OR PURGE'; --")
                		.append(metaTableCaption)
                		.append(" \n END IF;")
                		.toString();
                sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                		.append(metaTableKey).append("_RR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE ")
                		.append(metaTableKey.toUpperCase())
                		.append("_RR PURGE'; --")
                		.append(metaTableCaption)
                		.append(" \n END IF;")
                		.toString();
            }
        }
        else {
            // Example: table T, caption C, form type 2, privilege 1, primary table: the text gains
            // "Drop table if exists T; -- C", then the same for T_or and T_rr, each on its own
            // line.
            sql = new StringBuilder(sql).append("\n").append("Drop table if exists ").append(metaTableKey)
                    .append("; -- ").append(metaTableCaption).toString();

            if ((getFormType == 2 || chainDictTableList.contains(metaTableKey)) && privilege == 1
                    && isPrimaryTable) {
                sql = new StringBuilder(sql).append("\n").append("Drop table if exists ").append(metaTableKey)
                        .append("_or; -- ").append(metaTableCaption).toString();
                sql = new StringBuilder(sql).append("\n").append("Drop table if exists ").append(metaTableKey)
                        .append("_rr; -- ").append(metaTableCaption).toString();
            }
        }

        return sql;
    }

    /*
     * 删除表数据
     */
    private String truncateDataSql(String metaFormKey, String metaTableKey, String metaTableCaption,
            String sql, int getFormType, int privilege, boolean isPrimaryTable) throws Throwable {

        // Same layout as dropDataSql but with TRUNCATE, which empties the table and keeps its
        // definition; the companion rule for _OR and _RR tables is identical.
        if (getMidContext().getDBType() == 2) {
        	sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
            		.append(metaTableKey).append("') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE ")
            		.append("'Truncate TABLE ").append(metaTableKey.toUpperCase()).append("'; --").append(metaTableCaption)
            		.append(" \n END IF;").toString();

            if ((getFormType == 2 || chainDictTableList.contains(metaTableKey)) && privilege == 1
                    && isPrimaryTable) {
                sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                		.append(metaTableKey).append("_OR') AND OWNER =UPPER('").append(this.DBName)
                		.append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE ")
                		.append(metaTableKey.toUpperCase()).append("_OR'; --").append(metaTableCaption)
                		.append(" \n END IF;")
                		.toString();
                
                sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                		.append(metaTableKey).append("_RR') AND OWNER =UPPER('").append(this.DBName)
                		.append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE ")
                		.append(metaTableKey.toUpperCase()).append("_RR'; --").append(metaTableCaption)
                		.append(" \n END IF;").toString();
            }
        }
        else {
            // Example: table T, caption C on a non-Oracle database appends "Truncate table T; --
            // C".
            sql = new StringBuilder(sql).append("\n").append("Truncate table ").append(metaTableKey)
                    .append("; -- ").append(metaTableCaption).toString();
            if ((getFormType == 2 || chainDictTableList.contains(metaTableKey)) && privilege == 1
                    && isPrimaryTable) {
                sql = new StringBuilder(sql).append("\n").append("Truncate table ").append(metaTableKey)
                        .append("_or; -- ").append(metaTableCaption).toString();
                sql = new StringBuilder(sql).append("\n").append("Truncate table ").append(metaTableKey)
                        .append("_rr; -- ").append(metaTableCaption).toString();
            }
        }
        return sql;
    }

    /*
     * 删除表的两步：先删子表,再删主表
     */
    private String deleteDataSql(String metaFormKey, String sql, int getFormType, int privilege,
            MetaDataObject dataObject, List<String> notDeleteTables) throws Throwable {
        // 获取TableCollection
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        // Clearing the flag makes the caller emit this form's Delete block once, even though it
        // visits every persisted table. The block covers the persisted tables of the data object
        // that are not in notDeleteTables.
        isCreateDeleteSql = false;
        // Stays empty when the data object has no persisted head table whose key matches its main
        // table key; the empty value selects the unfiltered branch below.
        String headTableKey = "";
        String headTableCaption = "";
        for (MetaTable metaTable : tableCollection) {
            // 头表
            if (metaTable.isHead()) {
                // 持久化的表
                if (metaTable.isPersist()) {
                    // The head table counts only when it is persisted and its key equals the data
                    // object's main table key (case-insensitive). With no such table, every
                    // persisted table that is not kept is deleted without a filter.
                    if (metaTable.getKey().equalsIgnoreCase(dataObject.getMainTableKey())) {
                        // If several head tables match, the last one visited is used.
                        headTableKey = metaTable.getKey();
                        headTableCaption = metaTable.getCaption();
                    }
                }
            }

        }

        // 不存在头表，对所有表用delete
        if (headTableKey.equals("")) {
            // 遍历表集合中的每一个表
            for (MetaTable metaTable : tableCollection) {
                // 判断这个表是否持久化
                boolean persist = metaTable.isPersist();
                // Without a head table every persisted table not in notDeleteTables is emptied
                // completely, in collection order.
                if (persist && !notDeleteTables.contains(metaTable.getKey())) {
                    String metaTableKey = metaTable.getKey();
                    String metaTableCaption = metaTable.getCaption();
                    // Only a head table matching the main table counts as primary, which is what
                    // allows the _OR and _RR companions.
                    boolean isPrimaryTable = metaTable.isHead() && metaTableKey.equalsIgnoreCase(dataObject.getMainTableKey());
                    if (getMidContext().getDBType() == 2) {

						sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
								.append(metaTableKey).append("') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
								.append(metaTableKey.toUpperCase()).append("'; --").append(metaTableCaption).append(" \n END IF;")
								.toString();
                        // Companions are added only for the primary table of dictionary forms or
                        // chain dictionary tables with privilege 1, as in dropDataSql.
                        if ((getFormType == 2 || chainDictTableList.contains(metaTableKey)) && privilege == 1
                                && isPrimaryTable) {

							sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
									.append(metaTableKey).append("_OR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
									.append(metaTableKey.toUpperCase())
									.append("_OR'; --")
									.append(metaTableCaption)
									.append(" \n END IF;")
									.toString();
							
							sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
									.append(metaTableKey).append("_RR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
									.append(metaTableKey.toUpperCase())
									.append("_RR'; --")
									.append(metaTableCaption)
									.append(" \n END IF;")
									.toString();
                        }
                    }
                    else {
                        sql = new StringBuilder(sql).append("\n").append("Delete from ")
                                .append(metaTableKey).append("; -- ").append(metaTableCaption).toString();

                        if ((getFormType == 2 || chainDictTableList.contains(metaTableKey)) && privilege == 1
                                && isPrimaryTable) {
                            sql = new StringBuilder(sql).append("\n").append("Delete from ")
                                    .append(metaTableKey).append("_or; -- ").append(metaTableCaption).toString();
                            sql = new StringBuilder(sql).append("\n").append("Delete from ")
                                    .append(metaTableKey).append("_rr; -- ").append(metaTableCaption).toString();
                        }
                    }
                }
            }
            // Returns early; the head-table branch below does not run for this form.
            return sql;
        }
        // 如果存在头表，先删子表，再删主表
        else {

            // Child tables are deleted first, each filtered by "SOID in (select OID from HEAD)";
            // deleting the head rows first would empty that subquery and leave the child rows in
            // place.
            for (MetaTable metaTable : tableCollection) {
                // 判断这个表是否持久化
                boolean persist = metaTable.isPersist();
                if (persist) {
                    String metaTableKey = metaTable.getKey();
                    String metaTableCaption = metaTable.getCaption();
                    boolean isPrimaryTable = metaTable.isHead() && metaTableKey.equalsIgnoreCase(dataObject.getMainTableKey());

                    // The head table is skipped here and handled after the loop; kept tables are
                    // skipped entirely.
                    if (!metaTableKey.equals(headTableKey) && !notDeleteTables.contains(metaTableKey)) {
                        if (getMidContext().getDBType() == 2) {
							sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
									.append(metaTableKey).append("') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
									.append(metaTableKey.toUpperCase()).append(" where SOID in(select OID from ")
									.append(headTableKey.toUpperCase())
									.append(")'; --")
									.append(metaTableCaption)
									.append(" \n END IF;")
									.toString();

                            if ((getFormType == 2 || chainDictTableList.contains(metaTableKey))
                                    && privilege == 1 && isPrimaryTable) {
                            	sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                                		.append(metaTableKey).append("_OR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
                                		.append(metaTableKey.toUpperCase())
                                		.append("_OR'; --")
                                		.append(metaTableCaption)
                                		.append(" \n END IF;")
                                		.toString();
                                
                                sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                                		.append(metaTableKey).append("_RR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
                                		.append(metaTableKey.toUpperCase())
                                		.append("_RR'; --")
                                		.append(metaTableCaption)
                                		.append(" \n END IF;")
                                		.toString();
                            }
                        }
                        else {
                            // Example: head H with children D1 and D2 gives "Delete from D1 where
                            // SOID in(select OID from H)", the same for D2, and finally "Delete
                            // from H".
                            sql = new StringBuilder(sql).append("\n").append("Delete from ")
                                    .append(metaTableKey).append(" where SOID in(select OID from ")
                                    .append(headTableKey).append(")").append("; -- ").append(metaTableCaption).toString();
                            if ((getFormType == 2 || chainDictTableList.contains(metaTableKey))
                                    && privilege == 1 && isPrimaryTable) {
                                sql = new StringBuilder(sql).append("\n")
                                        .append("Delete from ").append(metaTableKey).append("_or; -- ")
                                        .append(metaTableCaption)
                                        .toString();
                                sql = new StringBuilder(sql).append("\n")
                                        .append("Delete from ").append(metaTableKey).append("_rr; -- ")
                                        .append(metaTableCaption)
                                        .toString();
                            }
                        }
                    }
                }
            }
            // When the head table belongs to a kept form, its children are still filtered against
            // it above but the head rows stay.
            if (notDeleteTables.contains(headTableKey)) {
                return sql;
            }
            if (getMidContext().getDBType() == 2) {
                sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                		.append(headTableKey).append("') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
                		.append(headTableKey.toUpperCase()).append("'; --").append(headTableCaption).append(" \n END IF;")
                		.toString();
                // The head table is primary by construction, so only form type or chain membership
                // and privilege decide on the companions.
                if ((getFormType == 2 || chainDictTableList.contains(headTableKey)) && privilege == 1) {
                    sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                    		.append(headTableKey).append("_OR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
                    		.append(headTableKey.toUpperCase())
                    		.append("_OR'; --")
                    		.append(headTableCaption)
                    		.append(" \n END IF;")
                    		.toString();
                    
                    sql = new StringBuilder(sql).append("\n num := 0; \n SELECT COUNT(1) INTO num FROM ALL_TABLES WHERE TABLE_NAME = UPPER('")
                    		.append(headTableKey).append("_RR') AND OWNER =UPPER('").append(this.DBName).append("'); \n").append(" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from ")
                    		.append(headTableKey.toUpperCase())
                    		.append("_RR'; --")
                    		.append(headTableCaption)
                    		.append(" \n END IF;")
                    		.toString();
                }

            }
            else {
                sql = new StringBuilder(sql).append("\n").append("Delete from ").append(headTableKey)
                        .append("; -- ").append(headTableCaption).toString();

                if ((getFormType == 2 || chainDictTableList.contains(headTableKey)) && privilege == 1) {
                    sql = new StringBuilder(sql).append("\n").append("Delete from ").append(headTableKey)
                            .append("_or; -- ").append(headTableCaption).toString();
                    sql = new StringBuilder(sql).append("\n").append("Delete from ").append(headTableKey)
                            .append("_rr; -- ").append(headTableCaption).toString();
                }
            }
        }
        return sql;
    }

    /*
     * 获取删除数据SQL
     */
    private String getDeleteSql(IMetaFactory metaFactory, List<String> deleteTables, List<String> notDeleteTables,
            String getsqltype, String sql, int privilege) throws Throwable {
        // Walks the deleted forms in sorted key order and appends, per form, a "-- key caption"
        // header and the statements for its persisted tables that are not kept, using the head
        // SQLType to pick drop, truncate or delete.
        int getFormType = 0;

        // 获取删除的FormKey

          FinalDeleteFormKeys = new ArrayList<String>(deleteTables);
         // Sorted copy of deleteTables; getMigrationSql later reuses this list after createSQL
         // empties it.
         Collections.sort(FinalDeleteFormKeys);
        // 遍历每一个删除表单的FormKey
        for (String finalDeleteFormKey : FinalDeleteFormKeys) {
            // 判断是否为第一条记录
            boolean recordHead = true;
            // 通过FormKey 获取元表单
            MetaForm metaForm = metaFactory.getMetaForm(finalDeleteFormKey);
            String key = metaForm.getKey();
            String caption = metaForm.getCaption();
            // 单据类型
            getFormType = metaForm.getFormType();
            // Type 0 forms produce nothing.
            if (getFormType == 0) {
                continue;
            }

            // 通过getdataSource获取源数据
            MetaDataSource dataSource = metaForm.getDataSource();

            if (dataSource == null) {
                continue;
            }

            MetaDataObject dataObject = dataSource.getDataObject();
            // 后台随id单据
            if (dataObject.getPrimaryType() == 1 || ERPStringUtil.isNotBlankOrNull(dataObject.getIOProvider())) {
                continue;
            }

            // 获取TableCollection
            MetaTableCollection tableCollection = dataObject.getTableCollection();
            if (tableCollection == null) {
                continue;
            }
            // 遍历表集合中的每一个表
            isCreateDeleteSql = true;

            for (MetaTable metaTable : tableCollection) {
                String metaTableKey = metaTable.getKey();
                // Kept tables are skipped here for Drop and Truncate; deleteDataSql skips them for
                // Delete.
                if (notDeleteTables.contains(metaTableKey)) {
                    continue;
                }
                // 判断这个表是否持久化
                boolean persist = metaTable.isPersist();
                if (persist) {
                    // The header is written once, just before the first persisted table that is
                    // not kept; a form with no such table leaves no trace in the script.
                    if (recordHead) {
                        sql = new StringBuilder(sql).append("\n\n").append("-- ").append(key).append(" ").append(caption).toString();
                    }
                    recordHead = false;
                    String metaTableCaption = metaTable.getCaption();
                    // Computed per table so that only the primary table gets _OR and _RR
                    // companions.
                    boolean isPrimaryTable = metaTable.isHead() && metaTableKey.equalsIgnoreCase(dataObject.getMainTableKey());
                    // 删除表
                    if (getsqltype.equals(cleanScope_Drop)) {
                        sql = dropDataSql(finalDeleteFormKey, metaTableKey, metaTableCaption, sql, getFormType, privilege,
                                isPrimaryTable);
                    }
                    // 删除表数据
                    else if (getsqltype.equals(cleanScope_Truncate)) {
                        // 删除表数据
                        sql = truncateDataSql(finalDeleteFormKey, metaTableKey, metaTableCaption, sql, getFormType,
                                privilege, isPrimaryTable);

                    }
                    // 删除表数据
                    else if (getsqltype.equals(cleanScope_Delete)) {

                        // 整个表单的删除语句只生成一次
                        if (isCreateDeleteSql) {
                            // deleteDataSql handles all tables of the form at once and clears
                            // isCreateDeleteSql, so later tables of the same form add nothing
                            // here.
                            sql = deleteDataSql(finalDeleteFormKey, sql, getFormType, privilege, dataObject, notDeleteTables);
                        }
                    }
                    if (getFormType != 2 && chainDictTableList.contains(metaTableKey)) {

                    }
                }

            }
        }
        return sql;
    }

    /*
     * 获取迁移表SQL
     */
    private String getMigrationSql(DataTable dataTable, IMetaFactory metaFactory, String getsqltype, String sql)
            throws Throwable {
        // 遍历其中迁移表
        if (dataTable != null && dataTable.size() > 0) {

            for (int i = 0; i < dataTable.size(); i++) {
                if (dataTable.getString(i, Constant_FormModule).equalsIgnoreCase(migrateFillType)) {
                    // createSQL empties this list beforehand, so only migration keys are processed
                    // here; the keys are data object keys, not form keys.
                    FinalDeleteFormKeys.add(dataTable.getString(i, Constant_FormKey));
                }
            }
        }
        // Sorting gives the migration section a stable key order.
        Collections.sort(FinalDeleteFormKeys);
        // 遍历删除表的FormKey
        for (String finalDeleteFormKey : FinalDeleteFormKeys) {

            // 通过FormKey 获取数据对象
            MetaDataObject metaDataObject = metaFactory.getDataObject(finalDeleteFormKey);
            String key = metaDataObject.getKey();
            String caption = metaDataObject.getCaption();
            sql = new StringBuilder(sql).append("\n-- 迁移表 ").append(key).append(" ").append(caption).append("\n").toString();
            MetaTable metaTable = null;

            // Strategy 5 clears up to three ERP migration tables (increment, new and keys), each
            // only when defined.
            if (metaDataObject.getMigrationUpdateStrategy() == 5) {
                // ErpMigrationIncrTable, ErpMigrationNewTable,ErpMigrationKeysTable
                metaTable = metaDataObject.getErpMigrationIncrTable();
                if (metaTable != null) {
                    sql = new StringBuilder(sql).append(genSQL(metaTable.getKey(), getsqltype)).toString();
                }
                metaTable = metaDataObject.getErpMigrationNewTable();
                if (metaTable != null) {
                    sql = new StringBuilder(sql).append(genSQL(metaTable.getKey(), getsqltype)).toString();
                }
                metaTable = metaDataObject.getErpMigrationKeysTable();
                if (metaTable != null) {
                    sql = new StringBuilder(sql).append(genSQL(metaTable.getKey(), getsqltype)).toString();
                }

            }
            // Strategy 4 clears only the delta table.
            if (metaDataObject.getMigrationUpdateStrategy() == 4) {
                // MigrationDeltaTable
                metaTable = metaDataObject.getMigrationDeltaTable();
                if (metaTable != null) {
                    sql = new StringBuilder(sql).append(genSQL(metaTable.getKey(), getsqltype)).toString();

                }

            }
            // Strategies 1, 2 and 3 clear the main table of the data object.
            if (metaDataObject.getMigrationUpdateStrategy() == 1 || metaDataObject.getMigrationUpdateStrategy() == 2
                    || metaDataObject.getMigrationUpdateStrategy() == 3) {
                // MainTable
                metaTable = metaDataObject.getMainTable();
                if (metaTable != null) {
                    sql = new StringBuilder(sql).append(genSQL(metaTable.getKey(), getsqltype)).toString();
                }

            }
            // MigrationLastPointTable
            metaTable = metaDataObject.getMigrationLastPointTable();
            // The last-point table is cleared for every strategy when it exists; genSQL adds no
            // _OR or _RR companions here.
            if (metaTable != null) {

                sql = new StringBuilder(sql).append(genSQL(metaTable.getKey(), getsqltype)).toString();
            }
        }
        return sql;
    }

    /*
     * 获取其他表SQL
     */
    private String getOtherTableSql(DataTable dataTable, String sql, String sqlType, String cleanScope) throws Throwable {
        // Gathers distinct FormKey values of FixedBusiness rows, in grid order, and appends one
        // genSQL statement per table under a section header.
        List<String> otherTables = new ArrayList<String>();

        // 遍历其中固定数据表
        if (dataTable != null && dataTable.size() > 0) {

            String formKey = "";
            for (int i = 0; i < dataTable.size(); i++) {
                // 固定数据表的列表
                if (dataTable.getString(i, Constant_FormModule).equalsIgnoreCase(Constant_FixedBusiness)) {
                    formKey = dataTable.getString(i, Constant_FormKey);

                    // Both scope branches add the same keys, so any row is included under Business
                    // or BusAndMaster; any other scope value includes none.
                    if (cleanScope.equalsIgnoreCase(getsqltype_BusAndMaster)) {
                        if (!otherTables.contains(formKey)) {
                            otherTables.add(formKey);
                        }
                    }
                    else if (cleanScope.equalsIgnoreCase(getsqltype_Business)) {
                        if (!otherTables.contains(formKey)) {
                            otherTables.add(formKey);
                        }
                    }

                }
            }
        }
        // The section header is written even when no fixed table was found.
        sql = new StringBuilder(sql).append("\n-- 其他固定的表\n").toString();
        for (String str : otherTables) {
            sql = new StringBuilder(sql).append(genSQL(str, sqlType)).toString();
        }
        return sql;
    }

    /*
     * 获取固定SQL
     */
    private String getFixedSql(DataTable dataTable, String sql, String sqlType, String cleanScope) throws Throwable {
        // Gathers distinct statements of CreateSQL rows and appends each verbatim with a
        // semicolon. Under head scope Business every such row is taken; otherwise only rows whose
        // own CleanScope is BusAndMaster.
        List<String> otherSQLs = new ArrayList<String>();

        // 遍历其中自定义sql
        if (dataTable != null && dataTable.size() > 0) {

            String formModule = "";
            String sqlStatement = "";
            String dtlCleanScope = "";
            for (int i = 0; i < dataTable.size(); i++) {
                formModule = dataTable.getString(i, Constant_FormModule);
                sqlStatement = dataTable.getString(i, Constant_SqlStatement);
                dtlCleanScope = dataTable.getString(i, Constant_CleanScope);

                if (formModule.equalsIgnoreCase(Constant_CreateSQL)) {
                    // Example with the defaults from addFixedSQLs: under Business all five
                    // statements are written; under BusAndMaster only the four marked
                    // BusAndMaster, so the EGS_MaterialValuationArea update is left out.
                    if (cleanScope.equalsIgnoreCase(getsqltype_Business)) {
                        if (!otherSQLs.contains(sqlStatement)) {
                            otherSQLs.add(sqlStatement);
                        }
                    }
                    else if (dtlCleanScope.equalsIgnoreCase(getsqltype_BusAndMaster)) {
                        if (!otherSQLs.contains(sqlStatement)) {
                            otherSQLs.add(sqlStatement);
                        }
                    }
                }
            }
        }

        sql = new StringBuilder(sql).append("\n-- 其他固定的sql\n").toString();
        for (String str : otherSQLs) {
            // Statements are inserted as entered in the grid; in the Oracle script they run as
            // static SQL inside the BEGIN block.
            sql = new StringBuilder(sql).append(str).append(";\n").toString();
        }
        return sql;
    }

    /* 添加固定数据表 */
    private HashMap<String, String> addFixedBusinesss(HashMap<String, String> fixedBusinessMap) {
        // Maps each fixed table key to the FormType label shown in the grid: BPM for the BPM_
        // tables and Other for the WF_ tables.
        fixedBusinessMap.put("BPM_AttachmentInfo", BPMFillType);
        fixedBusinessMap.put("BPM_AttachmentInfoRB", BPMFillType);
        fixedBusinessMap.put("BPM_AuditRetLog", BPMFillType);
        fixedBusinessMap.put("BPM_DirectTransition", BPMFillType);
        fixedBusinessMap.put("BPM_DirectTransitionRB", BPMFillType);
        fixedBusinessMap.put("BPM_EventLog", BPMFillType);
        fixedBusinessMap.put("BPM_FocusedInstance", BPMFillType);
        fixedBusinessMap.put("BPM_FocusedInstanceRB", BPMFillType);
        fixedBusinessMap.put("BPM_FocusInstance", BPMFillType);
        fixedBusinessMap.put("BPM_FocusInstanceRB", BPMFillType);
        fixedBusinessMap.put("BPM_Instance", BPMFillType);
        fixedBusinessMap.put("BPM_Log", BPMFillType);
        fixedBusinessMap.put("BPM_LogRB", BPMFillType);
        fixedBusinessMap.put("BPM_Migration", BPMFillType);
        fixedBusinessMap.put("BPM_Node", BPMFillType);
        fixedBusinessMap.put("BPM_NodeParticipator", BPMFillType);
        fixedBusinessMap.put("BPM_NodeParticipatorRB", BPMFillType);
        fixedBusinessMap.put("BPM_NodeRB", BPMFillType);
        fixedBusinessMap.put("BPM_State", BPMFillType);
        fixedBusinessMap.put("BPM_StateRB", BPMFillType);
        fixedBusinessMap.put("BPM_StepInfo", BPMFillType);
        fixedBusinessMap.put("BPM_StepInfoRB", BPMFillType);
        fixedBusinessMap.put("BPM_Timer", BPMFillType);
        fixedBusinessMap.put("BPM_TimerEvent", BPMFillType);
        fixedBusinessMap.put("BPM_TimerEventRB", BPMFillType);
        fixedBusinessMap.put("BPM_Token", BPMFillType);
        fixedBusinessMap.put("BPM_TokenRB", BPMFillType);
        fixedBusinessMap.put("BPM_Transaction", BPMFillType);
        fixedBusinessMap.put("BPM_TransitTo", BPMFillType);
        fixedBusinessMap.put("BPM_TransitToRB", BPMFillType);
        fixedBusinessMap.put("BPM_WorkitemInfo", BPMFillType);
        fixedBusinessMap.put("BPM_WorkitemInfoRB", BPMFillType);
        fixedBusinessMap.put("BPM_WorkitemTimer", BPMFillType);

        fixedBusinessMap.put("WF_Delegate", otherFillType);
        fixedBusinessMap.put("WF_Participator", otherFillType);
        fixedBusinessMap.put("WF_ParticipatorRB", otherFillType);
        fixedBusinessMap.put("WF_Workitem", otherFillType);
        fixedBusinessMap.put("WF_WorkitemRB", otherFillType);
        return fixedBusinessMap;

    }

    /* 添加固定SQL */
    private HashMap<String, String> addFixedSQLs(HashMap<String, String> fixedSQLMap) {
        // Keys are whole statement texts and values their clean scope; newFixedSQL matches
        // existing rows on exact text, so any change to a statement here adds a new row instead of
        // replacing the old one.
        String sql = "";
        sql = "update EGS_MaterialValuationArea set StockValue=0,MovingValue=0,StockQuantity=0,"
                + "ProSettleMoney = 0,PreStockValue = 0,PreStockQuantity = 0,PrePriceType = PriceType,"
                + "PreYearStockValue = 0,PreYearStockQuantity = 0,PreYearPriceType = PriceType";
        // Zeroes stock values and quantities and copies PriceType into the previous-period price
        // type columns, for every row of the table.
        fixedSQLMap.put(sql, getsqltype_Business);

        sql = "update ECO_CycleSeqmentRecFactor set DynRecOrderFactorID = 0";
        fixedSQLMap.put(sql, getsqltype_BusAndMaster);

        sql = "update ECO_CycleSeqmentRecRule set DynRecOrderID = 0";
        fixedSQLMap.put(sql, getsqltype_BusAndMaster);

        sql = "update ECO_CycleSeqment set DynFromOrderID=0,DynToOrderID=0";
        fixedSQLMap.put(sql, getsqltype_BusAndMaster);

        // 删除登陆日志
        sql = "delete from SYS_SessionLog";
        fixedSQLMap.put(sql, getsqltype_BusAndMaster);

        return fixedSQLMap;
    }

    /*
     * 更新/初始化表单数据
     */
    private DataTable newFixedBusiness(DataTable resultSet, HashMap<String, String> fixedBusinessMap) {

        // 检查当前表是否存在 在此集合中 去除
        for (int index = 0; index < resultSet.size(); index++) {
            // First drops from the map every table already present as a FixedBusiness row, then
            // inserts the rest with CleanScope Business.
            String formKey = resultSet.getString(index, Constant_FormKey);
            String formModule = resultSet.getString(index, Constant_FormModule);

            if (formModule.equalsIgnoreCase(Constant_FixedBusiness)) {
                for (Map.Entry<String, String> mapEntry : fixedBusinessMap.entrySet()) {
                    if (formKey.equals(mapEntry.getKey())) {
                        // Leaving the loop right after remove() avoids the
                        // ConcurrentModificationException that continuing to iterate the entry set
                        // would throw.
                        fixedBusinessMap.remove(formKey);
                        break;
                    }
                }
            }
        }

        for (Map.Entry<String, String> mapEntry : fixedBusinessMap.entrySet()) {
            String formKey = mapEntry.getKey();
            String formType = mapEntry.getValue();

            int insert = resultSet.insert();

            resultSet.setString(insert, Constant_FormModule, Constant_FixedBusiness);
            resultSet.setString(insert, Constant_FormType, formType);
            resultSet.setString(insert, Constant_FormKey, formKey);
            // Fixed tables default to Business scope, which getOtherTableSql includes under both
            // scopes.
            resultSet.setString(insert, Constant_CleanScope, getsqltype_Business);
            resultSet.setString(insert, Constant_SystemAdd, getsqltype_System);

        }
        return resultSet;
    }

    /*
     * 更新/初始化表单数据
     */
    private DataTable newFixedSQL(DataTable resultSet, HashMap<String, String> fixedSQLMap) {

        // 检查当前表是否存在 在此集合中 去除
        for (int index = 0; index < resultSet.size(); index++) {
            String sqlStatement = resultSet.getString(index, Constant_SqlStatement);
            String formModule = resultSet.getString(index, Constant_FormModule);

            // Matches FormModule case-sensitively here, while newFixedBusiness ignores case.
            if (formModule.equals(Constant_CreateSQL)) {
                for (Map.Entry<String, String> mapEntry : fixedSQLMap.entrySet()) {
                    if (sqlStatement.equals(mapEntry.getKey())) {
                        // As in newFixedBusiness, the break is needed because the entry set is
                        // being iterated while the map changes.
                        fixedSQLMap.remove(sqlStatement);
                        break;
                    }
                }
            }
        }

        for (Map.Entry<String, String> mapEntry : fixedSQLMap.entrySet()) {
            String sqlStatement = mapEntry.getKey();
            String cleanScope = mapEntry.getValue();

            int insert = resultSet.insert();

            resultSet.setString(insert, Constant_FormModule, Constant_CreateSQL);
            resultSet.setString(insert, Constant_CleanScope, cleanScope);
            resultSet.setString(insert, Constant_SqlStatement, sqlStatement);
            // Fixed statements get an empty name and no FormKey.
            resultSet.setString(insert, Constant_SqlName, "");
            resultSet.setString(insert, Constant_SystemAdd, getsqltype_System);

        }
        return resultSet;
    }

    /**
     * 根据字典引用关系检查待删除的业务表单是否被保留的表单引用
     *
     * @param formKeyTables
     * @param configFormMap : 待删数据详情清单
     * @param errorList
     * @param isMasterCheck 是否同时删除主数据
     * @throws Throwable
     */
    private void checkDictionaryReference(List<String> formKeyTables, HashMap<String, String> configFormMap,
                                          HashMap<String, String> configFormModuleMap, List<String> errorList, boolean isMasterCheck) throws Throwable {

        // form类型
        int getFormType;
        // Reused across iterations; the contains check below keeps each text only once in
        // errorList.
        String errorValue = "";
        IMetaFactory metaFactory = getMidContext().getMetaFactory();

        // Sorts the caller's list in place so the errors come out in key order.
        Collections.sort(formKeyTables);
        // 遍历字典表FormKey
        for (String finalFormKey : formKeyTables) {
            // 通过FormKey 获取元表单
            MetaForm metaForm = metaFactory.getMetaForm(finalFormKey);
            // 单据类型
            getFormType = metaForm.getFormType();
            // Only dictionary forms (type 2) are checked; references come from
            // InitDictReferenceRelation.RelationMap keyed by the dictionary's data object key.
            if (getFormType == 2) {
                String dictKey = metaForm.getDataSource().getDataObject().getKey();
                List<InitDictReferenceRelation.Relation> list = (List) InitDictReferenceRelation.RelationMap.get(dictKey);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        InitDictReferenceRelation.Relation relation = list.get(i);

                        MetaForm relationMetaForm = relation.getMetaForm();

                        String caption = relationMetaForm.getCaption();
                        String key = relationMetaForm.getKey();

                        // Only referencing forms that appear in the grid matter, since their
                        // category says whether their data stays.
                        if (configFormMap.containsKey(key)) {
                            // A dictionary being cleared while an Initialize or Global form that
                            // refers to it is kept: a configured pair blanks the column instead,
                            // otherwise an error is queued.
                            if (configFormMap.get(key).equalsIgnoreCase(clearInitialize)
                                    || configFormMap.get(key).equalsIgnoreCase(clearGlobal)) {
                                // Example: clearing CO_CostOrder while CO_CostingSheetCredit is
                                // kept matches "CO_CostOrder-CO_CostingSheetCredit", so an update
                                // is queued and no error raised.
                                if (configBusinessSet.contains(finalFormKey + "-" + key)
                                        || configBusinessSet.contains(finalFormKey + "-*")) {
                                    MetaTable table = metaForm.getDataSource().getDataObject().getMainTableNotNull();
                                    genRelationColumnSql(table, relation);
                                    continue;
                                } else if (isMasterCheck && configFormModuleMap.containsKey(finalFormKey)) {
                                    errorValue = " 模块：" + configFormModuleMap.get(finalFormKey) + " 主数据表单：" + finalFormKey
                                            + " 被 " + caption + " 模块：" + configFormModuleMap.get(key) + " 类型："
                                            + configFormMap.get(key) + " 表单："
                                            + key + " 中引用,维护错误,请确认！";
                                } else {
                                    errorValue = " 业务表单：" + finalFormKey + " 被 " + caption + " 模块：" + configFormModuleMap.get(key)
                                            + " 类型：" + configFormMap.get(key) + " 表单："
                                            + key + " 中引用,维护错误,请确认！";

                                }
                            }
                            // Master referencing forms count only when master data is kept, that
                            // is when the scope is not BusAndMaster.
                            if (configFormMap.get(key).equalsIgnoreCase(clearMaster) && !isMasterCheck) {
                                if (configBusinessSet.contains(finalFormKey + "-" + key)
                                        || configBusinessSet.contains(finalFormKey + "-*")) {
                                    MetaTable table = metaForm.getDataSource().getDataObject().getMainTableNotNull();
                                    genRelationColumnSql(table, relation);
                                    continue;
                                } else {
                                    errorValue = " 业务表单：" + finalFormKey + " 被 " + caption + " 模块：" + configFormModuleMap.get(key)
                                            + " 主数据：" + key + " 中引用,请确认！";
                                }
                            }
                            // Blank texts are ignored and repeated texts are stored once.
                            if (!StringUtil.isBlankOrNull(errorValue) && !errorList.contains(errorValue)) {
                                errorList.add(errorValue);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * checkChainDictReference 链式字典删除状态检查
     *
     * @param objKeyTables
     * @param configFormMap
     * @param errorList
     * @param notDeleteTables
     * @param hasMasterCheck
     * @throws Throwable
     */
    private void checkChainDictReference(List<String> objKeyTables, HashMap<String, String> configFormMap,
                                         HashMap<String, String> configFormModuleMap, List<String> errorList, List<String> notDeleteTables,
                                         boolean hasMasterCheck) throws Throwable {

        // form类型
        int getFormType;
        // Same check for chain dictionaries, identified by secondary type 5, whose data would be
        // cleared while a kept form refers to them.
        String errorValue = "";
        // 不删除主数据时不用检测的单据字典
        List<String> objIgnoreList = Arrays.asList(new String[]{"Material", "Customer", "Vendor"});
        IMetaFactory metaFactory = getMidContext().getMetaFactory();

        Collections.sort(objKeyTables);

        // 遍历单据字典表Key
        for (String finalKey : objKeyTables) {
            // 获取数据对象
            MetaDataObject dataObject = metaFactory.getDataObject(finalKey);
            getFormType = dataObject.getSecondaryType();
            // Data objects of any other secondary type are skipped.
            if (getFormType == 5) {
                String dictKey = dataObject.getKey();
                // 不删除数据的字典不用检测
                if (notDeleteTables.contains(dataObject.getMainTableKey())) {
                    continue;
                }
                // 主表来源类型不为0的也不用检测
                MetaTable table = dataObject.getMainTableNotNull();
                // Only main tables with source type 0 are checked.
                if (table.getSourceType() != 0) {
                    continue;
                }

                List<InitDictReferenceRelation.Relation> list = (List) InitDictReferenceRelation.RelationMap.get(dictKey);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {

                        InitDictReferenceRelation.Relation relation = list.get(i);
                        MetaForm relationMetaForm = relation.getMetaForm();
                        String caption = relationMetaForm.getCaption();
                        String key = relationMetaForm.getKey();
                        // The dictionary itself must be absent from the grid; its key is a data
                        // object key tested against a map of form keys.
                        if (configFormMap.containsKey(key) && !configFormMap.containsKey(dictKey)) {
                            // 引用表单为初始化、全局数据，或不删除主数据时为主数据
                            if (configFormMap.get(key).equalsIgnoreCase(clearInitialize)
                                    || configFormMap.get(key).equalsIgnoreCase(clearGlobal) || (
                                    !hasMasterCheck && configFormMap.get(key).equalsIgnoreCase(clearMaster))) {
                                // 不删除主数据时忽略列表中的字典，或引用表单的数据对象就是该字典，则忽略检测
                                if ((!hasMasterCheck && objIgnoreList.contains(finalKey))
                                        || metaFactory.getMetaForm(key).getDataSource().getDataObject().getKey().equalsIgnoreCase(finalKey)) {
                                    continue;
                                }
                                if (configBusinessSet.contains(finalKey + "-" + key)
                                        || configBusinessSet.contains(finalKey + "-*")) {
                                    // The column is blanked against the dictionary's main table,
                                    // as in checkDictionaryReference.
                                    genRelationColumnSql(table, relation);
                                    continue;
                                } else {
                                    errorValue = " 单据字典：" + finalKey + " 被 " + caption + " 模块：" + configFormModuleMap.get(key)
                                            + " 类型：" + configFormMap.get(key) + " 表单："
                                            + key + " 中引用,维护错误,请确认！";
                                }
                            }

                            if (!StringUtil.isBlankOrNull(errorValue) && !errorList.contains(errorValue)) {
                                errorList.add(errorValue);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * checkChainDictList获取链式字典列表
     *
     * @throws Throwable
     */
    private List<String> checkChainDictList() throws Throwable {
        // Returns the keys of all data objects with secondary type 5 and refills
        // chainDictTableList with every table key of those objects, persisted or not. It must run
        // before getDeleteSql, whose statement builders test that list for _OR and _RR companions.
        List<String> objKeyTables = new ArrayList<>();
        IMetaFactory metaFactory = getMidContext().getMetaFactory();
        MetaDataObjectList list = metaFactory.getDataObjectList();
        // Cleared first so a second createSQL on the same instance does not keep stale table keys.
        chainDictTableList.clear();
        for (int i = 0; i < list.size(); ++i) {
            MetaDataObjectProfile dataObjectProfile = list.get(i);
            if (dataObjectProfile.getSecondaryType() == 5) {
                objKeyTables.add(dataObjectProfile.getKey());
                MetaTableCollection tableCollection = dataObjectProfile.getDataObject().getTableCollection();
                for (MetaTable metaTable : tableCollection) {
                    chainDictTableList.add(metaTable.getKey());
                }
            }
        }
        return objKeyTables;
    }

    /**
     * getQuoteSql 获取引用字典删除
     *
     * @param dataTable
     * @param sql
     * @param quoteDeleteMap
     * @param privilege
     * @param metaFactory
     * @param getsqltype
     * @return
     * @throws Throwable
     */
    private String getQuoteSql(DataTable dataTable, String sql,
                               HashMap<String, String> quoteDeleteMap, int privilege, IMetaFactory metaFactory,
                               String getsqltype) throws Throwable {

        // Writes statements for grid rows of category Initialize or Global whose FormKey is a key
        // of quoteDeleteMap; each block is headed by the map value as a comment.
        if (quoteDeleteMap.size() > 0) {
            sql = new StringBuilder(sql).append("\n").append("-- 调用字典删除的sql\n").toString();
        }
        // 遍历明细中的表单
        if (dataTable != null && dataTable.size() > 0) {
            for (int i = 0; i < dataTable.size(); i++) {
                // type选择全局或者初始化的
                if (!dataTable.getString(i, Constant_FormType).equals(clearInitialize)
                        && !dataTable.getString(i, Constant_FormType).equals(clearGlobal)) {
                    continue;
                }
                String formKey = dataTable.getString(i, Constant_FormKey);
                // Scans the map for an equal key, which selects the same entry a direct lookup
                // would.
                for (Map.Entry<String, String> mapEntry : quoteDeleteMap.entrySet()) {
                    // 只处理需要调用删除的表单
                    if (!formKey.equals(mapEntry.getKey())) {
                        continue;
                    }
                    int getFormType = 0;
                    MetaForm metaForm = null;
                    MetaDataSource dataSource = null;
                    MetaDataObject dataObject = null;
                    // 通过FormKey 获取元表单
                    metaForm = metaFactory.getMetaForm(formKey);
                    // 单据类型
                    getFormType = metaForm.getFormType();
                    dataSource = metaForm.getDataSource();
                    // 封装数据源,遍历清理表单的每一个表,为其拼接替换Sql作准备
                    if (dataSource == null) {
                        continue;
                    }
                    // 通过getdataSource获取源数据
                    dataObject = dataSource.getDataObject();
                    // 获取TableCollection
                    MetaTableCollection tableCollection = dataObject.getTableCollection();
                    if (tableCollection == null) {
                        continue;
                    }
                    sql = new StringBuilder(sql).append("\n\n").append("-- ").append(mapEntry.getValue()).toString();
                    // Re-armed per form so deleteDataSql writes one block per form.
                    isCreateDeleteSql = true;
                    for (MetaTable metaTable : tableCollection) {
                        // 语句来源的表不处理
                        if (metaTable.getStatement() != null && metaTable.getSourceType() == 1) {
                            continue;
                        }
                        boolean persist = metaTable.isPersist();
                        if (persist) {
                            String metaTableKey = metaTable.getKey();
                            String metaTableCaption = metaTable.getCaption();
                            // Primary here means the table's unique-primary flag, unlike
                            // getDeleteSql, which compares with the main table key.
                            boolean isPrimaryTable = metaTable.isUniquePrimary();
                            // 删除表
                            if (getsqltype.equals(cleanScope_Drop)) {
                                sql = dropDataSql(formKey, metaTableKey, metaTableCaption, sql,
                                        getFormType, privilege, isPrimaryTable);
                            } else if (getsqltype.equals(cleanScope_Truncate)) {
                                // 删除表数据
                                sql = truncateDataSql(formKey, metaTableKey, metaTableCaption, sql, getFormType,
                                        privilege, isPrimaryTable);
                                continue;
                            } else if (getsqltype.equals(cleanScope_Delete)) {
                                // 删除表数据，整个表单的删除语句只生成一次
                                if (isCreateDeleteSql) {
                                    // An empty keep list makes deleteDataSql delete every
                                    // persisted table of the form.
                                    sql = deleteDataSql(formKey, sql, getFormType, privilege, dataObject,
                                            new ArrayList<String>());
                                }
                            }
                        }
                    }
                }
            }
        }
        return sql;
    }

    // 跳转
    public void locationGridRow() throws Throwable {
        // Looks up the row for the form key typed into the head Orientation field and passes its
        // grid location to the UI through context parameters.
        String locationFormKey = (String) this.getDocument().getHeadFieldValue(Constant_Orientation);
        DataTable toolClearDataTable = this.getDocument().getDataTable(Constant_ESU_ToolClearDataDtl);
        String currentFormModule = "";
        String currentFormType = "";
        int row = 0;
        for (int index = 0; index < toolClearDataTable.size(); index++) {
            String formModule = toolClearDataTable.getString(index, Constant_FormModule);
            String formType = toolClearDataTable.getString(index, Constant_FormType);
            // The row number is the index inside a run of consecutive rows with the same module
            // and type. Example: rows (SD,Master,A), (SD,Master,B), (SD,Global,C) give B row 1 and
            // C row 0.
            if (currentFormModule.equals(formModule) && currentFormType.equals(formType)) {
                row++;
            } else {
                row = 0;
                currentFormModule = formModule;
                currentFormType = formType;
            }
            // Keys compare case-sensitively here, unlike uiUniquenessCheck.
            if (locationFormKey.equals(toolClearDataTable.getString(index, Constant_FormKey))) {
                String tabPanelKey = toolClearDataTable.getString(index, Constant_FormModule);
                // Example: module SD and type Master give gridPanel "SD_Master" and gridKey
                // "SDMasterGrid".
                String gridPanelKey = tabPanelKey + "_" + formType;
                String gridKey = "";
                // 将固定的表定位为不可行
                if (tabPanelKey.equals("FixedBusiness")) {
                    throw new Exception("不支持固定数据表定位");
                }
                // 将自定义sql定位为不可行
                if (tabPanelKey.equals("CreateSQL")) {
                    throw new Exception("不支持自定义sql定位");
                }
                // 将迁移表定位为不可行
                if (tabPanelKey.equals("Migrate")) {
                    throw new Exception("不支持迁移表定位");
                }
                // 表单的定位
                gridKey = tabPanelKey + formType + "Grid";
                getMidContext().setPara("tabPanel", tabPanelKey);
                getMidContext().setPara("gridPanel", gridPanelKey);
                getMidContext().setPara("gridKey", gridKey);
                getMidContext().setPara("row", row);
                return;
            }
        }
        // Reached only when no row carries the requested key.
        throw new Exception("输入的表单Key不存在，请检查");
    }

    // 当前表的引用列内是否已经有数据
    private boolean hasRefData(String tableName, String columnName) throws Throwable {
        // 查询此表内id参照的主数据列内是否有数据
        SqlString sql = new SqlString()
                .append(" select OID from ")
                .append(tableName)
                .append(" where ")
                .append(columnName)
                .append(" >")
                .appendPara(0);
        DataTable rst = getResultSet(sql);
        if (rst.size() > 0) {
            return true;
        }
        return false;
    }

    // 创建删除sql的时候进行检查
    private void createSqlCheck(HashMap<String, String> configFormMap,
                                HashMap<String, String> configFormModuleMap, List<String> businessFormList, List<String> deleteMasterTables,
                                List<String> notDeleteTables, String cleanScope) throws Throwable {
        // Runs both reference checks with one shared error list; as a side effect they fill
        // relationColumnSql with updates for configured pairs.
        List<String> errorList = new ArrayList<>();
        // Clearing master data changes which references are errors: Master forms in the grid are
        // then cleared too and no longer count as kept.
        boolean isMasterCheck = cleanScope.equals(getsqltype_BusAndMaster);
        checkDictionaryReference(businessFormList, configFormMap,
                configFormModuleMap, errorList, isMasterCheck);
        // Also refreshes chainDictTableList, which the later statement builders depend on.
        List<String> objKeyTables = checkChainDictList();
        checkChainDictReference(objKeyTables, configFormMap,
                configFormModuleMap, errorList, notDeleteTables, isMasterCheck);
        if (errorList.size() > 0) {
            for (String errorValue : errorList) {
                this.errorsMessage.append(errorValue).append(System.lineSeparator());
            }
            if (ERPStringUtil.isNotBlankOrNull(this.errorsMessage)) {
                // Throws with all collected lines at once, which stops createSQL before any file
                // is written.
                throw new RuntimeException(this.errorsMessage.toString());
            }
        }
    }

    /*
     * 创建SQL方法
     */
    public void createSQL() throws Throwable {
        // Reads the head fields, classifies every form, aborts on reference errors, assembles the
        // script section by section and writes it to a file named after SQL type, privilege and
        // scope.
        RichDocument document = getDocument();
        String getsqltype = (String) document.getHeadFieldValue(Constant_SQLType);
        String cleanScope = (String) document.getHeadFieldValue(Constant_CleanScope);
        // The cast unboxes the head value, so IsPrivilege must hold an Integer or a
        // ClassCastException is thrown.
        int privilege = (int) document.getHeadFieldValue(Constant_IsPrivilege);

        List<String> deleteTables = new ArrayList<String>();
        List<String> notDeleteTables = new ArrayList<String>();
        IMetaFactory metaFactory = getMidContext().getMetaFactory();
        List<String> deleteMasterTables = new ArrayList<String>();
        HashMap<String, String> configFormMap = new HashMap<String, String>();
        HashMap<String, String> configFormModuleMap = new HashMap<String, String>();
        List<String> businessFormList = new ArrayList<String>();

        // 获取文件路径
        String dataPath;

        // Grid rows record what the user maintained; only the first row for a form key is used in
        // both maps.
        DataTable dataTable = document.get(Constant_ESU_ToolClearDataDtl);
        // 记录已维护表单的类型和模块
        if (dataTable != null && dataTable.size() > 0) {

            String formKey = "";
            String formType = "";
            String formModule = "";
            for (int i = 0; i < dataTable.size(); i++) {
                formKey = dataTable.getString(i, Constant_FormKey);
                formType = dataTable.getString(i, Constant_FormType);
                formModule = dataTable.getString(i, Constant_FormModule);
                // Example: key K listed first as Initialize and then as Master is treated as
                // Initialize.
                if (!configFormMap.containsKey(formKey)) {
                    configFormMap.put(formKey, formType);
                    configFormModuleMap.put(formKey, formModule);
                }
            }
        }
        // Reset here so messages left in this field by an earlier call do not leak into this run.
        this.errorsMessage = new StringBuilder();
        // Must precede gatherDataList, because specialFormDelConfirm reads fixNoDelForm and the
        // reference checks read configBusinessSet.
        initConfigBusinessSet();
        // Must be set before any Oracle statement is built, since every existence test names this
        // owner.
        this.DBName = new CheckRecord(this._context).getDBName();
        gatherDataList(metaFactory, deleteTables, notDeleteTables, cleanScope,
                deleteMasterTables, configFormMap, businessFormList);
        // Emptied just before createSqlCheck, which is the only step here that fills it.
        relationColumnSql = new StringBuilder();
        createSqlCheck(configFormMap, configFormModuleMap,
                businessFormList, deleteMasterTables, notDeleteTables, cleanScope);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The first line of the script is a comment with the generation time (minutes) and the
        // user ID.
        String sql = new StringBuilder("-- 生成日期 ").append(df.format(new Date())).append(" ").append(getMidContext().getEnv().getUserID()).append("\n").toString();
        if (getMidContext().getDBType() == 2) {
            // Oracle output is one anonymous PL/SQL block; num is declared once here and reused by
            // every existence test.
            sql = new StringBuilder(sql).append("\n DECLARE \n num int := 0; \n BEGIN \n").toString();
        }
        // Column-blanking updates come first, ahead of any delete statement.
        sql = new StringBuilder(sql).append(this.relationColumnSql.toString()).append("\n").toString();
        sql = getDeleteSql(metaFactory, deleteTables, notDeleteTables, getsqltype, sql, privilege);
        // Empties the list filled by getDeleteSql so the migration step sees only migration keys.
        FinalDeleteFormKeys.removeAll(FinalDeleteFormKeys);
        sql = getMigrationSql(dataTable, metaFactory, getsqltype, sql);
        sql = getOtherTableSql(dataTable, sql, getsqltype, cleanScope);
        sql = getFixedSql(dataTable, sql, getsqltype, cleanScope);
        sql = specialFormProcess(sql, cleanScope);
        // 单据编号重置
        sql = this.getDocumentRulerSql(deleteTables, sql);
        if (getMidContext().getDBType() == 2) {
            // Closes the block opened above; every Oracle statement sits between BEGIN and END.
            sql = new StringBuilder(sql).append("\n\n END;").toString();
        }
        // Example: SQLType Delete, privilege 1 and scope Business give "Delete字典权限 1 仅删除业务数据.sql";
        // an unknown scope gets no suffix.
        String fileName = new StringBuilder(String.valueOf(getsqltype)).append("字典权限 ").append(privilege).append(" ").toString();
        if (cleanScope.equals(getsqltype_Business)) {
            fileName = new StringBuilder(fileName).append("仅删除业务数据").toString();
        } else if (cleanScope.equals(getsqltype_BusAndMaster)) {
            fileName = new StringBuilder(fileName).append("删除业务数据和主数据").toString();
        }
        fileName = new StringBuilder(fileName).append(".sql").toString();
        dataPath = metaFactory.getSolution().getDataPath();

        OutputStreamWriter osw = null;
        try {
            Path downPath;
            // A blank solution data path falls back to a Data folder under the solution path; the
            // folder is created when missing.
            if (StringUtil.isBlankOrNull(dataPath)) {
                dataPath = "Data";
                downPath = Paths.get(getMidContext().getMetaFactory().getSolutionPath(), dataPath);
            } else {
                downPath = Paths.get(dataPath);
            }
            if (Files.notExists(downPath)) {
                Files.createDirectories(downPath);
            }
            File file = new File(downPath + File.separator + fileName);
            // An existing file of the same name is overwritten; OutputStreamWriter without a
            // charset uses the platform default, which affects how the Chinese comments are
            // encoded.
            FileOutputStream fos = new FileOutputStream(file);
            osw = new OutputStreamWriter(fos);
            osw.write(sql);
        } finally {
            if (osw != null) {
                // Closing the writer also closes the underlying FileOutputStream.
                osw.close();
            }
        }
        // Only the file name is returned to the caller, not the folder it was written to.
        getMidContext().setPara("TemplateFilePath", Paths.get(fileName).toString());
    }

    /*
     * 填充tooldata
     */
    public void fillData() throws Throwable {

        // Starts from the detail rows of the ESU_ToolClearData record with the highest OID, then
        // adds initialize, global and master keys from the services, migration targets, fixed
        // tables and fixed statements, and puts the result back into the document.
        SqlString sql = new SqlString();
        sql = sql
                .append("Select * from ESU_ToolClearDataDtl where soid = (select max(oid) from ESU_ToolClearData)");
        DataTable resultSet = getMidContext().getResultSet(sql);

        String[] fillFormKeys = null;
        String fillType = "";

        HashMap<String, String> migrateFormKeys = new HashMap<String, String>();
        HashMap<String, String> addFormKeyMap = new HashMap<String, String>();

        // The loaded services are iterated in three separate passes below, one per key category.
        Iterable<IBusinessSetting> yigoServices = YigoServiceLoader.load(IBusinessSetting.class);
        // New buffer for duplicate-key messages from setFormKeyMap.
        errorsMessage = new StringBuilder();
        for (IBusinessSetting yigoService : yigoServices) {
            String yigoServiceString = yigoService.toString();
            String formModule = this.getFormModule(yigoServiceString);

            fillFormKeys = yigoService.initializeFormKeys();

            if (fillFormKeys != null) {
                fillType = initializeFillType;
                addFormKeyMap = this.setFormKeyMap(addFormKeyMap, fillFormKeys, resultSet, formModule, null, fillType);
            }
        }
        // All initialize keys are inserted together with FormType Initialize. fillType stays empty
        // when no service returned initialize keys, but the map is then empty too.
        resultSet = this.newClearDataDtls(resultSet, addFormKeyMap, fillType);
        // Keys inserted in the previous step are now in resultSet, so setFormKeyMap strips them
        // from the shared map; a key also listed as global is reported as a duplicate and keeps
        // its Initialize row.
        for (IBusinessSetting yigoService : yigoServices) {
            String yigoServiceString = yigoService.toString();
            String formModule = getFormModule(yigoServiceString);

            fillFormKeys = yigoService.globalCacheFormKeys();

            if (fillFormKeys != null) {
                fillType = globalFillType;
                addFormKeyMap = this.setFormKeyMap(addFormKeyMap, fillFormKeys, resultSet, formModule, null, fillType);
            }
        }
        // Inserts the remaining new keys with FormType Global.
        resultSet = this.newClearDataDtls(resultSet, addFormKeyMap, fillType);
        for (IBusinessSetting yigoService : yigoServices) {
            String yigoServiceString = yigoService.toString();
            String formModule = this.getFormModule(yigoServiceString);

            fillFormKeys = yigoService.masterFormKeys();
            if (fillFormKeys != null) {
                fillType = masterFillType;
                addFormKeyMap = this.setFormKeyMap(addFormKeyMap, fillFormKeys, resultSet, formModule, null, fillType);
                // Unlike the two passes above, master keys are inserted after each service, so
                // every batch gets FormType Master.
                resultSet = this.newClearDataDtls(resultSet, addFormKeyMap, fillType);
            }
        }
        IMetaFactory metaFactory = getMidContext().getMetaFactory();
        MetaDataMigrationProfile dataMigrationProfile;
        MetaDataMigration metaDataMigration;

        // Each data migration contributes its target data object key with the migration's caption;
        // a later migration with the same target overwrites the caption.
        for (MetaDataMigrationProfile migrationProfile : metaFactory.getDataMigrationList()) {
            dataMigrationProfile = migrationProfile;
            metaDataMigration = dataMigrationProfile.getDataMigration();
            String tgtDataObjectKey = metaDataMigration.getTgtDataObjectKey();
            migrateFormKeys.put(tgtDataObjectKey, metaDataMigration.getCaption());
        }
        // Sets the field that the setFormKeyMap call below passes as its module argument.
        this.formModule = migrateFillType;

        fillType = migrateFillType;
        // The Migrate branch swaps in migrateFormKeys and removes keys already in the grid, so
        // only new migration targets get rows.
        addFormKeyMap = this.setFormKeyMap(addFormKeyMap, null, resultSet, formModule, migrateFormKeys, fillType);
        resultSet = this.newClearDataDtls(resultSet, addFormKeyMap, fillType);
        HashMap<String, String> fixedBusinessMap = new HashMap<String, String>();
        fixedBusinessMap = addFixedBusinesss(fixedBusinessMap);
        // Adds fixed workflow tables not yet present as FixedBusiness rows.
        resultSet = this.newFixedBusiness(resultSet, fixedBusinessMap);
        HashMap<String, String> fixedSQLMap = new HashMap<String, String>();
        fixedSQLMap = addFixedSQLs(fixedSQLMap);
        // Adds fixed statements whose exact text is not yet present as a CreateSQL row.
        resultSet = this.newFixedSQL(resultSet, fixedSQLMap);
        // Orders rows by FormModule ascending so rows of one module sit together in the grid.
        resultSet.setSort(Constant_FormModule, true);

        resultSet.sort();
        getMidContext().getRichDocument().setDataTable(Constant_ESU_ToolClearDataDtl, resultSet);
        // 必须设置才能保存改动的数据
        getMidContext().getRichDocument().addDirtyTableFlag(Constant_ESU_ToolClearDataDtl);

    }


}
