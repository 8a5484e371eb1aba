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
 * EBC_IUInventoryElimiRecord(EBC_IUInventoryElimiRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventoryElimiRecord_Loader extends AbstractTableLoader<EBC_IUInventoryElimiRecord_Loader> {

    /**
     * Binds the loader to the context and the EBC_IUInventoryElimiRecord table that load and
     * loadList query.
     */
    protected EBC_IUInventoryElimiRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_IUInventoryElimiRecord.EBC_IUInventoryElimiRecord);
    }
    
    /**
     * Records an AccountChartID condition through addMetaColumnValue and returns this loader, e.g.
     * AccountChartID(a).DimensionID(d).VersionID(v).loadList().
     */
    public EBC_IUInventoryElimiRecord_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimiRecord.AccountChartID, value);
        return this;
    }
    
    public EBC_IUInventoryElimiRecord_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimiRecord.DimensionID, value);
        return this;
    }
    
    /**
     * Single-value overload for FiscalYearPeriod.
     */
    public EBC_IUInventoryElimiRecord_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimiRecord.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Passes the whole int array as the value of one FiscalYearPeriod condition instead of one
     * condition per element.
     */
    public EBC_IUInventoryElimiRecord_Loader FiscalYearPeriod(int[] value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimiRecord.FiscalYearPeriod, value);
        return this;
    }
    
    public EBC_IUInventoryElimiRecord_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimiRecord.VersionID, value);
        return this;
    }
    
    /**
     * Records a VoucherTypeID condition and returns this loader for chaining.
     */
    public EBC_IUInventoryElimiRecord_Loader VoucherTypeID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimiRecord.VoucherTypeID, value);
        return this;
    }
    
    /**
     * Queries with this loader's conditions and returns null when no table comes back.
     */
    @Override
    public EBC_IUInventoryElimiRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_IUInventoryElimiRecord.EBC_IUInventoryElimiRecord);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, taking its OID from the system OID column.
        return new EBC_IUInventoryElimiRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a throwTableEntityNotNullError call.
     */
    @Override
    public EBC_IUInventoryElimiRecord loadNotNull() throws Throwable {
        EBC_IUInventoryElimiRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_IUInventoryElimiRecord.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_IUInventoryElimiRecord> loadList() throws Throwable {
        // Hands over orderBys too, although this loader defines no orderBy of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_IUInventoryElimiRecord.EBC_IUInventoryElimiRecord);
        int length = rst == null ? 0 : rst.size();
        // Gives null, not an empty list, when the table is absent or has no rows.
        if (length == 0) {
            return null;
        }
        List<EBC_IUInventoryElimiRecord> resultList = new ArrayList<EBC_IUInventoryElimiRecord>(length);
        // The OID column index is looked up once for all rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex and the OID read from that row.
            EBC_IUInventoryElimiRecord tmp = new EBC_IUInventoryElimiRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports an error through throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<EBC_IUInventoryElimiRecord> loadListNotNull() throws Throwable {
        List<EBC_IUInventoryElimiRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_IUInventoryElimiRecord.class);
        }
        return result;
    }
    
}
