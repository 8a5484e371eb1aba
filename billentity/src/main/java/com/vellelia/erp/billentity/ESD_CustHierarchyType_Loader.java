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
 * ESD_CustHierarchyType(ESD_CustHierarchyType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CustHierarchyType_Loader extends AbstractTableLoader<ESD_CustHierarchyType_Loader> {

    protected ESD_CustHierarchyType_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to the ESD_CustHierarchyType table key; the context is reused for the
        // lookup and for every entity built.
        super(context, ESD_CustHierarchyType.ESD_CustHierarchyType);
    }
    
    /**
     * Records the OID value on this loader and returns it for chaining, e.g.
     * loader(ctx).OID(id).loadNotNull(); it reaches the query because the load methods pass this
     * loader to EntityContext.
     */
    public ESD_CustHierarchyType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustHierarchyType.OID, value);
        return this;
    }
    
    @Override
    public ESD_CustHierarchyType load() throws Throwable {
        // Single-row lookup driven by the recorded column values; a null table gives a null
        // result.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CustHierarchyType.ESD_CustHierarchyType);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its system OID value as oid; any further rows are not
        // returned by this method.
        return new ESD_CustHierarchyType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CustHierarchyType loadNotNull() throws Throwable {
        // Reuses load; a null result goes to throwTableEntityNotNullError with the entity class.
        ESD_CustHierarchyType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CustHierarchyType.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CustHierarchyType> loadList() throws Throwable {
        // Multi-row lookup that also passes the inherited orderBys, so the list order follows any
        // ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CustHierarchyType.ESD_CustHierarchyType);
        // No table and zero rows are treated alike and both return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CustHierarchyType> resultList = new ArrayList<ESD_CustHierarchyType>(length);
        // The OID column index is resolved once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ only by rowIndex; 4 rows give entities at rows 0 to 3
            // in table order.
            ESD_CustHierarchyType tmp = new ESD_CustHierarchyType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CustHierarchyType> loadListNotNull() throws Throwable {
        // Catches both the no-table and zero-row cases, since loadList returns null for each.
        List<ESD_CustHierarchyType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CustHierarchyType.class);
        }
        return result;
    }
    
}
