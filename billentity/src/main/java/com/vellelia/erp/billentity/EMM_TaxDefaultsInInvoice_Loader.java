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
 * EMM_TaxDefaultsInInvoice(EMM_TaxDefaultsInInvoice)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_TaxDefaultsInInvoice_Loader extends AbstractTableLoader<EMM_TaxDefaultsInInvoice_Loader> {

    /**
     * Binds the loader to the EMM_TaxDefaultsInInvoice table; callers reach it through
     * EMM_TaxDefaultsInInvoice.loader.
     */
    protected EMM_TaxDefaultsInInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_TaxDefaultsInInvoice.EMM_TaxDefaultsInInvoice);
    }
    
    /**
     * CompanyCodeID is the only filter declared on this loader; it records the value and returns
     * this loader.
     */
    public EMM_TaxDefaultsInInvoice_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_TaxDefaultsInInvoice.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EMM_TaxDefaultsInInvoice load() throws Throwable {
        // Queries the table with the collected conditions.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_TaxDefaultsInInvoice.EMM_TaxDefaultsInInvoice);
        if (rst == null) {
            // No data comes back as null; loadNotNull turns the same case into an error.
            return null;
        }
        // Wraps only row 0, taking the entity id from that row's system OID column.
        return new EMM_TaxDefaultsInInvoice(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_TaxDefaultsInInvoice loadNotNull() throws Throwable {
        EMM_TaxDefaultsInInvoice result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_TaxDefaultsInInvoice.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_TaxDefaultsInInvoice> loadList() throws Throwable {
        // Passes the inherited orderBys as well as the conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_TaxDefaultsInInvoice.EMM_TaxDefaultsInInvoice);
        // A null table and a zero-row table both give null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_TaxDefaultsInInvoice> resultList = new ArrayList<EMM_TaxDefaultsInInvoice>(length);
        // Looks up the OID column once, then creates one entity per row, all sharing the
        // DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_TaxDefaultsInInvoice tmp = new EMM_TaxDefaultsInInvoice(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_TaxDefaultsInInvoice> loadListNotNull() throws Throwable {
        // Delegates to loadList and raises the base list-not-null error when it returned null.
        List<EMM_TaxDefaultsInInvoice> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_TaxDefaultsInInvoice.class);
        }
        return result;
    }
    
}
