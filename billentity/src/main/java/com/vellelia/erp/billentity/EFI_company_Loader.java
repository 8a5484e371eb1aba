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
 * EFI_company(EFI_company)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_company_Loader extends AbstractTableLoader<EFI_company_Loader> {

    /**
     * Binds the loader to the context and to the EFI_company table key. It is protected, so it is
     * normally reached through EFI_company.loader.
     */
    protected EFI_company_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_company.EFI_company);
    }
    
    /**
     * Records the value against the SOID column key and returns this loader for chaining, e.g.
     * EFI_company.loader(ctx).SOID(id).load().
     */
    public EFI_company_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_company.SOID, value);
        return this;
    }
    
    /**
     * Looks up data for the recorded conditions and returns null when EntityContext returns null.
     * Otherwise only row 0 becomes the entity, with its OID read by system key.
     */
    @Override
    public EFI_company load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_company.EFI_company);
        if (rst == null) {
            return null;
        }
        return new EFI_company(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except a null result goes to throwTableEntityNotNullError with
     * EFI_company.class.
     */
    @Override
    public EFI_company loadNotNull() throws Throwable {
        EFI_company result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_company.class);
        }
        return result;
    }
    
    /**
     * Builds one EFI_company per matching row, in the order set by the inherited orderBys; every
     * entity shares the one DataTable.
     */
    @Override
    public List<EFI_company> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_company.EFI_company);
        // A null table or zero rows makes length 0, and the method then returns null, not an empty
        // list; callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_company> resultList = new ArrayList<EFI_company>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The row index ties each entity to its row. For example, 2 rows give entities at rows
            // 0 and 1, each holding the OID from its own row.
            EFI_company tmp = new EFI_company(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null result from loadList is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_company> loadListNotNull() throws Throwable {
        List<EFI_company> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_company.class);
        }
        return result;
    }
    
}
