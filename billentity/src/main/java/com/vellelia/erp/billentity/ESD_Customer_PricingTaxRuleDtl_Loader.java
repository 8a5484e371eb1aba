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
 * ESD_Customer_PricingTaxRuleDtl(ESD_Customer_PricingTaxRuleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_PricingTaxRuleDtl_Loader extends AbstractTableLoader<ESD_Customer_PricingTaxRuleDtl_Loader> {

    /**
     * Fixes the queried table to ESD_Customer_PricingTaxRuleDtl; the constructor is protected, and
     * the entity's static loader(context) creates instances.
     */
    protected ESD_Customer_PricingTaxRuleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl);
    }
    
    /**
     * ConditionTypeID, CountryID and SOID are the only filters offered; each adds one column
     * condition through addMetaColumnValue and returns this so they chain before a load call.
     */
    public ESD_Customer_PricingTaxRuleDtl_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_PricingTaxRuleDtl.ConditionTypeID, value);
        return this;
    }
    
    public ESD_Customer_PricingTaxRuleDtl_Loader CountryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_PricingTaxRuleDtl.CountryID, value);
        return this;
    }
    
    public ESD_Customer_PricingTaxRuleDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_PricingTaxRuleDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no row matches; otherwise builds the entity from row 0 only, with its OID
     * read from that row by the OID system key and no ordering applied.
     */
    @Override
    public ESD_Customer_PricingTaxRuleDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_Customer_PricingTaxRuleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Raises throwTableEntityNotNullError instead of returning null when load finds nothing.
     */
    @Override
    public ESD_Customer_PricingTaxRuleDtl loadNotNull() throws Throwable {
        ESD_Customer_PricingTaxRuleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_Customer_PricingTaxRuleDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no table or zero rows; otherwise one
     * entity per row, ordered by orderBys, all sharing the one DataTable.
     */
    @Override
    public List<ESD_Customer_PricingTaxRuleDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_Customer_PricingTaxRuleDtl> resultList = new ArrayList<ESD_Customer_PricingTaxRuleDtl>(length);
        // The OID column index is resolved once and reused for every row; with 2 rows the entities
        // bind rows 0 and 1 with their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_Customer_PricingTaxRuleDtl tmp = new ESD_Customer_PricingTaxRuleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that its no-row null leads to throwTableEntityListNotNullError rather than
     * reaching the caller.
     */
    @Override
    public List<ESD_Customer_PricingTaxRuleDtl> loadListNotNull() throws Throwable {
        List<ESD_Customer_PricingTaxRuleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_Customer_PricingTaxRuleDtl.class);
        }
        return result;
    }
    
}
