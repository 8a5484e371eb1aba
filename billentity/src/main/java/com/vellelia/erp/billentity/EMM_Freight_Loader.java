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
 * EMM_Freight(EMM_Freight)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Freight_Loader extends AbstractTableLoader<EMM_Freight_Loader> {

    /**
     * Hands the context and the EMM_Freight table key to the superclass, which keeps them for each
     * later query.
     */
    protected EMM_Freight_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Freight.EMM_Freight);
    }
    
    /**
     * Records a ConditionTypeID condition and returns the loader, so conditions chain, as in
     * ConditionTypeID(a).SrcPODtlID(b).loadList().
     */
    public EMM_Freight_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Freight.ConditionTypeID, value);
        return this;
    }
    
    public EMM_Freight_Loader SrcPODtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Freight.SrcPODtlID, value);
        return this;
    }
    
    @Override
    public EMM_Freight load() throws Throwable {
        // A null result means no row matched the gathered conditions and is returned unchanged as
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Freight.EMM_Freight);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, with its OID read by the system key; further matching
        // rows are not returned.
        return new EMM_Freight(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_Freight loadNotNull() throws Throwable {
        EMM_Freight result = load();
        if (result == null) {
            // Reached only when nothing matched; reports the failure for EMM_Freight instead of
            // returning null.
            throwTableEntityNotNullError(EMM_Freight.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_Freight> loadList() throws Throwable {
        // The list query also applies the superclass's orderBys, which load does not pass.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Freight.EMM_Freight);
        int length = rst == null ? 0 : rst.size();
        // No table and zero rows both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_Freight> resultList = new ArrayList<EMM_Freight>(length);
        // Resolved once, so the loop reads each OID by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex; two rows give entities at rows
            // 0 and 1.
            EMM_Freight tmp = new EMM_Freight(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_Freight> loadListNotNull() throws Throwable {
        List<EMM_Freight> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Freight.class);
        }
        return result;
    }
    
}
