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
 * EBC_SpeMisceSelectedItem(EBC_SpeMisceSelectedItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_SpeMisceSelectedItem_Loader extends AbstractTableLoader<EBC_SpeMisceSelectedItem_Loader> {

    /**
     * Ties this loader to the EBC_SpeMisceSelectedItem table key used by load and loadList.
     */
    protected EBC_SpeMisceSelectedItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_SpeMisceSelectedItem.EBC_SpeMisceSelectedItem);
    }
    
    /**
     * Adds AccountChartID as a filter condition and returns this loader so it can chain, e.g.
     * loader(context).AccountChartID(a).BaseVersionID(v).load().
     */
    public EBC_SpeMisceSelectedItem_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpeMisceSelectedItem.AccountChartID, value);
        return this;
    }
    
    /**
     * Adds BaseVersionID as a second filter condition in the same chained style.
     */
    public EBC_SpeMisceSelectedItem_Loader BaseVersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpeMisceSelectedItem.BaseVersionID, value);
        return this;
    }
    
    @Override
    public EBC_SpeMisceSelectedItem load() throws Throwable {
        // When several rows match the filters, load keeps only row 0; a null table yields null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_SpeMisceSelectedItem.EBC_SpeMisceSelectedItem);
        if (rst == null) {
            return null;
        }
        // The OID for the entity is read from row 0 by the OID_SYS_KEY column key.
        return new EBC_SpeMisceSelectedItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_SpeMisceSelectedItem loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError with EBC_SpeMisceSelectedItem.class when load returns
        // null.
        EBC_SpeMisceSelectedItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_SpeMisceSelectedItem.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_SpeMisceSelectedItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_SpeMisceSelectedItem.EBC_SpeMisceSelectedItem);
        // A null table and an empty table both end in a null return, so callers must check for
        // null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_SpeMisceSelectedItem> resultList = new ArrayList<EBC_SpeMisceSelectedItem>(length);
        // The OID column index is looked up once and reused for each row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the same DataTable and holds its own row index, so two matching
            // rows yield entities at rows 0 and 1.
            EBC_SpeMisceSelectedItem tmp = new EBC_SpeMisceSelectedItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_SpeMisceSelectedItem> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError with EBC_SpeMisceSelectedItem.class when loadList
        // returns null.
        List<EBC_SpeMisceSelectedItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_SpeMisceSelectedItem.class);
        }
        return result;
    }
    
}
