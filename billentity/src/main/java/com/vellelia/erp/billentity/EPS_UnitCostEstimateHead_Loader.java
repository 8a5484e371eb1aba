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
 * EPS_UnitCostEstimateHead(EPS_UnitCostEstimateHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_UnitCostEstimateHead_Loader extends AbstractTableLoader<EPS_UnitCostEstimateHead_Loader> {

    /**
     * Protected, so it is reached through EPS_UnitCostEstimateHead.loader.
     */
    protected EPS_UnitCostEstimateHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_UnitCostEstimateHead.EPS_UnitCostEstimateHead);
    }
    
    /**
     * Stores the activity ID under the ActivityID column with addMetaColumnValue and returns this
     * loader for chaining.
     */
    public EPS_UnitCostEstimateHead_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_UnitCostEstimateHead.ActivityID, value);
        return this;
    }
    
    /**
     * The fiscal year is a primitive int, so a null year cannot be passed here, unlike the Long
     * IDs.
     */
    public EPS_UnitCostEstimateHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_UnitCostEstimateHead.FiscalYear, value);
        return this;
    }
    
    public EPS_UnitCostEstimateHead_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_UnitCostEstimateHead.WBSElementID, value);
        return this;
    }
    
    @Override
    public EPS_UnitCostEstimateHead load() throws Throwable {
        // EntityContext receives this loader along with the values set on it. A null result means
        // no data and gives a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_UnitCostEstimateHead.EPS_UnitCostEstimateHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, with its OID read from the OID_SYS_KEY column.
        return new EPS_UnitCostEstimateHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_UnitCostEstimateHead loadNotNull() throws Throwable {
        EPS_UnitCostEstimateHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_UnitCostEstimateHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_UnitCostEstimateHead> loadList() throws Throwable {
        // orderBys is passed as it stands on the loader, so the query uses whatever ordering it
        // holds.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_UnitCostEstimateHead.EPS_UnitCostEstimateHead);
        // A missing table and a table with zero rows both count as empty and give null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_UnitCostEstimateHead> resultList = new ArrayList<EPS_UnitCostEstimateHead>(length);
        // The OID column index is found once, then each row yields one entity that shares rst and
        // differs only in its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_UnitCostEstimateHead tmp = new EPS_UnitCostEstimateHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_UnitCostEstimateHead> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, is passed to throwTableEntityListNotNullError.
        List<EPS_UnitCostEstimateHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_UnitCostEstimateHead.class);
        }
        return result;
    }
    
}
