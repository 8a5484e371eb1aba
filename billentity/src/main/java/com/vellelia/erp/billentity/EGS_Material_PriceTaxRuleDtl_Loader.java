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
 * EGS_Material_PriceTaxRuleDtl(EGS_Material_PriceTaxRuleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_PriceTaxRuleDtl_Loader extends AbstractTableLoader<EGS_Material_PriceTaxRuleDtl_Loader> {

    /**
     * Binds the loader to the EGS_Material_PriceTaxRuleDtl table key. The constructor is
     * protected, so only code in this package or a subclass can create one directly.
     */
    protected EGS_Material_PriceTaxRuleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl);
    }
    
    /**
     * Passes the value to the inherited addMetaColumnValue under the ConditionTypeID column key
     * and returns this, so column calls can be chained before a load method reads them through
     * this loader.
     */
    public EGS_Material_PriceTaxRuleDtl_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_PriceTaxRuleDtl.ConditionTypeID, value);
        return this;
    }
    
    public EGS_Material_PriceTaxRuleDtl_Loader CountryID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_PriceTaxRuleDtl.CountryID, value);
        return this;
    }
    
    public EGS_Material_PriceTaxRuleDtl_Loader DepartureCountryID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_PriceTaxRuleDtl.DepartureCountryID, value);
        return this;
    }
    
    public EGS_Material_PriceTaxRuleDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_PriceTaxRuleDtl.SOID, value);
        return this;
    }
    
    public EGS_Material_PriceTaxRuleDtl_Loader TaxDistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_PriceTaxRuleDtl.TaxDistributionChannelID, value);
        return this;
    }
    
    public EGS_Material_PriceTaxRuleDtl_Loader TaxSaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_PriceTaxRuleDtl.TaxSaleOrganizationID, value);
        return this;
    }
    
    @Override
    public EGS_Material_PriceTaxRuleDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_Material_PriceTaxRuleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Material_PriceTaxRuleDtl loadNotNull() throws Throwable {
        // Runs the same lookup as load, but a null result goes to throwTableEntityNotNullError
        // with this entity class instead of being returned.
        EGS_Material_PriceTaxRuleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Material_PriceTaxRuleDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Material_PriceTaxRuleDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Material_PriceTaxRuleDtl> resultList = new ArrayList<EGS_Material_PriceTaxRuleDtl>(length);
        // The OID column index is resolved once from the metadata and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only by row. With three rows the
            // list holds entities on rows 0, 1 and 2.
            EGS_Material_PriceTaxRuleDtl tmp = new EGS_Material_PriceTaxRuleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Material_PriceTaxRuleDtl> loadListNotNull() throws Throwable {
        // Because loadList returns null for zero rows, an empty match also reaches
        // throwTableEntityListNotNullError.
        List<EGS_Material_PriceTaxRuleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Material_PriceTaxRuleDtl.class);
        }
        return result;
    }
    
}
