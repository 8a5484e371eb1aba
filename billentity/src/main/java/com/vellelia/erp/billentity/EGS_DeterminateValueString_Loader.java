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
 * EGS_DeterminateValueString(EGS_DeterminateValueString)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DeterminateValueString_Loader extends AbstractTableLoader<EGS_DeterminateValueString_Loader> {

    /**
     * Protected. Callers get one through EGS_DeterminateValueString.loader, which supplies the
     * context, and the table name is passed to the superclass here.
     */
    protected EGS_DeterminateValueString_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DeterminateValueString.EGS_DeterminateValueString);
    }
    
    /**
     * Each setter records one column condition through addMetaColumnValue and returns this.
     * Several can be chained before loading, e.g. MoveTypeID(m).SpecialStockType(s).loadFirst()
     * matches rows on both columns.
     */
    public EGS_DeterminateValueString_Loader ConsecutiveCounter(int value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.ConsecutiveCounter, value);
        return this;
    }
    
    /**
     * Takes a String. ConsumeIndicator, MovementIndicator and SpecialStockType are the
     * String-valued conditions here.
     */
    public EGS_DeterminateValueString_Loader ConsumeIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.ConsumeIndicator, value);
        return this;
    }
    
    /**
     * Takes an int, like ConsecutiveCounter and IsQuantityUpdate.
     */
    public EGS_DeterminateValueString_Loader IsPriceUpdate(int value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.IsPriceUpdate, value);
        return this;
    }
    
    public EGS_DeterminateValueString_Loader IsQuantityUpdate(int value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.IsQuantityUpdate, value);
        return this;
    }
    
    /**
     * Takes a Long. MoveTypeID, TransactionKeyID and ValueStringID are the Long-valued conditions.
     */
    public EGS_DeterminateValueString_Loader MoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.MoveTypeID, value);
        return this;
    }
    
    public EGS_DeterminateValueString_Loader MovementIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.MovementIndicator, value);
        return this;
    }
    
    public EGS_DeterminateValueString_Loader SpecialStockType(String value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.SpecialStockType, value);
        return this;
    }
    
    /**
     * Records a TransactionKeyID condition and returns this for chaining.
     */
    public EGS_DeterminateValueString_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.TransactionKeyID, value);
        return this;
    }
    
    /**
     * Records a ValueStringID condition and returns this for chaining.
     */
    public EGS_DeterminateValueString_Loader ValueStringID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DeterminateValueString.ValueStringID, value);
        return this;
    }
    
    @Override
    public EGS_DeterminateValueString load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DeterminateValueString.EGS_DeterminateValueString);
        if (rst == null) {
            return null;
        }
        return new EGS_DeterminateValueString(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_DeterminateValueString loadNotNull() throws Throwable {
        EGS_DeterminateValueString result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DeterminateValueString.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_DeterminateValueString> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DeterminateValueString.EGS_DeterminateValueString);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DeterminateValueString> resultList = new ArrayList<EGS_DeterminateValueString>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_DeterminateValueString tmp = new EGS_DeterminateValueString(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_DeterminateValueString> loadListNotNull() throws Throwable {
        List<EGS_DeterminateValueString> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DeterminateValueString.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so the first row follows orderBys, unlike load. loadList returns null
     * instead of an empty list, so get(0) is reached only when at least one entity exists. For
     * example, two matching rows give the entity at row index 0.
     */
    public EGS_DeterminateValueString loadFirst() throws Throwable {
        List<EGS_DeterminateValueString> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
