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
 * EPP_PlanAloneDemandDefault(EPP_PlanAloneDemandDefault)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanAloneDemandDefault_Loader extends AbstractTableLoader<EPP_PlanAloneDemandDefault_Loader> {

    /**
     * Binds the loader to the request context and to the EPP_PlanAloneDemandDefault table key,
     * which load and loadList later pass to EntityContext. The constructor is protected, so
     * instances come from code in this package or from subclasses.
     */
    protected EPP_PlanAloneDemandDefault_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanAloneDemandDefault.EPP_PlanAloneDemandDefault);
    }
    
    @Override
    public EPP_PlanAloneDemandDefault load() throws Throwable {
        // Queries through EntityContext using this loader's own state. Only a null table counts as
        // no match here; otherwise the entity is built from row 0, keyed by the OID read from that
        // row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanAloneDemandDefault.EPP_PlanAloneDemandDefault);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanAloneDemandDefault(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_PlanAloneDemandDefault loadNotNull() throws Throwable {
        // Reuses load, so a null result is passed to throwTableEntityNotNullError with this entity
        // class instead of being returned to the caller.
        EPP_PlanAloneDemandDefault result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanAloneDemandDefault.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_PlanAloneDemandDefault> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanAloneDemandDefault.EPP_PlanAloneDemandDefault);
        // A null table and a table with zero rows are handled the same way: both give null rather
        // than an empty list. Callers must check for null, or call loadListNotNull instead.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanAloneDemandDefault> resultList = new ArrayList<EPP_PlanAloneDemandDefault>(length);
        // The OID column index is resolved once before the loop, and each row then reads its key
        // by index. All the entities share the same DataTable and differ only by row index, so
        // three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanAloneDemandDefault tmp = new EPP_PlanAloneDemandDefault(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_PlanAloneDemandDefault> loadListNotNull() throws Throwable {
        List<EPP_PlanAloneDemandDefault> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanAloneDemandDefault.class);
        }
        return result;
    }
    
    public EPP_PlanAloneDemandDefault loadFirst() throws Throwable {
        // Builds the whole list through loadList and keeps only its first element, so which row
        // comes first follows orderBys. Returns null when nothing matched.
        List<EPP_PlanAloneDemandDefault> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
