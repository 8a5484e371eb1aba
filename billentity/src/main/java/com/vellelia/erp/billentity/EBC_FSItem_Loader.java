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
 * EBC_FSItem(EBC_FSItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_FSItem_Loader extends AbstractTableLoader<EBC_FSItem_Loader> {

    /**
     * Binds the loader to the context and to the EBC_FSItem table key, which every query below
     * passes again to EntityContext.
     */
    protected EBC_FSItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_FSItem.EBC_FSItem);
    }
    
    /**
     * Records the value against the AccountChartID column through the inherited addMetaColumnValue
     * and returns this loader, so conditions can be chained, e.g.
     * loader.AccountChartID(a).UseCode(c).load().
     */
    public EBC_FSItem_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_FSItem.AccountChartID, value);
        return this;
    }
    
    /**
     * Same chaining pattern as AccountChartID, for the SOID column; UseCode and UseIndicator below
     * follow it too.
     */
    public EBC_FSItem_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_FSItem.SOID, value);
        return this;
    }
    
    public EBC_FSItem_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_FSItem.UseCode, value);
        return this;
    }
    
    public EBC_FSItem_Loader UseIndicator(String value) throws Throwable {
        addMetaColumnValue(EBC_FSItem.UseIndicator, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data; otherwise wraps row 0 of the result, taking
     * its OID from the OID system column of that same row.
     */
    @Override
    public EBC_FSItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_FSItem.EBC_FSItem);
        if (rst == null) {
            return null;
        }
        return new EBC_FSItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError for EBC_FSItem, so
     * the empty case is handled by that helper instead of being returned.
     */
    @Override
    public EBC_FSItem loadNotNull() throws Throwable {
        EBC_FSItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_FSItem.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is null or has zero rows. The OID column
     * index is looked up once before the loop; each row then becomes one entity sharing the same
     * DataTable, e.g. three rows give entities at rowIndex 0, 1 and 2.
     */
    @Override
    public List<EBC_FSItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_FSItem.EBC_FSItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_FSItem> resultList = new ArrayList<EBC_FSItem>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_FSItem tmp = new EBC_FSItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull: a null from loadList goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_FSItem> loadListNotNull() throws Throwable {
        List<EBC_FSItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_FSItem.class);
        }
        return result;
    }
    
}
