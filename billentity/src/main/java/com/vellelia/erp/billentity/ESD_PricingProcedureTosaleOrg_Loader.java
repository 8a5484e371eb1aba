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
 * ESD_PricingProcedureTosaleOrg(ESD_PricingProcedureTosaleOrg)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PricingProcedureTosaleOrg_Loader extends AbstractTableLoader<ESD_PricingProcedureTosaleOrg_Loader> {

    /**
     * Collects filter values on the pricing-procedure-to-sales-organization table and turns the
     * matching rows into ESD_PricingProcedureTosaleOrg entities. Filter methods each record one
     * column and return this for chaining, for example sales organization, distribution channel
     * and division before load. load returns the first matching row and loadList returns all of
     * them in order. The NotNull variants raise the inherited table-entity errors instead of
     * returning null.
     */
    protected ESD_PricingProcedureTosaleOrg_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PricingProcedureTosaleOrg.ESD_PricingProcedureTosaleOrg);
    }
    
    /**
     * Only columns that get a filter call are recorded; a column with no call records nothing in
     * this loader.
     */
    public ESD_PricingProcedureTosaleOrg_Loader BillTypePricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PricingProcedureTosaleOrg.BillTypePricingKeyID, value);
        return this;
    }
    
    public ESD_PricingProcedureTosaleOrg_Loader CustomerPricingKeyID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PricingProcedureTosaleOrg.CustomerPricingKeyID, value);
        return this;
    }
    
    public ESD_PricingProcedureTosaleOrg_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PricingProcedureTosaleOrg.DistributionChannelID, value);
        return this;
    }
    
    public ESD_PricingProcedureTosaleOrg_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PricingProcedureTosaleOrg.DivisionID, value);
        return this;
    }
    
    public ESD_PricingProcedureTosaleOrg_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PricingProcedureTosaleOrg.SaleOrganizationID, value);
        return this;
    }
    
    @Override
    public ESD_PricingProcedureTosaleOrg load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PricingProcedureTosaleOrg.ESD_PricingProcedureTosaleOrg);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID taken by the system OID key; load ignores any
        // further rows of rst.
        return new ESD_PricingProcedureTosaleOrg(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PricingProcedureTosaleOrg loadNotNull() throws Throwable {
        ESD_PricingProcedureTosaleOrg result = load();
        if (result == null) {
            // Called only when load returned null; otherwise the entity is returned unchanged.
            throwTableEntityNotNullError(ESD_PricingProcedureTosaleOrg.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PricingProcedureTosaleOrg> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PricingProcedureTosaleOrg.ESD_PricingProcedureTosaleOrg);
        // A null table and an empty one both give length 0, so loadList returns null and never an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PricingProcedureTosaleOrg> resultList = new ArrayList<ESD_PricingProcedureTosaleOrg>(length);
        // The OID column index is looked up once rather than per row. All entities share rst, each
        // with its own row index, so four rows give rows 0 through 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_PricingProcedureTosaleOrg tmp = new ESD_PricingProcedureTosaleOrg(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PricingProcedureTosaleOrg> loadListNotNull() throws Throwable {
        List<ESD_PricingProcedureTosaleOrg> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PricingProcedureTosaleOrg.class);
        }
        return result;
    }
    
}
