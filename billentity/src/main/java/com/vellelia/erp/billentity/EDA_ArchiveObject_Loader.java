/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDA_ArchiveObject(EDA_ArchiveObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveObject_Loader extends AbstractTableLoader<EDA_ArchiveObject_Loader> {

    /**
     * Ties the loader to the context and the EDA_ArchiveObject table key. Ordering set through
     * orderBy, desc and asc is held in inherited state, and loadList passes it to the query as
     * orderBys.
     */
    protected EDA_ArchiveObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDA_ArchiveObject.EDA_ArchiveObject);
    }
    
    @Override
    public EDA_ArchiveObject load() throws Throwable {
        // The loader itself is passed as the query source, and a null result means no match. Only
        // row 0 is wrapped, with its oid read from the OID system column, even if the query
        // returned more rows.
        DataTable rst = EntityContext.findTableEntityData(context, this, EDA_ArchiveObject.EDA_ArchiveObject);
        if (rst == null) {
            return null;
        }
        return new EDA_ArchiveObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EDA_ArchiveObject loadNotNull() throws Throwable {
        // Same lookup as load; a null result is handed to throwTableEntityNotNullError instead of
        // being returned to the caller.
        EDA_ArchiveObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDA_ArchiveObject.class);
        }
        return result;
    }
    
    @Override
    public List<EDA_ArchiveObject> loadList() throws Throwable {
        // A null table and a zero-row table both count as empty and give null, not an empty list.
        // Callers must check for null or call loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDA_ArchiveObject.EDA_ArchiveObject);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDA_ArchiveObject> resultList = new ArrayList<EDA_ArchiveObject>(length);
        // The OID column index is resolved once outside the loop, and each row then reads its oid
        // by index. All entities share rst: three rows give entities on rows 0, 1 and 2 of the
        // same table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDA_ArchiveObject tmp = new EDA_ArchiveObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EDA_ArchiveObject> loadListNotNull() throws Throwable {
        List<EDA_ArchiveObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDA_ArchiveObject.class);
        }
        return result;
    }
    
    /**
     * fieldKey is translated through EDA_ArchiveObject.key2ColumnNames before it becomes an
     * OrderByExpression, so it must be one of that map's keys. Returning this keeps the chain
     * typed as this loader, as in orderBy("Code").desc().loadList().
     */
    public EDA_ArchiveObject_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EDA_ArchiveObject.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EDA_ArchiveObject_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EDA_ArchiveObject_Loader asc() {
        super.asc();
        return this;
    }
}
