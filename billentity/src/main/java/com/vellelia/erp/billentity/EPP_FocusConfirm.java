/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_FocusConfirm(EPP_FocusConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_FocusConfirm extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns to tableKey; the six-argument
     * constructor takes the key from its caller instead.
     */
    public static final String EPP_FocusConfirm = "EPP_FocusConfirm";
    /**
     * Passes nothing to the superclass, so an instance made this way gets no context, data table,
     * OID or row index from this constructor; being protected, only subclasses and classes in this
     * package can call it.
     */
    protected EPP_FocusConfirm() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for record oid and keeps the owning bill entity and
     * the caller's table key; getTableEntitie builds entities this way, so tableKey can differ
     * from the class's own table name.
     */
    public EPP_FocusConfirm(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No owning bill entity is assigned here, so getBillEntity returns only what the superclass
     * already holds, and tableKey is fixed to this class's own table name rather than taken from
     * the caller.
     */
    public EPP_FocusConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_FocusConfirm;
    }
    
    /**
     * Returns the owner stored by the six-argument constructor; an instance built with the
     * four-argument constructor gets no owner from this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Whichever constructor built the instance, rows of this table report the key of the
     * production-order focus-confirm bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrderFocusConfirm.PP_ProductionOrderFocusConfirm;
    }
    
    /**
     * Each column constant's value equals its own identifier; the setters and getters below pass
     * these constants to valueByColumnName and the value_ readers as column names.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BusinessConfirmQuantity = "BusinessConfirmQuantity";
    public static final String BusinessNeedConfirmQuantity = "BusinessNeedConfirmQuantity";
    public static final String BusinessScrapQuantity = "BusinessScrapQuantity";
    public static final String BusinessUnitID_Head = "BusinessUnitID_Head";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmType = "ConfirmType";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostValidID = "CostValidID";
    public static final String FinishQuantity = "FinishQuantity";
    public static final String MaterialID = "MaterialID";
    public static final String NeedConfirmQuantity = "NeedConfirmQuantity";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator_Head = "Order2BaseDenominator_Head";
    public static final String Order2BaseNumerator_Head = "Order2BaseNumerator_Head";
    public static final String PlantID = "PlantID";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String ProcessNote = "ProcessNote";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String RoutingID = "RoutingID";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Filled once by the static block below; every entry maps a key to the identical string, so
     * "ScrapQuantity" yields "ScrapQuantity", and any key not registered yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Each put pairs a literal key with its matching constant; a new column needs both a
        // constant above and an entry here, or getColumnNameByKey returns null for it.
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BusinessConfirmQuantity", BusinessConfirmQuantity);
        key2ColumnNames.put("BusinessNeedConfirmQuantity", BusinessNeedConfirmQuantity);
        key2ColumnNames.put("BusinessScrapQuantity", BusinessScrapQuantity);
        key2ColumnNames.put("BusinessUnitID_Head", BusinessUnitID_Head);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostValidID", CostValidID);
        key2ColumnNames.put("FinishQuantity", FinishQuantity);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NeedConfirmQuantity", NeedConfirmQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator_Head", Order2BaseDenominator_Head);
        key2ColumnNames.put("Order2BaseNumerator_Head", Order2BaseNumerator_Head);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessIndex", ProcessIndex);
        key2ColumnNames.put("ProcessNote", ProcessNote);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Looks the key up in key2ColumnNames, which holds 27 identity entries; any other key,
     * including null, comes back as null because the map has no null key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the value into this row's BaseQuantity column and returns this entity, so writes can
     * be chained, for example setBaseQuantity(a).setConfirmQuantity(b).setScrapQuantity(c).
     */
    public EPP_FocusConfirm setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * The business quantity columns are written separately from the base ones; no setter in this
     * class derives one from the other, so a caller that needs both must set both.
     */
    public EPP_FocusConfirm setBusinessConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessConfirmQuantity, value);
        return this;
    }
    
    public EPP_FocusConfirm setBusinessNeedConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessNeedConfirmQuantity, value);
        return this;
    }
    
    public EPP_FocusConfirm setBusinessScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessScrapQuantity, value);
        return this;
    }
    
    /**
     * Stores the Long as given; the _Head suffix is part of the column name and must match the key
     * registered in key2ColumnNames.
     */
    public EPP_FocusConfirm setBusinessUnitID_Head(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID_Head, value);
        return this;
    }
    
    /**
     * Reads ConfirmQuantity through value_BigDecimal; with ScrapQuantity it is one of the two
     * quantity columns exposed here both for reading and writing.
     */
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public EPP_FocusConfirm setConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so unlike the Long and BigDecimal setters this one cannot be passed
     * null.
     */
    public EPP_FocusConfirm setConfirmType(int value) throws Throwable {
        valueByColumnName(ConfirmType, value);
        return this;
    }
    
    public EPP_FocusConfirm setControlCodeID(Long value) throws Throwable {
        valueByColumnName(ControlCodeID, value);
        return this;
    }
    
    public EPP_FocusConfirm setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public EPP_FocusConfirm setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EPP_FocusConfirm setCostValidID(Long value) throws Throwable {
        valueByColumnName(CostValidID, value);
        return this;
    }
    
    public EPP_FocusConfirm setFinishQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(FinishQuantity, value);
        return this;
    }
    
    public EPP_FocusConfirm setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPP_FocusConfirm setNeedConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(NeedConfirmQuantity, value);
        return this;
    }
    
    /**
     * primaryID delegates here, so the row's identity is whatever value the OID column holds.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both Order2Base setters take primitive ints; nothing here relates the numerator to the
     * denominator, so a zero denominator is passed on unchecked.
     */
    public EPP_FocusConfirm setOrder2BaseDenominator_Head(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator_Head, value);
        return this;
    }
    
    public EPP_FocusConfirm setOrder2BaseNumerator_Head(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator_Head, value);
        return this;
    }
    
    public EPP_FocusConfirm setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProcessIndex comes back as a String, so a caller comparing two values with compareTo gets
     * text order, in which "10" precedes "9".
     */
    public String getProcessIndex() throws Throwable {
        return value_String(ProcessIndex);
    }
    
    public EPP_FocusConfirm setProcessNote(String value) throws Throwable {
        valueByColumnName(ProcessNote, value);
        return this;
    }
    
    /**
     * ProductionOrderID is read-only in this class: it has a getter but no setter.
     */
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    public EPP_FocusConfirm setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    /**
     * ScrapQuantity has a getter and a setter, while the separate BusinessScrapQuantity column can
     * only be set.
     */
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public EPP_FocusConfirm setScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScrapQuantity, value);
        return this;
    }
    
    /**
     * SrcOID and SrcSOID are separate Long columns that this class only writes; neither setter
     * checks the other.
     */
    public EPP_FocusConfirm setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EPP_FocusConfirm setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public EPP_FocusConfirm setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EPP_FocusConfirm setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * Identifies the row by its OID column, the same kind of value that getTableEntitie matches
     * through SystemField.OID_SYS_KEY.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document holds a table under tableKey, wraps it in an EntityArrayList built
     * from the context, parent, class and map; otherwise returns a fresh small list from
     * EntityUtil that is tied to no table. Both branches assign result, so the initial null is
     * never returned. parent must not be null, because parent.document is read first.
     */
    public static List<EPP_FocusConfirm> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_FocusConfirm> clz, final Map<Long, EPP_FocusConfirm> map) throws Throwable {
        List<EPP_FocusConfirm> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_FocusConfirm>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns an entity for the first row whose OID equals oid, or null in three cases: the
     * document has no table under tableKey, the table has no rows, or no row matches. For example,
     * if fastFilter returns {4, 9}, the entity is bound to row 4 and row 9 is ignored.
     */
    public static EPP_FocusConfirm getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_FocusConfirm result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table and falls through to return null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Passes parent and tableKey so the entity keeps its owner and the caller's key rather
            // than the class default.
            result = new EPP_FocusConfirm(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
