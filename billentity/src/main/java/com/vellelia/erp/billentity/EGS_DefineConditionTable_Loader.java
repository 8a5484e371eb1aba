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
 * EGS_DefineConditionTable(EGS_DefineConditionTable)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DefineConditionTable_Loader extends AbstractTableLoader<EGS_DefineConditionTable_Loader> {

    /**
     * Protected. Passes the context and the EGS_DefineConditionTable name to the superclass, and
     * the load methods query that table.
     */
    protected EGS_DefineConditionTable_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DefineConditionTable.EGS_DefineConditionTable);
    }
    
    /**
     * Records a Code condition and returns this. Conditions add up before a load call, so
     * Code(c).Enable(1).load() filters on both columns.
     */
    public EGS_DefineConditionTable_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_DefineConditionTable.Code, value);
        return this;
    }
    
    /**
     * Takes an int and records it like the other conditions.
     */
    public EGS_DefineConditionTable_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EGS_DefineConditionTable.Enable, value);
        return this;
    }
    
    /**
     * Takes an int, like Enable.
     */
    public EGS_DefineConditionTable_Loader IsHasXml(int value) throws Throwable {
        addMetaColumnValue(EGS_DefineConditionTable.IsHasXml, value);
        return this;
    }
    
    /**
     * Filters on the row's own OID column. SOID below filters on a separate column, and both take
     * Long values.
     */
    public EGS_DefineConditionTable_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DefineConditionTable.OID, value);
        return this;
    }
    
    public EGS_DefineConditionTable_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DefineConditionTable.SOID, value);
        return this;
    }
    
    @Override
    public EGS_DefineConditionTable load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DefineConditionTable.EGS_DefineConditionTable);
        if (rst == null) {
            return null;
        }
        return new EGS_DefineConditionTable(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_DefineConditionTable loadNotNull() throws Throwable {
        EGS_DefineConditionTable result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DefineConditionTable.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_DefineConditionTable> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DefineConditionTable.EGS_DefineConditionTable);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DefineConditionTable> resultList = new ArrayList<EGS_DefineConditionTable>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_DefineConditionTable tmp = new EGS_DefineConditionTable(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_DefineConditionTable> loadListNotNull() throws Throwable {
        List<EGS_DefineConditionTable> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DefineConditionTable.class);
        }
        return result;
    }
    
}
