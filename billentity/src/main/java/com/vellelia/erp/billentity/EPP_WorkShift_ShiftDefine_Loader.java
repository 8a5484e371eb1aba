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
 * EPP_WorkShift_ShiftDefine(EPP_WorkShift_ShiftDefine)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkShift_ShiftDefine_Loader extends AbstractTableLoader<EPP_WorkShift_ShiftDefine_Loader> {

    /**
     * Reached through EPP_WorkShift_ShiftDefine.loader(context). It names the table the superclass
     * queries.
     */
    protected EPP_WorkShift_ShiftDefine_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_WorkShift_ShiftDefine.EPP_WorkShift_ShiftDefine);
    }
    
    /**
     * Adds an equality condition on OID and returns this. It chains with SOID, for example
     * loader(ctx).SOID(s).OID(o).load().
     */
    public EPP_WorkShift_ShiftDefine_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkShift_ShiftDefine.OID, value);
        return this;
    }
    
    public EPP_WorkShift_ShiftDefine_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkShift_ShiftDefine.SOID, value);
        return this;
    }
    
    @Override
    public EPP_WorkShift_ShiftDefine load() throws Throwable {
        // Single-row query without orderBys. A null result gives null. Otherwise the entity is
        // bound to row 0, with its OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_WorkShift_ShiftDefine.EPP_WorkShift_ShiftDefine);
        if (rst == null) {
            return null;
        }
        return new EPP_WorkShift_ShiftDefine(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_WorkShift_ShiftDefine loadNotNull() throws Throwable {
        // Turns the null result of load into throwTableEntityNotNullError for this class.
        EPP_WorkShift_ShiftDefine result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_WorkShift_ShiftDefine.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_WorkShift_ShiftDefine> loadList() throws Throwable {
        // Ordered by orderBys. A null table or a zero-row table gives null, so callers must check
        // or use loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_WorkShift_ShiftDefine.EPP_WorkShift_ShiftDefine);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_WorkShift_ShiftDefine> resultList = new ArrayList<EPP_WorkShift_ShiftDefine>(length);
        // The OID column index is looked up once before the loop. The entities share rst and
        // differ only by rowIndex and oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_WorkShift_ShiftDefine tmp = new EPP_WorkShift_ShiftDefine(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_WorkShift_ShiftDefine> loadListNotNull() throws Throwable {
        // Turns the null result of loadList into throwTableEntityListNotNullError for this class.
        List<EPP_WorkShift_ShiftDefine> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_WorkShift_ShiftDefine.class);
        }
        return result;
    }
    
}
