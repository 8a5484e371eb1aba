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
 * EBM_BillCollectionHead(EBM_BillCollectionHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_BillCollectionHead_Loader extends AbstractTableLoader<EBM_BillCollectionHead_Loader> {

    /**
     * Protected; callers obtain it through EBM_BillCollectionHead.loader, and every query targets
     * the EBM_BillCollectionHead table.
     */
    protected EBM_BillCollectionHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_BillCollectionHead.EBM_BillCollectionHead);
    }
    
    /**
     * Adds PostStatus as a query condition through addMetaColumnValue and returns this loader so
     * calls chain, e.g. SelectedBillID(id).PostStatus(s).load().
     */
    public EBM_BillCollectionHead_Loader PostStatus(int value) throws Throwable {
        addMetaColumnValue(EBM_BillCollectionHead.PostStatus, value);
        return this;
    }
    
    public EBM_BillCollectionHead_Loader SelectedBillID(Long value) throws Throwable {
        addMetaColumnValue(EBM_BillCollectionHead.SelectedBillID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the data EntityContext finds, reading that row's OID by the system key; null
     * data gives null.
     */
    @Override
    public EBM_BillCollectionHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_BillCollectionHead.EBM_BillCollectionHead);
        if (rst == null) {
            return null;
        }
        return new EBM_BillCollectionHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing row is handed to throwTableEntityNotNullError.
     */
    @Override
    public EBM_BillCollectionHead loadNotNull() throws Throwable {
        EBM_BillCollectionHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_BillCollectionHead.class);
        }
        return result;
    }
    
    /**
     * Creates one entity per row in the order set by orderBys, resolving the OID column index once
     * before the loop. Both a null table and zero rows return null rather than an empty list.
     */
    @Override
    public List<EBM_BillCollectionHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_BillCollectionHead.EBM_BillCollectionHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBM_BillCollectionHead> resultList = new ArrayList<EBM_BillCollectionHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBM_BillCollectionHead tmp = new EBM_BillCollectionHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null result from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<EBM_BillCollectionHead> loadListNotNull() throws Throwable {
        List<EBM_BillCollectionHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_BillCollectionHead.class);
        }
        return result;
    }
    
}
