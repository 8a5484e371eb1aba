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
 * ESD_Hierarchy4Pricing(ESD_Hierarchy4Pricing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_Hierarchy4Pricing_Loader extends AbstractTableLoader<ESD_Hierarchy4Pricing_Loader> {

    /**
     * Ties the loader to the ESD_Hierarchy4Pricing table key used by every query below.
     */
    protected ESD_Hierarchy4Pricing_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_Hierarchy4Pricing.ESD_Hierarchy4Pricing);
    }
    
    /**
     * Stores value for SalesDocumentTypesID on this loader and returns the loader for chaining.
     * load and loadList hand the loader to EntityContext, so the value goes with that query.
     */
    public ESD_Hierarchy4Pricing_Loader SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Hierarchy4Pricing.SalesDocumentTypesID, value);
        return this;
    }
    
    @Override
    public ESD_Hierarchy4Pricing load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_Hierarchy4Pricing.ESD_Hierarchy4Pricing);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and reads its OID from OID_SYS_KEY.
        return new ESD_Hierarchy4Pricing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_Hierarchy4Pricing loadNotNull() throws Throwable {
        // Calls load and passes a null result to throwTableEntityNotNullError with this class.
        ESD_Hierarchy4Pricing result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_Hierarchy4Pricing.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_Hierarchy4Pricing> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_Hierarchy4Pricing.ESD_Hierarchy4Pricing);
        // A null table and an empty one both give length 0 and a null return. Callers must
        // therefore test for null, not for an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_Hierarchy4Pricing> resultList = new ArrayList<ESD_Hierarchy4Pricing>(length);
        // The OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst, and rowIndex picks the row: for example, rows 0 to 2 for
            // three results.
            ESD_Hierarchy4Pricing tmp = new ESD_Hierarchy4Pricing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_Hierarchy4Pricing> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError for ESD_Hierarchy4Pricing.
        List<ESD_Hierarchy4Pricing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_Hierarchy4Pricing.class);
        }
        return result;
    }
    
}
