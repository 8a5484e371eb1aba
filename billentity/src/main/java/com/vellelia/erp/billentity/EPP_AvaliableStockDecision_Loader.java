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
 * EPP_AvaliableStockDecision(EPP_AvaliableStockDecision)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_AvaliableStockDecision_Loader extends AbstractTableLoader<EPP_AvaliableStockDecision_Loader> {

    /**
     * Binds to the EPP_AvaliableStockDecision table key that load and loadList pass to
     * EntityContext.
     */
    protected EPP_AvaliableStockDecision_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_AvaliableStockDecision.EPP_AvaliableStockDecision);
    }
    
    /**
     * Records value against PlantID through addMetaColumnValue and returns this loader, so a load
     * call can follow directly.
     */
    public EPP_AvaliableStockDecision_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_AvaliableStockDecision.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_AvaliableStockDecision load() throws Throwable {
        // Returns null for a null table. Otherwise only row 0 becomes the entity, with its OID
        // read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_AvaliableStockDecision.EPP_AvaliableStockDecision);
        if (rst == null) {
            return null;
        }
        return new EPP_AvaliableStockDecision(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_AvaliableStockDecision loadNotNull() throws Throwable {
        // Null from load becomes the error raised through throwTableEntityNotNullError.
        EPP_AvaliableStockDecision result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_AvaliableStockDecision.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_AvaliableStockDecision> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_AvaliableStockDecision.EPP_AvaliableStockDecision);
        // Zero rows and a null table are handled alike, and both make the method return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_AvaliableStockDecision> resultList = new ArrayList<EPP_AvaliableStockDecision>(length);
        // Looks up the OID column index once, before the loop, instead of by key for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share one DataTable and differ by rowIndex only.
            EPP_AvaliableStockDecision tmp = new EPP_AvaliableStockDecision(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_AvaliableStockDecision> loadListNotNull() throws Throwable {
        // Turns a null list into the list-not-null error for this class.
        List<EPP_AvaliableStockDecision> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_AvaliableStockDecision.class);
        }
        return result;
    }
    
}
