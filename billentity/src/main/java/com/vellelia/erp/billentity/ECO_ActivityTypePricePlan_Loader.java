/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ActivityTypePricePlan(ECO_ActivityTypePricePlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityTypePricePlan_Loader extends AbstractTableLoader<ECO_ActivityTypePricePlan_Loader> {

    /**
     * Ties the loader to this table's key, so every filter, lookup and delete below runs against
     * that table.
     */
    protected ECO_ActivityTypePricePlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan);
    }
    
    /**
     * Each filter method adds an equality condition on its column and returns this. Calls chain
     * into one query, for example loader(c).ControllingAreaID(a).VersionID(v).FiscalYear(y).
     */
    public ECO_ActivityTypePricePlan_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.ActivityTypeID, value);
        return this;
    }
    
    public ECO_ActivityTypePricePlan_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ActivityTypePricePlan_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.CostCenterID, value);
        return this;
    }
    
    /**
     * The plain form adds an equality match on FiscalPeriod.
     */
    public ECO_ActivityTypePricePlan_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.FiscalPeriod, value);
        return this;
    }
    
    /**
     * The operator form passes operator and value to addMetaColumnValueObjectOperator, so the
     * period can be compared by that operator instead of matched exactly.
     */
    public ECO_ActivityTypePricePlan_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ActivityTypePricePlan.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_ActivityTypePricePlan_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.FiscalYear, value);
        return this;
    }
    
    public ECO_ActivityTypePricePlan_Loader ObjectCurrencyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.ObjectCurrencyID, value);
        return this;
    }
    
    public ECO_ActivityTypePricePlan_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypePricePlan.VersionID, value);
        return this;
    }
    
    /**
     * Returns null when nothing matches the filters. Otherwise it binds row 0 of the result, with
     * the OID read from the system OID column.
     */
    @Override
    public ECO_ActivityTypePricePlan load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan);
        if (rst == null) {
            return null;
        }
        return new ECO_ActivityTypePricePlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Behaves like load, but a missing result goes to throwTableEntityNotNullError for this class.
     */
    @Override
    public ECO_ActivityTypePricePlan loadNotNull() throws Throwable {
        ECO_ActivityTypePricePlan result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActivityTypePricePlan.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Rows come in the order given by
     * orderBys. The OID column index is resolved once, and each entity binds its own row of the
     * shared DataTable.
     */
    @Override
    public List<ECO_ActivityTypePricePlan> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActivityTypePricePlan.ECO_ActivityTypePricePlan);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActivityTypePricePlan> resultList = new ArrayList<ECO_ActivityTypePricePlan>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActivityTypePricePlan tmp = new ECO_ActivityTypePricePlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList is reported through throwTableEntityListNotNullError instead of being
     * returned.
     */
    @Override
    public List<ECO_ActivityTypePricePlan> loadListNotNull() throws Throwable {
        List<ECO_ActivityTypePricePlan> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActivityTypePricePlan.class);
        }
        return result;
    }
    
    /**
     * Loads the whole list and returns its element 0, so the result follows any orderBy/asc/desc
     * set before the call. Returns null when nothing matches.
     */
    public ECO_ActivityTypePricePlan loadFirst() throws Throwable {
        List<ECO_ActivityTypePricePlan> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Deletes the rows matched by whereExpression, which the filter methods above build. The
     * filters must therefore be added before this call.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, ECO_ActivityTypePricePlan.class, whereExpression, this);
    }
    
    /**
     * Translates fieldKey through key2ColumnNames before building the OrderByExpression. A key
     * outside that map passes a null column name.
     */
    public ECO_ActivityTypePricePlan_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_ActivityTypePricePlan.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Delegates to super and returns this, so the chain keeps this loader's own type for the next
     * call.
     */
    @Override
    public ECO_ActivityTypePricePlan_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Delegates to super and returns this, so calls such as orderBy(k).asc().loadFirst() keep
     * compiling against this loader type.
     */
    @Override
    public ECO_ActivityTypePricePlan_Loader asc() {
        super.asc();
        return this;
    }
}
