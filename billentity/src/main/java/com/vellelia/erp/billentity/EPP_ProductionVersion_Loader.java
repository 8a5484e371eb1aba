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
 * EPP_ProductionVersion(EPP_ProductionVersion)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionVersion_Loader extends AbstractTableLoader<EPP_ProductionVersion_Loader> {

    /**
     * Binds the loader to the context and to the production version table key. The filter methods
     * below then add conditions to the inherited query state.
     */
    protected EPP_ProductionVersion_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductionVersion.EPP_ProductionVersion);
    }
    
    /**
     * Each filter records one column condition through addMetaColumnValue and returns this, so
     * calls chain, e.g. loader(ctx).PlantID(p).MaterialID(m).Enable(1).loadList().
     */
    public EPP_ProductionVersion_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.Enable, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader IsAllowedREM(int value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.IsAllowedREM, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.MaterialID, value);
        return this;
    }
    
    /**
     * This array overload hands the whole Long[] to addMetaColumnValue for the same MaterialID
     * column, as the single-value form does with one Long.
     */
    public EPP_ProductionVersion_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.MaterialID, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.PlantID, value);
        return this;
    }
    
    /**
     * Array form for PlantID: it passes the Long[] unchanged to addMetaColumnValue.
     */
    public EPP_ProductionVersion_Loader PlantID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.PlantID, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader ProductionLineID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.ProductionLineID, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader RoutingID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.RoutingID, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.SOID, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.ValidEndDate, value);
        return this;
    }
    
    /**
     * This operator form passes the caller's operator string and the value, unchanged, to
     * addMetaColumnValueObjectOperator for the ValidEndDate column.
     */
    public EPP_ProductionVersion_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionVersion.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_ProductionVersion_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionVersion.ValidStartDate, value);
        return this;
    }
    
    /**
     * Same operator form for ValidStartDate. A start-date and an end-date condition can be chained
     * together on one loader.
     */
    public EPP_ProductionVersion_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionVersion.ValidStartDate, operator, value);
        return this;
    }
    
    @Override
    public EPP_ProductionVersion load() throws Throwable {
        // Runs a single-row query with every condition collected on this loader. A null result
        // means nothing matched, and null is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductionVersion.EPP_ProductionVersion);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by system key and becomes the entity's oid; any rows after
        // the first are not wrapped.
        return new EPP_ProductionVersion(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load, and sends a null result to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EPP_ProductionVersion loadNotNull() throws Throwable {
        EPP_ProductionVersion result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductionVersion.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProductionVersion> loadList() throws Throwable {
        // The list query also passes orderBys, which orderBy fills, so the rows come back in the
        // requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductionVersion.EPP_ProductionVersion);
        // A null table and an empty table both give length 0, and both make loadList return null,
        // not an empty list. Callers must check for null or use loadListNotNull or loadFirst.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductionVersion> resultList = new ArrayList<EPP_ProductionVersion>(length);
        // The OID column index is resolved once and reused for every row, instead of looking up
        // the key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only in rowIndex and oid. Three
            // result rows give three entities, on rows 0, 1 and 2.
            EPP_ProductionVersion tmp = new EPP_ProductionVersion(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList, and passes the null it returns for no rows to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_ProductionVersion> loadListNotNull() throws Throwable {
        List<EPP_ProductionVersion> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductionVersion.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns its first element, or null when loadList found nothing.
     * Any orderBy or desc call made earlier decides which row comes first.
     */
    public EPP_ProductionVersion loadFirst() throws Throwable {
        List<EPP_ProductionVersion> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Maps fieldKey through EPP_ProductionVersion.key2ColumnNames before adding an
     * OrderByExpression. An unknown key becomes a null column name.
     */
    public EPP_ProductionVersion_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_ProductionVersion.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only so the call returns this loader's own type and chains with the filters. The
     * superclass applies the direction.
     */
    @Override
    public EPP_ProductionVersion_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_ProductionVersion_Loader asc() {
        super.asc();
        return this;
    }
}
