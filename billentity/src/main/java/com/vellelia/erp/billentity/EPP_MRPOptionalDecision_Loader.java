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
 * EPP_MRPOptionalDecision(EPP_MRPOptionalDecision)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPOptionalDecision_Loader extends AbstractTableLoader<EPP_MRPOptionalDecision_Loader> {

    /**
     * Protected constructor. Outside this package, loaders are obtained through
     * EPP_MRPOptionalDecision.loader, and the table key is fixed here.
     */
    protected EPP_MRPOptionalDecision_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPOptionalDecision.EPP_MRPOptionalDecision);
    }
    
    /**
     * Adds a PlantID condition to this loader's query and returns this, so it can be chained
     * before load or loadList.
     */
    public EPP_MRPOptionalDecision_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPOptionalDecision.PlantID, value);
        return this;
    }
    
    /**
     * Queries with the conditions collected so far. It returns null when nothing is found.
     * Otherwise it binds row 0, reading that row's OID by key, so any further matches are ignored.
     */
    @Override
    public EPP_MRPOptionalDecision load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPOptionalDecision.EPP_MRPOptionalDecision);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPOptionalDecision(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError along with
     * the entity class.
     */
    @Override
    public EPP_MRPOptionalDecision loadNotNull() throws Throwable {
        EPP_MRPOptionalDecision result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPOptionalDecision.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and the inherited orderBys. It returns null rather
     * than an empty list when the result is null or has zero rows.
     */
    @Override
    public List<EPP_MRPOptionalDecision> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPOptionalDecision.EPP_MRPOptionalDecision);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MRPOptionalDecision> resultList = new ArrayList<EPP_MRPOptionalDecision>(length);
        // The OID column index is looked up once and then reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All the entities share the one DataTable rst; each is bound to its own row index.
            // For example, with 3 rows they get indexes 0, 1 and 2.
            EPP_MRPOptionalDecision tmp = new EPP_MRPOptionalDecision(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, except that a null result goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_MRPOptionalDecision> loadListNotNull() throws Throwable {
        List<EPP_MRPOptionalDecision> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPOptionalDecision.class);
        }
        return result;
    }
    
}
