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
 * ECO_ResultAnalysisVersion(ECO_ResultAnalysisVersion)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisVersion_Loader extends AbstractTableLoader<ECO_ResultAnalysisVersion_Loader> {

    /**
     * Binds the loader to the ECO_ResultAnalysisVersion table, so every condition and query below
     * targets it.
     */
    protected ECO_ResultAnalysisVersion_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ResultAnalysisVersion.ECO_ResultAnalysisVersion);
    }
    
    /**
     * Records a ControllingAreaID condition through addMetaColumnValue and returns this so
     * conditions chain, e.g.
     * ECO_ResultAnalysisVersion.loader(ctx).ControllingAreaID(a).OID(b).load().
     */
    public ECO_ResultAnalysisVersion_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisVersion.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ResultAnalysisVersion_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisVersion.OID, value);
        return this;
    }
    
    @Override
    public ECO_ResultAnalysisVersion load() throws Throwable {
        // Queries with the conditions gathered on this loader; orderBys are not passed here,
        // unlike loadList.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ResultAnalysisVersion.ECO_ResultAnalysisVersion);
        // A null result means no match and yields null; loadNotNull turns that into an error.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and takes the oid from that row's OID system column; any further rows are
        // ignored.
        return new ECO_ResultAnalysisVersion(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ResultAnalysisVersion loadNotNull() throws Throwable {
        // Delegates to load and hands a null result to throwTableEntityNotNullError.
        ECO_ResultAnalysisVersion result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ResultAnalysisVersion.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ResultAnalysisVersion> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ResultAnalysisVersion.ECO_ResultAnalysisVersion);
        // A null table counts as zero rows, and zero rows return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ResultAnalysisVersion> resultList = new ArrayList<ECO_ResultAnalysisVersion>(length);
        // The OID column index is resolved once from the metadata and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each row becomes its own entity over the same DataTable; three rows give entities at
        // rowIndex 0, 1 and 2.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ResultAnalysisVersion tmp = new ECO_ResultAnalysisVersion(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ResultAnalysisVersion> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, goes to throwTableEntityListNotNullError.
        List<ECO_ResultAnalysisVersion> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ResultAnalysisVersion.class);
        }
        return result;
    }
    
}
