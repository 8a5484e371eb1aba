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
 * EGS_RelationLockAndBill(EGS_RelationLockAndBill)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_RelationLockAndBill_Loader extends AbstractTableLoader<EGS_RelationLockAndBill_Loader> {

    /**
     * Binds the loader to the context and to this table's key; the superclass keeps both for
     * building the query.
     */
    protected EGS_RelationLockAndBill_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_RelationLockAndBill.EGS_RelationLockAndBill);
    }
    
    /**
     * Records a condition on the LockBillKey column through addMetaColumnValue and returns this
     * loader, so conditions can be chained, e.g.
     * loader(ctx).LockBillKey(a).OperatorBillKey(b).load().
     */
    public EGS_RelationLockAndBill_Loader LockBillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_RelationLockAndBill.LockBillKey, value);
        return this;
    }
    
    /**
     * Same pattern as LockBillKey, but for the OperatorBillKey column; calling both narrows the
     * query by both columns.
     */
    public EGS_RelationLockAndBill_Loader OperatorBillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_RelationLockAndBill.OperatorBillKey, value);
        return this;
    }
    
    @Override
    public EGS_RelationLockAndBill load() throws Throwable {
        // findTableEntityData returns the matching rows or null; a null result makes load return
        // null rather than throw.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_RelationLockAndBill.EGS_RelationLockAndBill);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key, so if several rows
        // match, the rest are ignored.
        return new EGS_RelationLockAndBill(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_RelationLockAndBill loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the superclass's not-null error, so
        // callers get an entity or an exception.
        EGS_RelationLockAndBill result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_RelationLockAndBill.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_RelationLockAndBill> loadList() throws Throwable {
        // Unlike load, this query also applies the orderBys collected by the superclass, so list
        // order follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_RelationLockAndBill.EGS_RelationLockAndBill);
        // A null table and a table with zero rows both give length 0, and loadList then returns
        // null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_RelationLockAndBill> resultList = new ArrayList<EGS_RelationLockAndBill>(length);
        // The OID column index is resolved once here and reused for every row in the loop below.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list wraps the same DataTable and differs only in its row index
            // and OID.
            EGS_RelationLockAndBill tmp = new EGS_RelationLockAndBill(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_RelationLockAndBill> loadListNotNull() throws Throwable {
        // Turns the null that loadList gives for no rows into the superclass's list-not-null
        // error.
        List<EGS_RelationLockAndBill> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_RelationLockAndBill.class);
        }
        return result;
    }
    
}
