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
 * EFI_AssignTaxProcedure2Country(EFI_AssignTaxProcedure2Country)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AssignTaxProcedure2Country_Loader extends AbstractTableLoader<EFI_AssignTaxProcedure2Country_Loader> {

    /**
     * Fixes the table key that load and loadList pass to EntityContext.
     */
    protected EFI_AssignTaxProcedure2Country_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AssignTaxProcedure2Country.EFI_AssignTaxProcedure2Country);
    }
    
    /**
     * Adds CountryID as a column condition through addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EFI_AssignTaxProcedure2Country_Loader CountryID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AssignTaxProcedure2Country.CountryID, value);
        return this;
    }
    
    @Override
    public EFI_AssignTaxProcedure2Country load() throws Throwable {
        // Fetches data for the loader's conditions without orderBys. A null result means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AssignTaxProcedure2Country.EFI_AssignTaxProcedure2Country);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system OID column.
        return new EFI_AssignTaxProcedure2Country(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AssignTaxProcedure2Country loadNotNull() throws Throwable {
        // A null from load becomes the error thrown by throwTableEntityNotNullError.
        EFI_AssignTaxProcedure2Country result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AssignTaxProcedure2Country.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AssignTaxProcedure2Country> loadList() throws Throwable {
        // Passes orderBys, so the returned list follows the loader's sort.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AssignTaxProcedure2Country.EFI_AssignTaxProcedure2Country);
        int length = rst == null ? 0 : rst.size();
        // A null or zero-row result returns null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_AssignTaxProcedure2Country> resultList = new ArrayList<EFI_AssignTaxProcedure2Country>(length);
        // The OID column index is found once. Rows 0 and 1, for example, give two entities that
        // share rst, with rowIndex 0 and 1 and their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_AssignTaxProcedure2Country tmp = new EFI_AssignTaxProcedure2Country(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AssignTaxProcedure2Country> loadListNotNull() throws Throwable {
        // Turns the null that means "no rows" into the error from
        // throwTableEntityListNotNullError.
        List<EFI_AssignTaxProcedure2Country> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AssignTaxProcedure2Country.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this goes through loadList, so the first entity follows orderBys. Returns null
     * when nothing matches. The full list is built before element 0 is taken.
     */
    public EFI_AssignTaxProcedure2Country loadFirst() throws Throwable {
        List<EFI_AssignTaxProcedure2Country> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
