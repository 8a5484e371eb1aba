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
 * EPP_MonthSalesPlan(EPP_MonthSalesPlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MonthSalesPlan_Loader extends AbstractTableLoader<EPP_MonthSalesPlan_Loader> {

    /**
     * Binds the loader to the EPP_MonthSalesPlan table key, the same key that load and loadList
     * pass to EntityContext when they fetch rows.
     */
    protected EPP_MonthSalesPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MonthSalesPlan.EPP_MonthSalesPlan);
    }
    
    /**
     * Registers the value under the MaterialID column key through the base loader's
     * addMetaColumnValue and returns this same loader, so calls such as
     * MaterialID(a).PlantID(b).load() can be chained; the other column methods below work the same
     * way with their own keys.
     */
    public EPP_MonthSalesPlan_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MonthSalesPlan.MaterialID, value);
        return this;
    }
    
    public EPP_MonthSalesPlan_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MonthSalesPlan.PlantID, value);
        return this;
    }
    
    public EPP_MonthSalesPlan_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MonthSalesPlan.VersionID, value);
        return this;
    }
    
    public EPP_MonthSalesPlan_Loader VersionNoID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MonthSalesPlan.VersionNoID, value);
        return this;
    }
    
    @Override
    public EPP_MonthSalesPlan load() throws Throwable {
        // The loader itself is passed along, so the column values registered on it take part in
        // the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MonthSalesPlan.EPP_MonthSalesPlan);
        // A null table means no data came back, and the caller gets null instead of an entity.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system OID column; any further rows in
        // rst are ignored here, while loadList wraps them all.
        return new EPP_MonthSalesPlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MonthSalesPlan loadNotNull() throws Throwable {
        EPP_MonthSalesPlan result = load();
        if (result == null) {
            // A null result is handed to throwTableEntityNotNullError together with the entity
            // class instead of being returned quietly.
            throwTableEntityNotNullError(EPP_MonthSalesPlan.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MonthSalesPlan> loadList() throws Throwable {
        // orderBys is inherited from the base loader, so any ordering set there applies to the
        // fetched rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MonthSalesPlan.EPP_MonthSalesPlan);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list;
        // loadListNotNull relies on that null.
        if (length == 0) {
            return null;
        }
        List<EPP_MonthSalesPlan> resultList = new ArrayList<EPP_MonthSalesPlan>(length);
        // The OID column index is looked up once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index; three rows give a
            // list of entities at rows 0, 1 and 2 in table order.
            EPP_MonthSalesPlan tmp = new EPP_MonthSalesPlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MonthSalesPlan> loadListNotNull() throws Throwable {
        List<EPP_MonthSalesPlan> result = loadList();
        if (result == null) {
            // Null from loadList, meaning no rows, is reported through
            // throwTableEntityListNotNullError with the entity class.
            throwTableEntityListNotNullError(EPP_MonthSalesPlan.class);
        }
        return result;
    }
    
}
