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
 * EPS_BudgetHead(EPS_BudgetHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetHead_Loader extends AbstractTableLoader<EPS_BudgetHead_Loader> {

    /**
     * Protected, so EPS_BudgetHead.loader is the public way to get an instance; the table key sent
     * to the base class selects the table for every filter and load.
     */
    protected EPS_BudgetHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BudgetHead.EPS_BudgetHead);
    }
    
    /**
     * ControllingAreaID and VersionID offer only the one-argument form, while ProjectID also has
     * an operator overload.
     */
    public EPS_BudgetHead_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetHead.ControllingAreaID, value);
        return this;
    }
    
    public EPS_BudgetHead_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetHead.ProjectID, value);
        return this;
    }
    
    /**
     * Passes the operator string to the base class along with the value, so ProjectID can be
     * compared rather than only matched.
     */
    public EPS_BudgetHead_Loader ProjectID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_BudgetHead.ProjectID, operator, value);
        return this;
    }
    
    public EPS_BudgetHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetHead.VersionID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the result, or returns null when no table comes back; other matching
     * rows are ignored.
     */
    @Override
    public EPS_BudgetHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BudgetHead.EPS_BudgetHead);
        if (rst == null) {
            return null;
        }
        // The OID for row 0 is taken by its system-field key and given to the entity along with
        // rst and index 0.
        return new EPS_BudgetHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, on null, invokes the base error helper with EPS_BudgetHead.class before the
     * result is returned.
     */
    @Override
    public EPS_BudgetHead loadNotNull() throws Throwable {
        EPS_BudgetHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_BudgetHead.class);
        }
        return result;
    }
    
    /**
     * Creates one EPS_BudgetHead per result row, all backed by the same DataTable, in the order
     * given by orderBys.
     */
    @Override
    public List<EPS_BudgetHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BudgetHead.EPS_BudgetHead);
        // No table and an empty table are treated alike: length becomes 0 and the method returns
        // null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_BudgetHead> resultList = new ArrayList<EPS_BudgetHead>(length);
        // The OID column index is found once and reused inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // For a two-row result, entities are built at row indexes 0 and 1 with their own OIDs.
            EPS_BudgetHead tmp = new EPS_BudgetHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and, on null, invokes the list error helper with this class before returning.
     */
    @Override
    public List<EPS_BudgetHead> loadListNotNull() throws Throwable {
        List<EPS_BudgetHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_BudgetHead.class);
        }
        return result;
    }
    
}
