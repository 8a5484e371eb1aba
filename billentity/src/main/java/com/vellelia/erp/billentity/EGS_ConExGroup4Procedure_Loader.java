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
 * EGS_ConExGroup4Procedure(EGS_ConExGroup4Procedure)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConExGroup4Procedure_Loader extends AbstractTableLoader<EGS_ConExGroup4Procedure_Loader> {

    /**
     * Collects a ProcedureID condition for the EGS_ConExGroup4Procedure table, runs it through
     * EntityContext and wraps the returned rows as EGS_ConExGroup4Procedure entities. The caller
     * chains ProcedureID and then calls load for a single entity, or loadList for all matches in
     * the order given by the base loader's orderBys. The NotNull forms send the empty case to the
     * base class error helpers rather than returning null.
     */
    protected EGS_ConExGroup4Procedure_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConExGroup4Procedure.EGS_ConExGroup4Procedure);
    }
    
    /**
     * Returns this so the condition can be followed by a load call in one chain.
     */
    public EGS_ConExGroup4Procedure_Loader ProcedureID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConExGroup4Procedure.ProcedureID, value);
        return this;
    }
    
    @Override
    public EGS_ConExGroup4Procedure load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConExGroup4Procedure.EGS_ConExGroup4Procedure);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its OID read by column key.
        return new EGS_ConExGroup4Procedure(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ConExGroup4Procedure loadNotNull() throws Throwable {
        EGS_ConExGroup4Procedure result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConExGroup4Procedure.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ConExGroup4Procedure> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConExGroup4Procedure.EGS_ConExGroup4Procedure);
        // Zero rows and a null table both yield null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConExGroup4Procedure> resultList = new ArrayList<EGS_ConExGroup4Procedure>(length);
        // The OID column position is found once; each row i then becomes an entity bound to row i
        // of the shared result table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConExGroup4Procedure tmp = new EGS_ConExGroup4Procedure(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ConExGroup4Procedure> loadListNotNull() throws Throwable {
        List<EGS_ConExGroup4Procedure> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConExGroup4Procedure.class);
        }
        return result;
    }
    
}
