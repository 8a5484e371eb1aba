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
 * EMM_IncomingInvoiceDtl(EMM_IncomingInvoiceDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_IncomingInvoiceDtl_Loader extends AbstractTableLoader<EMM_IncomingInvoiceDtl_Loader> {

    /**
     * Binds the loader to the context and to the EMM_IncomingInvoiceDtl table name, which load and
     * loadList pass to EntityContext again when they query.
     */
    protected EMM_IncomingInvoiceDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_IncomingInvoiceDtl.EMM_IncomingInvoiceDtl);
    }
    
    /**
     * Each condition method hands its column constant and value to addMetaColumnValue and returns
     * this, so conditions chain, e.g. SOID(id).IsReturnItem(1).loadList(); load and loadList then
     * pass the loader itself to EntityContext.
     */
    public EMM_IncomingInvoiceDtl_Loader AssetID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.AssetID, value);
        return this;
    }
    
    /**
     * IsReturnItem takes an int rather than a boolean.
     */
    public EMM_IncomingInvoiceDtl_Loader IsReturnItem(int value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.IsReturnItem, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.SOID, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl_Loader SrcConditionBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.SrcConditionBillDtlID, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl_Loader SrcPOBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.SrcPOBillDtlID, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl_Loader SrcPOBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.SrcPOBillID, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public EMM_IncomingInvoiceDtl load() throws Throwable {
        // A null table gives null rather than an error; otherwise only row 0 is wrapped, and any
        // further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_IncomingInvoiceDtl.EMM_IncomingInvoiceDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_IncomingInvoiceDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_IncomingInvoiceDtl loadNotNull() throws Throwable {
        // Turns a null from load into the base class's not-null error for this entity class.
        EMM_IncomingInvoiceDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_IncomingInvoiceDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_IncomingInvoiceDtl> loadList() throws Throwable {
        // orderBys, inherited from the base loader, is passed along with the loader so the rows
        // come back in that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_IncomingInvoiceDtl.EMM_IncomingInvoiceDtl);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list, so callers must check for null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_IncomingInvoiceDtl> resultList = new ArrayList<EMM_IncomingInvoiceDtl>(length);
        // The OID column index is looked up once; each row then becomes an entity that shares rst
        // and keeps its own row index, e.g. three rows give entities at indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_IncomingInvoiceDtl tmp = new EMM_IncomingInvoiceDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_IncomingInvoiceDtl> loadListNotNull() throws Throwable {
        List<EMM_IncomingInvoiceDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_IncomingInvoiceDtl.class);
        }
        return result;
    }
    
}
