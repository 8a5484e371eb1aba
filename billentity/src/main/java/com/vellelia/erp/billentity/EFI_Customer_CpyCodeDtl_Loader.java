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
 * EFI_Customer_CpyCodeDtl(EFI_Customer_CpyCodeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_Customer_CpyCodeDtl_Loader extends AbstractTableLoader<EFI_Customer_CpyCodeDtl_Loader> {

    /**
     * Passes the class's table key to AbstractTableLoader, so every lookup this loader runs
     * targets that one table.
     */
    protected EFI_Customer_CpyCodeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_Customer_CpyCodeDtl.EFI_Customer_CpyCodeDtl);
    }
    
    /**
     * Registers a CompanyCodeID condition through addMetaColumnValue and returns this; since the
     * loader itself is later handed to EntityContext, conditions must be added before load or
     * loadList.
     */
    public EFI_Customer_CpyCodeDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Customer_CpyCodeDtl.CompanyCodeID, value);
        return this;
    }
    
    public EFI_Customer_CpyCodeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Customer_CpyCodeDtl.SOID, value);
        return this;
    }
    
    /**
     * Operator variant: the operator string is passed through unchanged with the value to
     * addMetaColumnValueObjectOperator.
     */
    public EFI_Customer_CpyCodeDtl_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_Customer_CpyCodeDtl.SOID, operator, value);
        return this;
    }
    
    @Override
    public EFI_Customer_CpyCodeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_Customer_CpyCodeDtl.EFI_Customer_CpyCodeDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_Customer_CpyCodeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_Customer_CpyCodeDtl loadNotNull() throws Throwable {
        EFI_Customer_CpyCodeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_Customer_CpyCodeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_Customer_CpyCodeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_Customer_CpyCodeDtl.EFI_Customer_CpyCodeDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_Customer_CpyCodeDtl> resultList = new ArrayList<EFI_Customer_CpyCodeDtl>(length);
        // The OID column index is found once, outside the loop, so each row needs only an index
        // read.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only in row index: three rows give
            // entities on rows 0, 1 and 2.
            EFI_Customer_CpyCodeDtl tmp = new EFI_Customer_CpyCodeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_Customer_CpyCodeDtl> loadListNotNull() throws Throwable {
        List<EFI_Customer_CpyCodeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_Customer_CpyCodeDtl.class);
        }
        return result;
    }
    
}
