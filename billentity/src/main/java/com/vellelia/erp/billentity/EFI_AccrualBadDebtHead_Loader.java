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
 * EFI_AccrualBadDebtHead(EFI_AccrualBadDebtHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AccrualBadDebtHead_Loader extends AbstractTableLoader<EFI_AccrualBadDebtHead_Loader> {

    /**
     * Binds the loader to the context and to the EFI_AccrualBadDebtHead table key. It is reached
     * through EFI_AccrualBadDebtHead.loader.
     */
    protected EFI_AccrualBadDebtHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AccrualBadDebtHead.EFI_AccrualBadDebtHead);
    }
    
    /**
     * Each filter method passes its column key and value to addMetaColumnValue and returns this
     * for chaining. AccrualTypeID, IsReversalDocument and IsReversed take int values, while
     * CompanyCodeID and PostingDate take Long.
     */
    public EFI_AccrualBadDebtHead_Loader AccrualTypeID(int value) throws Throwable {
        addMetaColumnValue(EFI_AccrualBadDebtHead.AccrualTypeID, value);
        return this;
    }
    
    public EFI_AccrualBadDebtHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AccrualBadDebtHead.CompanyCodeID, value);
        return this;
    }
    
    public EFI_AccrualBadDebtHead_Loader IsReversalDocument(int value) throws Throwable {
        addMetaColumnValue(EFI_AccrualBadDebtHead.IsReversalDocument, value);
        return this;
    }
    
    public EFI_AccrualBadDebtHead_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(EFI_AccrualBadDebtHead.IsReversed, value);
        return this;
    }
    
    public EFI_AccrualBadDebtHead_Loader PostingDate(Long value) throws Throwable {
        addMetaColumnValue(EFI_AccrualBadDebtHead.PostingDate, value);
        return this;
    }
    
    /**
     * This overload lets the caller supply an operator string with the date value, and routes both
     * to addMetaColumnValueObjectOperator. The one-argument PostingDate goes through
     * addMetaColumnValue instead.
     */
    public EFI_AccrualBadDebtHead_Loader PostingDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_AccrualBadDebtHead.PostingDate, operator, value);
        return this;
    }
    
    @Override
    public EFI_AccrualBadDebtHead load() throws Throwable {
        // A null table returns null. Otherwise only row 0 becomes an entity, built from that row's
        // OID at row index 0.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AccrualBadDebtHead.EFI_AccrualBadDebtHead);
        if (rst == null) {
            return null;
        }
        return new EFI_AccrualBadDebtHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AccrualBadDebtHead loadNotNull() throws Throwable {
        // When load returns null, the entity class is handed to throwTableEntityNotNullError.
        EFI_AccrualBadDebtHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AccrualBadDebtHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AccrualBadDebtHead> loadList() throws Throwable {
        // orderBys is passed along, so any sort set on the loader decides list order. A missing
        // table and an empty table both count as length 0 and return null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AccrualBadDebtHead.EFI_AccrualBadDebtHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_AccrualBadDebtHead> resultList = new ArrayList<EFI_AccrualBadDebtHead>(length);
        // The OID column index is resolved once before the loop. Every entity shares rst and
        // differs only by oid and rowIndex, e.g. three rows give entities at indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_AccrualBadDebtHead tmp = new EFI_AccrualBadDebtHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AccrualBadDebtHead> loadListNotNull() throws Throwable {
        // Turns a null list from loadList into a call to throwTableEntityListNotNullError with the
        // entity class.
        List<EFI_AccrualBadDebtHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AccrualBadDebtHead.class);
        }
        return result;
    }
    
}
