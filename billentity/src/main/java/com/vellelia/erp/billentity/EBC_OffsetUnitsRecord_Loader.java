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
 * EBC_OffsetUnitsRecord(EBC_OffsetUnitsRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsRecord_Loader extends AbstractTableLoader<EBC_OffsetUnitsRecord_Loader> {

    /**
     * Protected, so a loader is normally obtained through EBC_OffsetUnitsRecord.loader(context);
     * every query here runs against that table name.
     */
    protected EBC_OffsetUnitsRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord);
    }
    
    /**
     * VoucherSOID is the only filter this loader offers; it adds a column condition and returns
     * this for chaining.
     */
    public EBC_OffsetUnitsRecord_Loader VoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsRecord.VoucherSOID, value);
        return this;
    }
    
    @Override
    public EBC_OffsetUnitsRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord);
        if (rst == null) {
            return null;
        }
        return new EBC_OffsetUnitsRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_OffsetUnitsRecord loadNotNull() throws Throwable {
        EBC_OffsetUnitsRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_OffsetUnitsRecord.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_OffsetUnitsRecord> loadList() throws Throwable {
        // Runs the gathered conditions with orderBys; this loader has no orderBy method of its
        // own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_OffsetUnitsRecord.EBC_OffsetUnitsRecord);
        int length = rst == null ? 0 : rst.size();
        // An empty or missing result returns null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_OffsetUnitsRecord> resultList = new ArrayList<EBC_OffsetUnitsRecord>(length);
        // The OID column index is resolved once and then reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_OffsetUnitsRecord tmp = new EBC_OffsetUnitsRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_OffsetUnitsRecord> loadListNotNull() throws Throwable {
        List<EBC_OffsetUnitsRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_OffsetUnitsRecord.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EBC_OffsetUnitsRecord.class, whereExpression, this);
    }
    
}
