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
 * EMM_UBPricingProcedure(EMM_UBPricingProcedure)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_UBPricingProcedure_Loader extends AbstractTableLoader<EMM_UBPricingProcedure_Loader> {

    /**
     * Binds the loader to EMM_UBPricingProcedure's table key. Because the constructor is
     * protected, outside callers use EMM_UBPricingProcedure.loader.
     */
    protected EMM_UBPricingProcedure_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_UBPricingProcedure.EMM_UBPricingProcedure);
    }
    
    /**
     * Filters on DocumentTypeID. This is not the same column as DocumentTypesID below.
     */
    public EMM_UBPricingProcedure_Loader DocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_UBPricingProcedure.DocumentTypeID, value);
        return this;
    }
    
    /**
     * Filters on DocumentTypesID, a separate key from DocumentTypeID.
     */
    public EMM_UBPricingProcedure_Loader DocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(EMM_UBPricingProcedure.DocumentTypesID, value);
        return this;
    }
    
    /**
     * Each filter method adds one column value and returns this. For example,
     * loader(ctx).PlantID(p).PurchaseOrgPricingKeyID(k).DocumentTypeID(d).load() builds one query
     * from three values.
     */
    public EMM_UBPricingProcedure_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_UBPricingProcedure.PlantID, value);
        return this;
    }
    
    /**
     * Uses the PurchaseOrgPricingKeyID column.
     */
    public EMM_UBPricingProcedure_Loader PurchaseOrgPricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(EMM_UBPricingProcedure.PurchaseOrgPricingKeyID, value);
        return this;
    }
    
    /**
     * Uses the PurchingOrgPricingKeyID column, a different key from the one above.
     */
    public EMM_UBPricingProcedure_Loader PurchingOrgPricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(EMM_UBPricingProcedure.PurchingOrgPricingKeyID, value);
        return this;
    }
    
    @Override
    public EMM_UBPricingProcedure load() throws Throwable {
        // The loader and its added values are the query. A null table yields a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_UBPricingProcedure.EMM_UBPricingProcedure);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with the OID read through the system OID column key.
        return new EMM_UBPricingProcedure(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_UBPricingProcedure loadNotNull() throws Throwable {
        // Delegates to load. On null it passes the class to throwTableEntityNotNullError.
        EMM_UBPricingProcedure result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_UBPricingProcedure.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_UBPricingProcedure> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_UBPricingProcedure.EMM_UBPricingProcedure);
        // A null table and an empty table both lead to a null list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_UBPricingProcedure> resultList = new ArrayList<EMM_UBPricingProcedure>(length);
        // The OID column index is resolved once and reused for all rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst. Two matching rows give two entities at row indexes 0 and 1.
            EMM_UBPricingProcedure tmp = new EMM_UBPricingProcedure(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_UBPricingProcedure> loadListNotNull() throws Throwable {
        // On a null list, reports through throwTableEntityListNotNullError.
        List<EMM_UBPricingProcedure> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_UBPricingProcedure.class);
        }
        return result;
    }
    
}
