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
 * EMM_Mtl_Characteristic(EMM_Mtl_Characteristic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Mtl_Characteristic_Loader extends AbstractTableLoader<EMM_Mtl_Characteristic_Loader> {

    /**
     * The constructor is protected, so loaders come from EMM_Mtl_Characteristic.loader. The table
     * key passed here fixes the table that every load and delete uses.
     */
    protected EMM_Mtl_Characteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Mtl_Characteristic.EMM_Mtl_Characteristic);
    }
    
    /**
     * This adds a CategoryTypeID condition with the value alone. The two-argument overload below
     * also carries an operator.
     */
    public EMM_Mtl_Characteristic_Loader CategoryTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_Characteristic.CategoryTypeID, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged, with the column key and value, to
     * addMetaColumnValueObjectOperator, which decides how it applies.
     */
    public EMM_Mtl_Characteristic_Loader CategoryTypeID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_Mtl_Characteristic.CategoryTypeID, operator, value);
        return this;
    }
    
    /**
     * The remaining filter methods each forward their column key and value to addMetaColumnValue
     * and return this loader so conditions chain.
     */
    public EMM_Mtl_Characteristic_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_Characteristic.CharacteristicID, value);
        return this;
    }
    
    /**
     * IsAdd is filtered as an int, matching its getter in the entity class.
     */
    public EMM_Mtl_Characteristic_Loader IsAdd(int value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_Characteristic.IsAdd, value);
        return this;
    }
    
    public EMM_Mtl_Characteristic_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_Characteristic.POID, value);
        return this;
    }
    
    public EMM_Mtl_Characteristic_Loader ParentClassificationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_Characteristic.ParentClassificationID, value);
        return this;
    }
    
    public EMM_Mtl_Characteristic_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_Characteristic.SOID, value);
        return this;
    }
    
    /**
     * A null table means no row matched the chained conditions.
     */
    @Override
    public EMM_Mtl_Characteristic load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Mtl_Characteristic.EMM_Mtl_Characteristic);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by system key. Any further matching rows are
        // ignored.
        return new EMM_Mtl_Characteristic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A missing row is handed to throwTableEntityNotNullError instead of being returned as null.
     */
    @Override
    public EMM_Mtl_Characteristic loadNotNull() throws Throwable {
        EMM_Mtl_Characteristic result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Mtl_Characteristic.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_Mtl_Characteristic> loadList() throws Throwable {
        // orderBys holds the expressions added through orderBy, asc and desc below, and the row
        // order of the list follows it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Mtl_Characteristic.EMM_Mtl_Characteristic);
        // A null table and a table with zero rows both lead to a null return, unlike parseRowset,
        // which returns an empty list for zero rows.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Mtl_Characteristic> resultList = new ArrayList<EMM_Mtl_Characteristic>(length);
        // The OID column index is looked up once so that the loop reads each row by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in row index. For example, three rows give
            // rows 0, 1 and 2.
            EMM_Mtl_Characteristic tmp = new EMM_Mtl_Characteristic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The null that loadList returns for zero rows is turned into a
     * throwTableEntityListNotNullError call.
     */
    @Override
    public List<EMM_Mtl_Characteristic> loadListNotNull() throws Throwable {
        List<EMM_Mtl_Characteristic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Mtl_Characteristic.class);
        }
        return result;
    }
    
    /**
     * The entity class, whereExpression from the superclass and this loader go to
     * EntityContext.deleteTableEntities. The conditions chained on this loader therefore take part
     * in choosing the rows to delete.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EMM_Mtl_Characteristic.class, whereExpression, this);
    }
    
    /**
     * The field key is turned into a column name through key2ColumnNames. A key with no entry
     * gives null to OrderByExpression. This returns the loader typed as this class so chaining can
     * go on.
     */
    public EMM_Mtl_Characteristic_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_Mtl_Characteristic.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * This override only calls super and narrows the return type, so a chain such as
     * orderBy(k).desc().loadList() keeps this loader's own methods.
     */
    @Override
    public EMM_Mtl_Characteristic_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * This is like desc: it calls super and returns this as an EMM_Mtl_Characteristic_Loader.
     */
    @Override
    public EMM_Mtl_Characteristic_Loader asc() {
        super.asc();
        return this;
    }
}
