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
 * ECO_WIPRowMarkAssignAccount(ECO_WIPRowMarkAssignAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPRowMarkAssignAccount_Loader extends AbstractTableLoader<ECO_WIPRowMarkAssignAccount_Loader> {

    /**
     * Builds a query against the ECO_WIPRowMarkAssignAccount table and turns its result rows into
     * ECO_WIPRowMarkAssignAccount entities. A caller chains ControllingAreaID, CostType and
     * ResultsAnalysisVersionID to record column values through addMetaColumnValue, then ends with
     * one of the four load methods, which hand the loader itself to EntityContext as the
     * description of the query. load and loadList return null when nothing matches, while
     * loadNotNull and loadListNotNull send that case to the base class error helpers. Each entity
     * built here holds the shared result DataTable together with its own row index.
     */
    protected ECO_WIPRowMarkAssignAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_WIPRowMarkAssignAccount.ECO_WIPRowMarkAssignAccount);
    }
    
    /**
     * Each filter method stores the value under the matching column key constant of
     * ECO_WIPRowMarkAssignAccount and returns this, so filters can be chained before a load method
     * is called.
     */
    public ECO_WIPRowMarkAssignAccount_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPRowMarkAssignAccount.ControllingAreaID, value);
        return this;
    }
    
    public ECO_WIPRowMarkAssignAccount_Loader CostType(String value) throws Throwable {
        addMetaColumnValue(ECO_WIPRowMarkAssignAccount.CostType, value);
        return this;
    }
    
    public ECO_WIPRowMarkAssignAccount_Loader ResultsAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPRowMarkAssignAccount.ResultsAnalysisVersionID, value);
        return this;
    }
    
    @Override
    public ECO_WIPRowMarkAssignAccount load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_WIPRowMarkAssignAccount.ECO_WIPRowMarkAssignAccount);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even when the result holds several rows; its OID is read by the
        // system OID key and rowIndex 0 is passed to match that row.
        return new ECO_WIPRowMarkAssignAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_WIPRowMarkAssignAccount loadNotNull() throws Throwable {
        ECO_WIPRowMarkAssignAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_WIPRowMarkAssignAccount.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_WIPRowMarkAssignAccount> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_WIPRowMarkAssignAccount.ECO_WIPRowMarkAssignAccount);
        // A null table and an empty one are treated alike, and both make loadList return null
        // rather than an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_WIPRowMarkAssignAccount> resultList = new ArrayList<ECO_WIPRowMarkAssignAccount>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_WIPRowMarkAssignAccount tmp = new ECO_WIPRowMarkAssignAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_WIPRowMarkAssignAccount> loadListNotNull() throws Throwable {
        List<ECO_WIPRowMarkAssignAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_WIPRowMarkAssignAccount.class);
        }
        return result;
    }
    
}
