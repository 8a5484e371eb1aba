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
 * EGS_ValuationLevel(EGS_ValuationLevel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ValuationLevel_Loader extends AbstractTableLoader<EGS_ValuationLevel_Loader> {

    /**
     * Binds the loader to the level table's key; ClientID adds the only filter this loader offers.
     */
    protected EGS_ValuationLevel_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ValuationLevel.EGS_ValuationLevel);
    }
    
    /**
     * Adds an equality condition on ClientID and returns this, for example
     * loader(ctx).ClientID(id).loadFirst().
     */
    public EGS_ValuationLevel_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValuationLevel.ClientID, value);
        return this;
    }
    
    @Override
    public EGS_ValuationLevel load() throws Throwable {
        // Runs the single-row lookup with the gathered conditions.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ValuationLevel.EGS_ValuationLevel);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 through the system key. If several rows match, only the first
        // is wrapped.
        return new EGS_ValuationLevel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ValuationLevel loadNotNull() throws Throwable {
        // Turns a null from load into the base class's not-null error.
        EGS_ValuationLevel result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ValuationLevel.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ValuationLevel> loadList() throws Throwable {
        // Uses the sort order gathered in orderBys for the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ValuationLevel.EGS_ValuationLevel);
        int length = rst == null ? 0 : rst.size();
        // Both a missing result and an empty result yield null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_ValuationLevel> resultList = new ArrayList<EGS_ValuationLevel>(length);
        // The OID column index is resolved once. Every entity shares rst and is told apart by its
        // row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ValuationLevel tmp = new EGS_ValuationLevel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ValuationLevel> loadListNotNull() throws Throwable {
        List<EGS_ValuationLevel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ValuationLevel.class);
        }
        return result;
    }
    
    /**
     * Runs the whole list query and keeps element 0. A non-null list always holds at least one
     * element, because loadList returns null on zero rows.
     */
    public EGS_ValuationLevel loadFirst() throws Throwable {
        List<EGS_ValuationLevel> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
