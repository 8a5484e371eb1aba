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
 * EAM_DepreciationKey(EAM_DepreciationKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationKey_Loader extends AbstractTableLoader<EAM_DepreciationKey_Loader> {

    /**
     * Passes the EAM_DepreciationKey table key to the base loader; load and loadList pass the same
     * key to EntityContext.
     */
    protected EAM_DepreciationKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DepreciationKey.EAM_DepreciationKey);
    }
    
    /**
     * Adds the OID value as a condition and returns this for chaining; this is the only filter
     * this loader offers.
     */
    public EAM_DepreciationKey_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationKey.OID, value);
        return this;
    }
    
    @Override
    public EAM_DepreciationKey load() throws Throwable {
        // Looks up a single table for the current conditions; null means no match and is returned
        // unchanged.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DepreciationKey.EAM_DepreciationKey);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and takes its OID from the column with the system OID key.
        return new EAM_DepreciationKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DepreciationKey loadNotNull() throws Throwable {
        EAM_DepreciationKey result = load();
        if (result == null) {
            // Passes the null case and the entity class to the inherited not-null error helper.
            throwTableEntityNotNullError(EAM_DepreciationKey.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_DepreciationKey> loadList() throws Throwable {
        // The inherited orderBys are passed here, but not in load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DepreciationKey.EAM_DepreciationKey);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when the table is null or has zero rows.
        if (length == 0) {
            return null;
        }
        List<EAM_DepreciationKey> resultList = new ArrayList<EAM_DepreciationKey>(length);
        // The OID column is resolved once by key, and each row then becomes an entity sharing rst
        // at its own row index; 2 rows give indexes 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DepreciationKey tmp = new EAM_DepreciationKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DepreciationKey> loadListNotNull() throws Throwable {
        List<EAM_DepreciationKey> result = loadList();
        if (result == null) {
            // A null list is handed to the list form of the error helper.
            throwTableEntityListNotNullError(EAM_DepreciationKey.class);
        }
        return result;
    }
    
}
