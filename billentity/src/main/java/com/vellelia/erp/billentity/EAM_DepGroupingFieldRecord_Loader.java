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
 * EAM_DepGroupingFieldRecord(EAM_DepGroupingFieldRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DepGroupingFieldRecord_Loader extends AbstractTableLoader<EAM_DepGroupingFieldRecord_Loader> {

    /**
     * Passes this table's key to the base loader. load and loadList later send the same key to
     * EntityContext.
     */
    protected EAM_DepGroupingFieldRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord);
    }
    
    /**
     * Passes the DepPostRunSOID column and value to addMetaColumnValue and returns this loader so
     * filters chain, e.g. loader(ctx).DepPostRunSOID(run).GroupingField(f).loadList().
     */
    public EAM_DepGroupingFieldRecord_Loader DepPostRunSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepGroupingFieldRecord.DepPostRunSOID, value);
        return this;
    }
    
    /**
     * Single-value form of the GroupingField filter.
     */
    public EAM_DepGroupingFieldRecord_Loader GroupingField(String value) throws Throwable {
        addMetaColumnValue(EAM_DepGroupingFieldRecord.GroupingField, value);
        return this;
    }
    
    /**
     * Array form: the whole array is passed to addMetaColumnValue for the GroupingField column in
     * one call.
     */
    public EAM_DepGroupingFieldRecord_Loader GroupingField(String[] value) throws Throwable {
        addMetaColumnValue(EAM_DepGroupingFieldRecord.GroupingField, value);
        return this;
    }
    
    @Override
    public EAM_DepGroupingFieldRecord load() throws Throwable {
        // A null table gives null. Otherwise the OID of row 0 becomes the entity's oid, and that
        // row is bound.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord);
        if (rst == null) {
            return null;
        }
        return new EAM_DepGroupingFieldRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DepGroupingFieldRecord loadNotNull() throws Throwable {
        // Same as load, except that a null result goes to throwTableEntityNotNullError.
        EAM_DepGroupingFieldRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_DepGroupingFieldRecord.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_DepGroupingFieldRecord> loadList() throws Throwable {
        // Sends the filters and the inherited orderBys, so entities follow the order of the
        // returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DepGroupingFieldRecord.EAM_DepGroupingFieldRecord);
        // A null table is treated as zero rows, and zero rows give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_DepGroupingFieldRecord> resultList = new ArrayList<EAM_DepGroupingFieldRecord>(length);
        // The OID column index is resolved once before the loop. All entities share rst and differ
        // only in their row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DepGroupingFieldRecord tmp = new EAM_DepGroupingFieldRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DepGroupingFieldRecord> loadListNotNull() throws Throwable {
        // A null list from loadList is passed to the list error helper.
        List<EAM_DepGroupingFieldRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_DepGroupingFieldRecord.class);
        }
        return result;
    }
    
}
