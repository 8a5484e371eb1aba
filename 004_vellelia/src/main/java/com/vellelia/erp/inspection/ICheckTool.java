/*
 * Defines one inspection step that ToolManager runs against the shared meta factory, plus default
 * helpers that implementations can call. getCheckName throws unless overridden, so any check whose
 * name is requested must supply one. exclude screens project keys against a fixed skip list, and
 * isI18N reports whether a form's data object has a table whose isT flag is set.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Arrays;
import java.util.List;

/**
 * 检查项接口
 *
 */
public interface ICheckTool {
    /**
     * 执行检查
     *
     */
    void execute(IMetaFactory iMetaFactory) throws Throwable;

    /**
     * 检查项名称,用于生成md文件的标题以及文件名
     *
     */
    default String getCheckName() {
        throw new UnsupportedOperationException();
    }

    /**
     * 通过projectKey判断是否需要检查某个项目
     *
     * @param projectKeys 例:CoreBase 表单的projectkey都是CoreBase
     *                   form projectkey:coreBase xml  projectkey:coreBase
     */
    default boolean exclude(String... projectKeys) throws Throwable {
        // 需要过滤的projectKey
        List<String> excludeProjectKeys = Arrays.asList("appconfig");

        // Returns true on the first listed key found; for example, exclude("CoreBase",
        // "appconfig") is true, and a call with no keys is false.
        for (String projectKey : projectKeys) {
            if (excludeProjectKeys.contains(projectKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是T表
     *
     */
    default boolean isI18N(IMetaFactory iMetaFactory, String formKey) throws Throwable {
        MetaForm metaForm = iMetaFactory.getMetaForm(formKey);
        // Each missing link in the chain form, data source, data object, table collection ends the
        // check with false instead of a null dereference.
        if (metaForm == null) return false;
        MetaDataSource dataSource = metaForm.getDataSource();
        if (dataSource == null) return false;
        MetaDataObject dataObject = dataSource.getDataObject();
        if (dataObject == null) return false;
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (tableCollection == null) return false;
        for (Object obj : tableCollection) {
            MetaTable metaTable = (MetaTable) obj;
            // Returns at the first table whose isT() is true; tables after it are not inspected.
            if (!metaTable.isT()) continue;
            return true;
        }
        return false;
    }
}
