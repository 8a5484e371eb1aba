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
 * EGS_Object_Characteristic(EGS_Object_Characteristic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Object_Characteristic_Loader extends AbstractTableLoader<EGS_Object_Characteristic_Loader> {

    /**
     * Protected constructor bound to the EGS_Object_Characteristic table.
     * EGS_Object_Characteristic.loader is the public way to obtain one.
     */
    protected EGS_Object_Characteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Object_Characteristic.EGS_Object_Characteristic);
    }
    
    /**
     * Records value as a condition on CategoryTypeID and returns this for chaining.
     */
    public EGS_Object_Characteristic_Loader CategoryTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Object_Characteristic.CategoryTypeID, value);
        return this;
    }
    
    /**
     * Records a condition on CategoryTypeID using the caller's operator string with value, passed
     * through addMetaColumnValueObjectOperator instead of addMetaColumnValue.
     */
    public EGS_Object_Characteristic_Loader CategoryTypeID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_Object_Characteristic.CategoryTypeID, operator, value);
        return this;
    }
    
    public EGS_Object_Characteristic_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Object_Characteristic.CharacteristicID, value);
        return this;
    }
    
    /**
     * Records a single SOID value as a condition and returns this.
     */
    public EGS_Object_Characteristic_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Object_Characteristic.SOID, value);
        return this;
    }
    
    /**
     * Array overload: passes the whole Long array to addMetaColumnValue as the SOID condition,
     * e.g. SOID(new Long[]{7L, 8L}).
     */
    public EGS_Object_Characteristic_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_Object_Characteristic.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it wraps only row 0, using the OID
     * read from that row by the system OID key.
     */
    @Override
    public EGS_Object_Characteristic load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Object_Characteristic.EGS_Object_Characteristic);
        if (rst == null) {
            return null;
        }
        return new EGS_Object_Characteristic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public EGS_Object_Characteristic loadNotNull() throws Throwable {
        EGS_Object_Characteristic result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Object_Characteristic.class);
        }
        return result;
    }
    
    /**
     * Applies the recorded conditions and orderBys. It returns null, not an empty list, when there
     * is no table or zero rows, and otherwise one entity per row in result order.
     */
    @Override
    public List<EGS_Object_Characteristic> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Object_Characteristic.EGS_Object_Characteristic);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Object_Characteristic> resultList = new ArrayList<EGS_Object_Characteristic>(length);
        // Resolves the OID column index once, then reads each row's OID by index inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_Object_Characteristic tmp = new EGS_Object_Characteristic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and hands a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_Object_Characteristic> loadListNotNull() throws Throwable {
        List<EGS_Object_Characteristic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Object_Characteristic.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey to a column name via EGS_Object_Characteristic.key2ColumnNames before
     * building the OrderByExpression. An unknown key produces a null column name.
     */
    public EGS_Object_Characteristic_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_Object_Characteristic.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chains like
     * orderBy("Sequence").desc().loadList() keep compiling.
     */
    @Override
    public EGS_Object_Characteristic_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: delegates to the superclass and returns this subclass type for chaining.
     */
    @Override
    public EGS_Object_Characteristic_Loader asc() {
        super.asc();
        return this;
    }
}
