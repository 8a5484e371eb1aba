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
 * ESD_Customer_SaleOrgDtl(ESD_Customer_SaleOrgDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_SaleOrgDtl_Loader extends AbstractTableLoader<ESD_Customer_SaleOrgDtl_Loader> {

    /**
     * Fixes the queried table to ESD_Customer_SaleOrgDtl; the constructor is protected, and the
     * entity's static loader(context) creates instances.
     */
    protected ESD_Customer_SaleOrgDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_Customer_SaleOrgDtl.ESD_Customer_SaleOrgDtl);
    }
    
    /**
     * Each filter adds one column condition through addMetaColumnValue and returns this, so
     * conditions chain, as in .SOID(a).SaleOrganizationID(b).loadList().
     */
    public ESD_Customer_SaleOrgDtl_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.DistributionChannelID, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.DivisionID, value);
        return this;
    }
    
    /**
     * Filtering on OID selects rows by their own OID, while POID and SOID filter on those columns
     * of the rows.
     */
    public ESD_Customer_SaleOrgDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.OID, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.POID, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader PayerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.PayerID, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader ReceiveInvoiceID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.ReceiveInvoiceID, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.SOID, value);
        return this;
    }
    
    /**
     * This overload sends the caller's operator string with the SOID value to
     * addMetaColumnValueObjectOperator, unlike SOID(Long), which goes through addMetaColumnValue
     * without an operator.
     */
    public ESD_Customer_SaleOrgDtl_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_Customer_SaleOrgDtl.SOID, operator, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.SaleOrganizationID, value);
        return this;
    }
    
    public ESD_Customer_SaleOrgDtl_Loader ShipToPartyID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_SaleOrgDtl.ShipToPartyID, value);
        return this;
    }
    
    /**
     * Returns null when no row matches; otherwise builds the entity from row 0 only, with its OID
     * read by the OID system key and no ordering applied.
     */
    @Override
    public ESD_Customer_SaleOrgDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_Customer_SaleOrgDtl.ESD_Customer_SaleOrgDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_Customer_SaleOrgDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Raises throwTableEntityNotNullError instead of returning null when load finds nothing.
     */
    @Override
    public ESD_Customer_SaleOrgDtl loadNotNull() throws Throwable {
        ESD_Customer_SaleOrgDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_Customer_SaleOrgDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, for no table or zero rows; otherwise one entity per row,
     * ordered by orderBys, all sharing the one DataTable.
     */
    @Override
    public List<ESD_Customer_SaleOrgDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_Customer_SaleOrgDtl.ESD_Customer_SaleOrgDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_Customer_SaleOrgDtl> resultList = new ArrayList<ESD_Customer_SaleOrgDtl>(length);
        // The OID column index is resolved once and reused; with 3 rows the entities bind rows 0,
        // 1 and 2 with their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_Customer_SaleOrgDtl tmp = new ESD_Customer_SaleOrgDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that its no-row null leads to throwTableEntityListNotNullError rather than
     * reaching the caller.
     */
    @Override
    public List<ESD_Customer_SaleOrgDtl> loadListNotNull() throws Throwable {
        List<ESD_Customer_SaleOrgDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_Customer_SaleOrgDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query, which passes orderBys, so the first entity follows the requested
     * order, unlike load, which passes no ordering; since loadList returns null rather than an
     * empty list, get(0) is reached only with at least one element.
     */
    public ESD_Customer_SaleOrgDtl loadFirst() throws Throwable {
        List<ESD_Customer_SaleOrgDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
