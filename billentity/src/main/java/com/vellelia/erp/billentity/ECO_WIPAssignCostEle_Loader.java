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
 * ECO_WIPAssignCostEle(ECO_WIPAssignCostEle)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPAssignCostEle_Loader extends AbstractTableLoader<ECO_WIPAssignCostEle_Loader> {

    /**
     * Hands the ECO_WIPAssignCostEle table key to the base loader; the load methods pass the same
     * key to EntityContext.
     */
    protected ECO_WIPAssignCostEle_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_WIPAssignCostEle.ECO_WIPAssignCostEle);
    }
    
    /**
     * Filter methods record a column/value condition and return this, so they chain, e.g.
     * ControllingAreaID(a).CostType(t).ResultAnalysisKeyID(k).ResultAnalysisVersionID(v).
     */
    public ECO_WIPAssignCostEle_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPAssignCostEle.ControllingAreaID, value);
        return this;
    }
    
    /**
     * CostType is the only filter in this loader that takes a String; the others take Long IDs.
     */
    public ECO_WIPAssignCostEle_Loader CostType(String value) throws Throwable {
        addMetaColumnValue(ECO_WIPAssignCostEle.CostType, value);
        return this;
    }
    
    public ECO_WIPAssignCostEle_Loader ResultAnalysisKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPAssignCostEle.ResultAnalysisKeyID, value);
        return this;
    }
    
    public ECO_WIPAssignCostEle_Loader ResultAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPAssignCostEle.ResultAnalysisVersionID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise it wraps row 0 and reads the OID from that
     * row's OID system column.
     */
    @Override
    public ECO_WIPAssignCostEle load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_WIPAssignCostEle.ECO_WIPAssignCostEle);
        if (rst == null) {
            return null;
        }
        return new ECO_WIPAssignCostEle(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load goes to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public ECO_WIPAssignCostEle loadNotNull() throws Throwable {
        ECO_WIPAssignCostEle result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_WIPAssignCostEle.class);
        }
        return result;
    }
    
    /**
     * Returns null, never an empty list, when the result is missing or has zero rows. For n rows
     * it returns n entities at row indexes 0 to n minus 1, all sharing one DataTable and ordered
     * by orderBys.
     */
    @Override
    public List<ECO_WIPAssignCostEle> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_WIPAssignCostEle.ECO_WIPAssignCostEle);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_WIPAssignCostEle> resultList = new ArrayList<ECO_WIPAssignCostEle>(length);
        // The OID column index is found once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_WIPAssignCostEle tmp = new ECO_WIPAssignCostEle(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The null that loadList returns for no rows goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_WIPAssignCostEle> loadListNotNull() throws Throwable {
        List<ECO_WIPAssignCostEle> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_WIPAssignCostEle.class);
        }
        return result;
    }
    
}
