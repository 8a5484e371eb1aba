/*
 * Runs two metadata checks over every form and data object that a metadata factory exposes, and
 * collects warning strings for each item. Each list goes to ErpToolUtils.addResult under the check
 * name, this class name and the project key. checkDataObject first checks forms that have their
 * own data source, then data objects that belong to no form. checkDataObjectNamed compares each
 * data object's resource file name with its key and applies a Balance-suffix rule. A violation is
 * never thrown; it only becomes a message in the list.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check tool plugged in through ICheckTool, so the caller only needs getCheckName and execute.
 */
public class CheckDataObject implements ICheckTool
{

    @Override
    public String getCheckName()
    {
        // The same label is passed as the first argument of every addResult call, so it groups all
        // findings of both passes.
        return "DataObject检查";
    }

    @Override
    public void execute(IMetaFactory metaFactory) throws Throwable
    {
        // The two passes share no state, so their order only changes the order in which results
        // are added. A Throwable from the first pass stops the second.
        checkDataObject(metaFactory);
        checkDataObjectNamed(metaFactory);
    }

    public void checkDataObject(IMetaFactory metaFactory) throws Throwable
    {
        // Form keys are collected first, and each profile is fetched again by key in the second
        // loop.
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        List<String> formKeys = new ArrayList<String>(metaFormList.size());
        MetaFormProfile metaFormProfile = null;
        MetaForm metaForm = null;
        for (int index = 0; index < metaFormList.size(); index++)
        {
            metaFormProfile = metaFormList.get(index);
            String key = metaFormProfile.getKey();
            formKeys.add(key);
        }

        for (int index = 0; index < formKeys.size(); index++)
        {
            String formKey = formKeys.get(index);
            metaFormProfile = metaFormList.get(formKey);
            String projectKey = metaFormProfile.getProject().getKey();

            String filePath = ErpToolUtils.getFilePath(metaFactory, formKey);
            metaForm = metaFactory.getMetaForm(formKey);

            // A fresh message list is made for each form. It is reported only inside the
            // table-collection branch further down.
            ArrayList<Object> resultList = new ArrayList<>();
            // Forms are skipped when exclude accepts the project, when isI18N reports the form,
            // when the form has a non-blank extend value, or when it has no data source. So only
            // base forms that own a data object are checked.
            if (exclude(projectKey))
            {
                continue;
            }
            if (isI18N(metaFactory, formKey))
            {
                continue;
            }
            if (!StringUtil.isBlankOrNull(metaForm.getExtend()))
            {
                continue;
            }

            if (metaForm.getDataSource() == null)
            {
                continue;
            }
            List<MetaComponent> allComponents = metaForm.getAllComponents();
            for (int componentIndex = 0; componentIndex < allComponents.size(); componentIndex++)
            {
                MetaComponent metaComponent = allComponents.get(componentIndex);
                // Only grid components are inspected, and only the table key of the grid's first
                // row is treated as the grid's bound table.
                if (metaComponent instanceof MetaGrid)
                {
                    MetaGrid component = (MetaGrid) metaComponent;
                    if (component == null)
                    {
                        continue;
                    }
                    String tableKey = component.getRowCollection().get(0).getTableKey();

                    if (StringUtil.isBlankOrNull(tableKey))
                    {
                        continue;
                    }
                    // The table is looked up in the form's own data object. A key that resolves to
                    // no table produces no warning.
                    MetaTable metaTable = metaForm.getDataSource().getDataObject().getTable(tableKey);
                    // 表模式 0 为 HEAD
                    if (metaTable != null && metaTable.isPersist() && metaTable.getTableMode() == 0)
                    {
                        // 把异常信息记录到内存中
                        System.out.println("不应该出现的配置");
                        // The warning asks the user to check save actions, because the grid is
                        // bound to a persisted table in HEAD mode.
                        resultList.add(
                                "警告：：路径：" + filePath + " 表单： " + formKey + " 中表格" + ":  " + tableKey + " 绑定的数据表类型是HEAD,保存操作时可能会有错误,请检查是否有保存操作。"
                                        + System.lineSeparator());
                    }
                }
            }

            // The primary table key must name a table in the collection. A blank key skips this
            // check entirely.
            String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();

            MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
            int secondaryType = metaForm.getDataSource().getDataObject().getSecondaryType();
            if (!StringUtil.isBlankOrNull(mainTableKey))
            {
                MetaTable mainTable = metaTableCol.get(mainTableKey);
                if (mainTable == null)
                {
                    resultList.add("路径：" + filePath + " DataObject中设置的PrimaryTableKey的值:  " + mainTableKey + " 在TableCollection中没有对应的表，请检查"
                            + System.lineSeparator());
                }
            }

            // Table rules below apply only to persisted tables that ErpToolUtils.isValidTable
            // accepts.
            if (metaTableCol != null)
            {
                for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++)
                {
                    MetaTable metaTable = metaTableCol.get(tableIndex);
                    if (!ErpToolUtils.isValidTable(metaTable))
                    {
                        continue;
                    }
                    if (!metaTable.isPersist())
                    {
                        continue;
                    }
                    String tableName = metaTable.getBindingDBTableName();
                    // Two length limits apply. If the table name equals the main table key
                    // (ignoring case) and the secondary type is 3 or 5, names over 61 characters
                    // are reported. Otherwise only names over 64 are. For example, a 63-character
                    // name is reported in the first case and passes in the second.
                    if (tableName.length() > 61)
                    {
                        if (metaForm.getDataSource().getDataObject().getMainTableKey().equalsIgnoreCase(tableName)
                                && (metaForm.getDataSource().getDataObject().getSecondaryType() == 3
                                || metaForm.getDataSource().getDataObject().getSecondaryType() == 5))
                        {
                            resultList.add("表名不符合标准化命名规范：" + filePath + "表：" + tableName + "过长" + System.lineSeparator());
                        }
                        else
                        {
                            if (tableName.length() > 64)
                            {
                                resultList.add("表名不符合标准化命名规范：" + filePath + "表：" + tableName + "过长" + System.lineSeparator());
                            }
                        }
                    }

                    String primaryKey = metaTable.getPrimaryKey();
                    if (!StringUtil.isBlankOrNull(primaryKey))
                    {
                        // The form pass limits primary keys to 51 characters, while the standalone
                        // pass below allows 61.
                        if (primaryKey.length() > 51)
                        {
                            resultList.add("PrimaryKey不符合标准化命名规范：" + filePath + "表：" + tableName + "的PrimaryKey过长" + System.lineSeparator());
                        }
                    }
                    // This pass reads getIndexPrefix, whereas the standalone pass reads
                    // getIndexPrefix4Create.
                    String indexPrefix = metaTable.getIndexPrefix();
                    if (!StringUtil.isBlankOrNull(indexPrefix))
                    {
                        if (indexPrefix.length() > 49)
                        {
                            resultList.add("索引不符合标准化命名规范：" + filePath + "表：" + tableName + "的索引过长" + System.lineSeparator());
                        }
                    }
                    // Only tables with a column keyed "Code" are affected. A length of 0 or
                    // anything above 255 is reported.
                    if (secondaryType == 3 || secondaryType == 5)
                    {
                        MetaColumn code = metaTable.get("Code");
                        if (code != null && (code.getLength() == 0 || code.getLength() > 255))
                        {
                            resultList.add(
                                    "字典Code字段长度不符合标准化命名规范：" + filePath + "表：" + tableName + "的" + code.getKey() + "，请检查" + System.lineSeparator());
                        }
                    }
                }
                // 生成结果
                ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
            }

        }

        // These maps live across all standalone data objects. The same database table, or the same
        // key name, is therefore compared even when it is declared in different data objects.
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
        // Holds both upper-cased index prefixes and "PK_" plus the upper-cased primary key, each
        // mapped to the table that registered it. Index and primary-key names therefore share one
        // namespace.
        Map<String, String> indexMap = new HashMap<>();
        Map<String, String> tableIndexPrefixMap = new HashMap<>();
        Map<String, String> tablePrimaryKeyMap = new HashMap<>();

        // Maps a table name (case kept) to the first column seen for each "table.column" key.
        Map<String, Map<String, MetaColumn>> tableColumns = new HashMap<>();

        for (int index = 0; index < dataObjectList.size(); index++)
        {
            // Only data objects with a blank form key are checked here. Form-embedded ones were
            // covered by the loop above.
            if (ERPStringUtil.isBlankOrStrNull(dataObjectList.get(index).getFormKey()))
            {
                MetaDataObject dataObject = dataObjectList.get(index).getDataObject();
                if (dataObject == null)
                {
                    continue;
                }
                String projectKey = dataObjectList.get(index).getDataObject().getProject().getKey();
                String dataObjectkey = dataObject.getKey();

                String dataObjectFilePath = ErpToolUtils.getDataObjectFilePath(metaFactory, dataObjectkey);

                MetaTableCollection metaTableCol = dataObject.getTableCollection();

                // Null or empty collections are skipped before a result list exists, so such data
                // objects add no result entry.
                if (metaTableCol == null || metaTableCol.size() == 0)
                {
                    continue;
                }
                ArrayList<Object> resultList = new ArrayList<>();
                for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++)
                {
                    MetaTable metaTable = metaTableCol.get(tableIndex);
                    if (!ErpToolUtils.isValidTable(metaTable))
                    {
                        continue;
                    }
                    if (!metaTable.isPersist())
                    {
                        continue;
                    }
                    String tableName = metaTable.getBindingDBTableName();
                    // Same two-tier limit as the form pass: over 61 for a main table of secondary
                    // type 3 or 5, otherwise over 64.
                    if (tableName.length() > 61)
                    {
                        if (dataObject.getMainTableKey().equalsIgnoreCase(tableName)
                                && (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5))
                        {
                            resultList.add("表名不符合标准化命名规范：" + dataObjectFilePath + "表：" + tableName + "过长" + System.lineSeparator());
                        }
                        else
                        {
                            if (tableName.length() > 64)
                            {
                                resultList.add("表名不符合标准化命名规范：" + dataObjectFilePath + "表：" + tableName + "过长" + System.lineSeparator());
                            }
                        }
                    }
                    if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5)
                    {
                        MetaColumn code = metaTable.get("Code");
                        if (code != null && (code.getLength() == 0 || code.getLength() > 255))
                        {
                            resultList.add("字典Code字段长度不符合标准化命名规范：" + dataObjectFilePath + "表：" + tableName + "的" + code.getKey() + "，请检查"
                                    + System.lineSeparator());
                        }
                    }

                    String primaryKey = metaTable.getPrimaryKey();
                    // Looked up before this table registers its own names, so a hit points to an
                    // earlier table. For example, table A with key "Foo" stores PK_FOO mapped to
                    // A. A later table B with key "foo" then finds A and is reported as a
                    // duplicate. Table A declared again in another data object matches itself and
                    // is not reported.
                    String tableKey = StringUtil.isBlankOrNull(primaryKey) ? null : indexMap.get("PK_" + primaryKey.toUpperCase());

                    if (!StringUtil.isBlankOrNull(primaryKey))
                    {
                        // Catches one table name declared with differing primary keys. Suppose
                        // PK_Foo was stored earlier for this table and the key is now Bar. PK_Bar
                        // differs even ignoring case, so a message is added.
                        String tablePrimaryKey = tablePrimaryKeyMap.get(tableName.toUpperCase());
                        if (!StringUtil.isBlankOrNull(tablePrimaryKey)
                                && !tablePrimaryKey.equalsIgnoreCase("PK_" + primaryKey))
                        {
                            resultList.add("PrimaryKey不符合标准化命名规范：" + dataObjectFilePath + "表：" + tableName + "的存在多个不同的PrimaryKey，配置错误!" + System.lineSeparator());
                        }

                        if (!StringUtil.isBlankOrNull(tableKey) && !tableKey.equalsIgnoreCase(tableName))
                        {
                            resultList.add("PrimaryKey不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的PrimaryKey与表" + tableKey + "重复!"
                                    + System.lineSeparator());
                        }
                    }

                    if (!StringUtil.isBlankOrNull(primaryKey))
                    {
                        if (primaryKey.length() > 61)
                        {
                            resultList.add("PrimaryKey不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的PrimaryKey过长" + System.lineSeparator());
                        }
                    }

                    // With no primary key, the length of the generated name depends on the table
                    // name. A main table of secondary type 3 or 5 is limited to 48 characters, and
                    // any table to 61. A 62-character main dictionary table name gets both
                    // messages; a 50-character one gets only the first.
                    if (StringUtil.isBlankOrNull(primaryKey))
                    {
                        if (dataObject.getMainTableKey().equalsIgnoreCase(tableName)
                                && (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5))
                        {
                            if (tableName.length() > 48)
                            {
                                resultList.add("PrimaryKey不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的自动生成的PrimaryKey过长，生成规则：PK_TableName/PK_TableName_RR/PK_TableName__OR" + System.lineSeparator());
                            }
                        }
                        if (tableName.length() > 61)
                        {
                            resultList.add("PrimaryKey不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的自动生成的PrimaryKey过长，生成规则：PK_TableName" + System.lineSeparator());
                        }

                    }

                    String indexPrefix = metaTable.getIndexPrefix4Create();

                    // As with primary keys, this lookup happens before registration. The hit is
                    // the most recent earlier table that used this prefix, or a primary-key entry
                    // with the same upper-cased text.
                    tableKey = indexMap.get(indexPrefix.toUpperCase());
                    {
                        if (!StringUtil.isBlankOrNull(indexPrefix))
                        {
                            // The same table name with two different prefixes (ignoring case) is
                            // reported as a configuration error.
                            String tableIndexPrefix = tableIndexPrefixMap.get(tableName.toUpperCase());
                            if (!StringUtil.isBlankOrNull(tableIndexPrefix)
                                    && !tableIndexPrefix.equalsIgnoreCase(indexPrefix))
                            {
                                resultList.add("索引不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的存在多个不同的索引前缀，配置错误!" + System.lineSeparator());
                            }

                            if (!StringUtil.isBlankOrNull(tableKey) && !tableKey.equalsIgnoreCase(tableName))
                            {
                                resultList.add("索引不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的索引前缀与表" + tableKey + "重复!" + System.lineSeparator());
                            }

                        }
                    }
                    {
                        if (!StringUtil.isBlankOrNull(indexPrefix))
                        {
                            // Prefixes over 49 characters are reported, the same limit as in the
                            // form pass.
                            if (indexPrefix.length() > 49)
                            {
                                resultList.add("索引不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的索引过长" + System.lineSeparator());
                            }
                        }
                    }

                    // Names are registered only after all checks, so a table never clashes with
                    // itself. put overwrites, so later lookups see the most recently registered
                    // table.
                    if (!StringUtil.isBlankOrNull(indexPrefix))
                    {
                        indexMap.put(indexPrefix.toUpperCase(), tableName);
                        tableIndexPrefixMap.put(tableName.toUpperCase(), indexPrefix);
                    }

                    if (!StringUtil.isBlankOrNull(primaryKey))
                    {
                        indexMap.put("PK_" + primaryKey.toUpperCase(), tableName);
                        tablePrimaryKeyMap.put(tableName.toUpperCase(), "PK_" + primaryKey);
                    }

                    // Column maps are keyed by the exact table name. A differently cased name for
                    // the same table gets its own map, unlike the upper-cased keys above.
                    Map<String, MetaColumn> columns = tableColumns.get(tableName);
                    if (columns == null)
                    {
                        columns = new HashMap<String, MetaColumn>();
                        tableColumns.put(tableName, columns);
                    }
                    for (MetaColumn metaColumn : metaTable)
                    {

                        String columnName = metaColumn.getBindingDBColumnName();
                        String columnMapKey = tableName + "." + columnName;
                        // Columns flagged isIgnoreQuery are neither stored nor compared.
                        if (metaColumn.isIgnoreQuery())
                        {
                            continue;
                        }
                        // The first occurrence of a column is kept as the reference. Every later
                        // declaration of the same table and column is compared against it, not
                        // against the previous one.
                        MetaColumn preMetaColumn = columns.get(columnMapKey);
                        if (preMetaColumn == null)
                        {
                            columns.put(columnMapKey, metaColumn);
                            continue;
                        }

                        int dataType = metaColumn.getDataType();
                        int oldDataType = preMetaColumn.getDataType();
                        // Any difference in the integer data type code is reported.
                        if (oldDataType != dataType)
                        {
                            resultList.add("数据类型不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的字段" + columnName + "数据类型不一致,请检查！"
                                    + System.lineSeparator());
                        }

                        // 1005 为数值类型
                        int scale = metaColumn.getScale();
                        int oldScale = preMetaColumn.getScale();
                        // Both this test and the precision test depend only on the current
                        // column's type. A mismatch where the new column is 1005 can therefore
                        // also yield scale and precision messages.
                        if ((1005 == dataType) && (scale != oldScale))
                        {
                            resultList.add("数值小数位数不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的字段" + columnName + "小数位数不一致,请检查！"
                                    + System.lineSeparator());
                        }
                        int precision = metaColumn.getPrecision();
                        int oldPrecision = preMetaColumn.getPrecision();
                        if ((1005 == dataType) && (precision != oldPrecision))
                        {
                            resultList.add("数值精度不符合标准化规范：" + dataObjectFilePath + "表：" + tableName + "的字段" + columnName + "数值精度不一致,请检查！"
                                    + System.lineSeparator());
                        }
                    }
                }
                // 生成结果
                ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
            }
        }
    }

    // 不做余额表命名检查的数据对象
    private static List<String> EXCLUDE_DATAOBJECTKEYS = new ArrayList<>(Arrays.asList(new String[] {
            "MM_MaterialStorage", "CO_ResultAnalysisSettled", "CO_ResultAnalysisSum", "CO_PMCO", "CO_PeriodSummary", "PM_LocationAndPlanning",
            "FM_BudgetUsed", "CO_MLActualCostComp", "CO_MLActualCostCompFixed", "COPA_ProfitSegmentSum", "PS_ProjectCOFIRevInfo", "PP_ConsumpData",
            "SD_SaleOpenValue"
    }));

    /**
     * Checks naming alone, and runs over every data object profile, including form-embedded ones.
     */
    public void checkDataObjectNamed(IMetaFactory metaFactory) throws Throwable
    {
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();

        for (int index = 0; index < dataObjectList.size(); index++)
        {
            MetaDataObjectProfile metaDataObjectProfile = dataObjectList.get(index);
            String dataObjectKey = metaDataObjectProfile.getKey();
            String projectKey = metaDataObjectProfile.getProject().getKey();
            String resource = metaDataObjectProfile.getResource();

            ArrayList<Object> resultList = new ArrayList<>();
            // Profiles without a resource, or whose resource lies outside DataObject/, are skipped
            // without a result entry.
            if (resource == null || !resource.startsWith("DataObject/"))
            {
                continue;
            }

            // Drops the 11-character "DataObject/" prefix and the last four characters. For
            // example, "DataObject/SD_Order.xml" gives "SD_Order". A resource in a subfolder keeps
            // the folder in fileName and so fails the comparison.
            String fileName = resource.substring(11, resource.length() - 4);
            if (!fileName.equalsIgnoreCase(dataObjectKey))
            {
                // Compared ignoring case, so a file name that differs from the key only in letter
                // case passes.
                resultList.add("数据对象文件名和Key不一致：文件名：" + fileName + ".xml, 数据对象Key: " + dataObjectKey);
            }

            // Excluded keys still report any file-name mismatch found above, but skip the Balance
            // suffix rule.
            if (EXCLUDE_DATAOBJECTKEYS.contains(dataObjectKey))
            {
                ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
                continue;
            }

            MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
            // Applies only when the data object loads and its secondary type is 6. endsWith is
            // case-sensitive, so a key ending in "balance" is still reported.
            if (dataObject != null && dataObject.getSecondaryType() == 6 && !dataObjectKey.endsWith("Balance"))
            {
                // The caption is appended so the offending object can be found by its display
                // name.
                resultList.add("余额表数据对象应以Balance结尾" + "  数据对象Key: " + dataObjectKey + "  " + dataObject.getCaption());
            }

            // 生成结果
            ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
        }
    }
}
