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
 * EAM_ChangeDetailDocNo(EAM_ChangeDetailDocNo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_ChangeDetailDocNo_Loader extends AbstractTableLoader<EAM_ChangeDetailDocNo_Loader> {

    protected EAM_ChangeDetailDocNo_Loader(RichDocumentContext context) throws Throwable {
        // Binds the base loader to the EAM_ChangeDetailDocNo table, so every query and condition
        // applies to that table.
        super(context, EAM_ChangeDetailDocNo.EAM_ChangeDetailDocNo);
    }
    
    /**
     * Adds an equality condition on DocumentNumber to this loader's conditions. It returns this so
     * filters can be chained before load.
     */
    public EAM_ChangeDetailDocNo_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetailDocNo.DocumentNumber, value);
        return this;
    }
    
    @Override
    public EAM_ChangeDetailDocNo load() throws Throwable {
        // Runs the query with the conditions collected so far. A null result means no matching
        // data.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_ChangeDetailDocNo.EAM_ChangeDetailDocNo);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 and binds the entity to row 0. If more rows matched, the other
        // rows are not wrapped.
        return new EAM_ChangeDetailDocNo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_ChangeDetailDocNo loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row is passed to throwTableEntityNotNullError instead
        // of being returned as null.
        EAM_ChangeDetailDocNo result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_ChangeDetailDocNo.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_ChangeDetailDocNo> loadList() throws Throwable {
        // The orderBys collected in the base loader decide the row order of the result.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_ChangeDetailDocNo.EAM_ChangeDetailDocNo);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a table with zero rows give null, not an empty list. Callers must
        // check for null.
        if (length == 0) {
            return null;
        }
        List<EAM_ChangeDetailDocNo> resultList = new ArrayList<EAM_ChangeDetailDocNo>(length);
        // The OID column index is found once and reused for every row, so it is not looked up per
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only in rowIndex. For example,
            // three matching rows give entities at indexes 0, 1 and 2 of one table.
            EAM_ChangeDetailDocNo tmp = new EAM_ChangeDetailDocNo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_ChangeDetailDocNo> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into a call to
        // throwTableEntityListNotNullError.
        List<EAM_ChangeDetailDocNo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_ChangeDetailDocNo.class);
        }
        return result;
    }
    
}
