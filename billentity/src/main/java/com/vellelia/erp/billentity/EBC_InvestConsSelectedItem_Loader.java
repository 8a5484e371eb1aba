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
 * EBC_InvestConsSelectedItem(EBC_InvestConsSelectedItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_InvestConsSelectedItem_Loader extends AbstractTableLoader<EBC_InvestConsSelectedItem_Loader> {

    /**
     * Builds and runs queries against the EBC_InvestConsSelectedItem table. A caller chains column
     * filters (AccountChartID, ClassifyKey, VersionID), each handed to the inherited
     * addMetaColumnValue, then ends with one of the four load methods. load and loadList ask
     * EntityContext for a DataTable that matches the collected conditions and wrap its rows as
     * EBC_InvestConsSelectedItem entities that share that one table, each bound to its own row
     * index. The NotNull variants call those two and raise the inherited error when nothing comes
     * back.
     */
    protected EBC_InvestConsSelectedItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_InvestConsSelectedItem.EBC_InvestConsSelectedItem);
    }
    
    /**
     * Each filter returns this loader, so calls chain, for example
     * AccountChartID(a).VersionID(v).load().
     */
    public EBC_InvestConsSelectedItem_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_InvestConsSelectedItem.AccountChartID, value);
        return this;
    }
    
    public EBC_InvestConsSelectedItem_Loader ClassifyKey(String value) throws Throwable {
        addMetaColumnValue(EBC_InvestConsSelectedItem.ClassifyKey, value);
        return this;
    }
    
    public EBC_InvestConsSelectedItem_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_InvestConsSelectedItem.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_InvestConsSelectedItem load() throws Throwable {
        // A null DataTable means no match. Otherwise the entity is built from row 0 only, with its
        // OID read from that row by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_InvestConsSelectedItem.EBC_InvestConsSelectedItem);
        if (rst == null) {
            return null;
        }
        return new EBC_InvestConsSelectedItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_InvestConsSelectedItem loadNotNull() throws Throwable {
        EBC_InvestConsSelectedItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_InvestConsSelectedItem.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_InvestConsSelectedItem> loadList() throws Throwable {
        // The inherited orderBys is passed to the query, and the returned list follows the row
        // order of rst.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_InvestConsSelectedItem.EBC_InvestConsSelectedItem);
        int length = rst == null ? 0 : rst.size();
        // No rows yields null rather than an empty list, so callers must check for null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBC_InvestConsSelectedItem> resultList = new ArrayList<EBC_InvestConsSelectedItem>(length);
        // The OID column index is resolved once here and reused on every row instead of looking
        // the key up per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities wrap the same rst and differ only in rowIndex. With three rows, they
            // are bound to rows 0, 1 and 2 in that order.
            EBC_InvestConsSelectedItem tmp = new EBC_InvestConsSelectedItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_InvestConsSelectedItem> loadListNotNull() throws Throwable {
        List<EBC_InvestConsSelectedItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_InvestConsSelectedItem.class);
        }
        return result;
    }
    
}
