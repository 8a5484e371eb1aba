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
 * EMM_Vendor_Partners(EMM_Vendor_Partners)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Vendor_Partners_Loader extends AbstractTableLoader<EMM_Vendor_Partners_Loader> {

    /**
     * Protected, so instances come from EMM_Vendor_Partners.loader(context); it hands the table
     * key to the base loader.
     */
    protected EMM_Vendor_Partners_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Vendor_Partners.EMM_Vendor_Partners);
    }
    
    /**
     * Each condition method adds a column value to the base loader and returns this, e.g.
     * loader(ctx).SOID(vendorId).Item_PartnerFunctionID(fn).IsDefault(1).load().
     */
    public EMM_Vendor_Partners_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(EMM_Vendor_Partners.IsDefault, value);
        return this;
    }
    
    public EMM_Vendor_Partners_Loader Item_PartnerFunctionID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Vendor_Partners.Item_PartnerFunctionID, value);
        return this;
    }
    
    public EMM_Vendor_Partners_Loader Item_PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Vendor_Partners.Item_PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Filters on SOID, the column EMM_Vendor_Partners.setSOID writes.
     */
    public EMM_Vendor_Partners_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Vendor_Partners.SOID, value);
        return this;
    }
    
    @Override
    public EMM_Vendor_Partners load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Vendor_Partners.EMM_Vendor_Partners);
        if (rst == null) {
            return null;
        }
        return new EMM_Vendor_Partners(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_Vendor_Partners loadNotNull() throws Throwable {
        EMM_Vendor_Partners result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Vendor_Partners.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_Vendor_Partners> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Vendor_Partners.EMM_Vendor_Partners);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Vendor_Partners> resultList = new ArrayList<EMM_Vendor_Partners>(length);
        // The OID column index is found once and reused for every row; each entity shares rst and
        // keeps its own rowIndex, so two rows give entities for rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_Vendor_Partners tmp = new EMM_Vendor_Partners(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_Vendor_Partners> loadListNotNull() throws Throwable {
        List<EMM_Vendor_Partners> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Vendor_Partners.class);
        }
        return result;
    }
    
}
