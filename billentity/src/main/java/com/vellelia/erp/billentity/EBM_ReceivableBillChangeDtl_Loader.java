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
 * EBM_ReceivableBillChangeDtl(EBM_ReceivableBillChangeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_ReceivableBillChangeDtl_Loader extends AbstractTableLoader<EBM_ReceivableBillChangeDtl_Loader> {

    /**
     * Protected; callers get an instance through EBM_ReceivableBillChangeDtl.loader(context).
     */
    protected EBM_ReceivableBillChangeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl);
    }
    
    /**
     * Records ChangeBillID as a condition and returns the loader, so further conditions chain.
     */
    public EBM_ReceivableBillChangeDtl_Loader ChangeBillID(Long value) throws Throwable {
        addMetaColumnValue(EBM_ReceivableBillChangeDtl.ChangeBillID, value);
        return this;
    }
    
    /**
     * Same pattern as ChangeBillID, but with a String value for the ChangeBillKey column.
     */
    public EBM_ReceivableBillChangeDtl_Loader ChangeBillKey(String value) throws Throwable {
        addMetaColumnValue(EBM_ReceivableBillChangeDtl.ChangeBillKey, value);
        return this;
    }
    
    /**
     * The value is a primitive int, so this condition can never be given null.
     */
    public EBM_ReceivableBillChangeDtl_Loader TransactionType(int value) throws Throwable {
        addMetaColumnValue(EBM_ReceivableBillChangeDtl.TransactionType, value);
        return this;
    }
    
    @Override
    public EBM_ReceivableBillChangeDtl load() throws Throwable {
        // The loader carries every recorded condition into findTableEntityData; a null result
        // becomes a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system OID key.
        return new EBM_ReceivableBillChangeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBM_ReceivableBillChangeDtl loadNotNull() throws Throwable {
        // Runs the same query as load and raises the not-null error when nothing matches.
        EBM_ReceivableBillChangeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_ReceivableBillChangeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EBM_ReceivableBillChangeDtl> loadList() throws Throwable {
        // orderBys is passed along with the conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl);
        int length = rst == null ? 0 : rst.size();
        // A null result and an empty one both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EBM_ReceivableBillChangeDtl> resultList = new ArrayList<EBM_ReceivableBillChangeDtl>(length);
        // The OID column index is found once, so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and has its own rowIndex.
            EBM_ReceivableBillChangeDtl tmp = new EBM_ReceivableBillChangeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBM_ReceivableBillChangeDtl> loadListNotNull() throws Throwable {
        // Turns a null list into the list not-null error for this class.
        List<EBM_ReceivableBillChangeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_ReceivableBillChangeDtl.class);
        }
        return result;
    }
    
}
