/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_OUMethodSetting(EBC_OUMethodSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_OUMethodSetting_Loader extends AbstractTableLoader<EBC_OUMethodSetting_Loader> {

    /**
     * Binds the loader to the EBC_OUMethodSetting table key. Only EBC_OUMethodSetting.loader, or
     * code in this package, can create it.
     */
    protected EBC_OUMethodSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_OUMethodSetting.EBC_OUMethodSetting);
    }
    
    /**
     * Adds an equality condition on AccountChartID through addMetaColumnValue and returns this.
     * Calls accumulate, e.g. AccountChartID(1L).DimensionID(2L) adds both conditions before load
     * runs.
     */
    public EBC_OUMethodSetting_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OUMethodSetting.AccountChartID, value);
        return this;
    }
    
    public EBC_OUMethodSetting_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OUMethodSetting.DimensionID, value);
        return this;
    }
    
    public EBC_OUMethodSetting_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OUMethodSetting.OID, value);
        return this;
    }
    
    /**
     * Array form of the OID filter, passing the whole array of ids to addMetaColumnValue.
     */
    public EBC_OUMethodSetting_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_OUMethodSetting.OID, value);
        return this;
    }
    
    public EBC_OUMethodSetting_Loader OffsetUnitsMethodID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OUMethodSetting.OffsetUnitsMethodID, value);
        return this;
    }
    
    /**
     * Runs the query built so far and wraps only row 0 of the result, using that row's system OID.
     * It returns null when findTableEntityData returns null.
     */
    @Override
    public EBC_OUMethodSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_OUMethodSetting.EBC_OUMethodSetting);
        if (rst == null) {
            return null;
        }
        return new EBC_OUMethodSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a null result is turned into an error by
     * throwTableEntityNotNullError instead of being returned.
     */
    @Override
    public EBC_OUMethodSetting loadNotNull() throws Throwable {
        EBC_OUMethodSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_OUMethodSetting.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_OUMethodSetting> loadList() throws Throwable {
        // Runs the list query with the accumulated orderBys. A null table and a table with 0 rows
        // both give length 0.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_OUMethodSetting.EBC_OUMethodSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // No rows gives null, not an empty list; callers must check for null or use
            // loadListNotNull.
            return null;
        }
        List<EBC_OUMethodSetting> resultList = new ArrayList<EBC_OUMethodSetting>(length);
        // The OID column index is resolved once before the loop, so each row reads its OID by
        // index. For 3 rows, the loop builds entities for row indexes 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_OUMethodSetting tmp = new EBC_OUMethodSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_OUMethodSetting> loadListNotNull() throws Throwable {
        List<EBC_OUMethodSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_OUMethodSetting.class);
        }
        return result;
    }
    
    /**
     * Translates a field key to a column name through EBC_OUMethodSetting.key2ColumnNames before
     * ordering. An unlisted key passes null to OrderByExpression.
     */
    public EBC_OUMethodSetting_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_OUMethodSetting.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden so desc and asc return this loader's own type, which keeps the fluent chain typed
     * as EBC_OUMethodSetting_Loader.
     */
    @Override
    public EBC_OUMethodSetting_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_OUMethodSetting_Loader asc() {
        super.asc();
        return this;
    }
}
