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
 * EMM_Vendor_PurchasingOrgDtl(EMM_Vendor_PurchasingOrgDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Vendor_PurchasingOrgDtl_Loader extends AbstractTableLoader<EMM_Vendor_PurchasingOrgDtl_Loader> {

    /**
     * Protected, so loaders come from EMM_Vendor_PurchasingOrgDtl.loader(context); it hands the
     * table key to the base loader.
     */
    protected EMM_Vendor_PurchasingOrgDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl);
    }
    
    /**
     * Records a condition on PurchasingOrganizationID and returns this, e.g.
     * loader(ctx).SOID(vendorId).PurchasingOrganizationID(orgId).load().
     */
    public EMM_Vendor_PurchasingOrgDtl_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Vendor_PurchasingOrgDtl.PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Records a condition on SOID and returns this, so it can be combined with the organization
     * condition.
     */
    public EMM_Vendor_PurchasingOrgDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Vendor_PurchasingOrgDtl.SOID, value);
        return this;
    }
    
    @Override
    public EMM_Vendor_PurchasingOrgDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_Vendor_PurchasingOrgDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_Vendor_PurchasingOrgDtl loadNotNull() throws Throwable {
        EMM_Vendor_PurchasingOrgDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Vendor_PurchasingOrgDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_Vendor_PurchasingOrgDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Vendor_PurchasingOrgDtl> resultList = new ArrayList<EMM_Vendor_PurchasingOrgDtl>(length);
        // The OID column index is found once; each row then becomes an entity over the shared rst
        // at its own rowIndex, so four rows give entities for rows 0 to 3, in table order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_Vendor_PurchasingOrgDtl tmp = new EMM_Vendor_PurchasingOrgDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_Vendor_PurchasingOrgDtl> loadListNotNull() throws Throwable {
        List<EMM_Vendor_PurchasingOrgDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Vendor_PurchasingOrgDtl.class);
        }
        return result;
    }
    
}
