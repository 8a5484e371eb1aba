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
 * EPP_CostAssign_Head(EPP_CostAssign_Head)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_CostAssign_Head_Loader extends AbstractTableLoader<EPP_CostAssign_Head_Loader> {

    /**
     * Fixes the table key to EPP_CostAssign_Head. Instances come from EPP_CostAssign_Head.loader.
     */
    protected EPP_CostAssign_Head_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_CostAssign_Head.EPP_CostAssign_Head);
    }
    
    /**
     * Adds MaterialID through addMetaColumnValue and returns this loader, so the PlantID setter
     * can follow in the same chain.
     */
    public EPP_CostAssign_Head_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_CostAssign_Head.MaterialID, value);
        return this;
    }
    
    public EPP_CostAssign_Head_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_CostAssign_Head.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_CostAssign_Head load() throws Throwable {
        // Hands this loader's collected column values to EntityContext.findTableEntityData. A null
        // table yields a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_CostAssign_Head.EPP_CostAssign_Head);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, and its OID is read through the OID_SYS_KEY key.
        return new EPP_CostAssign_Head(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_CostAssign_Head loadNotNull() throws Throwable {
        EPP_CostAssign_Head result = load();
        if (result == null) {
            // When nothing is found, throwTableEntityNotNullError is called with
            // EPP_CostAssign_Head.class.
            throwTableEntityNotNullError(EPP_CostAssign_Head.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_CostAssign_Head> loadList() throws Throwable {
        // Includes the inherited orderBys, so any ordering set on the loader governs the row
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_CostAssign_Head.EPP_CostAssign_Head);
        // Both a null table and an empty table return null here, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_CostAssign_Head> resultList = new ArrayList<EPP_CostAssign_Head>(length);
        // Resolves the OID column index once instead of once for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps the shared rst at its own rowIndex, so two rows give entities over
            // rows 0 and 1.
            EPP_CostAssign_Head tmp = new EPP_CostAssign_Head(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_CostAssign_Head> loadListNotNull() throws Throwable {
        List<EPP_CostAssign_Head> result = loadList();
        if (result == null) {
            // An empty result from loadList is reported through throwTableEntityListNotNullError.
            throwTableEntityListNotNullError(EPP_CostAssign_Head.class);
        }
        return result;
    }
    
}
