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
 * ESD_SaleOrgDistributionPlant(ESD_SaleOrgDistributionPlant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrgDistributionPlant_Loader extends AbstractTableLoader<ESD_SaleOrgDistributionPlant_Loader> {

    /**
     * Protected constructor that points the base loader at the ESD_SaleOrgDistributionPlant table
     * key.
     */
    protected ESD_SaleOrgDistributionPlant_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleOrgDistributionPlant.ESD_SaleOrgDistributionPlant);
    }
    
    /**
     * Records a DistributionChannelID condition and returns this for chaining. SaleOrganizationID
     * below works the same way.
     */
    public ESD_SaleOrgDistributionPlant_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrgDistributionPlant.DistributionChannelID, value);
        return this;
    }
    
    public ESD_SaleOrgDistributionPlant_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrgDistributionPlant.SaleOrganizationID, value);
        return this;
    }
    
    @Override
    public ESD_SaleOrgDistributionPlant load() throws Throwable {
        // Looks up a single matching row using the recorded conditions; a null result is passed on
        // as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleOrgDistributionPlant.ESD_SaleOrgDistributionPlant);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 with the OID read by system key name; extra rows are not used.
        return new ESD_SaleOrgDistributionPlant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SaleOrgDistributionPlant loadNotNull() throws Throwable {
        // Delegates to load and reports a missing row through throwTableEntityNotNullError with
        // this entity class.
        ESD_SaleOrgDistributionPlant result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleOrgDistributionPlant.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SaleOrgDistributionPlant> loadList() throws Throwable {
        // This loader defines no orderBy method of its own, so the orderBys passed here are only
        // those set through inherited methods.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleOrgDistributionPlant.ESD_SaleOrgDistributionPlant);
        // No table and an empty table both end in a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleOrgDistributionPlant> resultList = new ArrayList<ESD_SaleOrgDistributionPlant>(length);
        // The OID column position is found once, before the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and is told apart only by its row index.
            ESD_SaleOrgDistributionPlant tmp = new ESD_SaleOrgDistributionPlant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleOrgDistributionPlant> loadListNotNull() throws Throwable {
        // A null list from loadList, meaning no rows, is reported through
        // throwTableEntityListNotNullError.
        List<ESD_SaleOrgDistributionPlant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleOrgDistributionPlant.class);
        }
        return result;
    }
    
}
