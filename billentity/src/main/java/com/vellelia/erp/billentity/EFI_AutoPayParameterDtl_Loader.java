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
 * EFI_AutoPayParameterDtl(EFI_AutoPayParameterDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AutoPayParameterDtl_Loader extends AbstractTableLoader<EFI_AutoPayParameterDtl_Loader> {

    /**
     * Fixes the table key that load and loadList send to EntityContext.
     */
    protected EFI_AutoPayParameterDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AutoPayParameterDtl.EFI_AutoPayParameterDtl);
    }
    
    /**
     * Adds an equality-style CompanyCodeID condition via addMetaColumnValue and returns the loader
     * for chaining.
     */
    public EFI_AutoPayParameterDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AutoPayParameterDtl.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition through addMetaColumnValue.
     */
    public EFI_AutoPayParameterDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AutoPayParameterDtl.SOID, value);
        return this;
    }
    
    /**
     * Overload that passes an explicit operator string with the SOID value, through
     * addMetaColumnValueObjectOperator.
     */
    public EFI_AutoPayParameterDtl_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_AutoPayParameterDtl.SOID, operator, value);
        return this;
    }
    
    @Override
    public EFI_AutoPayParameterDtl load() throws Throwable {
        // Looks up data for the gathered conditions without orderBys. Null means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AutoPayParameterDtl.EFI_AutoPayParameterDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, taking its OID from the system OID column.
        return new EFI_AutoPayParameterDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AutoPayParameterDtl loadNotNull() throws Throwable {
        // Converts a null from load into the error from throwTableEntityNotNullError.
        EFI_AutoPayParameterDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AutoPayParameterDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AutoPayParameterDtl> loadList() throws Throwable {
        // Passes orderBys, so list order follows the sort set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AutoPayParameterDtl.EFI_AutoPayParameterDtl);
        int length = rst == null ? 0 : rst.size();
        // Both a null and an empty result return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_AutoPayParameterDtl> resultList = new ArrayList<EFI_AutoPayParameterDtl>(length);
        // The OID column index is resolved once. Each of the N rows becomes an entity sharing rst,
        // with rowIndex 0 to N-1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_AutoPayParameterDtl tmp = new EFI_AutoPayParameterDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AutoPayParameterDtl> loadListNotNull() throws Throwable {
        // Raises throwTableEntityListNotNullError when loadList found no rows.
        List<EFI_AutoPayParameterDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AutoPayParameterDtl.class);
        }
        return result;
    }
    
}
