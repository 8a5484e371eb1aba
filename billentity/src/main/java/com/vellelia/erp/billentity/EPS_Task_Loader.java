/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_Task(EPS_Task)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Task_Loader extends AbstractTableLoader<EPS_Task_Loader> {

    protected EPS_Task_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Task.EPS_Task);
    }
    
    /**
     * Each column setter stores its value through addMetaColumnValue and returns this loader, so
     * OID, PlanWBSID, ProjectID and ProjectPlanID can be combined in one chain.
     */
    public EPS_Task_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Task.OID, value);
        return this;
    }
    
    public EPS_Task_Loader PlanWBSID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Task.PlanWBSID, value);
        return this;
    }
    
    public EPS_Task_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Task.ProjectID, value);
        return this;
    }
    
    public EPS_Task_Loader ProjectPlanID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Task.ProjectPlanID, value);
        return this;
    }
    
    @Override
    public EPS_Task load() throws Throwable {
        // Passing this loader lets EntityContext use the column values gathered by the setters
        // above.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Task.EPS_Task);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, taking its OID from the OID_SYS_KEY column.
        return new EPS_Task(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_Task loadNotNull() throws Throwable {
        // When load returns null, the error is raised by throwTableEntityNotNullError with
        // EPS_Task as the class.
        EPS_Task result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_Task.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_Task> loadList() throws Throwable {
        // orderBys holds the expressions added through orderBy, so the list comes back in that
        // order when any were given.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Task.EPS_Task);
        // A null table and an empty table are treated alike and give a null list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_Task> resultList = new ArrayList<EPS_Task>(length);
        // The OID column index is resolved once, and each row's OID is then read by index. All the
        // entities share rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Task tmp = new EPS_Task(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_Task> loadListNotNull() throws Throwable {
        List<EPS_Task> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Task.class);
        }
        return result;
    }
    
    public EPS_Task_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through EPS_Task.key2ColumnNames, so a key
        // missing from that map produces a null column name.
        super.orderBy(new OrderByExpression(EPS_Task.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only call the base method. They are overridden so they return EPS_Task_Loader
     * and keep the chain typed.
     */
    @Override
    public EPS_Task_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_Task_Loader asc() {
        super.asc();
        return this;
    }
}
