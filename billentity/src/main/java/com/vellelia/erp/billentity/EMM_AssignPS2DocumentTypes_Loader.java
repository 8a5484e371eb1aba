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
 * EMM_AssignPS2DocumentTypes(EMM_AssignPS2DocumentTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AssignPS2DocumentTypes_Loader extends AbstractTableLoader<EMM_AssignPS2DocumentTypes_Loader> {

    /**
     * Protected, so instances come from EMM_AssignPS2DocumentTypes.loader; the table key passed up
     * is that entity's constant.
     */
    protected EMM_AssignPS2DocumentTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AssignPS2DocumentTypes.EMM_AssignPS2DocumentTypes);
    }
    
    /**
     * Records an MM_DocumentTypesID value on this loader and returns it, so
     * loader(ctx).MM_DocumentTypesID(d).load() reads as one chain.
     */
    public EMM_AssignPS2DocumentTypes_Loader MM_DocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignPS2DocumentTypes.MM_DocumentTypesID, value);
        return this;
    }
    
    @Override
    public EMM_AssignPS2DocumentTypes load() throws Throwable {
        // The loader, with its filters, is passed to EntityContext; null means nothing was found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AssignPS2DocumentTypes.EMM_AssignPS2DocumentTypes);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, with its OID read by the system key; later rows in rst are
        // not used.
        return new EMM_AssignPS2DocumentTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AssignPS2DocumentTypes loadNotNull() throws Throwable {
        // Null from load goes to the error helper together with the entity class.
        EMM_AssignPS2DocumentTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_AssignPS2DocumentTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AssignPS2DocumentTypes> loadList() throws Throwable {
        // Also passes orderBys, so the list order follows the loader's ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AssignPS2DocumentTypes.EMM_AssignPS2DocumentTypes);
        // Both a null table and an empty one yield null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_AssignPS2DocumentTypes> resultList = new ArrayList<EMM_AssignPS2DocumentTypes>(length);
        // The OID column index is resolved once, before the loop, and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by rowIndex; two rows give entities at rows 0
            // and 1.
            EMM_AssignPS2DocumentTypes tmp = new EMM_AssignPS2DocumentTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AssignPS2DocumentTypes> loadListNotNull() throws Throwable {
        // A null result here covers both no table and no rows.
        List<EMM_AssignPS2DocumentTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_AssignPS2DocumentTypes.class);
        }
        return result;
    }
    
}
