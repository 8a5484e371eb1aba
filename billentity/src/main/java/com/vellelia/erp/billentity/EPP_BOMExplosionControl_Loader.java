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
 * EPP_BOMExplosionControl(EPP_BOMExplosionControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMExplosionControl_Loader extends AbstractTableLoader<EPP_BOMExplosionControl_Loader> {

    /**
     * Protected constructor reached through EPP_BOMExplosionControl.loader. It fixes the queried
     * table key.
     */
    protected EPP_BOMExplosionControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMExplosionControl.EPP_BOMExplosionControl);
    }
    
    /**
     * PlantID is the only filter this loader offers. It records the value and returns this for
     * chaining, as in loader(ctx).PlantID(p).load().
     */
    public EPP_BOMExplosionControl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BOMExplosionControl.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when the find gives no table. Otherwise it returns an entity on row 0, so only
     * the first returned row is ever bound.
     */
    @Override
    public EPP_BOMExplosionControl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMExplosionControl.EPP_BOMExplosionControl);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMExplosionControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the class to throwTableEntityNotNullError when the result is
     * null.
     */
    @Override
    public EPP_BOMExplosionControl loadNotNull() throws Throwable {
        EPP_BOMExplosionControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMExplosionControl.class);
        }
        return result;
    }
    
    /**
     * Gives null rather than an empty list on no data. It resolves the OID column index once, then
     * builds one entity per row over the shared rst, in the order set by orderBys.
     */
    @Override
    public List<EPP_BOMExplosionControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMExplosionControl.EPP_BOMExplosionControl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMExplosionControl> resultList = new ArrayList<EPP_BOMExplosionControl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BOMExplosionControl tmp = new EPP_BOMExplosionControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes the class to throwTableEntityListNotNullError when the list
     * is null.
     */
    @Override
    public List<EPP_BOMExplosionControl> loadListNotNull() throws Throwable {
        List<EPP_BOMExplosionControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMExplosionControl.class);
        }
        return result;
    }
    
}
