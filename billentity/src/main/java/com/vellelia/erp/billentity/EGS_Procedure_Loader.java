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
 * EGS_Procedure(EGS_Procedure)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Procedure_Loader extends AbstractTableLoader<EGS_Procedure_Loader> {

    /**
     * Binds the loader to the EGS_Procedure table key, so every condition applies to that table.
     */
    protected EGS_Procedure_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Procedure.EGS_Procedure);
    }
    
    /**
     * Adds a Code condition and returns the same loader for chaining.
     */
    public EGS_Procedure_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_Procedure.Code, value);
        return this;
    }
    
    /**
     * Filtering on OID here goes through the loader's condition path, unlike the static
     * EGS_Procedure.load, which looks up by primary key.
     */
    public EGS_Procedure_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Procedure.OID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition; conditions build up on this loader until a load method runs.
     */
    public EGS_Procedure_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Procedure.SOID, value);
        return this;
    }
    
    @Override
    public EGS_Procedure load() throws Throwable {
        // Data matching the collected conditions; null means no match, and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Procedure.EGS_Procedure);
        if (rst == null) {
            return null;
        }
        // Wraps row 0, with its oid read from the system OID column of that row.
        return new EGS_Procedure(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Procedure loadNotNull() throws Throwable {
        // A null from load is sent to throwTableEntityNotNullError with the entity class.
        EGS_Procedure result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Procedure.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Procedure> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Procedure.EGS_Procedure);
        // Both null data and an empty table give length 0 and return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Procedure> resultList = new ArrayList<EGS_Procedure>(length);
        // The OID column index is looked up once so the loop reads each row's oid by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps one row of the shared DataTable; with two rows, they wrap rows 0
            // and 1 in query order.
            EGS_Procedure tmp = new EGS_Procedure(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Procedure> loadListNotNull() throws Throwable {
        // The null result for an empty query is passed to throwTableEntityListNotNullError.
        List<EGS_Procedure> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Procedure.class);
        }
        return result;
    }
    
}
