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
 * EMM_PushDataStyleSetting(EMM_PushDataStyleSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PushDataStyleSetting_Loader extends AbstractTableLoader<EMM_PushDataStyleSetting_Loader> {

    /**
     * Ties the loader to the EMM_PushDataStyleSetting table so the EntityContext lookups below
     * search that table.
     */
    protected EMM_PushDataStyleSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PushDataStyleSetting.EMM_PushDataStyleSetting);
    }
    
    /**
     * Records an int value for the FunctionPoint column and returns this loader for chaining. The
     * value reaches the query because load and loadList pass the loader itself to EntityContext.
     */
    public EMM_PushDataStyleSetting_Loader FunctionPoint(int value) throws Throwable {
        addMetaColumnValue(EMM_PushDataStyleSetting.FunctionPoint, value);
        return this;
    }
    
    @Override
    public EMM_PushDataStyleSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PushDataStyleSetting.EMM_PushDataStyleSetting);
        // A missing table becomes a null return instead of an error.
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, taking its OID from the system OID column. Rows after
        // the first are not wrapped.
        return new EMM_PushDataStyleSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PushDataStyleSetting loadNotNull() throws Throwable {
        EMM_PushDataStyleSetting result = load();
        // The null from load becomes the not-null error for EMM_PushDataStyleSetting.
        if (result == null) {
            throwTableEntityNotNullError(EMM_PushDataStyleSetting.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PushDataStyleSetting> loadList() throws Throwable {
        // The orderBys collected on this loader are passed along, so they decide row order in the
        // result table.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PushDataStyleSetting.EMM_PushDataStyleSetting);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, whether from a null or an empty table, returns null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_PushDataStyleSetting> resultList = new ArrayList<EMM_PushDataStyleSetting>(length);
        // Looks up the OID column index once, before the loop, instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities point at the same result table, each at its own row. Two rows give two
            // entities at rows 0 and 1.
            EMM_PushDataStyleSetting tmp = new EMM_PushDataStyleSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PushDataStyleSetting> loadListNotNull() throws Throwable {
        List<EMM_PushDataStyleSetting> result = loadList();
        // loadList never yields an empty list, so this null check is enough to catch the no-rows
        // case.
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PushDataStyleSetting.class);
        }
        return result;
    }
    
}
