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
 * ESD_AssSaleOrgDisChannelPlant(ESD_AssSaleOrgDisChannelPlant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssSaleOrgDisChannelPlant_Loader extends AbstractTableLoader<ESD_AssSaleOrgDisChannelPlant_Loader> {

    /**
     * The constructor is protected, so a loader comes from ESD_AssSaleOrgDisChannelPlant.loader.
     * The table key passed here tells the superclass what to query.
     */
    protected ESD_AssSaleOrgDisChannelPlant_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssSaleOrgDisChannelPlant.ESD_AssSaleOrgDisChannelPlant);
    }
    
    /**
     * Passes the DistributionChannelID key and the value, which may be null, to addMetaColumnValue
     * and returns this loader for chaining.
     */
    public ESD_AssSaleOrgDisChannelPlant_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssSaleOrgDisChannelPlant.DistributionChannelID, value);
        return this;
    }
    
    /**
     * Adds the SaleOrganizationID condition in the same way. The order of the two setter calls
     * does not change which columns are recorded.
     */
    public ESD_AssSaleOrgDisChannelPlant_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssSaleOrgDisChannelPlant.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Single-match query. EntityContext.findTableEntityData gets the context, this loader with its
     * values, and the table key. A null result is returned as null.
     */
    @Override
    public ESD_AssSaleOrgDisChannelPlant load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssSaleOrgDisChannelPlant.ESD_AssSaleOrgDisChannelPlant);
        if (rst == null) {
            return null;
        }
        // Only row 0 is turned into an entity, with its OID read through the system key. Rows
        // after the first are dropped here.
        return new ESD_AssSaleOrgDisChannelPlant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, when it yields null, hands this entity class to
     * throwTableEntityNotNullError.
     */
    @Override
    public ESD_AssSaleOrgDisChannelPlant loadNotNull() throws Throwable {
        ESD_AssSaleOrgDisChannelPlant result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssSaleOrgDisChannelPlant.class);
        }
        return result;
    }
    
    /**
     * Multi-row query that forwards the inherited orderBys, so list order follows this loader's
     * ordering.
     */
    @Override
    public List<ESD_AssSaleOrgDisChannelPlant> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssSaleOrgDisChannelPlant.ESD_AssSaleOrgDisChannelPlant);
        // If the table is null or empty, length is 0 and null is returned instead of an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssSaleOrgDisChannelPlant> resultList = new ArrayList<ESD_AssSaleOrgDisChannelPlant>(length);
        // Resolves the OID column index a single time and reuses it on every pass through the
        // loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Adds one entity per row, each pointing at the shared DataTable and its own row index.
        // For 2 rows, the list holds entities for rows 0 and 1 in table order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssSaleOrgDisChannelPlant tmp = new ESD_AssSaleOrgDisChannelPlant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList, for no table or no rows, into a call to
     * throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<ESD_AssSaleOrgDisChannelPlant> loadListNotNull() throws Throwable {
        List<ESD_AssSaleOrgDisChannelPlant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssSaleOrgDisChannelPlant.class);
        }
        return result;
    }
    
}
