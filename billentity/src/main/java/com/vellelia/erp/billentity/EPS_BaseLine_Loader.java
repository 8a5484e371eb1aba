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
 * EPS_BaseLine(EPS_BaseLine)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BaseLine_Loader extends AbstractTableLoader<EPS_BaseLine_Loader> {

    /**
     * Protected; EPS_BaseLine.loader(context) creates instances bound to the EPS_BaseLine table.
     */
    protected EPS_BaseLine_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BaseLine.EPS_BaseLine);
    }
    
    /**
     * The filter methods add equality conditions and return this for chaining.
     */
    public EPS_BaseLine_Loader IsCurrentBase(int value) throws Throwable {
        addMetaColumnValue(EPS_BaseLine.IsCurrentBase, value);
        return this;
    }
    
    public EPS_BaseLine_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BaseLine.OID, value);
        return this;
    }
    
    public EPS_BaseLine_Loader PlanDevelopmentID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BaseLine.PlanDevelopmentID, value);
        return this;
    }
    
    /**
     * Primary-key load: it must be called on a fresh loader, because an already set
     * whereExpression makes it throw before the OID condition is added.
     */
    public EPS_BaseLine load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // After the OID condition is added, loadNotNull turns a missing row into an error, so this
        // method never returns null.
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EPS_BaseLine load() throws Throwable {
        // Fetches the rows that match the current conditions; with no match it returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BaseLine.EPS_BaseLine);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, using the OID from the system key column.
        return new EPS_BaseLine(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_BaseLine loadNotNull() throws Throwable {
        EPS_BaseLine result = load();
        if (result == null) {
            // A missing row raises the not-null error for EPS_BaseLine.
            throwTableEntityNotNullError(EPS_BaseLine.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_BaseLine> loadList() throws Throwable {
        // The query uses the conditions and orderBys collected so far.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BaseLine.EPS_BaseLine);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPS_BaseLine> resultList = new ArrayList<EPS_BaseLine>(length);
        // Looks up the OID column position once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at the same rst at its own row index; 2 matching rows yield
            // entities on rows 0 and 1.
            EPS_BaseLine tmp = new EPS_BaseLine(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_BaseLine> loadListNotNull() throws Throwable {
        List<EPS_BaseLine> result = loadList();
        if (result == null) {
            // Null from loadList becomes the list not-null error for EPS_BaseLine.
            throwTableEntityListNotNullError(EPS_BaseLine.class);
        }
        return result;
    }
    
}
