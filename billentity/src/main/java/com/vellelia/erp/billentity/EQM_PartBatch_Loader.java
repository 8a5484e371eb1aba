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
 * EQM_PartBatch(EQM_PartBatch)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_PartBatch_Loader extends AbstractTableLoader<EQM_PartBatch_Loader> {

    /**
     * Binds the loader to the EQM_PartBatch table name, so the single-row and list lookups below
     * both query that table. The constructor is protected, so only this package or subclasses can
     * create it.
     */
    protected EQM_PartBatch_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_PartBatch.EQM_PartBatch);
    }
    
    /**
     * Records an OID condition on this loader and returns the same instance, so a caller can chain
     * it straight into load or loadNotNull.
     */
    public EQM_PartBatch_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PartBatch.OID, value);
        return this;
    }
    
    @Override
    public EQM_PartBatch load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_PartBatch.EQM_PartBatch);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, and its OID is read by system key. Any further rows in the
        // returned table are not wrapped here.
        return new EQM_PartBatch(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_PartBatch loadNotNull() throws Throwable {
        // Routes the no-row case to throwTableEntityNotNullError with EQM_PartBatch.class, so the
        // reported error names this entity type.
        EQM_PartBatch result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_PartBatch.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_PartBatch> loadList() throws Throwable {
        // Unlike load, this passes orderBys explicitly, so the sort expressions collected on the
        // loader reach the list lookup.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_PartBatch.EQM_PartBatch);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null, not an empty list. loadListNotNull
        // turns that case into an error.
        if (length == 0) {
            return null;
        }
        List<EQM_PartBatch> resultList = new ArrayList<EQM_PartBatch>(length);
        // The OID column index is looked up once by key and then reused by index for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index. With three rows,
            // the list holds entities for rows 0, 1 and 2, in table order.
            EQM_PartBatch tmp = new EQM_PartBatch(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_PartBatch> loadListNotNull() throws Throwable {
        List<EQM_PartBatch> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_PartBatch.class);
        }
        return result;
    }
    
}
