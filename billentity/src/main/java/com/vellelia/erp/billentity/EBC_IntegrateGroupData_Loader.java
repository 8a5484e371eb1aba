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
 * EBC_IntegrateGroupData(EBC_IntegrateGroupData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_IntegrateGroupData_Loader extends AbstractTableLoader<EBC_IntegrateGroupData_Loader> {

    /**
     * Protected, so callers get a loader through EBC_IntegrateGroupData.loader. The table key goes
     * to the base loader, which keeps the context used by every load method below.
     */
    protected EBC_IntegrateGroupData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_IntegrateGroupData.EBC_IntegrateGroupData);
    }
    
    @Override
    public EBC_IntegrateGroupData load() throws Throwable {
        // Looks up data for the conditions held by this loader. A null result means no match, and
        // load then returns null rather than throwing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_IntegrateGroupData.EBC_IntegrateGroupData);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped. Its OID is read from column OID_SYS_KEY of row 0, and row
        // index 0 is passed, so any further matching rows are ignored.
        return new EBC_IntegrateGroupData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_IntegrateGroupData loadNotNull() throws Throwable {
        // Reuses load, but hands a null result to throwTableEntityNotNullError with this class
        // instead of returning it.
        EBC_IntegrateGroupData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_IntegrateGroupData.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_IntegrateGroupData> loadList() throws Throwable {
        // Passes orderBys, so the list follows whatever ordering was set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_IntegrateGroupData.EBC_IntegrateGroupData);
        // A null table counts as zero rows. Both cases return null, not an empty list, so callers
        // of loadList must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_IntegrateGroupData> resultList = new ArrayList<EBC_IntegrateGroupData>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only in rowIndex and oid. For
            // example, three rows give entities on rows 0, 1 and 2 in that order.
            EBC_IntegrateGroupData tmp = new EBC_IntegrateGroupData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_IntegrateGroupData> loadListNotNull() throws Throwable {
        // loadList returns null for no rows, so this null check is what routes the empty case to
        // throwTableEntityListNotNullError.
        List<EBC_IntegrateGroupData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_IntegrateGroupData.class);
        }
        return result;
    }
    
}
