/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MaterialStorage(EMM_MaterialStorage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialStorage_Loader extends AbstractTableLoader<EMM_MaterialStorage_Loader> {

    /**
     * Binds the loader to the context and to the storage table key. The filter methods below then
     * add conditions to this one loader instance.
     */
    protected EMM_MaterialStorage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialStorage.EMM_MaterialStorage);
    }
    
    /**
     * Each filter method records one column condition through addMetaColumnValue and returns this.
     * Conditions are chained before a load call, e.g. loader(ctx).MaterialID(m).PlantID(p).load().
     */
    public EMM_MaterialStorage_Loader BatchCode(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.BatchCode, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader IdentityID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.IdentityID, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.MaterialID, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.PlantID, value);
        return this;
    }
    
    /**
     * Adds a condition on QuantityBalance with only a value; the overload below also takes an
     * operator string.
     */
    public EMM_MaterialStorage_Loader QuantityBalance(BigDecimal value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.QuantityBalance, value);
        return this;
    }
    
    /**
     * The operator string is passed as given to addMetaColumnValueObjectOperator together with the
     * value.
     */
    public EMM_MaterialStorage_Loader QuantityBalance(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MaterialStorage.QuantityBalance, operator, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.SpecialIdentity, value);
        return this;
    }
    
    /**
     * Array overload of SpecialIdentity; the array goes to the same addMetaColumnValue call as a
     * single value would.
     */
    public EMM_MaterialStorage_Loader SpecialIdentity(String[] value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.SpecialIdentity, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader StockType(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.StockType, value);
        return this;
    }
    
    /**
     * Array overload for StockType, taking several int codes in one condition.
     */
    public EMM_MaterialStorage_Loader StockType(int[] value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.StockType, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader StorageLocationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.StorageLocationID, value);
        return this;
    }
    
    public EMM_MaterialStorage_Loader StoragePointID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialStorage.StoragePointID, value);
        return this;
    }
    
    /**
     * Fetches with the conditions gathered so far and wraps row 0; a null lookup result gives
     * null. When several rows match, only the first row's OID and index are used.
     */
    @Override
    public EMM_MaterialStorage load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialStorage.EMM_MaterialStorage);
        if (rst == null) {
            return null;
        }
        return new EMM_MaterialStorage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result goes to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EMM_MaterialStorage loadNotNull() throws Throwable {
        EMM_MaterialStorage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialStorage.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Otherwise it returns one entity per
     * row, all over the same DataTable, in the order the lookup produced using orderBys.
     */
    @Override
    public List<EMM_MaterialStorage> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialStorage.EMM_MaterialStorage);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialStorage> resultList = new ArrayList<EMM_MaterialStorage>(length);
        // The OID column index is resolved once and reused for every row, instead of looking up
        // the key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MaterialStorage tmp = new EMM_MaterialStorage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_MaterialStorage> loadListNotNull() throws Throwable {
        List<EMM_MaterialStorage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialStorage.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before adding the ordering. A key missing
     * from the map yields an OrderByExpression built on null.
     */
    public EMM_MaterialStorage_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_MaterialStorage.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so desc and asc can sit inside a chain;
     * both delegate to the base methods.
     */
    @Override
    public EMM_MaterialStorage_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_MaterialStorage_Loader asc() {
        super.asc();
        return this;
    }
}
