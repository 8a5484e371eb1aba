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
 * ESD_PackInstruction(ESD_PackInstruction)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackInstruction_Loader extends AbstractTableLoader<ESD_PackInstruction_Loader> {

    /**
     * Protected; callers obtain it through ESD_PackInstruction.loader. The table key passed up
     * selects the table searched.
     */
    protected ESD_PackInstruction_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackInstruction.ESD_PackInstruction);
    }
    
    /**
     * The only condition this loader offers. It returns this, so it can be chained straight into
     * load or loadList.
     */
    public ESD_PackInstruction_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackInstruction.OID, value);
        return this;
    }
    
    @Override
    public ESD_PackInstruction load() throws Throwable {
        // Every condition added to this loader shapes the lookup; null means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackInstruction.ESD_PackInstruction);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading the OID from the system key column.
        return new ESD_PackInstruction(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackInstruction loadNotNull() throws Throwable {
        // Delegates to load; a null result goes to throwTableEntityNotNullError.
        ESD_PackInstruction result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackInstruction.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackInstruction> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackInstruction.ESD_PackInstruction);
        // A null table and zero rows both give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PackInstruction> resultList = new ArrayList<ESD_PackInstruction>(length);
        // The OID column index is looked up once, then read per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the same DataTable, pointing at its own rowIndex.
            ESD_PackInstruction tmp = new ESD_PackInstruction(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackInstruction> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError.
        List<ESD_PackInstruction> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackInstruction.class);
        }
        return result;
    }
    
}
