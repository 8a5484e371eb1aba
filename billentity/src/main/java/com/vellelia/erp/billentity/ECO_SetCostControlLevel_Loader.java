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
 * ECO_SetCostControlLevel(ECO_SetCostControlLevel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SetCostControlLevel_Loader extends AbstractTableLoader<ECO_SetCostControlLevel_Loader> {

    /**
     * Passes the context and the ECO_SetCostControlLevel table key to the base loader. All
     * entities that this loader builds come from that table.
     */
    protected ECO_SetCostControlLevel_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SetCostControlLevel.ECO_SetCostControlLevel);
    }
    
    /**
     * Passes the MaterialID column key and the value to addMetaColumnValue, then returns this.
     * Calls can therefore be chained, for example MaterialID(m).PlantID(p).load().
     */
    public ECO_SetCostControlLevel_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SetCostControlLevel.MaterialID, value);
        return this;
    }
    
    /**
     * Same pattern as MaterialID, using the PlantID column key.
     */
    public ECO_SetCostControlLevel_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SetCostControlLevel.PlantID, value);
        return this;
    }
    
    @Override
    public ECO_SetCostControlLevel load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SetCostControlLevel.ECO_SetCostControlLevel);
        // A null table means no data came back, and in that case null is returned.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read from the system OID column by key.
        return new ECO_SetCostControlLevel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SetCostControlLevel loadNotNull() throws Throwable {
        ECO_SetCostControlLevel result = load();
        // On null, the error is raised through throwTableEntityNotNullError. A non-null entity is
        // returned as it is.
        if (result == null) {
            throwTableEntityNotNullError(ECO_SetCostControlLevel.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SetCostControlLevel> loadList() throws Throwable {
        // orderBys is inherited from the base loader and is passed through unchanged.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SetCostControlLevel.ECO_SetCostControlLevel);
        // A null table and a zero-row table are treated the same way. Both give null, not an empty
        // list, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SetCostControlLevel> resultList = new ArrayList<ECO_SetCostControlLevel>(length);
        // The OID column index is resolved once and then reused for every row, instead of looking
        // up the key on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by row index. A three-row
            // result gives entities at rows 0, 1 and 2, in table order.
            ECO_SetCostControlLevel tmp = new ECO_SetCostControlLevel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SetCostControlLevel> loadListNotNull() throws Throwable {
        List<ECO_SetCostControlLevel> result = loadList();
        // loadList returns null for both an absent table and an empty table, so this check covers
        // both cases.
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SetCostControlLevel.class);
        }
        return result;
    }
    
}
