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
 * EQM_InventoryPostings(EQM_InventoryPostings)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InventoryPostings_Loader extends AbstractTableLoader<EQM_InventoryPostings_Loader> {

    /**
     * Binds the loader to the EQM_InventoryPostings table key, so its queries read only that
     * table.
     */
    protected EQM_InventoryPostings_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InventoryPostings.EQM_InventoryPostings);
    }
    
    /**
     * Adds a condition on QM_InspectionLotOriginID and returns this loader for chaining, e.g.
     * loader(context).QM_InspectionLotOriginID(lotId).UseCode(code).load().
     */
    public EQM_InventoryPostings_Loader QM_InspectionLotOriginID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InventoryPostings.QM_InspectionLotOriginID, value);
        return this;
    }
    
    /**
     * Adds a condition on UseCode to the same loader; it builds on any condition already added
     * rather than starting a new query.
     */
    public EQM_InventoryPostings_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EQM_InventoryPostings.UseCode, value);
        return this;
    }
    
    @Override
    public EQM_InventoryPostings load() throws Throwable {
        // Queries with the collected conditions but without orderBys; a null result is returned as
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InventoryPostings.EQM_InventoryPostings);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID taken from the system OID column; further matching
        // rows are ignored here.
        return new EQM_InventoryPostings(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InventoryPostings loadNotNull() throws Throwable {
        // Delegates to load and sends a null result to the not-null error helper with this entity
        // class.
        EQM_InventoryPostings result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InventoryPostings.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InventoryPostings> loadList() throws Throwable {
        // Passes orderBys as well, so rows come back in any sort order set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InventoryPostings.EQM_InventoryPostings);
        // Null and empty tables both give length 0 and both return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InventoryPostings> resultList = new ArrayList<EQM_InventoryPostings>(length);
        // The OID column index is resolved once; each entity shares rst and is told its own row,
        // so two rows yield entities at rows 0 and 1 with their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InventoryPostings tmp = new EQM_InventoryPostings(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InventoryPostings> loadListNotNull() throws Throwable {
        // Since loadList gives null for no rows, this null check routes an empty result to the
        // list error helper.
        List<EQM_InventoryPostings> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InventoryPostings.class);
        }
        return result;
    }
    
}
