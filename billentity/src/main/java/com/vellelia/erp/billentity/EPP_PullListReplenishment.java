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
 * EPP_PullListReplenishment(EPP_PullListReplenishment)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PullListReplenishment extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it when the caller gives none.
     */
    public static final String EPP_PullListReplenishment = "EPP_PullListReplenishment";
    /**
     * The protected no-argument constructor calls only the superclass default; the entity has no
     * data, row or bill attached.
     */
    protected EPP_PullListReplenishment() {
        super();
    }
    
    public EPP_PullListReplenishment(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Attaches the entity to row rowIndex of data under a parent bill. The bill and caller's
        // table key are stored after super, so getBillEntity returns that parent and
        // getTableEntitie can pass any key through.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EPP_PullListReplenishment(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Creates an entity with no parent bill set here and with tableKey set to this class's own
        // key. This class declares no loader, so callers supply the data table and row.
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PullListReplenishment;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is PP_PullListTriggerReplenishment, which differs from the
        // current-situation report entity even though several column names match.
        return PP_PullListTriggerReplenishment.PP_PullListTriggerReplenishment;
    }
    
    /**
     * Each column key constant equals its own name. POID is a separate column from OID and is set
     * through its own setter.
     */
    public static final String AvailableStockQuantity = "AvailableStockQuantity";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialID = "MaterialID";
    public static final String MissQuantity = "MissQuantity";
    public static final String NetDemandQuantity = "NetDemandQuantity";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanOrderDocNo = "PlanOrderDocNo";
    public static final String ProductionOrderDocNo = "ProductionOrderDocNo";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String RemainingShortageQuantity = "RemainingShortageQuantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String ReservationDoNo = "ReservationDoNo";
    public static final String UnitID = "UnitID";
    /**
     * Identity map filled once in the static block with all fourteen keys. Any key not registered
     * here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailableStockQuantity", AvailableStockQuantity);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MissQuantity", MissQuantity);
        key2ColumnNames.put("NetDemandQuantity", NetDemandQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanOrderDocNo", PlanOrderDocNo);
        key2ColumnNames.put("ProductionOrderDocNo", ProductionOrderDocNo);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("RemainingShortageQuantity", RemainingShortageQuantity);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("ReservationDoNo", ReservationDoNo);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Map lookup only: "POID" resolves to "POID", and an unknown key returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public EPP_PullListReplenishment setAvailableStockQuantity(BigDecimal value) throws Throwable {
        // Each setter writes through valueByColumnName and returns this, so a row can be filled in
        // one chain, for example setMaterialID(m).setUnitID(u).setMissQuantity(q).
        valueByColumnName(AvailableStockQuantity, value);
        return this;
    }
    
    public EPP_PullListReplenishment setMRPControllerID(Long value) throws Throwable {
        // MRPControllerID is stored as a Long identifier.
        valueByColumnName(MRPControllerID, value);
        return this;
    }
    
    public EPP_PullListReplenishment setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPP_PullListReplenishment setMissQuantity(BigDecimal value) throws Throwable {
        // MissQuantity, NetDemandQuantity, AvailableStockQuantity and RemainingShortageQuantity
        // are all BigDecimal, so fractional values are kept exactly.
        valueByColumnName(MissQuantity, value);
        return this;
    }
    
    public EPP_PullListReplenishment setNetDemandQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(NetDemandQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        // OID, read as a Long, is the only value this class reads back. primaryID returns it.
        return value_Long(OID);
    }
    
    public EPP_PullListReplenishment setPOID(Long value) throws Throwable {
        // POID is written as a Long and is independent of the OID that primaryID reports.
        valueByColumnName(POID, value);
        return this;
    }
    
    public EPP_PullListReplenishment setPlanOrderDocNo(String value) throws Throwable {
        // The document-number columns PlanOrderDocNo, ProductionOrderDocNo and ReservationDoNo
        // take String values, unlike the Long ID columns.
        valueByColumnName(PlanOrderDocNo, value);
        return this;
    }
    
    public EPP_PullListReplenishment setProductionOrderDocNo(String value) throws Throwable {
        valueByColumnName(ProductionOrderDocNo, value);
        return this;
    }
    
    public EPP_PullListReplenishment setProductionVersionID(Long value) throws Throwable {
        // ProductionVersionID is a Long identifier column.
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    public EPP_PullListReplenishment setRemainingShortageQuantity(BigDecimal value) throws Throwable {
        // RemainingShortageQuantity takes BigDecimal like the other quantity setters.
        valueByColumnName(RemainingShortageQuantity, value);
        return this;
    }
    
    public EPP_PullListReplenishment setRequirementDate(Long value) throws Throwable {
        // RequirementDate is stored as a Long value.
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    public EPP_PullListReplenishment setReservationDoNo(String value) throws Throwable {
        // The setter name matches the ReservationDoNo column key exactly, and it is written as a
        // String.
        valueByColumnName(ReservationDoNo, value);
        return this;
    }
    
    public EPP_PullListReplenishment setUnitID(Long value) throws Throwable {
        // UnitID is written as a Long, and the setter returns this for further chaining.
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column gives the entity its primary identity.
        return getOID();
    }
    
    /**
     * If the parent's document has a table under tableKey, returns an EntityArrayList tied to that
     * parent, key, class and map. Otherwise it returns a new small list from EntityUtil, so
     * callers never get null.
     */
    public static List<EPP_PullListReplenishment> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PullListReplenishment> clz, final Map<Long, EPP_PullListReplenishment> map) throws Throwable {
        List<EPP_PullListReplenishment> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PullListReplenishment>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the parent's row whose system OID equals oid. A missing table, an
     * empty table or an absent OID gives null.
     */
    public static EPP_PullListReplenishment getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PullListReplenishment result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check means an empty table is never filtered and simply yields null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When the filter returns several indices, only the first, bks[0], becomes the entity.
            result = new EPP_PullListReplenishment(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
