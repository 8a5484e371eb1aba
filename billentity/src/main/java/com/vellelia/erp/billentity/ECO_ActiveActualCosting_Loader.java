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
 * ECO_ActiveActualCosting(ECO_ActiveActualCosting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActiveActualCosting_Loader extends AbstractTableLoader<ECO_ActiveActualCosting_Loader> {

    /**
     * Ties the loader to the caller's context and the ECO_ActiveActualCosting table key; callers
     * reach it through ECO_ActiveActualCosting.loader.
     */
    protected ECO_ActiveActualCosting_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActiveActualCosting.ECO_ActiveActualCosting);
    }
    
    /**
     * Records a PlantID condition and returns this for chaining, as in
     * loader(ctx).PlantID(p).load().
     */
    public ECO_ActiveActualCosting_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActiveActualCosting.PlantID, value);
        return this;
    }
    
    @Override
    public ECO_ActiveActualCosting load() throws Throwable {
        // A null table yields null. Otherwise row 0 becomes the entity, its id read through the
        // OID system key, and any later rows are skipped.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActiveActualCosting.ECO_ActiveActualCosting);
        if (rst == null) {
            return null;
        }
        return new ECO_ActiveActualCosting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ActiveActualCosting loadNotNull() throws Throwable {
        ECO_ActiveActualCosting result = load();
        if (result == null) {
            // Raises the inherited not-null error for callers that need a matching row.
            throwTableEntityNotNullError(ECO_ActiveActualCosting.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ActiveActualCosting> loadList() throws Throwable {
        // Passes the recorded PlantID condition and the inherited orderBys list to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActiveActualCosting.ECO_ActiveActualCosting);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both end in null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_ActiveActualCosting> resultList = new ArrayList<ECO_ActiveActualCosting>(length);
        // Finds the OID index once. Two rows, for instance, give two entities that read the same
        // table at row indexes 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActiveActualCosting tmp = new ECO_ActiveActualCosting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ActiveActualCosting> loadListNotNull() throws Throwable {
        List<ECO_ActiveActualCosting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActiveActualCosting.class);
        }
        return result;
    }
    
}
