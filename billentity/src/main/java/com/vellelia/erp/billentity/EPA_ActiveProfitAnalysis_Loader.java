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
 * EPA_ActiveProfitAnalysis(EPA_ActiveProfitAnalysis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_ActiveProfitAnalysis_Loader extends AbstractTableLoader<EPA_ActiveProfitAnalysis_Loader> {

    /**
     * Fixes the table key to EPA_ActiveProfitAnalysis for every query this loader issues.
     */
    protected EPA_ActiveProfitAnalysis_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_ActiveProfitAnalysis.EPA_ActiveProfitAnalysis);
    }
    
    /**
     * Records a ControllingAreaID condition with addMetaColumnValue and returns this, so the
     * loader can be chained into a load call.
     */
    public EPA_ActiveProfitAnalysis_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPA_ActiveProfitAnalysis.ControllingAreaID, value);
        return this;
    }
    
    @Override
    public EPA_ActiveProfitAnalysis load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_ActiveProfitAnalysis.EPA_ActiveProfitAnalysis);
        // No DataTable from EntityContext means no match, and load returns null.
        if (rst == null) {
            return null;
        }
        // The entity wraps row 0 only, taking its OID by column key; any further rows in rst are
        // not turned into entities here.
        return new EPA_ActiveProfitAnalysis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPA_ActiveProfitAnalysis loadNotNull() throws Throwable {
        EPA_ActiveProfitAnalysis result = load();
        // A missing row is handed to throwTableEntityNotNullError together with the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EPA_ActiveProfitAnalysis.class);
        }
        return result;
    }
    
    @Override
    public List<EPA_ActiveProfitAnalysis> loadList() throws Throwable {
        // Unlike load, this query passes the inherited orderBys, so any ordering set on the loader
        // applies to the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_ActiveProfitAnalysis.EPA_ActiveProfitAnalysis);
        // Both a null table and zero rows give length 0, which returns null instead of an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_ActiveProfitAnalysis> resultList = new ArrayList<EPA_ActiveProfitAnalysis>(length);
        // Looked up once so the loop reads the OID by index; each entity is then built over rst at
        // its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_ActiveProfitAnalysis tmp = new EPA_ActiveProfitAnalysis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPA_ActiveProfitAnalysis> loadListNotNull() throws Throwable {
        // Null from loadList, including the no-rows case, is reported through
        // throwTableEntityListNotNullError with the entity class.
        List<EPA_ActiveProfitAnalysis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_ActiveProfitAnalysis.class);
        }
        return result;
    }
    
}
