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
 * ESD_saleOrg_DivisionDtl(ESD_saleOrg_DivisionDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_saleOrg_DivisionDtl_Loader extends AbstractTableLoader<ESD_saleOrg_DivisionDtl_Loader> {

    protected ESD_saleOrg_DivisionDtl_Loader(RichDocumentContext context) throws Throwable {
        // Fixes the loader to the ESD_saleOrg_DivisionDtl table key. Only the entity's static
        // loader method or this package can create one.
        super(context, ESD_saleOrg_DivisionDtl.ESD_saleOrg_DivisionDtl);
    }
    
    public ESD_saleOrg_DivisionDtl_Loader SaleOrganizationID(Long value) throws Throwable {
        // Registers the value against the SaleOrganizationID column and returns the same loader,
        // so conditions can be chained before a load call.
        addMetaColumnValue(ESD_saleOrg_DivisionDtl.SaleOrganizationID, value);
        return this;
    }
    
    @Override
    public ESD_saleOrg_DivisionDtl load() throws Throwable {
        // The loader itself is passed in, so every condition added beforehand takes part in the
        // lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_saleOrg_DivisionDtl.ESD_saleOrg_DivisionDtl);
        if (rst == null) {
            // When no data is found the caller gets null rather than an exception. loadNotNull is
            // the variant that fails instead.
            return null;
        }
        // Only row 0 becomes an entity, with its OID read by the system OID key. Any further rows
        // in the result are not wrapped here.
        return new ESD_saleOrg_DivisionDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_saleOrg_DivisionDtl loadNotNull() throws Throwable {
        ESD_saleOrg_DivisionDtl result = load();
        if (result == null) {
            // When load finds nothing, the entity class is handed to the inherited not-null error
            // helper.
            throwTableEntityNotNullError(ESD_saleOrg_DivisionDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_saleOrg_DivisionDtl> loadList() throws Throwable {
        // Unlike load, this call passes orderBys, which sets the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_saleOrg_DivisionDtl.ESD_saleOrg_DivisionDtl);
        // A null table and a table with zero rows both end in null, never an empty list, so
        // callers of loadList must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_saleOrg_DivisionDtl> resultList = new ArrayList<ESD_saleOrg_DivisionDtl>(length);
        // The OID column index is resolved once and reused for every row instead of looking up the
        // key per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by row index. For three rows,
            // the entities point at rows 0, 1 and 2.
            ESD_saleOrg_DivisionDtl tmp = new ESD_saleOrg_DivisionDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_saleOrg_DivisionDtl> loadListNotNull() throws Throwable {
        List<ESD_saleOrg_DivisionDtl> result = loadList();
        if (result == null) {
            // This is reached both when no table came back and when it was empty, since loadList
            // maps both cases to null.
            throwTableEntityListNotNullError(ESD_saleOrg_DivisionDtl.class);
        }
        return result;
    }
    
}
