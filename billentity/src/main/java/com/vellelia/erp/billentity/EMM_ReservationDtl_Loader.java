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
 * EMM_ReservationDtl(EMM_ReservationDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ReservationDtl_Loader extends AbstractTableLoader<EMM_ReservationDtl_Loader> {

    /**
     * Binds the loader to the EMM_ReservationDtl table key. Every condition added later and every
     * load call below query that table.
     */
    protected EMM_ReservationDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ReservationDtl.EMM_ReservationDtl);
    }
    
    /**
     * Each condition method stores one column value through addMetaColumnValue and returns this.
     * That lets a caller chain several conditions before calling one of the load methods.
     */
    public EMM_ReservationDtl_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.DocumentNumber, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader IsDeleted(int value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.IsDeleted, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.OID, value);
        return this;
    }
    
    /**
     * This overload hands the whole Long array to addMetaColumnValue for the OID column, instead
     * of one value as the single Long overload does.
     */
    public EMM_ReservationDtl_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.OID, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.SOID, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.Sequence, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader SrcPPOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.SrcPPOrderBillID, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader SrcPurchaseOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.SrcPurchaseOrderSOID, value);
        return this;
    }
    
    public EMM_ReservationDtl_Loader SrcPurchaseRequisitionID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDtl.SrcPurchaseRequisitionID, value);
        return this;
    }
    
    @Override
    public EMM_ReservationDtl load() throws Throwable {
        // A null result means no row matched the recorded conditions. In that case the method
        // returns null and no entity is built.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ReservationDtl.EMM_ReservationDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID becomes the entity's id. If the query returns several
        // rows the rest are not used here; loadList covers them.
        return new EMM_ReservationDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ReservationDtl loadNotNull() throws Throwable {
        // Relies on load returning null when nothing matched. That case is passed to
        // throwTableEntityNotNullError with this entity class.
        EMM_ReservationDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ReservationDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ReservationDtl> loadList() throws Throwable {
        // orderBys is passed along, so the row order of the returned list follows any sort set on
        // this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ReservationDtl.EMM_ReservationDtl);
        // A null table and an empty table both end in a null return, not an empty list. Callers
        // must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ReservationDtl> resultList = new ArrayList<EMM_ReservationDtl>(length);
        // The OID column index is looked up once so each row reads it by position. Every entity
        // shares the same DataTable and keeps only its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ReservationDtl tmp = new EMM_ReservationDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ReservationDtl> loadListNotNull() throws Throwable {
        // Delegates to loadList, so both the no-table case and the zero-rows case reach
        // throwTableEntityListNotNullError.
        List<EMM_ReservationDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ReservationDtl.class);
        }
        return result;
    }
    
}
