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
 * ECO_IntegrationVarToCpyCode(ECO_IntegrationVarToCpyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_IntegrationVarToCpyCode_Loader extends AbstractTableLoader<ECO_IntegrationVarToCpyCode_Loader> {

    /**
     * Protected constructor; ECO_IntegrationVarToCpyCode.loader is the shown way to obtain one,
     * and it fixes the table key for all later queries.
     */
    protected ECO_IntegrationVarToCpyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_IntegrationVarToCpyCode.ECO_IntegrationVarToCpyCode);
    }
    
    /**
     * Records CompanyCodeID as a filter value on the loader and returns the same instance for
     * chaining.
     */
    public ECO_IntegrationVarToCpyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_IntegrationVarToCpyCode.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public ECO_IntegrationVarToCpyCode load() throws Throwable {
        // The lookup uses the filter values added to this loader; null means no match and load
        // returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_IntegrationVarToCpyCode.ECO_IntegrationVarToCpyCode);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, its OID read by system key; any further rows are ignored
        // by load.
        return new ECO_IntegrationVarToCpyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_IntegrationVarToCpyCode loadNotNull() throws Throwable {
        // Calls load and raises the not-null error when it returns null, so a missing row cannot
        // slip through as null.
        ECO_IntegrationVarToCpyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_IntegrationVarToCpyCode.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_IntegrationVarToCpyCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_IntegrationVarToCpyCode.ECO_IntegrationVarToCpyCode);
        // Both a null table and a zero-row table give length 0, so loadList returns null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_IntegrationVarToCpyCode> resultList = new ArrayList<ECO_IntegrationVarToCpyCode>(length);
        // The OID column index is found once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and holds its own row index; with two rows the entities point
            // at rows 0 and 1 of the same table.
            ECO_IntegrationVarToCpyCode tmp = new ECO_IntegrationVarToCpyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_IntegrationVarToCpyCode> loadListNotNull() throws Throwable {
        // Delegates to loadList, whose null on no rows is turned into the list not-null error
        // here.
        List<ECO_IntegrationVarToCpyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_IntegrationVarToCpyCode.class);
        }
        return result;
    }
    
}
