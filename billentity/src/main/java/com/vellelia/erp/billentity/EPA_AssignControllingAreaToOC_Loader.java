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
 * EPA_AssignControllingAreaToOC(EPA_AssignControllingAreaToOC)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_AssignControllingAreaToOC_Loader extends AbstractTableLoader<EPA_AssignControllingAreaToOC_Loader> {

    /**
     * All queries from this loader target the EPA_AssignControllingAreaToOC table.
     */
    protected EPA_AssignControllingAreaToOC_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_AssignControllingAreaToOC.EPA_AssignControllingAreaToOC);
    }
    
    /**
     * Adds a ControllingAreaID condition via addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EPA_AssignControllingAreaToOC_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPA_AssignControllingAreaToOC.ControllingAreaID, value);
        return this;
    }
    
    @Override
    public EPA_AssignControllingAreaToOC load() throws Throwable {
        // findTableEntityData receives this loader, which carries any conditions added before the
        // call.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_AssignControllingAreaToOC.EPA_AssignControllingAreaToOC);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by column key; the entity is built on the same
        // DataTable at row index 0.
        return new EPA_AssignControllingAreaToOC(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPA_AssignControllingAreaToOC loadNotNull() throws Throwable {
        EPA_AssignControllingAreaToOC result = load();
        // When no row is found, the entity class goes to throwTableEntityNotNullError.
        if (result == null) {
            throwTableEntityNotNullError(EPA_AssignControllingAreaToOC.class);
        }
        return result;
    }
    
    @Override
    public List<EPA_AssignControllingAreaToOC> loadList() throws Throwable {
        // orderBys is passed here but not in load, so ordering only shapes the list result.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_AssignControllingAreaToOC.EPA_AssignControllingAreaToOC);
        // A null or empty DataTable gives length 0, and loadList then returns null rather than an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_AssignControllingAreaToOC> resultList = new ArrayList<EPA_AssignControllingAreaToOC>(length);
        // Column index found once; inside the loop each row's OID is read by index, and row n
        // becomes an entity at rowIndex n.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_AssignControllingAreaToOC tmp = new EPA_AssignControllingAreaToOC(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPA_AssignControllingAreaToOC> loadListNotNull() throws Throwable {
        // Converts a null list from loadList, including no matching rows, into a call to
        // throwTableEntityListNotNullError.
        List<EPA_AssignControllingAreaToOC> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_AssignControllingAreaToOC.class);
        }
        return result;
    }
    
}
