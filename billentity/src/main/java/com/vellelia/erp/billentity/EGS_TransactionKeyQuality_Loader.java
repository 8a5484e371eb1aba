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
 * EGS_TransactionKeyQuality(EGS_TransactionKeyQuality)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKeyQuality_Loader extends AbstractTableLoader<EGS_TransactionKeyQuality_Loader> {

    /**
     * Hands the table name EGS_TransactionKeyQuality to the base loader; load and loadList pass
     * the same name again to EntityContext.
     */
    protected EGS_TransactionKeyQuality_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransactionKeyQuality.EGS_TransactionKeyQuality);
    }
    
    /**
     * Records the TransactionKeyID column with its value through addMetaColumnValue and returns
     * this loader, so calls can chain before load or loadList hand the loader itself to
     * EntityContext.
     */
    public EGS_TransactionKeyQuality_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyQuality.TransactionKeyID, value);
        return this;
    }
    
    @Override
    public EGS_TransactionKeyQuality load() throws Throwable {
        // EntityContext gets the context, this loader with whatever column values were recorded on
        // it, and the table name, and returns a DataTable or null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransactionKeyQuality.EGS_TransactionKeyQuality);
        // No table means no match, so the caller gets null here, not an entity.
        if (rst == null) {
            return null;
        }
        // Only row 0 is used: its OID, read from the system OID column, becomes the entity's oid
        // and 0 its row index.
        return new EGS_TransactionKeyQuality(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TransactionKeyQuality loadNotNull() throws Throwable {
        // Runs the same lookup as load and sends a null result to throwTableEntityNotNullError
        // with this entity class.
        EGS_TransactionKeyQuality result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransactionKeyQuality.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TransactionKeyQuality> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransactionKeyQuality.EGS_TransactionKeyQuality);
        // A null table and an empty table both give length 0, and both make loadList return null
        // instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransactionKeyQuality> resultList = new ArrayList<EGS_TransactionKeyQuality>(length);
        // The OID column index is looked up once and reused for every row; with 3 rows the loop
        // builds 3 entities over the same rst, at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransactionKeyQuality tmp = new EGS_TransactionKeyQuality(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TransactionKeyQuality> loadListNotNull() throws Throwable {
        List<EGS_TransactionKeyQuality> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransactionKeyQuality.class);
        }
        return result;
    }
    
}
