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
 * EPP_WorkCenter_ParaActivity(EPP_WorkCenter_ParaActivity)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenter_ParaActivity_Loader extends AbstractTableLoader<EPP_WorkCenter_ParaActivity_Loader> {

    /**
     * Reached only through EPP_WorkCenter_ParaActivity.loader(context). It names the table that
     * the superclass queries.
     */
    protected EPP_WorkCenter_ParaActivity_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity);
    }
    
    /**
     * Adds an equality condition on POID and returns this. For example,
     * loader(ctx).POID(p).ParameterID(q).load() narrows by both columns.
     */
    public EPP_WorkCenter_ParaActivity_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_ParaActivity.POID, value);
        return this;
    }
    
    public EPP_WorkCenter_ParaActivity_Loader ParameterID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_ParaActivity.ParameterID, value);
        return this;
    }
    
    public EPP_WorkCenter_ParaActivity_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_ParaActivity.SOID, value);
        return this;
    }
    
    @Override
    public EPP_WorkCenter_ParaActivity load() throws Throwable {
        // Single-row query without orderBys. A null result gives null. Otherwise the entity is
        // bound to row 0, with its OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity);
        if (rst == null) {
            return null;
        }
        return new EPP_WorkCenter_ParaActivity(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_WorkCenter_ParaActivity loadNotNull() throws Throwable {
        // Turns the null result of load into throwTableEntityNotNullError for this class.
        EPP_WorkCenter_ParaActivity result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_WorkCenter_ParaActivity.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_WorkCenter_ParaActivity> loadList() throws Throwable {
        // Ordered by orderBys. A null table or a zero-row table gives null, never an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_WorkCenter_ParaActivity> resultList = new ArrayList<EPP_WorkCenter_ParaActivity>(length);
        // The OID column index is looked up once. Every entity shares rst and is told apart by
        // rowIndex and oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_WorkCenter_ParaActivity tmp = new EPP_WorkCenter_ParaActivity(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_WorkCenter_ParaActivity> loadListNotNull() throws Throwable {
        // Turns the null result of loadList into throwTableEntityListNotNullError.
        List<EPP_WorkCenter_ParaActivity> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_WorkCenter_ParaActivity.class);
        }
        return result;
    }
    
}
