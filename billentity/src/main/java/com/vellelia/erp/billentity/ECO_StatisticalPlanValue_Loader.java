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
 * ECO_StatisticalPlanValue(ECO_StatisticalPlanValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalPlanValue_Loader extends AbstractTableLoader<ECO_StatisticalPlanValue_Loader> {

    /**
     * Ties the loader to the ECO_StatisticalPlanValue table. The filter methods below then add
     * column values to it before a load call runs the query.
     */
    protected ECO_StatisticalPlanValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_StatisticalPlanValue.ECO_StatisticalPlanValue);
    }
    
    /**
     * Records ControllingAreaID as a column value on this loader and returns this, so filters
     * chain. load and loadList pass the loader itself to EntityContext. The other filter methods
     * follow the same pattern for their columns.
     */
    public ECO_StatisticalPlanValue_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalPlanValue.ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalPlanValue.CostCenterID, value);
        return this;
    }
    
    /**
     * The int period is boxed into addMetaColumnValue. FiscalYear works the same way.
     */
    public ECO_StatisticalPlanValue_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalPlanValue.FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalPlanValue.FiscalYear, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue_Loader StatisticalKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalPlanValue.StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalPlanValue.VersionID, value);
        return this;
    }
    
    @Override
    public ECO_StatisticalPlanValue load() throws Throwable {
        // Asks EntityContext for the data matching this loader's recorded values. A null result
        // means nothing was found, and the method returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_StatisticalPlanValue.ECO_StatisticalPlanValue);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, and its OID is read by system key. If several rows match,
        // the rest are ignored.
        return new ECO_StatisticalPlanValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_StatisticalPlanValue loadNotNull() throws Throwable {
        // Same lookup as load, but the empty case goes to throwTableEntityNotNullError, which is
        // given this entity class.
        ECO_StatisticalPlanValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_StatisticalPlanValue.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_StatisticalPlanValue> loadList() throws Throwable {
        // Queries every matching row, applying the inherited orderBys to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_StatisticalPlanValue.ECO_StatisticalPlanValue);
        // A null table counts as zero rows. In that case the method returns null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_StatisticalPlanValue> resultList = new ArrayList<ECO_StatisticalPlanValue>(length);
        // Resolves the OID column index once, so the loop reads each row by position instead of by
        // key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same rst and differ only by row index. Three rows give
            // entities for rows 0, 1 and 2, in query order.
            ECO_StatisticalPlanValue tmp = new ECO_StatisticalPlanValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_StatisticalPlanValue> loadListNotNull() throws Throwable {
        // Passes the null from loadList to throwTableEntityListNotNullError, which is given this
        // entity class.
        List<ECO_StatisticalPlanValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_StatisticalPlanValue.class);
        }
        return result;
    }
    
}
