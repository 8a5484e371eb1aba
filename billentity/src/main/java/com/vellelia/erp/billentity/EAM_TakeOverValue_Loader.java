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
 * EAM_TakeOverValue(EAM_TakeOverValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_TakeOverValue_Loader extends AbstractTableLoader<EAM_TakeOverValue_Loader> {

    /**
     * Binds the loader to the EAM_TakeOverValue table key, so every filter below applies to that
     * table.
     */
    protected EAM_TakeOverValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_TakeOverValue.EAM_TakeOverValue);
    }
    
    /**
     * Adds an equality condition on AssetsCardID and returns this; combined with
     * DepreciationAreaID it narrows the query to one card and area.
     */
    public EAM_TakeOverValue_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_TakeOverValue.AssetsCardID, value);
        return this;
    }
    
    public EAM_TakeOverValue_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_TakeOverValue.DepreciationAreaID, value);
        return this;
    }
    
    @Override
    public EAM_TakeOverValue load() throws Throwable {
        // Runs the query built from the accumulated conditions; no match gives null instead of an
        // error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_TakeOverValue.EAM_TakeOverValue);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by column key; extra matching rows are ignored.
        return new EAM_TakeOverValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_TakeOverValue loadNotNull() throws Throwable {
        // Converts the null from load() into the standard not-found error for this class.
        EAM_TakeOverValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_TakeOverValue.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_TakeOverValue> loadList() throws Throwable {
        // Uses the same conditions as load() plus any orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_TakeOverValue.EAM_TakeOverValue);
        // Null and empty results both lead to a null list, not an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_TakeOverValue> resultList = new ArrayList<EAM_TakeOverValue>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ by row index and OID.
            EAM_TakeOverValue tmp = new EAM_TakeOverValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_TakeOverValue> loadListNotNull() throws Throwable {
        List<EAM_TakeOverValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_TakeOverValue.class);
        }
        return result;
    }
    
}
