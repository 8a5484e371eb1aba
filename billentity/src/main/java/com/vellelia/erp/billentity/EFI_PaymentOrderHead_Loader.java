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
 * EFI_PaymentOrderHead(EFI_PaymentOrderHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentOrderHead_Loader extends AbstractTableLoader<EFI_PaymentOrderHead_Loader> {

    /**
     * Protected; EFI_PaymentOrderHead.loader supplies the context, and this constructor fixes the
     * table key for every query.
     */
    protected EFI_PaymentOrderHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentOrderHead.EFI_PaymentOrderHead);
    }
    
    /**
     * Passes the column key and value to the inherited addMetaColumnValue and returns this loader
     * for chaining.
     */
    public EFI_PaymentOrderHead_Loader BusinessStatus(int value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderHead.BusinessStatus, value);
        return this;
    }
    
    /**
     * Operator form of BusinessStatus: the operator string travels with the value to
     * addMetaColumnValueObjectOperator.
     */
    public EFI_PaymentOrderHead_Loader BusinessStatus(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_PaymentOrderHead.BusinessStatus, operator, value);
        return this;
    }
    
    public EFI_PaymentOrderHead_Loader CommercialDraftSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderHead.CommercialDraftSOID, value);
        return this;
    }
    
    public EFI_PaymentOrderHead_Loader FirstLocalCurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderHead.FirstLocalCurrencyID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentOrderHead load() throws Throwable {
        // This loader, with its chained conditions, is the query; when the finder returns null so
        // does load, otherwise row 0 becomes the entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentOrderHead.EFI_PaymentOrderHead);
        if (rst == null) {
            return null;
        }
        return new EFI_PaymentOrderHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentOrderHead loadNotNull() throws Throwable {
        // Null from load is handed with the class to throwTableEntityNotNullError; otherwise the
        // entity is returned unchanged.
        EFI_PaymentOrderHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentOrderHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentOrderHead> loadList() throws Throwable {
        // The inherited orderBys is passed here, unlike in load, so the list follows that
        // ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentOrderHead.EFI_PaymentOrderHead);
        // A null table and zero rows both yield null, not an empty list; callers needing a list
        // can use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentOrderHead> resultList = new ArrayList<EFI_PaymentOrderHead>(length);
        // Looked up once by key before the loop; each row then gives an entity on the shared
        // DataTable, e.g. rows 0 to 2 give three entities carrying their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentOrderHead tmp = new EFI_PaymentOrderHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentOrderHead> loadListNotNull() throws Throwable {
        List<EFI_PaymentOrderHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentOrderHead.class);
        }
        return result;
    }
    
}
