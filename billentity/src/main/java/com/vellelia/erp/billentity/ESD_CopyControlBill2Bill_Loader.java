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
 * ESD_CopyControlBill2Bill(ESD_CopyControlBill2Bill)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlBill2Bill_Loader extends AbstractTableLoader<ESD_CopyControlBill2Bill_Loader> {

    /**
     * Binds the loader to the ESD_CopyControlBill2Bill table key. Instances come from
     * ESD_CopyControlBill2Bill.loader.
     */
    protected ESD_CopyControlBill2Bill_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CopyControlBill2Bill.ESD_CopyControlBill2Bill);
    }
    
    /**
     * Records value for the source column through addMetaColumnValue and returns this so calls
     * chain, e.g.
     * loader(ctx).Src_SD_BillingDocumentTypeID(s).Tgt_SD_BillingDocumentTypeID(t).load().
     */
    public ESD_CopyControlBill2Bill_Loader Src_SD_BillingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlBill2Bill.Src_SD_BillingDocumentTypeID, value);
        return this;
    }
    
    /**
     * Records value for the target column. Combined with the source filter, both values go into
     * the same lookup.
     */
    public ESD_CopyControlBill2Bill_Loader Tgt_SD_BillingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlBill2Bill.Tgt_SD_BillingDocumentTypeID, value);
        return this;
    }
    
    @Override
    public ESD_CopyControlBill2Bill load() throws Throwable {
        // The loader is passed as itself, so all recorded values reach the lookup. A null result
        // returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CopyControlBill2Bill.ESD_CopyControlBill2Bill);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key. Any further matching rows are
        // dropped.
        return new ESD_CopyControlBill2Bill(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CopyControlBill2Bill loadNotNull() throws Throwable {
        // Same lookup as load; a null result is handed to throwTableEntityNotNullError.
        ESD_CopyControlBill2Bill result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CopyControlBill2Bill.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CopyControlBill2Bill> loadList() throws Throwable {
        // Adds orderBys, which load does not pass, so the list follows the loader's configured
        // sorting.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CopyControlBill2Bill.ESD_CopyControlBill2Bill);
        // Both a null table and a table with no rows give length 0, and the method then returns
        // null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CopyControlBill2Bill> resultList = new ArrayList<ESD_CopyControlBill2Bill>(length);
        // Resolves the OID column index once and reuses it per row. Every entity shares rst: 2
        // rows give entities at rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity is built with its own row's OID, so primaryID on each entity returns
            // that row's OID.
            ESD_CopyControlBill2Bill tmp = new ESD_CopyControlBill2Bill(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CopyControlBill2Bill> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into throwTableEntityListNotNullError.
        List<ESD_CopyControlBill2Bill> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CopyControlBill2Bill.class);
        }
        return result;
    }
    
}
