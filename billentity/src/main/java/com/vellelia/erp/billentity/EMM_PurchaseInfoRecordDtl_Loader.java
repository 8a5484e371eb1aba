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
 * EMM_PurchaseInfoRecordDtl(EMM_PurchaseInfoRecordDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordDtl_Loader extends AbstractTableLoader<EMM_PurchaseInfoRecordDtl_Loader> {

    /**
     * Protected, so callers obtain it through EMM_PurchaseInfoRecordDtl.loader(context). The base
     * receives the table key that all conditions and loads apply to.
     */
    protected EMM_PurchaseInfoRecordDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl);
    }
    
    /**
     * Adds a condition on InfoType and returns this, e.g.
     * loader(ctx).SOID(headId).InfoType(type).loadList().
     */
    public EMM_PurchaseInfoRecordDtl_Loader InfoType(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.InfoType, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl_Loader IsDelete(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.IsDelete, value);
        return this;
    }
    
    /**
     * Operator overload that passes the operator text and the int value to
     * addMetaColumnValueObjectOperator, for conditions on IsDelete other than a plain value.
     */
    public EMM_PurchaseInfoRecordDtl_Loader IsDelete(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordDtl.IsDelete, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.OID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.PlantID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * The single-value SOID condition, often combined with PlantID and PurchasingOrganizationID to
     * narrow rows under one header.
     */
    public EMM_PurchaseInfoRecordDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.SOID, value);
        return this;
    }
    
    /**
     * Array overload that hands the whole Long[] to addMetaColumnValue as the condition value for
     * SOID. How an array is matched is decided by that method.
     */
    public EMM_PurchaseInfoRecordDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.SOID, value);
        return this;
    }
    
    /**
     * Adds a condition on the source purchase order header ID.
     */
    public EMM_PurchaseInfoRecordDtl_Loader SrcPurchaseOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordDtl.SrcPurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * Returns one entity for the chained conditions, or null when findTableEntityData finds
     * nothing. The entity is built on row 0 without a bill.
     */
    @Override
    public EMM_PurchaseInfoRecordDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseInfoRecordDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but a null result raises the error from throwTableEntityNotNullError.
     */
    @Override
    public EMM_PurchaseInfoRecordDtl loadNotNull() throws Throwable {
        EMM_PurchaseInfoRecordDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseInfoRecordDtl.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per result row, in orderBys order. It returns null, not an empty list,
     * when nothing matches.
     */
    @Override
    public List<EMM_PurchaseInfoRecordDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseInfoRecordDtl> resultList = new ArrayList<EMM_PurchaseInfoRecordDtl>(length);
        // The OID column position is resolved once so the loop can read each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only by rowIndex.
            EMM_PurchaseInfoRecordDtl tmp = new EMM_PurchaseInfoRecordDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list error when loadList returns null, that is, when no rows matched.
     */
    @Override
    public List<EMM_PurchaseInfoRecordDtl> loadListNotNull() throws Throwable {
        List<EMM_PurchaseInfoRecordDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseInfoRecordDtl.class);
        }
        return result;
    }
    
}
