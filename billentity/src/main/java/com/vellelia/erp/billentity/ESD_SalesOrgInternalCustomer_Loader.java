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
 * ESD_SalesOrgInternalCustomer(ESD_SalesOrgInternalCustomer)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesOrgInternalCustomer_Loader extends AbstractTableLoader<ESD_SalesOrgInternalCustomer_Loader> {

    /**
     * Ties the loader to the context and to this table's key, which load and loadList pass again
     * to EntityContext.
     */
    protected ESD_SalesOrgInternalCustomer_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalesOrgInternalCustomer.ESD_SalesOrgInternalCustomer);
    }
    
    /**
     * Records InternalCustomerID as a query column value and returns this so that filters chain,
     * e.g. loader(ctx).SaleOrganizationID(a).InternalCustomerID(b).load().
     */
    public ESD_SalesOrgInternalCustomer_Loader InternalCustomerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesOrgInternalCustomer.InternalCustomerID, value);
        return this;
    }
    
    public ESD_SalesOrgInternalCustomer_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesOrgInternalCustomer.SaleOrganizationID, value);
        return this;
    }
    
    @Override
    public ESD_SalesOrgInternalCustomer load() throws Throwable {
        // Single-table lookup that uses the column values collected on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalesOrgInternalCustomer.ESD_SalesOrgInternalCustomer);
        // A null result is returned as null rather than raised; loadNotNull is the variant that
        // reports it as an error.
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0 and takes its OID from that row's system OID column.
        return new ESD_SalesOrgInternalCustomer(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SalesOrgInternalCustomer loadNotNull() throws Throwable {
        // Runs the same lookup as load; a null result is routed to the shared not-found error for
        // this class.
        ESD_SalesOrgInternalCustomer result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalesOrgInternalCustomer.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SalesOrgInternalCustomer> loadList() throws Throwable {
        // Multi-row lookup; orderBys, held by the base loader, sets the row order and therefore
        // the list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalesOrgInternalCustomer.ESD_SalesOrgInternalCustomer);
        // A null table counts as zero rows, so both a null result and an empty result reach the
        // null return below.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Returns null, not an empty list, when nothing matches, so callers must check before
            // they iterate.
            return null;
        }
        List<ESD_SalesOrgInternalCustomer> resultList = new ArrayList<ESD_SalesOrgInternalCustomer>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only in rowIndex; three matching rows
            // give entities on rows 0, 1 and 2.
            ESD_SalesOrgInternalCustomer tmp = new ESD_SalesOrgInternalCustomer(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SalesOrgInternalCustomer> loadListNotNull() throws Throwable {
        List<ESD_SalesOrgInternalCustomer> result = loadList();
        // A null from loadList means no rows and is routed to the list not-found error.
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalesOrgInternalCustomer.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list and returns its element in position 0 in orderBys order, or null when
     * no row matches.
     */
    public ESD_SalesOrgInternalCustomer loadFirst() throws Throwable {
        List<ESD_SalesOrgInternalCustomer> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
