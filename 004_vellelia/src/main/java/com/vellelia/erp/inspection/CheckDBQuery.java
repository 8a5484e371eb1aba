package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.reducevaluechange.FormulaUtil;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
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
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class CheckDBQuery implements ICheckTool {
    @Override
    public String getCheckName() {
        return "DBQuery公式使用情况检查";
    }

    @Override
    public void execute(IMetaFactory metaFactory) throws Throwable {
        checkDBQuerys(metaFactory);
    }

    public void checkDBQuerys(IMetaFactory metaFactory) throws Throwable {

        // Read once and reused by the second pass over data objects.
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
        if (dataObjectList.containsKey("FI_AccountBalance")) {
            System.err.println();
        }

        // 单据上的数据对象
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            String projectKey = metaFormProfile.getProject().getKey();

            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            MetaDataSource dataSource = metaForm.getDataSource();
            // Forms without a data source are skipped before the project and I18N checks.
            if (dataSource == null) {
                continue;
            }

            if (exclude(projectKey)) {
                continue;
            }

            if (isI18N(metaFactory, formKey)) {
                continue;
            }

            MetaDataObject dataObject = dataSource.getDataObject();
            ArrayList<Object> resultList = new ArrayList<>();
            // A null data object is allowed; checkDataObject returns without adding anything, and
            // an empty list is still submitted.
            checkDataObject(dataObject, formKey, resultList);
            ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
        }

        // 独立的数据对象
        for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
            String dataObjectKey = metaDataObjectProfile.getKey();
            String projectKey = metaDataObjectProfile.getProject().getKey();
            String formKey = metaDataObjectProfile.getFormKey();
            // Only data objects with a blank form key pass this point, so the formKey handed to
            // checkDataObject is blank and the messages take the data-object-only form.
            if (StringUtils.isNotBlank(formKey)) {
                continue;
            }
            if (exclude(projectKey)) {
                continue;
            }
            MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
            ArrayList<Object> resultList = new ArrayList<>();
            checkDataObject(dataObject, formKey, resultList);
            ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
        }
    }

    /**
     * Adds one message per table whose formula contains at least one DBQuery call; formKey only
     * selects the message wording.
     */
    private void checkDataObject(MetaDataObject dataObject, String formKey, ArrayList<Object> resultList) {
        if (dataObject == null) {
            return;
        }
        String dataObjectKey = dataObject.getKey();

        MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (tableCollection == null) {
            return;
        }

        for (MetaTable table : tableCollection) {

            if (table.isAutoGen()) {
                continue;
            }
            String formula = table.getFormula();
            if (StringUtils.isBlank(formula)) {
                continue;
            }
            // A new parser is created for every table, and only parse is called on it.
            Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
            SyntaxTree syntaxTree = null;
            // On a parse error the stack trace is printed, syntaxTree stays null, and the table is
            // skipped.
            try {
                syntaxTree = parser.parse(formula);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (syntaxTree == null)
                continue;
            List<Item> statements = FormulaUtil.getStatements(syntaxTree.getRoot());
            if (statements == null) {
                continue;
            }
            boolean hasDBQuery = false;
            // The loop does not break. For example, three statements of which two contain DBQuery
            // still yield one message for the table.
            for (Item item : statements) {
                List<Item> dbQueryItems = com.vellelia.erp.tool.CheckDictPropValue.getFunctionItems(item, "DBQuery");
                if (Objects.isNull(dbQueryItems) || dbQueryItems.isEmpty()) {
                    continue;
                }

                hasDBQuery = true;
            }

            if (!hasDBQuery) {
                continue;
            }

            // A blank form key gives a message naming only the data object and table; otherwise
            // the form key is included.
            if (StringUtils.isBlank(formKey)) {
                resultList.add("数据对象" + dataObjectKey + " 中的表 " + table.getKey() + "使用了不推荐的公式 DBQuery" + System.lineSeparator());
            } else {
                resultList.add("表单的" + formKey + "的数据对象" + dataObjectKey + " 中的表 " + table.getKey() + "使用了不推荐的公式 DBQuery" + System.lineSeparator());
            }
        }
    }
}
