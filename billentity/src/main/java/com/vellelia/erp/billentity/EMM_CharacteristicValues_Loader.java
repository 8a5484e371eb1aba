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
 * EMM_CharacteristicValues(EMM_CharacteristicValues)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicValues_Loader extends AbstractTableLoader<EMM_CharacteristicValues_Loader> {

    /**
     * Loader over the EMM_CharacteristicValues table. Conditions set by the methods below are
     * carried by this object into the EntityContext lookups.
     */
    protected EMM_CharacteristicValues_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_CharacteristicValues.EMM_CharacteristicValues);
    }
    
    /**
     * Stores a CharacteristicValue value through addMetaColumnValue and returns this loader for
     * chaining, for example loader(ctx).SOID(id).CharacteristicValue(v).loadList().
     */
    public EMM_CharacteristicValues_Loader CharacteristicValue(String value) throws Throwable {
        addMetaColumnValue(EMM_CharacteristicValues.CharacteristicValue, value);
        return this;
    }
    
    public EMM_CharacteristicValues_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CharacteristicValues.SOID, value);
        return this;
    }
    
    @Override
    public EMM_CharacteristicValues load() throws Throwable {
        // Only row 0 is wrapped as an entity, with its OID read by the system OID key. A null
        // table yields null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_CharacteristicValues.EMM_CharacteristicValues);
        if (rst == null) {
            return null;
        }
        return new EMM_CharacteristicValues(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_CharacteristicValues loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with this entity class.
        EMM_CharacteristicValues result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_CharacteristicValues.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_CharacteristicValues> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_CharacteristicValues.EMM_CharacteristicValues);
        // When there are no rows, whether rst is null or empty, the method returns null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_CharacteristicValues> resultList = new ArrayList<EMM_CharacteristicValues>(length);
        // The OID column index is found once. Each row then becomes an entity that shares rst at
        // its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_CharacteristicValues tmp = new EMM_CharacteristicValues(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_CharacteristicValues> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError with this entity class.
        List<EMM_CharacteristicValues> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_CharacteristicValues.class);
        }
        return result;
    }
    
    public EMM_CharacteristicValues_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through key2ColumnNames. A key absent from
        // that map gives an OrderByExpression with a null column.
        super.orderBy(new OrderByExpression(EMM_CharacteristicValues.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_CharacteristicValues_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_CharacteristicValues_Loader asc() {
        super.asc();
        return this;
    }
}
