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
 * ESD_ResultCharacteristic(ESD_ResultCharacteristic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ResultCharacteristic_Loader extends AbstractTableLoader<ESD_ResultCharacteristic_Loader> {

    /**
     * Targets the ESD_ResultCharacteristic table; it is protected, so callers outside the package
     * obtain it through ESD_ResultCharacteristic.loader(context).
     */
    protected ESD_ResultCharacteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ResultCharacteristic.ESD_ResultCharacteristic);
    }
    
    /**
     * CharacteristicID, POID and SOID each register a column condition through addMetaColumnValue
     * and return this, so several can be chained on one loader.
     */
    public ESD_ResultCharacteristic_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ResultCharacteristic.CharacteristicID, value);
        return this;
    }
    
    public ESD_ResultCharacteristic_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ResultCharacteristic.POID, value);
        return this;
    }
    
    public ESD_ResultCharacteristic_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ResultCharacteristic.SOID, value);
        return this;
    }
    
    @Override
    public ESD_ResultCharacteristic load() throws Throwable {
        // Uses every condition registered so far; a null result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ResultCharacteristic.ESD_ResultCharacteristic);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, with its oid read from the OID system column by key; any further rows
        // are not wrapped.
        return new ESD_ResultCharacteristic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_ResultCharacteristic loadNotNull() throws Throwable {
        // Same as load, but a missing row goes to throwTableEntityNotNullError instead of being
        // returned as null.
        ESD_ResultCharacteristic result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ResultCharacteristic.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_ResultCharacteristic> loadList() throws Throwable {
        // Passes the inherited orderBys, so the list follows any ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ResultCharacteristic.ESD_ResultCharacteristic);
        int length = rst == null ? 0 : rst.size();
        // A null result and a zero-row result are treated alike and give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_ResultCharacteristic> resultList = new ArrayList<ESD_ResultCharacteristic>(length);
        // The OID column index is resolved once and reused for every row. Example: two matching
        // rows give two entities on the same table, at rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_ResultCharacteristic tmp = new ESD_ResultCharacteristic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_ResultCharacteristic> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, is reported through throwTableEntityListNotNullError.
        List<ESD_ResultCharacteristic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ResultCharacteristic.class);
        }
        return result;
    }
    
}
