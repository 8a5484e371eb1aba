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
 * EFI_PaymentOrderDetail(EFI_PaymentOrderDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentOrderDetail_Loader extends AbstractTableLoader<EFI_PaymentOrderDetail_Loader> {

    /**
     * Protected constructor; it hands the context and this table's key to the base loader, and
     * every lookup below targets that table.
     */
    protected EFI_PaymentOrderDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentOrderDetail.EFI_PaymentOrderDetail);
    }
    
    /**
     * Passes the column key and value to the inherited addMetaColumnValue and returns this loader,
     * so conditions can be chained before a load call.
     */
    public EFI_PaymentOrderDetail_Loader IsPrepayment(int value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderDetail.IsPrepayment, value);
        return this;
    }
    
    public EFI_PaymentOrderDetail_Loader PurchaseOrderNo(String value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderDetail.PurchaseOrderNo, value);
        return this;
    }
    
    public EFI_PaymentOrderDetail_Loader SpecialGLID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderDetail.SpecialGLID, value);
        return this;
    }
    
    /**
     * Same column as the one-argument form, but routed through addMetaColumnValueObjectOperator
     * together with a caller-chosen operator string.
     */
    public EFI_PaymentOrderDetail_Loader SpecialGLID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_PaymentOrderDetail.SpecialGLID, operator, value);
        return this;
    }
    
    public EFI_PaymentOrderDetail_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentOrderDetail.VendorID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentOrderDetail load() throws Throwable {
        // The loader itself goes to the finder, so the chained conditions shape the query; a null
        // table gives null, else the entity binds to row 0 with its OID read by the system OID
        // key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentOrderDetail.EFI_PaymentOrderDetail);
        if (rst == null) {
            return null;
        }
        return new EFI_PaymentOrderDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentOrderDetail loadNotNull() throws Throwable {
        EFI_PaymentOrderDetail result = load();
        // A missing row is handed, with the entity class, to throwTableEntityNotNullError instead
        // of being returned.
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentOrderDetail.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentOrderDetail> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentOrderDetail.EFI_PaymentOrderDetail);
        // Null and empty tables both count as length 0 and return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentOrderDetail> resultList = new ArrayList<EFI_PaymentOrderDetail>(length);
        // The column index is found once; each entity shares this DataTable and differs only by
        // row, e.g. two rows give entities at rows 0 and 1, each with its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentOrderDetail tmp = new EFI_PaymentOrderDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentOrderDetail> loadListNotNull() throws Throwable {
        List<EFI_PaymentOrderDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentOrderDetail.class);
        }
        return result;
    }
    
}
