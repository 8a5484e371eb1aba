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
 * EMM_PricingProToPurOrgVendor(EMM_PricingProToPurOrgVendor)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PricingProToPurOrgVendor_Loader extends AbstractTableLoader<EMM_PricingProToPurOrgVendor_Loader> {

    /**
     * Obtained through EMM_PricingProToPurOrgVendor.loader(context). The table name given to the
     * base class is the one both load paths query.
     */
    protected EMM_PricingProToPurOrgVendor_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PricingProToPurOrgVendor.EMM_PricingProToPurOrgVendor);
    }
    
    /**
     * Filters the PurchaseOrgPricingKeyID column. This method and PurchingOrgPricingKeyID below
     * set conditions on two different columns, so calling the wrong one filters the other column.
     */
    public EMM_PricingProToPurOrgVendor_Loader PurchaseOrgPricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PricingProToPurOrgVendor.PurchaseOrgPricingKeyID, value);
        return this;
    }
    
    /**
     * Adds the value against the PurchingOrgPricingKeyID column and returns this for chaining.
     */
    public EMM_PricingProToPurOrgVendor_Loader PurchingOrgPricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PricingProToPurOrgVendor.PurchingOrgPricingKeyID, value);
        return this;
    }
    
    /**
     * Filters the vendor pricing key column. Chained calls add their conditions to the same loader
     * before load or loadList runs.
     */
    public EMM_PricingProToPurOrgVendor_Loader VendorPricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PricingProToPurOrgVendor.VendorPricingKeyID, value);
        return this;
    }
    
    @Override
    public EMM_PricingProToPurOrgVendor load() throws Throwable {
        // A null table yields null. Otherwise only row 0 is wrapped, with its OID read from that
        // row by key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PricingProToPurOrgVendor.EMM_PricingProToPurOrgVendor);
        if (rst == null) {
            return null;
        }
        return new EMM_PricingProToPurOrgVendor(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PricingProToPurOrgVendor loadNotNull() throws Throwable {
        // Only a null from load reaches throwTableEntityNotNullError, which is given this entity
        // class.
        EMM_PricingProToPurOrgVendor result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PricingProToPurOrgVendor.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PricingProToPurOrgVendor> loadList() throws Throwable {
        // A null table and a zero-row table both give null, not an empty list. Row order follows
        // the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PricingProToPurOrgVendor.EMM_PricingProToPurOrgVendor);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PricingProToPurOrgVendor> resultList = new ArrayList<EMM_PricingProToPurOrgVendor>(length);
        // The OID column index is resolved once. Row i then becomes an entity at rowIndex i
        // sharing rst, so three rows give entities at 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PricingProToPurOrgVendor tmp = new EMM_PricingProToPurOrgVendor(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PricingProToPurOrgVendor> loadListNotNull() throws Throwable {
        // Only a null from loadList, including the zero-row case, reaches
        // throwTableEntityListNotNullError.
        List<EMM_PricingProToPurOrgVendor> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PricingProToPurOrgVendor.class);
        }
        return result;
    }
    
}
