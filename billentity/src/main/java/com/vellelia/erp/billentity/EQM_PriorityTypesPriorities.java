/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_PriorityTypesPriorities(EQM_PriorityTypesPriorities)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_PriorityTypesPriorities extends AbstractTableEntity {
    /**
     * Table key shared by the constructor and by load, and also handed by the companion loader to
     * its superclass as the table to query.
     */
    public static final String EQM_PriorityTypesPriorities = "EQM_PriorityTypesPriorities";
    protected EQM_PriorityTypesPriorities() {
        super();
    }
    
    /**
     * Binds the entity to one row of data. Several entities can share one DataTable, as the
     * loader's loadList does, with each keeping its own rowIndex.
     */
    public EQM_PriorityTypesPriorities(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_PriorityTypesPriorities;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * A null bill key marks this table as standing on its own rather than as a child of a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String Priority = "Priority";
    public static final String PriorityText = "PriorityText";
    public static final String PriorityTypesID = "PriorityTypesID";
    public static final String RelativeEndDate = "RelativeEndDate";
    public static final String RelativeEndDateUnitID = "RelativeEndDateUnitID";
    public static final String RelativeStartDate = "RelativeStartDate";
    public static final String RelativeStartDateUnitID = "RelativeStartDateUnitID";
    /**
     * Identity map from key to column name, consulted by getColumnNameByKey; a key that is not
     * listed, such as a misspelled one, returns null. PriorityTypesID is listed and the loader
     * filters on it, though no getter here reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("PriorityText", PriorityText);
        key2ColumnNames.put("PriorityTypesID", PriorityTypesID);
        key2ColumnNames.put("RelativeEndDate", RelativeEndDate);
        key2ColumnNames.put("RelativeEndDateUnitID", RelativeEndDateUnitID);
        key2ColumnNames.put("RelativeStartDate", RelativeStartDate);
        key2ColumnNames.put("RelativeStartDateUnitID", RelativeStartDateUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Priority is read as a String code, and PriorityText is kept in a separate text column.
     */
    public String getPriority() throws Throwable {
        return value_String(Priority);
    }
    
    public String getPriorityText() throws Throwable {
        return value_String(PriorityText);
    }
    
    /**
     * Relative dates come back as BigDecimal, so fractional amounts are kept; the unit is held
     * separately in the matching ...UnitID column.
     */
    public BigDecimal getRelativeEndDate() throws Throwable {
        return value_BigDecimal(RelativeEndDate);
    }
    
    public Long getRelativeEndDateUnitID() throws Throwable {
        return value_Long(RelativeEndDateUnitID);
    }
    
    public BigDecimal getRelativeStartDate() throws Throwable {
        return value_BigDecimal(RelativeStartDate);
    }
    
    public Long getRelativeStartDateUnitID() throws Throwable {
        return value_Long(RelativeStartDateUnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries: chain condition methods on the returned loader, then call
     * load or loadList, e.g. loader(context).PriorityTypesID(id).loadList().
     */
    public static EQM_PriorityTypesPriorities_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_PriorityTypesPriorities_Loader(context);
    }
    
    /**
     * Single-row lookup by primary value. A null result or zero rows goes to
     * throwTableEntityNotNullError before any entity is built; otherwise row 0 is wrapped with
     * primaryValue as its oid.
     */
    public static EQM_PriorityTypesPriorities load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_PriorityTypesPriorities, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_PriorityTypesPriorities.class, primaryValue);
        }
        return new EQM_PriorityTypesPriorities(context, data, primaryValue, 0);
    }

}
