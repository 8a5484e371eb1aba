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
 * EPP_PlanSchemePlant(EPP_PlanSchemePlant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanSchemePlant_Loader extends AbstractTableLoader<EPP_PlanSchemePlant_Loader> {

    /**
     * The constructor is protected, so callers get a loader through EPP_PlanSchemePlant.loader.
     * The table key passed up tells the superclass which table the conditions apply to.
     */
    protected EPP_PlanSchemePlant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanSchemePlant.EPP_PlanSchemePlant);
    }
    
    /**
     * Records value against the SOID column through addMetaColumnValue and returns this, so calls
     * can chain, as in loader(context).SOID(id).load().
     */
    public EPP_PlanSchemePlant_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanSchemePlant.SOID, value);
        return this;
    }
    
    /**
     * Queries with the conditions gathered on this loader. A null table gives null; otherwise row
     * 0 is wrapped, with its OID read by SystemField.OID_SYS_KEY. When several rows match, only
     * the first becomes the entity.
     */
    @Override
    public EPP_PlanSchemePlant load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanSchemePlant.EPP_PlanSchemePlant);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanSchemePlant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes an absent result to throwTableEntityNotNullError with this
     * entity class.
     */
    @Override
    public EPP_PlanSchemePlant loadNotNull() throws Throwable {
        EPP_PlanSchemePlant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanSchemePlant.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys to the list query. It returns null, not an empty list, both
     * when the table is null and when it has zero rows.
     */
    @Override
    public List<EPP_PlanSchemePlant> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanSchemePlant.EPP_PlanSchemePlant);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanSchemePlant> resultList = new ArrayList<EPP_PlanSchemePlant>(length);
        // The OID column index is found once. Each row then yields an entity over the same
        // DataTable; for example, three rows give entities for row indices 0, 1 and 2, in table
        // order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanSchemePlant tmp = new EPP_PlanSchemePlant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Not-null form of loadList: a null list is routed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_PlanSchemePlant> loadListNotNull() throws Throwable {
        List<EPP_PlanSchemePlant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanSchemePlant.class);
        }
        return result;
    }
    
}
