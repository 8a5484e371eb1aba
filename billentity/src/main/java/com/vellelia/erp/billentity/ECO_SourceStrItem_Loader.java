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
 * ECO_SourceStrItem(ECO_SourceStrItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SourceStrItem_Loader extends AbstractTableLoader<ECO_SourceStrItem_Loader> {

    /**
     * Ties the loader to the ECO_SourceStrItem table key that every lookup below uses.
     */
    protected ECO_SourceStrItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SourceStrItem.ECO_SourceStrItem);
    }
    
    /**
     * Records a SourceStrID condition and returns this loader, so more conditions or a load call
     * can follow.
     */
    public ECO_SourceStrItem_Loader SourceStrID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SourceStrItem.SourceStrID, value);
        return this;
    }
    
    /**
     * A null table from findTableEntityData becomes a null result. Otherwise only the first row is
     * wrapped, with its OID taken from the system OID column.
     */
    @Override
    public ECO_SourceStrItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SourceStrItem.ECO_SourceStrItem);
        if (rst == null) {
            return null;
        }
        return new ECO_SourceStrItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a missing row to throwTableEntityNotNullError rather than
     * returning null.
     */
    @Override
    public ECO_SourceStrItem loadNotNull() throws Throwable {
        ECO_SourceStrItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SourceStrItem.class);
        }
        return result;
    }
    
    /**
     * Empty and absent results are both reported as null. When rows exist, one entity is built per
     * row over the shared table, in query order, which the inherited orderBys can set.
     */
    @Override
    public List<ECO_SourceStrItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SourceStrItem.ECO_SourceStrItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SourceStrItem> resultList = new ArrayList<ECO_SourceStrItem>(length);
        // The OID column index is looked up once, so that each row is read by index rather than by
        // key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SourceStrItem tmp = new ECO_SourceStrItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and routes its null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_SourceStrItem> loadListNotNull() throws Throwable {
        List<ECO_SourceStrItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SourceStrItem.class);
        }
        return result;
    }
    
}
