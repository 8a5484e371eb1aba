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
 * ECO_PMOrderType_ParasSet(ECO_PMOrderType_ParasSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PMOrderType_ParasSet_Loader extends AbstractTableLoader<ECO_PMOrderType_ParasSet_Loader> {

    /**
     * Protected, so instances come from ECO_PMOrderType_ParasSet.loader. The superclass is given
     * the table key to query.
     */
    protected ECO_PMOrderType_ParasSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PMOrderType_ParasSet.ECO_PMOrderType_ParasSet);
    }
    
    /**
     * Records value as the condition on OrderTypeID and returns this. It combines with PlantID on
     * the same loader, as in loader(ctx).OrderTypeID(t).PlantID(p).load().
     */
    public ECO_PMOrderType_ParasSet_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PMOrderType_ParasSet.OrderTypeID, value);
        return this;
    }
    
    /**
     * Records value as the condition on the PlantID column and returns this, so it chains with
     * OrderTypeID.
     */
    public ECO_PMOrderType_ParasSet_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PMOrderType_ParasSet.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when the query finds nothing. Otherwise it builds the entity from row 0 only,
     * so any further match is ignored.
     */
    @Override
    public ECO_PMOrderType_ParasSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PMOrderType_ParasSet.ECO_PMOrderType_ParasSet);
        if (rst == null) {
            return null;
        }
        return new ECO_PMOrderType_ParasSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError.
     */
    @Override
    public ECO_PMOrderType_ParasSet loadNotNull() throws Throwable {
        ECO_PMOrderType_ParasSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PMOrderType_ParasSet.class);
        }
        return result;
    }
    
    /**
     * An empty or missing result gives null, not an empty list. Otherwise there is one entity per
     * row, in orderBys order, all backed by the same rst.
     */
    @Override
    public List<ECO_PMOrderType_ParasSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PMOrderType_ParasSet.ECO_PMOrderType_ParasSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PMOrderType_ParasSet> resultList = new ArrayList<ECO_PMOrderType_ParasSet>(length);
        // The column index is resolved once, so the loop reads OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PMOrderType_ParasSet tmp = new ECO_PMOrderType_ParasSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_PMOrderType_ParasSet> loadListNotNull() throws Throwable {
        List<ECO_PMOrderType_ParasSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PMOrderType_ParasSet.class);
        }
        return result;
    }
    
}
