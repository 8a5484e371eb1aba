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
 * EMM_PhysicalInventorySNDtl(EMM_PhysicalInventorySNDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PhysicalInventorySNDtl_Loader extends AbstractTableLoader<EMM_PhysicalInventorySNDtl_Loader> {

    /**
     * Binds the loader to the EMM_PhysicalInventorySNDtl table key for every later query.
     */
    protected EMM_PhysicalInventorySNDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl);
    }
    
    /**
     * Adds a material id condition and returns this, so SNNumber can be chained after it.
     */
    public EMM_PhysicalInventorySNDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventorySNDtl.MaterialID, value);
        return this;
    }
    
    /**
     * Adds a serial number condition. The String is handed to addMetaColumnValue as given.
     */
    public EMM_PhysicalInventorySNDtl_Loader SNNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventorySNDtl.SNNumber, value);
        return this;
    }
    
    @Override
    public EMM_PhysicalInventorySNDtl load() throws Throwable {
        // The loader is passed along with its collected conditions. A null table is the only
        // not-found case handled here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl);
        if (rst == null) {
            return null;
        }
        // Row 0 becomes the entity through the standalone constructor, so the result has no parent
        // bill entity.
        return new EMM_PhysicalInventorySNDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PhysicalInventorySNDtl loadNotNull() throws Throwable {
        // Converts a null from load into the error from throwTableEntityNotNullError.
        EMM_PhysicalInventorySNDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PhysicalInventorySNDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PhysicalInventorySNDtl> loadList() throws Throwable {
        // Combines the conditions with the inherited orderBys, which decide the order of the
        // returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl);
        int length = rst == null ? 0 : rst.size();
        // An empty or null result returns null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_PhysicalInventorySNDtl> resultList = new ArrayList<EMM_PhysicalInventorySNDtl>(length);
        // The OID column index is resolved once before the loop. Each row i then becomes an entity
        // at rowIndex i that shares rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PhysicalInventorySNDtl tmp = new EMM_PhysicalInventorySNDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PhysicalInventorySNDtl> loadListNotNull() throws Throwable {
        // Passes a null list to throwTableEntityListNotNullError instead of returning it.
        List<EMM_PhysicalInventorySNDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PhysicalInventorySNDtl.class);
        }
        return result;
    }
    
}
