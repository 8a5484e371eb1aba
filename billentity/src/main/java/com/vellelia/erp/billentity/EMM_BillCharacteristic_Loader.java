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
 * EMM_BillCharacteristic(EMM_BillCharacteristic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_BillCharacteristic_Loader extends AbstractTableLoader<EMM_BillCharacteristic_Loader> {

    /**
     * Passes the EMM_BillCharacteristic table key to the base loader, so every condition and query
     * below targets that table. The constructor is protected, so only same-package or subclass
     * code creates instances.
     */
    protected EMM_BillCharacteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_BillCharacteristic.EMM_BillCharacteristic);
    }
    
    /**
     * Records CharacteristicID as a column condition through addMetaColumnValue and returns this
     * loader so that conditions chain, e.g. loader.CharacteristicID(a).IsAdd(1).loadList().
     */
    public EMM_BillCharacteristic_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BillCharacteristic.CharacteristicID, value);
        return this;
    }
    
    /**
     * IsAdd takes a primitive int, so this method cannot pass null as the condition value.
     */
    public EMM_BillCharacteristic_Loader IsAdd(int value) throws Throwable {
        addMetaColumnValue(EMM_BillCharacteristic.IsAdd, value);
        return this;
    }
    
    public EMM_BillCharacteristic_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BillCharacteristic.POID, value);
        return this;
    }
    
    /**
     * Like the other conditions, SOID is keyed by the constant of the same name on
     * EMM_BillCharacteristic.
     */
    public EMM_BillCharacteristic_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BillCharacteristic.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise it builds an entity over row 0 and reads the
     * oid from that row's OID_SYS_KEY column, so when several rows match, only the first is
     * wrapped.
     */
    @Override
    public EMM_BillCharacteristic load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_BillCharacteristic.EMM_BillCharacteristic);
        if (rst == null) {
            return null;
        }
        return new EMM_BillCharacteristic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is first handed to throwTableEntityNotNullError with
     * the entity class.
     */
    @Override
    public EMM_BillCharacteristic loadNotNull() throws Throwable {
        EMM_BillCharacteristic result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_BillCharacteristic.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Every entity shares the one DataTable
     * and differs only by row index; for example, three rows give entities at rows 0, 1 and 2, in
     * the order set by orderBys.
     */
    @Override
    public List<EMM_BillCharacteristic> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_BillCharacteristic.EMM_BillCharacteristic);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_BillCharacteristic> resultList = new ArrayList<EMM_BillCharacteristic>(length);
        // Finds the OID column index once, so the loop reads each row by index instead of looking
        // up the key every time.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_BillCharacteristic tmp = new EMM_BillCharacteristic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList means zero rows, and is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_BillCharacteristic> loadListNotNull() throws Throwable {
        List<EMM_BillCharacteristic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_BillCharacteristic.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through key2ColumnNames before building the sort expression; an unknown
     * key passes null as the column.
     */
    public EMM_BillCharacteristic_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_BillCharacteristic.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader's own type, so that desc and asc can sit in a fluent
     * chain.
     */
    @Override
    public EMM_BillCharacteristic_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_BillCharacteristic_Loader asc() {
        super.asc();
        return this;
    }
}
