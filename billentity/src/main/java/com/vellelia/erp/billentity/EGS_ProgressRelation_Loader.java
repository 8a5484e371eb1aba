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
 * EGS_ProgressRelation(EGS_ProgressRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ProgressRelation_Loader extends AbstractTableLoader<EGS_ProgressRelation_Loader> {

    /**
     * Binds the loader to the EGS_ProgressRelation table key, so every condition applies to that
     * table.
     */
    protected EGS_ProgressRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ProgressRelation.EGS_ProgressRelation);
    }
    
    /**
     * Adds a POID condition and returns this loader for chaining.
     */
    public EGS_ProgressRelation_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ProgressRelation.POID, value);
        return this;
    }
    
    /**
     * Adds a ProgressID condition; it can be combined with POID and SOID on one loader.
     */
    public EGS_ProgressRelation_Loader ProgressID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ProgressRelation.ProgressID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition. Every condition added before a load call applies to that single
     * query.
     */
    public EGS_ProgressRelation_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ProgressRelation.SOID, value);
        return this;
    }
    
    @Override
    public EGS_ProgressRelation load() throws Throwable {
        // Data matching all collected conditions; null means no match, and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ProgressRelation.EGS_ProgressRelation);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its oid taken from that row's system OID column.
        return new EGS_ProgressRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ProgressRelation loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with the entity class.
        EGS_ProgressRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ProgressRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ProgressRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ProgressRelation.EGS_ProgressRelation);
        // Null data and an empty table both give length 0 and return null, not an empty list, so
        // callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ProgressRelation> resultList = new ArrayList<EGS_ProgressRelation>(length);
        // The OID column index is looked up once before the loop rather than on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable. With three rows, the entities wrap rows 0, 1
            // and 2 in the order returned for orderBys.
            EGS_ProgressRelation tmp = new EGS_ProgressRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ProgressRelation> loadListNotNull() throws Throwable {
        // The null produced by an empty result goes to throwTableEntityListNotNullError instead of
        // reaching the caller.
        List<EGS_ProgressRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ProgressRelation.class);
        }
        return result;
    }
    
}
