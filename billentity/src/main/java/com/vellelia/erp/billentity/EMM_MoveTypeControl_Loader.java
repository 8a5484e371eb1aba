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
 * EMM_MoveTypeControl(EMM_MoveTypeControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveTypeControl_Loader extends AbstractTableLoader<EMM_MoveTypeControl_Loader> {

    /**
     * The constructor is protected, so instances are made by code in this package. The table key
     * handed to the superclass names the table that every query of this loader reads.
     */
    protected EMM_MoveTypeControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MoveTypeControl.EMM_MoveTypeControl);
    }
    
    /**
     * Each filter method passes its column key and value to addMetaColumnValue and returns this
     * same loader. Conditions can therefore be chained before one of the load methods runs the
     * query.
     */
    public EMM_MoveTypeControl_Loader ConsumptionIndicator(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.ConsumptionIndicator, value);
        return this;
    }
    
    public EMM_MoveTypeControl_Loader MovementIndicator(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.MovementIndicator, value);
        return this;
    }
    
    /**
     * QuantityUpdate and ValueUpdate are filtered as int values, while the indicator columns are
     * filtered as String.
     */
    public EMM_MoveTypeControl_Loader QuantityUpdate(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.QuantityUpdate, value);
        return this;
    }
    
    public EMM_MoveTypeControl_Loader ReceiptIndicator(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.ReceiptIndicator, value);
        return this;
    }
    
    /**
     * SOID is filtered as a Long, so passing null hands a null value to addMetaColumnValue.
     */
    public EMM_MoveTypeControl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.SOID, value);
        return this;
    }
    
    public EMM_MoveTypeControl_Loader SpecialStockIndicator(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.SpecialStockIndicator, value);
        return this;
    }
    
    public EMM_MoveTypeControl_Loader ValueUpdate(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveTypeControl.ValueUpdate, value);
        return this;
    }
    
    /**
     * The query uses the conditions gathered by the chained filter calls. A null table means no
     * row matched.
     */
    @Override
    public EMM_MoveTypeControl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MoveTypeControl.EMM_MoveTypeControl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, so when several rows match, the others are dropped. The OID is
        // read by its system key name, not by column index.
        return new EMM_MoveTypeControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * This runs the same query as load, but a missing row is passed to
     * throwTableEntityNotNullError instead of being returned.
     */
    @Override
    public EMM_MoveTypeControl loadNotNull() throws Throwable {
        EMM_MoveTypeControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MoveTypeControl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MoveTypeControl> loadList() throws Throwable {
        // The row order follows orderBys from the superclass, and the returned list keeps that
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MoveTypeControl.EMM_MoveTypeControl);
        // A null table and an empty table both give length 0. In both cases the method returns
        // null, not an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MoveTypeControl> resultList = new ArrayList<EMM_MoveTypeControl>(length);
        // The OID column index is found once, so each loop step reads the OID by index instead of
        // searching by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All the entities share the one DataTable rst and differ only by row index. For
            // example, three rows give entities for rows 0, 1 and 2.
            EMM_MoveTypeControl tmp = new EMM_MoveTypeControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * This turns the null that loadList returns for zero rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_MoveTypeControl> loadListNotNull() throws Throwable {
        List<EMM_MoveTypeControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MoveTypeControl.class);
        }
        return result;
    }
    
}
