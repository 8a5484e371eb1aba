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
 * EPP_ControlCode(EPP_ControlCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ControlCode_Loader extends AbstractTableLoader<EPP_ControlCode_Loader> {

    /**
     * Aims the base loader at EPP_ControlCode, so the conditions added below apply to that table.
     */
    protected EPP_ControlCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ControlCode.EPP_ControlCode);
    }
    
    /**
     * Each condition method adds one column equality and returns this, so conditions combine, e.g.
     * loader(ctx).ConfirmType(1).SOID(id).load() requires both values to match.
     */
    public EPP_ControlCode_Loader ConfirmType(int value) throws Throwable {
        addMetaColumnValue(EPP_ControlCode.ConfirmType, value);
        return this;
    }
    
    /**
     * Conditioning on OID alone narrows the query to one primary key, but the result still goes
     * through the same load and loadList paths.
     */
    public EPP_ControlCode_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCode.OID, value);
        return this;
    }
    
    public EPP_ControlCode_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCode.SOID, value);
        return this;
    }
    
    @Override
    public EPP_ControlCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ControlCode.EPP_ControlCode);
        if (rst == null) {
            return null;
        }
        return new EPP_ControlCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ControlCode loadNotNull() throws Throwable {
        EPP_ControlCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ControlCode.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ControlCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ControlCode.EPP_ControlCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ControlCode> resultList = new ArrayList<EPP_ControlCode>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ControlCode tmp = new EPP_ControlCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ControlCode> loadListNotNull() throws Throwable {
        List<EPP_ControlCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ControlCode.class);
        }
        return result;
    }
    
}
