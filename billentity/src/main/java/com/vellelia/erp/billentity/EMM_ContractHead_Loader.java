/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ContractHead(EMM_ContractHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ContractHead_Loader extends AbstractTableLoader<EMM_ContractHead_Loader> {

    /**
     * Protected, so a loader is obtained through EMM_ContractHead.loader(context); the base class
     * is given the EMM_ContractHead table name.
     */
    protected EMM_ContractHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ContractHead.EMM_ContractHead);
    }
    
    /**
     * Adds an equality condition on the OID column and returns this so conditions and ordering can
     * be chained before a load call.
     */
    public EMM_ContractHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractHead.OID, value);
        return this;
    }
    
    @Override
    public EMM_ContractHead load() throws Throwable {
        // Builds the entity on row 0 of the query result, with its OID read from that row; null
        // comes back when the lookup returns no table.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ContractHead.EMM_ContractHead);
        if (rst == null) {
            return null;
        }
        return new EMM_ContractHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ContractHead loadNotNull() throws Throwable {
        EMM_ContractHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ContractHead.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ContractHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ContractHead.EMM_ContractHead);
        // A null result and a zero-row result are treated alike: both make loadList return null
        // rather than an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ContractHead> resultList = new ArrayList<EMM_ContractHead>(length);
        // The OID column index is resolved once and reused for every row; all entities share the
        // same result table, e.g. three rows give entities bound at indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ContractHead tmp = new EMM_ContractHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ContractHead> loadListNotNull() throws Throwable {
        // A null list from loadList is passed to the list not-found error helper.
        List<EMM_ContractHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ContractHead.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity of loadList in the current sort order, or null when no rows are
     * found; the whole list is loaded to get it.
     */
    public EMM_ContractHead loadFirst() throws Throwable {
        List<EMM_ContractHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EMM_ContractHead_Loader orderBy(String fieldKey) {
        // Maps the field key through key2ColumnNames before sorting; a key outside that map gives
        // a null column name.
        super.orderBy(new OrderByExpression(EMM_ContractHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc forward to the base class and return this loader type, so a chain keeps access
     * to OID and orderBy.
     */
    @Override
    public EMM_ContractHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_ContractHead_Loader asc() {
        super.asc();
        return this;
    }
}
