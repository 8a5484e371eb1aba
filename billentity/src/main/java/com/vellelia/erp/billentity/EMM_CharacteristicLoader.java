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
 * EMM_Characteristic(EMM_Characteristic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicLoader extends AbstractTableLoader<EMM_CharacteristicLoader> {

    /**
     * Protected, so callers obtain it from EMM_Characteristic.loader; it fixes the queried table
     * to EMM_Characteristic.
     */
    protected EMM_CharacteristicLoader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Characteristic.EMM_Characteristic);
    }
    
    /**
     * Records a SelectedSetID criterion and returns this loader, so criteria chain before a load
     * call.
     */
    public EMM_CharacteristicLoader SelectedSetID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Characteristic.SelectedSetID, value);
        return this;
    }
    
    /**
     * ValueCheckStrategy is passed as an int, matching the column's int getter on
     * EMM_Characteristic.
     */
    public EMM_CharacteristicLoader ValueCheckStrategy(int value) throws Throwable {
        addMetaColumnValue(EMM_Characteristic.ValueCheckStrategy, value);
        return this;
    }
    
    @Override
    public EMM_Characteristic load() throws Throwable {
        // Null when the lookup finds nothing; otherwise row 0 is wrapped, with its OID read by
        // system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Characteristic.EMM_Characteristic);
        if (rst == null) {
            return null;
        }
        return new EMM_Characteristic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_Characteristic loadNotNull() throws Throwable {
        EMM_Characteristic result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Characteristic.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_Characteristic> loadList() throws Throwable {
        // Uses the recorded criteria plus the inherited orderBys; returns null, not an empty list,
        // when nothing matches.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Characteristic.EMM_Characteristic);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Characteristic> resultList = new ArrayList<EMM_Characteristic>(length);
        // The OID column index is looked up once, before the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_Characteristic tmp = new EMM_Characteristic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_Characteristic> loadListNotNull() throws Throwable {
        List<EMM_Characteristic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Characteristic.class);
        }
        return result;
    }
    
}
