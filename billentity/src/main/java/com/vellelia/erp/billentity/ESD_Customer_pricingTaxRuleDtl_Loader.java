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
 * ESD_Customer_pricingTaxRuleDtl(ESD_Customer_pricingTaxRuleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_pricingTaxRuleDtl_Loader extends AbstractTableLoader<ESD_Customer_pricingTaxRuleDtl_Loader> {

    /**
     * Binds the loader to the ESD_Customer_pricingTaxRuleDtl table key; filters added later are
     * collected for that table.
     */
    protected ESD_Customer_pricingTaxRuleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_Customer_pricingTaxRuleDtl.ESD_Customer_pricingTaxRuleDtl);
    }
    
    /**
     * Each filter method records a column value through addMetaColumnValue and returns this, so
     * calls chain, e.g. loader(ctx).SOID(s).ConditionTypeID(c).load(); the collected values reach
     * the finder because load passes this loader along.
     */
    public ESD_Customer_pricingTaxRuleDtl_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_pricingTaxRuleDtl.ConditionTypeID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl_Loader DepartureCountryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_pricingTaxRuleDtl.DepartureCountryID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_pricingTaxRuleDtl.SOID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl_Loader TaxDistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_pricingTaxRuleDtl.TaxDistributionChannelID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl_Loader TaxDivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_pricingTaxRuleDtl.TaxDivisionID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl_Loader TaxSaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_pricingTaxRuleDtl.TaxSaleOrganizationID, value);
        return this;
    }
    
    /**
     * Passes this loader, with its collected filters, to EntityContext.findTableEntityData and
     * builds the entity on row 0, taking the OID from that row's system OID column. Only a null
     * table yields null here; any rows after the first are not turned into entities.
     */
    @Override
    public ESD_Customer_pricingTaxRuleDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_Customer_pricingTaxRuleDtl.ESD_Customer_pricingTaxRuleDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_Customer_pricingTaxRuleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is handed to throwTableEntityNotNullError with this
     * class so the caller gets an error instead of null.
     */
    @Override
    public ESD_Customer_pricingTaxRuleDtl loadNotNull() throws Throwable {
        ESD_Customer_pricingTaxRuleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_Customer_pricingTaxRuleDtl.class);
        }
        return result;
    }
    
    /**
     * Unlike load, also passes the inherited orderBys, so list order follows them. Returns null,
     * not an empty list, when the table is null or has zero rows. The OID column index is resolved
     * once and reused per row; every entity shares rst and differs only in row index, e.g. three
     * rows give entities on rows 0, 1 and 2.
     */
    @Override
    public List<ESD_Customer_pricingTaxRuleDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_Customer_pricingTaxRuleDtl.ESD_Customer_pricingTaxRuleDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_Customer_pricingTaxRuleDtl> resultList = new ArrayList<ESD_Customer_pricingTaxRuleDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_Customer_pricingTaxRuleDtl tmp = new ESD_Customer_pricingTaxRuleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_Customer_pricingTaxRuleDtl> loadListNotNull() throws Throwable {
        List<ESD_Customer_pricingTaxRuleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_Customer_pricingTaxRuleDtl.class);
        }
        return result;
    }
    
}
