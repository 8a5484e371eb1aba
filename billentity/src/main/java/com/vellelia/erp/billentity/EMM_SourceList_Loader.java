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
 * EMM_SourceList(EMM_SourceList)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SourceList_Loader extends AbstractTableLoader<EMM_SourceList_Loader> {

    /**
     * Binds the loader to the EMM_SourceList table key, so every filter, load and delete call
     * below works on that one table; the constructor is protected, so only subclasses or code in
     * this package can create it.
     */
    protected EMM_SourceList_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SourceList.EMM_SourceList);
    }
    
    /**
     * Passes the BlockedSrceForApply column and the given int to the inherited addMetaColumnValue
     * and returns this loader, so several filter calls can be chained before load, loadList or
     * delete.
     */
    public EMM_SourceList_Loader BlockedSrceForApply(int value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.BlockedSrceForApply, value);
        return this;
    }
    
    public EMM_SourceList_Loader FixSource(int value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.FixSource, value);
        return this;
    }
    
    public EMM_SourceList_Loader IsBlockedSource(int value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.IsBlockedSource, value);
        return this;
    }
    
    /**
     * Long filters such as MaterialID take a boxed value, which is handed to addMetaColumnValue
     * unchanged; the int filters above take a primitive and cannot be null.
     */
    public EMM_SourceList_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.MaterialID, value);
        return this;
    }
    
    public EMM_SourceList_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.OID, value);
        return this;
    }
    
    public EMM_SourceList_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.PlantID, value);
        return this;
    }
    
    public EMM_SourceList_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * This one-argument form records a plain value for ValidFrom; the overload below is used when
     * the condition needs an explicit operator.
     */
    public EMM_SourceList_Loader ValidFrom(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.ValidFrom, value);
        return this;
    }
    
    /**
     * The operator string is handed unchanged to addMetaColumnValueObjectOperator, so the base
     * loader, not this class, decides which operators are accepted.
     */
    public EMM_SourceList_Loader ValidFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_SourceList.ValidFrom, operator, value);
        return this;
    }
    
    public EMM_SourceList_Loader ValidTo(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.ValidTo, value);
        return this;
    }
    
    public EMM_SourceList_Loader ValidTo(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_SourceList.ValidTo, operator, value);
        return this;
    }
    
    public EMM_SourceList_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SourceList.VendorID, value);
        return this;
    }
    
    @Override
    public EMM_SourceList load() throws Throwable {
        // Queries this table with the conditions collected on this loader and gets back a
        // DataTable, or null when nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SourceList.EMM_SourceList);
        // No data is reported as null here; loadNotNull turns the same case into an error.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped: its value in the system OID column becomes the entity's id, and
        // the entity keeps the whole DataTable together with row index 0.
        return new EMM_SourceList(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_SourceList loadNotNull() throws Throwable {
        // Delegates to load and raises the base loader's not-null error when nothing matched, so
        // callers never get null from this method.
        EMM_SourceList result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SourceList.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_SourceList> loadList() throws Throwable {
        // Unlike load, this query also receives the inherited orderBys, so the list order follows
        // any earlier orderBy, asc or desc calls.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SourceList.EMM_SourceList);
        // A null table and a table with zero rows both count as length 0 and are reported as null
        // rather than as an empty list, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SourceList> resultList = new ArrayList<EMM_SourceList>(length);
        // The OID column index is looked up once, before the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only by row: for a three-row result they
            // get row indexes 0, 1 and 2, each with the OID from its own row.
            EMM_SourceList tmp = new EMM_SourceList(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_SourceList> loadListNotNull() throws Throwable {
        List<EMM_SourceList> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SourceList.class);
        }
        return result;
    }
    
    /**
     * Loads the full list and returns its first element; because loadList gives null instead of an
     * empty list, get(0) is reached only when at least one row exists.
     */
    public EMM_SourceList loadFirst() throws Throwable {
        List<EMM_SourceList> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes the rows of this table that match whereExpression, the condition held by the
        // base loader.
        EntityContext.deleteTableEntities(context, EMM_SourceList.class, whereExpression, this);
    }
    
    public EMM_SourceList_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through EMM_SourceList.key2ColumnNames; a key
        // missing from that map gives null to the OrderByExpression.
        super.orderBy(new OrderByExpression(EMM_SourceList.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_SourceList_Loader desc() {
        // Calls the base implementation and only narrows the return type, so a chain can go on to
        // this loader's column filters.
        super.desc();
        return this;
    }
    
    @Override
    public EMM_SourceList_Loader asc() {
        super.asc();
        return this;
    }
}
