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
 * EMM_ShippingData4Plants(EMM_ShippingData4Plants)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ShippingData4Plants_Loader extends AbstractTableLoader<EMM_ShippingData4Plants_Loader> {

    /**
     * Ties the loader to the EMM_ShippingData4Plants table key that load and loadList query again.
     */
    protected EMM_ShippingData4Plants_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ShippingData4Plants.EMM_ShippingData4Plants);
    }
    
    /**
     * Records value under the PlantID column on this loader and returns the loader for chaining;
     * load and loadList then pass the loader to EntityContext.
     */
    public EMM_ShippingData4Plants_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ShippingData4Plants.PlantID, value);
        return this;
    }
    
    @Override
    public EMM_ShippingData4Plants load() throws Throwable {
        // A null table means no match; only the first row is used when several come back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ShippingData4Plants.EMM_ShippingData4Plants);
        if (rst == null) {
            return null;
        }
        // The OID of row 0, read by system key name, becomes the id of the single returned entity.
        return new EMM_ShippingData4Plants(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ShippingData4Plants loadNotNull() throws Throwable {
        EMM_ShippingData4Plants result = load();
        if (result == null) {
            // The null return below happens only if this error call returns instead of throwing.
            throwTableEntityNotNullError(EMM_ShippingData4Plants.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ShippingData4Plants> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ShippingData4Plants.EMM_ShippingData4Plants);
        // No table and a table with zero rows are treated alike: both lead to a null return.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ShippingData4Plants> resultList = new ArrayList<EMM_ShippingData4Plants>(length);
        // The OID column index is looked up once before the loop, so each row reads it by
        // position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at the same DataTable and is told apart by its row index and OID.
            EMM_ShippingData4Plants tmp = new EMM_ShippingData4Plants(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ShippingData4Plants> loadListNotNull() throws Throwable {
        List<EMM_ShippingData4Plants> result = loadList();
        if (result == null) {
            // Null comes back to the caller only if this error call does not throw.
            throwTableEntityListNotNullError(EMM_ShippingData4Plants.class);
        }
        return result;
    }
    
}
