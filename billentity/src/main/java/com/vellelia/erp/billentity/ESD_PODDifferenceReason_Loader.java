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
 * ESD_PODDifferenceReason(ESD_PODDifferenceReason)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PODDifferenceReason_Loader extends AbstractTableLoader<ESD_PODDifferenceReason_Loader> {

    /**
     * Binds the loader to the ESD_PODDifferenceReason table key; instances come from
     * ESD_PODDifferenceReason.loader.
     */
    protected ESD_PODDifferenceReason_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PODDifferenceReason.ESD_PODDifferenceReason);
    }
    
    /**
     * Condition setters return this for chaining. DefaultReason and QuantityCalculation take a
     * primitive int, so no null can be passed.
     */
    public ESD_PODDifferenceReason_Loader DefaultReason(int value) throws Throwable {
        addMetaColumnValue(ESD_PODDifferenceReason.DefaultReason, value);
        return this;
    }
    
    public ESD_PODDifferenceReason_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PODDifferenceReason.OID, value);
        return this;
    }
    
    /**
     * Operator form of the OID condition: the operator and the value go together to
     * addMetaColumnValueObjectOperator.
     */
    public ESD_PODDifferenceReason_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_PODDifferenceReason.OID, operator, value);
        return this;
    }
    
    public ESD_PODDifferenceReason_Loader QuantityCalculation(int value) throws Throwable {
        addMetaColumnValue(ESD_PODDifferenceReason.QuantityCalculation, value);
        return this;
    }
    
    @Override
    public ESD_PODDifferenceReason load() throws Throwable {
        // The loader itself is passed as the query, so every condition added earlier applies. When
        // nothing matches, null is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PODDifferenceReason.ESD_PODDifferenceReason);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by the system key column.
        return new ESD_PODDifferenceReason(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PODDifferenceReason loadNotNull() throws Throwable {
        // Relies on load; a null result goes to throwTableEntityNotNullError with this class.
        ESD_PODDifferenceReason result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PODDifferenceReason.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PODDifferenceReason> loadList() throws Throwable {
        // orderBys is the inherited sort list. This class adds no method that fills it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PODDifferenceReason.ESD_PODDifferenceReason);
        // A null table and zero rows both return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PODDifferenceReason> resultList = new ArrayList<ESD_PODDifferenceReason>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable; rowIndex picks its row, 0 to length minus 1.
            ESD_PODDifferenceReason tmp = new ESD_PODDifferenceReason(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PODDifferenceReason> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError.
        List<ESD_PODDifferenceReason> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PODDifferenceReason.class);
        }
        return result;
    }
    
}
