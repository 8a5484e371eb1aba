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
 * ECO_VoucherHead(ECO_VoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_VoucherHead_Loader extends AbstractTableLoader<ECO_VoucherHead_Loader> {

    /**
     * Binds the loader to the request context and to the ECO_VoucherHead table key, so all
     * conditions and load calls target that table.
     */
    protected ECO_VoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_VoucherHead.ECO_VoucherHead);
    }
    
    /**
     * Passes the value to addMetaColumnValue under this column key and returns this loader for
     * chaining; the other column methods below do the same for their own columns.
     */
    public ECO_VoucherHead_Loader BusinessTransactionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.BusinessTransactionID, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader HeadBusinessType(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.HeadBusinessType, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader HeadFiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.HeadFiscalPeriod, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader HeadFiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.HeadFiscalYear, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader HeadObjectBillID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.HeadObjectBillID, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader HeadObjectKey(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.HeadObjectKey, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader HeadVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.HeadVersionID, value);
        return this;
    }
    
    /**
     * The two reversal conditions take primitive ints, so they can never be set to null.
     */
    public ECO_VoucherHead_Loader IsReversalDocument(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.IsReversalDocument, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.IsReversed, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader ObjectFormKey(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.ObjectFormKey, value);
        return this;
    }
    
    public ECO_VoucherHead_Loader ObjectFormSOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.ObjectFormSOID, value);
        return this;
    }
    
    /**
     * SOID is a filter column in its own right, separate from OID.
     */
    public ECO_VoucherHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherHead.SOID, value);
        return this;
    }
    
    @Override
    public ECO_VoucherHead load() throws Throwable {
        // Conditions come from the loader itself; orderBys is not passed, so ordering does not
        // affect which row is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_VoucherHead.ECO_VoucherHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, and its OID is read through the system OID key.
        return new ECO_VoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_VoucherHead loadNotNull() throws Throwable {
        // Reuses load and converts a null result into the not-null error.
        ECO_VoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_VoucherHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_VoucherHead> loadList() throws Throwable {
        // This call includes orderBys, so the list follows any ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_VoucherHead.ECO_VoucherHead);
        // No table and an empty table are treated alike: both give length 0 and a null result.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_VoucherHead> resultList = new ArrayList<ECO_VoucherHead>(length);
        // The OID column index is looked up once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by its row index.
            ECO_VoucherHead tmp = new ECO_VoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_VoucherHead> loadListNotNull() throws Throwable {
        // Reuses loadList, so an empty result raises the list-specific not-null error instead of
        // returning null.
        List<ECO_VoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_VoucherHead.class);
        }
        return result;
    }
    
}
