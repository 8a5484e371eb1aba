/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_DerivationRuleData(EPA_DerivationRuleData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_DerivationRuleData_Loader extends AbstractTableLoader<EPA_DerivationRuleData_Loader> {

    /**
     * Binds the loader to the context and the EPA_DerivationRuleData table key; callers obtain it
     * through EPA_DerivationRuleData.loader.
     */
    protected EPA_DerivationRuleData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_DerivationRuleData.EPA_DerivationRuleData);
    }
    
    /**
     * Records the value as a condition on the DerivationRuleID column and returns this loader for
     * chaining.
     */
    public EPA_DerivationRuleData_Loader DerivationRuleID(Long value) throws Throwable {
        addMetaColumnValue(EPA_DerivationRuleData.DerivationRuleID, value);
        return this;
    }
    
    /**
     * Runs the query with the collected conditions; a null table gives null, otherwise the entity
     * wraps row 0, with its OID read from that row's OID system column.
     */
    @Override
    public EPA_DerivationRuleData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_DerivationRuleData.EPA_DerivationRuleData);
        if (rst == null) {
            return null;
        }
        return new EPA_DerivationRuleData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load so that a null result is handed to throwTableEntityNotNullError rather than
     * returned.
     */
    @Override
    public EPA_DerivationRuleData loadNotNull() throws Throwable {
        EPA_DerivationRuleData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_DerivationRuleData.class);
        }
        return result;
    }
    
    /**
     * Applies both conditions and orderBys; no data or zero rows yields null instead of an empty
     * list.
     */
    @Override
    public List<EPA_DerivationRuleData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_DerivationRuleData.EPA_DerivationRuleData);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_DerivationRuleData> resultList = new ArrayList<EPA_DerivationRuleData>(length);
        // Looks the OID column index up once, then builds one entity per row over the shared
        // DataTable, keeping the query's row order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_DerivationRuleData tmp = new EPA_DerivationRuleData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that a null list is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPA_DerivationRuleData> loadListNotNull() throws Throwable {
        List<EPA_DerivationRuleData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_DerivationRuleData.class);
        }
        return result;
    }
    
}
