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
 * EMM_PurchasePartners(EMM_PurchasePartners)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchasePartners_Loader extends AbstractTableLoader<EMM_PurchasePartners_Loader> {

    /**
     * Binds the loader to the document context and to the EMM_PurchasePartners table key, which
     * load and loadList later pass to EntityContext when they fetch rows.
     */
    protected EMM_PurchasePartners_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchasePartners.EMM_PurchasePartners);
    }
    
    /**
     * Adds an SOID condition through addMetaColumnValue and returns this loader, so calls chain,
     * e.g. loader.SOID(id).load().
     */
    public EMM_PurchasePartners_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchasePartners.SOID, value);
        return this;
    }
    
    @Override
    public EMM_PurchasePartners load() throws Throwable {
        // Only row 0 of the returned table becomes an entity, and its OID is read by the system
        // key column, so any further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchasePartners.EMM_PurchasePartners);
        // When nothing matches, load gives null rather than an error; loadNotNull is the variant
        // that reports the absence.
        if (rst == null) {
            return null;
        }
        return new EMM_PurchasePartners(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PurchasePartners loadNotNull() throws Throwable {
        EMM_PurchasePartners result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchasePartners.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PurchasePartners> loadList() throws Throwable {
        // Unlike load, this call passes orderBys, so the entities come out in the loader's
        // ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchasePartners.EMM_PurchasePartners);
        // A null table and an empty one both give length 0 and therefore null, not an empty list;
        // callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchasePartners> resultList = new ArrayList<EMM_PurchasePartners>(length);
        // The OID column index is resolved once and reused for every row instead of looking the
        // key up per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PurchasePartners tmp = new EMM_PurchasePartners(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PurchasePartners> loadListNotNull() throws Throwable {
        List<EMM_PurchasePartners> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchasePartners.class);
        }
        return result;
    }
    
}
