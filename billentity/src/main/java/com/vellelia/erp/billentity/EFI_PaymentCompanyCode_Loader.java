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
 * EFI_PaymentCompanyCode(EFI_PaymentCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentCompanyCode_Loader extends AbstractTableLoader<EFI_PaymentCompanyCode_Loader> {

    /**
     * Binds the loader to the EFI_PaymentCompanyCode table for all later filters and queries.
     */
    protected EFI_PaymentCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentCompanyCode.EFI_PaymentCompanyCode);
    }
    
    /**
     * Equality filter on CompanyCodeID; it returns this so filters can chain.
     */
    public EFI_PaymentCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Filters the int flag column by an int value, matching how the entity reads it with
     * value_Int.
     */
    public EFI_PaymentCompanyCode_Loader IsPaymentMethodSupplements(int value) throws Throwable {
        addMetaColumnValue(EFI_PaymentCompanyCode.IsPaymentMethodSupplements, value);
        return this;
    }
    
    @Override
    public EFI_PaymentCompanyCode load() throws Throwable {
        // Returns null when nothing is found. Otherwise only row 0 is wrapped, with its OID read
        // by the system key name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentCompanyCode.EFI_PaymentCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EFI_PaymentCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentCompanyCode loadNotNull() throws Throwable {
        // Converts a null from load into the base-class not-null error.
        EFI_PaymentCompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentCompanyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentCompanyCode> loadList() throws Throwable {
        // Applies orderBys for row order. Null and zero rows both give null instead of an empty
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentCompanyCode.EFI_PaymentCompanyCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentCompanyCode> resultList = new ArrayList<EFI_PaymentCompanyCode>(length);
        // The OID column index is looked up once; every entity then shares rst and differs only by
        // row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentCompanyCode tmp = new EFI_PaymentCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentCompanyCode> loadListNotNull() throws Throwable {
        // Raises the list not-null error when loadList finds no rows.
        List<EFI_PaymentCompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentCompanyCode.class);
        }
        return result;
    }
    
}
