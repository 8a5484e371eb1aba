/*
 * Works out which rows of a data table the user may not see. checkAuthority picks either the one
 * assigned authority object or every object under the transaction code. It then descends through
 * role authority objects, authority instances and tables to checkDataTable, which checks each
 * row's fields. Failing rows are recorded by index in the DataTableFilterSet held by the shared
 * AuthorityContext, together with a failing result, and a level that ends in a pass clears that
 * set. The context must therefore already hold a non-null set, and each level stores its current
 * object or instance in the context before descending.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseDocumentCheck;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.RoleAuthorityObjectMap;
import com.vellelia.erp.authority.meta.TCodeAuthorityObjectGroupMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

public class DataTableFilterCheck extends BaseDocumentCheck<DataTableFilterResult> {
    @Override
    public DataTableFilterResult newAuthorityResult() {
        return new DataTableFilterResult();
    }

    @Override
    public void setOperatorAuthorityResult(AuthorityContext authorityContext, DataTableFilterResult authorityResult) throws Throwable {
        // 如果有数据集，则使用数据集的结果集
        DataTableFilterSet dataTableFilterSet = authorityContext.getDataTableFilterSet();
        // When rows were filtered and a result was stored with them, that stored result replaces
        // the caller's before the base class handles it.
        if (dataTableFilterSet != null && !dataTableFilterSet.isEmpty()) {
            DataTableFilterResult dataTableFilterResult = dataTableFilterSet.getDataTableFilterResult();
            if (dataTableFilterResult != null) {
                authorityResult = dataTableFilterResult;
            }
        }
        super.setOperatorAuthorityResult(authorityContext, authorityResult);
    }

    @Override
    public DataTableFilterResult checkAuthority(AuthorityContext authorityContext) throws Throwable {
        DataTableFilterResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(true);

        // 检查权限对象
        AuthorityObject authorityObject = authorityContext.getAssignAuthorityObject();
        if (authorityObject == null) {
            // 检查所有权限对象
            authorityResult = checkAuthorityObjectGroupMap(authorityContext);
        } else {
            // 检查指定的权限对象
            Long authorityObjectId = authorityObject.getOid();
            TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = getTCodeAuthorityObjectGroupMap(authorityContext);
            // A missing group map is treated the same as no role entry for this object: the check
            // fails with the AUTH000 message.
            RoleAuthorityObjectMap roleAuthorityObjectMap = tCodeAuthorityObjectGroupMap == null ? null : tCodeAuthorityObjectGroupMap.get(authorityObjectId);
            if (roleAuthorityObjectMap == null) {
                authorityResult.setCheck(false);
                authorityResult.appendContent(authorityContext, "AUTH000\u4e8b\u52a1\u4ee3\u7801\u65e0\u6743\u9650\u3002");
            } else {
                authorityResult = checkAuthorityObjectMap(authorityContext, roleAuthorityObjectMap);
            }
        }
        // A failure from either branch goes through the base class's appendCheckResult before
        // returning.
        if (!authorityResult.getCheck()) {
            authorityResult = appendCheckResult(authorityContext, authorityResult);
        }
        return authorityResult;
    }

    @Override
    public DataTableFilterResult checkAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable {
        DataTableFilterResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(true);

        // 检查事务代码权限
        TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = getTCodeAuthorityObjectGroupMap(authorityContext);
        // No group map for the transaction code means no authority, and the AUTH000 message is
        // added.
        if (tCodeAuthorityObjectGroupMap == null) {
            authorityResult.setCheck(false);
            authorityResult.appendContent(authorityContext, "AUTH000\u4e8b\u52a1\u4ee3\u7801\u65e0\u6743\u9650\u3002");
            return authorityResult;
        }
        // Collects failing rows across all objects, because each object's check works on the
        // context's own set.
        DataTableFilterSet dataTableFilterSet = new DataTableFilterSet();
        DataTableFilterResult groupResult = newAuthorityResult();
        for (RoleAuthorityObjectMap roleAuthorityObjectMap : tCodeAuthorityObjectGroupMap.values()) {
            DataTableFilterResult result = checkAuthorityObjectMap(authorityContext, roleAuthorityObjectMap);
            // 合并无权限的数据行号
            if (!result.getCheck()) {
                // Moves this object's failing rows and their result into the combined set, then
                // empties the context's set so the next object starts clean.
                DataTableFilterSet filterSet = authorityContext.getDataTableFilterSet();
                dataTableFilterSet.addAll(filterSet);
                dataTableFilterSet.setDataTableFilterResult(filterSet.getDataTableFilterResult());
                filterSet.clear();
            }
            // authorityResult is replaced only by a merged result that signals stop; there is no
            // break, so every object is still checked and its failing rows are collected.
            groupResult = setAuthorityObjectGroupMapResult(authorityContext, authorityResult, result);
            if (groupResult.getStop()) {
                authorityResult = groupResult;
            }
        }
        // The context's set now holds the union of failing rows; for example, object A failing row
        // 3 and object B failing rows 0 and 2 give rows 0, 2 and 3.
        authorityContext.setDataTableFilterSet(dataTableFilterSet);
        return authorityResult;
    }

    @Override
    public DataTableFilterResult checkAuthorityObjectMap(AuthorityContext authorityContext, RoleAuthorityObjectMap roleAuthorityObjectMap) throws Throwable {
        DataTableFilterResult authorityResult = newAuthorityResult();
        // Starts false, so access is granted only if some role object's merged result passes.
        authorityResult.setCheck(false);
        DefaultContext context = authorityContext.getContext();
        for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {
            // The role object and authority object are stored in the context before the instance
            // check, so the context describes the object being checked.
            authorityContext.setRoleAuthorityObject(roleAuthorityObject);
            AuthorityObject authorityObject = roleAuthorityObject.getAuthorityObject(context);
            authorityContext.setAuthorityObject(authorityObject);
            DataTableFilterResult result = checkAuthorityInstanceMap(authorityContext, roleAuthorityObject);
            authorityResult = setAuthorityObjectMapResult(authorityContext, authorityResult, result);
            if (authorityResult.getStop()) {
                break;
            }
        }
        // Like checkAuthorityInstanceMap, this clearing assumes the context holds a non-null set.
        if (authorityResult.getCheck()) {
            // true-有权限时表示表过滤失败，需清空无用数据
            DataTableFilterSet dataTableFilterSet = authorityContext.getDataTableFilterSet();
            dataTableFilterSet.clear();
        }
        return authorityResult;
    }

    @Override
    public DataTableFilterResult checkAuthorityInstanceMap(AuthorityContext authorityContext, RoleAuthorityObject roleAuthorityObject) throws Throwable {
        DataTableFilterResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(false);

        // 检查所有权限实例
        DefaultContext context = authorityContext.getContext();
        AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject.getAuthorityObjectAuthorityInstanceMap(context);
        // Each instance, with its instance string, is stored in the context before its tables are
        // checked.
        for (AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : authorityObjectAuthorityInstanceMap.values()) {
            // 设置权限实例
            authorityContext.setAuthorityObjectAuthorityInstance(authorityObjectAuthorityInstance);
            String authorityInstance = authorityObjectAuthorityInstance.getAuthorityInstance();
            authorityContext.setAuthorityInstance(authorityInstance);

            // 检查权限实例
            DataTableFilterResult result = checkTable(authorityContext, authorityObjectAuthorityInstance);

            // 合并权限实例检查结果
            authorityResult = setAuthorityInstanceMapResult(authorityContext, authorityResult, result);
            // Stops at the first merge that signals stop; otherwise every instance is tried.
            if (authorityResult.getStop()) {
                break;
            }
        }
        if (authorityResult.getCheck()) {
            // true-有权限时表示表过滤失败，需清空无用数据
            DataTableFilterSet dataTableFilterSet = authorityContext.getDataTableFilterSet();
            dataTableFilterSet.clear();
        }
        return authorityResult;
    }

    @Override
    public DataTableFilterResult checkTable(AuthorityContext authorityContext, AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable {
        // Table selection is left to the base class's checkAssignTable.
        return checkAssignTable(authorityContext, authorityObjectAuthorityInstance);
    }

    @Override
    public DataTableFilterResult checkDataTable(AuthorityContext authorityContext, AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance, DataTable dataTable, DataTableFilterResult authorityResult) throws Throwable {
        // Returns the incoming result unless some row's merge signals stop, in which case the last
        // stopping merge is returned.
        DataTableMetaData dataTableMetaData = dataTable.getMetaData();
        // 检查表数据的每一行
        DataTableFilterResult authorityResultAll = authorityResult;
        // Runs from the last row to the first and never breaks, so every failing row index is
        // added, highest first; for example, a five-row table failing rows 1 and 3 adds 3 then 1
        // and keeps row 1's result.
        for (int i = dataTable.size() - 1; i >= 0; i--) {
            // Without a Sequence column, the context's sequence keeps whatever value it already
            // had for this row.
            if (dataTableMetaData.constains("Sequence")) {
                // 获取数据行号
                Integer sequence = dataTable.getInt(i, "Sequence");
                // 设置数据行号
                authorityContext.setSequence(sequence);
            }
            // 检查除虚字段的字段的权限值列表
            authorityContext.setRowIndex(i);
            // This runs after setRowIndex, because the convert methods below read the row to check
            // from the context's row index.
            DataTableFilterResult result = checkAuthorityFieldMap(authorityContext, authorityObjectAuthorityInstance);
            if (!result.getCheck()) {
                DataTableFilterSet dataTableFilterSet = authorityContext.getDataTableFilterSet();
                // 添加无权限的数据行号
                dataTableFilterSet.add(i);
                // Each failing row overwrites the stored result, so it ends as the result of the
                // lowest failing row.
                dataTableFilterSet.setDataTableFilterResult(result);
            }
            // authorityResult keeps accumulating across rows, while authorityResultAll follows it
            // only once a merge signals stop.
            authorityResult = setAuthorityFieldMapResult(authorityContext, authorityResult, result);
            if (authorityResult.getStop()) {
                authorityResultAll = authorityResult;
            }
        }
        return authorityResultAll;
    }

    /**
     * Reads the dictionary id for the context's current field from the current row of the
     * context's table.
     */
    @Override
    public AuthorityFieldValue convertDictAuthorityFieldValue(AuthorityContext authorityContext, AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
        // 获取字典ID值
        Field field = authorityContext.getField();
        String columnName = field.getColumnName();
        DataTable datatable = authorityContext.getDataTable();
        Long value = null;
        // A column missing from the table leaves the id null, and that null is passed on to the
        // value overload.
        if (datatable.getMetaData().constains(columnName)) {
            value = datatable.getLong(authorityContext.getRowIndex(), columnName);
        }
        return convertDictAuthorityFieldValue(authorityContext, authorityInstanceAuthorityField, value);
    }

    /**
     * Reads the combo box value for the context's current field from the current row of the
     * context's table.
     */
    @Override
    public AuthorityFieldValue convertComboBoxAuthorityFieldValue(AuthorityContext authorityContext, AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
        // 获取下拉框的值
        Field field = authorityContext.getField();
        String columnName = field.getColumnName();
        DataTable datatable = authorityContext.getDataTable();
        String value = null;
        if (datatable.getMetaData().constains(columnName)) {
            // The cell is read as an object and converted to a string; a missing column passes
            // null instead.
            value = TypeConvertor.toString(datatable.getObject(authorityContext.getRowIndex(), columnName));
        }
        return convertComboBoxAuthorityFieldValue(authorityContext, authorityInstanceAuthorityField, value);
    }
}
