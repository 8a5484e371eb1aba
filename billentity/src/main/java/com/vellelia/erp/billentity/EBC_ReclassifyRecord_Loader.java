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
 * EBC_ReclassifyRecord(EBC_ReclassifyRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyRecord_Loader extends AbstractTableLoader<EBC_ReclassifyRecord_Loader> {

    /**
     * Binds the loader to the EBC_ReclassifyRecord table key.
     */
    protected EBC_ReclassifyRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ReclassifyRecord.EBC_ReclassifyRecord);
    }
    
    /**
     * Adds an int FiscalPeriod condition via addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EBC_ReclassifyRecord_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyRecord.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Int FiscalYear condition, chained the same way; it is usually combined with FiscalPeriod.
     */
    public EBC_ReclassifyRecord_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyRecord.FiscalYear, value);
        return this;
    }
    
    /**
     * Single-value OID condition.
     */
    public EBC_ReclassifyRecord_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyRecord.OID, value);
        return this;
    }
    
    /**
     * Array overload of OID. The whole Long[] is passed to addMetaColumnValue as one condition
     * value, for selecting several records in one query.
     */
    public EBC_ReclassifyRecord_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyRecord.OID, value);
        return this;
    }
    
    /**
     * Condition on OffsetUnitsMethodID, chained.
     */
    public EBC_ReclassifyRecord_Loader OffsetUnitsMethodID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyRecord.OffsetUnitsMethodID, value);
        return this;
    }
    
    /**
     * Condition on TaskID, chained.
     */
    public EBC_ReclassifyRecord_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyRecord.TaskID, value);
        return this;
    }
    
    /**
     * Null when the lookup gives no table. Otherwise row 0 is wrapped with its own OID through the
     * four-argument constructor, so the entity has no parent bill.
     */
    @Override
    public EBC_ReclassifyRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ReclassifyRecord.EBC_ReclassifyRecord);
        if (rst == null) {
            return null;
        }
        return new EBC_ReclassifyRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands the null result of load to the inherited not-null error for EBC_ReclassifyRecord.
     */
    @Override
    public EBC_ReclassifyRecord loadNotNull() throws Throwable {
        EBC_ReclassifyRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ReclassifyRecord.class);
        }
        return result;
    }
    
    /**
     * Null for no table or zero rows. Otherwise there is one entity per row over the shared
     * DataTable, each with its OID read at the column index found once before the loop; four rows
     * give entities on rows 0 to 3.
     */
    @Override
    public List<EBC_ReclassifyRecord> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ReclassifyRecord.EBC_ReclassifyRecord);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ReclassifyRecord> resultList = new ArrayList<EBC_ReclassifyRecord>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ReclassifyRecord tmp = new EBC_ReclassifyRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to the list not-null error.
     */
    @Override
    public List<EBC_ReclassifyRecord> loadListNotNull() throws Throwable {
        List<EBC_ReclassifyRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ReclassifyRecord.class);
        }
        return result;
    }
    
    /**
     * Deletes through EntityContext the EBC_ReclassifyRecord rows matching the inherited
     * whereExpression, with this loader passed along.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EBC_ReclassifyRecord.class, whereExpression, this);
    }
    
}
