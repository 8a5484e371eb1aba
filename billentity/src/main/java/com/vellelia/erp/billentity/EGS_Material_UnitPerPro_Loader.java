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
 * EGS_Material_UnitPerPro(EGS_Material_UnitPerPro)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_UnitPerPro_Loader extends AbstractTableLoader<EGS_Material_UnitPerPro_Loader> {

    /**
     * Fixes the loader to the EGS_Material_UnitPerPro table key. Code outside the package gets one
     * through EGS_Material_UnitPerPro.loader.
     */
    protected EGS_Material_UnitPerPro_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Material_UnitPerPro.EGS_Material_UnitPerPro);
    }
    
    /**
     * Gives the value to addMetaColumnValue under the CharacteristicID key and returns this. POID,
     * SOID, Unit, UnitCharacteristicID and UnitID below work the same way for their columns.
     */
    public EGS_Material_UnitPerPro_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_UnitPerPro.CharacteristicID, value);
        return this;
    }
    
    public EGS_Material_UnitPerPro_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_UnitPerPro.POID, value);
        return this;
    }
    
    public EGS_Material_UnitPerPro_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_UnitPerPro.SOID, value);
        return this;
    }
    
    public EGS_Material_UnitPerPro_Loader Unit(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_UnitPerPro.Unit, value);
        return this;
    }
    
    public EGS_Material_UnitPerPro_Loader UnitCharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_UnitPerPro.UnitCharacteristicID, value);
        return this;
    }
    
    public EGS_Material_UnitPerPro_Loader UnitID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_UnitPerPro.UnitID, value);
        return this;
    }
    
    @Override
    public EGS_Material_UnitPerPro load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Material_UnitPerPro.EGS_Material_UnitPerPro);
        if (rst == null) {
            return null;
        }
        return new EGS_Material_UnitPerPro(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Material_UnitPerPro loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is sent to throwTableEntityNotNullError instead
        // of being returned.
        EGS_Material_UnitPerPro result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Material_UnitPerPro.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Material_UnitPerPro> loadList() throws Throwable {
        // Passes orderBys, so the list follows that order. A null table or a zero-row table
        // returns null, never an empty list, so callers must check for null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Material_UnitPerPro.EGS_Material_UnitPerPro);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Material_UnitPerPro> resultList = new ArrayList<EGS_Material_UnitPerPro>(length);
        // Looks up the OID column position once and reuses it in every loop pass. Each entity
        // shares rst and differs only by its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_Material_UnitPerPro tmp = new EGS_Material_UnitPerPro(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Material_UnitPerPro> loadListNotNull() throws Throwable {
        // Because loadList returns null for zero rows, an empty match also reaches
        // throwTableEntityListNotNullError.
        List<EGS_Material_UnitPerPro> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Material_UnitPerPro.class);
        }
        return result;
    }
    
}
