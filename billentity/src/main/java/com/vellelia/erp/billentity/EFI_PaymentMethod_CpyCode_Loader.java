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
 * EFI_PaymentMethod_CpyCode(EFI_PaymentMethod_CpyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentMethod_CpyCode_Loader extends AbstractTableLoader<EFI_PaymentMethod_CpyCode_Loader> {

    /**
     * Protected constructor, reached through EFI_PaymentMethod_CpyCode.loader. It binds the loader
     * to the EFI_PaymentMethod_CpyCode table key.
     */
    protected EFI_PaymentMethod_CpyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentMethod_CpyCode.EFI_PaymentMethod_CpyCode);
    }
    
    /**
     * Records a filter value for CompanyCodeID and returns this loader for chaining.
     */
    public EFI_PaymentMethod_CpyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentMethod_CpyCode.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Records a filter value for SOID. Combined with CompanyCodeID, the loader carries both values
     * into the lookup, because this loader is passed to EntityContext.
     */
    public EFI_PaymentMethod_CpyCode_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentMethod_CpyCode.SOID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentMethod_CpyCode load() throws Throwable {
        // A null table means no matching row, and that is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentMethod_CpyCode.EFI_PaymentMethod_CpyCode);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read through the system OID key; any further
        // matching rows are left out.
        return new EFI_PaymentMethod_CpyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentMethod_CpyCode loadNotNull() throws Throwable {
        // Turns a null from load into throwTableEntityNotNullError for this class.
        EFI_PaymentMethod_CpyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentMethod_CpyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentMethod_CpyCode> loadList() throws Throwable {
        // The list lookup also passes orderBys, though no ordering method is declared in this
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentMethod_CpyCode.EFI_PaymentMethod_CpyCode);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both give null, so loadList does not return an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentMethod_CpyCode> resultList = new ArrayList<EFI_PaymentMethod_CpyCode>(length);
        // The OID column index is resolved once. Each row then becomes an entity over the same rst
        // at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentMethod_CpyCode tmp = new EFI_PaymentMethod_CpyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentMethod_CpyCode> loadListNotNull() throws Throwable {
        // Turns a null list from loadList into throwTableEntityListNotNullError for this class.
        List<EFI_PaymentMethod_CpyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentMethod_CpyCode.class);
        }
        return result;
    }
    
}
