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
 * EPP_StrategyGroup(EPP_StrategyGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_StrategyGroup_Loader extends AbstractTableLoader<EPP_StrategyGroup_Loader> {

    /**
     * Registers EPP_StrategyGroup as the table this loader queries. The constructor is protected,
     * so instances come from EPP_StrategyGroup.loader.
     */
    protected EPP_StrategyGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_StrategyGroup.EPP_StrategyGroup);
    }
    
    /**
     * Adds an OID condition and returns this loader for chaining; OID is the only filter this
     * loader exposes.
     */
    public EPP_StrategyGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StrategyGroup.OID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it wraps only row 0, taking its OID
     * from the system OID column.
     */
    @Override
    public EPP_StrategyGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_StrategyGroup.EPP_StrategyGroup);
        if (rst == null) {
            return null;
        }
        return new EPP_StrategyGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Converts load's null result into a call to the not-found error helper.
     */
    @Override
    public EPP_StrategyGroup loadNotNull() throws Throwable {
        EPP_StrategyGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_StrategyGroup.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when no rows match, and orders rows by the inherited
     * orderBys. The OID column index is computed once, and each entity shares the result table at
     * its own row index.
     */
    @Override
    public List<EPP_StrategyGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_StrategyGroup.EPP_StrategyGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_StrategyGroup> resultList = new ArrayList<EPP_StrategyGroup>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_StrategyGroup tmp = new EPP_StrategyGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that a null result goes to the list not-found error helper.
     */
    @Override
    public List<EPP_StrategyGroup> loadListNotNull() throws Throwable {
        List<EPP_StrategyGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_StrategyGroup.class);
        }
        return result;
    }
    
}
