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
 * EPM_BOMAlternativeDeter(EPM_BOMAlternativeDeter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_BOMAlternativeDeter_Loader extends AbstractTableLoader<EPM_BOMAlternativeDeter_Loader> {

    /**
     * Protected; callers obtain an instance through EPM_BOMAlternativeDeter.loader(context).
     */
    protected EPM_BOMAlternativeDeter_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_BOMAlternativeDeter.EPM_BOMAlternativeDeter);
    }
    
    @Override
    public EPM_BOMAlternativeDeter load() throws Throwable {
        // No filter setters are declared here, so the lookup uses whatever conditions the base
        // loader holds; a null result means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_BOMAlternativeDeter.EPM_BOMAlternativeDeter);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, taking its OID from the system OID column.
        return new EPM_BOMAlternativeDeter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_BOMAlternativeDeter loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the error raised by
        // throwTableEntityNotNullError.
        EPM_BOMAlternativeDeter result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_BOMAlternativeDeter.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_BOMAlternativeDeter> loadList() throws Throwable {
        // Sorted by the base loader's orderBys; a missing table counts as zero rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_BOMAlternativeDeter.EPM_BOMAlternativeDeter);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_BOMAlternativeDeter> resultList = new ArrayList<EPM_BOMAlternativeDeter>(length);
        // The OID column index is looked up once, so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_BOMAlternativeDeter tmp = new EPM_BOMAlternativeDeter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_BOMAlternativeDeter> loadListNotNull() throws Throwable {
        // Raises throwTableEntityListNotNullError when loadList returns null.
        List<EPM_BOMAlternativeDeter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_BOMAlternativeDeter.class);
        }
        return result;
    }
    
}
