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
 * EMM_AllocateDtl(EMM_AllocateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AllocateDtl extends AbstractTableEntity {
    /**
     * Default table key, stored by the four-argument constructor; the six-argument constructor
     * takes its key from the caller instead, so this class can also wrap rows kept under another
     * key.
     */
    public static final String EMM_AllocateDtl = "EMM_AllocateDtl";
    protected EMM_AllocateDtl() {
        super();
    }
    
    /**
     * Row wrapper for a table inside a bill's document: it keeps the parent bill, so getBillEntity
     * returns it, and keeps the caller's tableKey, which getTableEntitie passes through from its
     * own argument.
     */
    public EMM_AllocateDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned, so getBillEntity returns whatever the base
     * class holds, and tableKey is fixed to EMM_AllocateDtl.
     */
    public EMM_AllocateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AllocateDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_Allocate's key as the owning bill, where the three activation tables return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Allocate.MM_Allocate;
    }
    
    /**
     * Column key constants; each string equals its constant name, and these strings are what the
     * value_ readers and valueByColumnName receive in the accessors below.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ConsumptionPosting = "ConsumptionPosting";
    public static final String ControlCycleID = "ControlCycleID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DynFromIdentityID = "DynFromIdentityID";
    public static final String FromBaseQuantity = "FromBaseQuantity";
    public static final String FromBaseUnitID = "FromBaseUnitID";
    public static final String FromBatchCode = "FromBatchCode";
    public static final String FromBatchCodeBillID = "FromBatchCodeBillID";
    public static final String FromIdentityID = "FromIdentityID";
    public static final String FromManufactureDate = "FromManufactureDate";
    public static final String FromMaterialID = "FromMaterialID";
    public static final String FromPlantID = "FromPlantID";
    public static final String FromShelfLifeDate = "FromShelfLifeDate";
    public static final String FromStandardPrice = "FromStandardPrice";
    public static final String FromStockType = "FromStockType";
    public static final String FromStorageLocationID = "FromStorageLocationID";
    public static final String FromStoragePointID = "FromStoragePointID";
    public static final String FromValuationTypeID = "FromValuationTypeID";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsMigrateToTotalConsumption = "IsMigrateToTotalConsumption";
    public static final String IsMigrateToUnplanConsumption = "IsMigrateToUnplanConsumption";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String Quantity = "Quantity";
    public static final String Sequence = "Sequence";
    public static final String SrcLRPBillDtlID = "SrcLRPBillDtlID";
    public static final String SrcLRPBillID = "SrcLRPBillID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcReservationBillDtlID = "SrcReservationBillDtlID";
    public static final String SrcReservationBillID = "SrcReservationBillID";
    public static final String SrcReservationDocumentNo = "SrcReservationDocumentNo";
    public static final String SrcSOID = "SrcSOID";
    public static final String ToBatchCode = "ToBatchCode";
    public static final String ToBatchCodeBillID = "ToBatchCodeBillID";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToFiscalPeriod = "ToFiscalPeriod";
    public static final String ToFiscalYear = "ToFiscalYear";
    public static final String ToFiscalYearPeriod = "ToFiscalYearPeriod";
    public static final String ToIdentityID = "ToIdentityID";
    public static final String ToManufactureDate = "ToManufactureDate";
    public static final String ToPlantID = "ToPlantID";
    public static final String ToShelfLifeDate = "ToShelfLifeDate";
    public static final String ToSpecialIdentity = "ToSpecialIdentity";
    public static final String ToStockType = "ToStockType";
    public static final String ToStorageLocationID = "ToStorageLocationID";
    public static final String ToStoragePointID = "ToStoragePointID";
    public static final String ToValuationTypeID = "ToValuationTypeID";
    public static final String UnitID = "UnitID";
    /**
     * Populated once in the static block, with each column key mapped to the identical string; a
     * column added above also needs a put here, or getColumnNameByKey returns null for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BulletinBoardID", BulletinBoardID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("ConsumptionPosting", ConsumptionPosting);
        key2ColumnNames.put("ControlCycleID", ControlCycleID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DynFromIdentityID", DynFromIdentityID);
        key2ColumnNames.put("FromBaseQuantity", FromBaseQuantity);
        key2ColumnNames.put("FromBaseUnitID", FromBaseUnitID);
        key2ColumnNames.put("FromBatchCode", FromBatchCode);
        key2ColumnNames.put("FromBatchCodeBillID", FromBatchCodeBillID);
        key2ColumnNames.put("FromIdentityID", FromIdentityID);
        key2ColumnNames.put("FromManufactureDate", FromManufactureDate);
        key2ColumnNames.put("FromMaterialID", FromMaterialID);
        key2ColumnNames.put("FromPlantID", FromPlantID);
        key2ColumnNames.put("FromShelfLifeDate", FromShelfLifeDate);
        key2ColumnNames.put("FromStandardPrice", FromStandardPrice);
        key2ColumnNames.put("FromStockType", FromStockType);
        key2ColumnNames.put("FromStorageLocationID", FromStorageLocationID);
        key2ColumnNames.put("FromStoragePointID", FromStoragePointID);
        key2ColumnNames.put("FromValuationTypeID", FromValuationTypeID);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("IsMigrateToTotalConsumption", IsMigrateToTotalConsumption);
        key2ColumnNames.put("IsMigrateToUnplanConsumption", IsMigrateToUnplanConsumption);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcLRPBillDtlID", SrcLRPBillDtlID);
        key2ColumnNames.put("SrcLRPBillID", SrcLRPBillID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcReservationBillDtlID", SrcReservationBillDtlID);
        key2ColumnNames.put("SrcReservationBillID", SrcReservationBillID);
        key2ColumnNames.put("SrcReservationDocumentNo", SrcReservationDocumentNo);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("ToBatchCode", ToBatchCode);
        key2ColumnNames.put("ToBatchCodeBillID", ToBatchCodeBillID);
        key2ColumnNames.put("ToCompanyCodeID", ToCompanyCodeID);
        key2ColumnNames.put("ToFiscalPeriod", ToFiscalPeriod);
        key2ColumnNames.put("ToFiscalYear", ToFiscalYear);
        key2ColumnNames.put("ToFiscalYearPeriod", ToFiscalYearPeriod);
        key2ColumnNames.put("ToIdentityID", ToIdentityID);
        key2ColumnNames.put("ToManufactureDate", ToManufactureDate);
        key2ColumnNames.put("ToPlantID", ToPlantID);
        key2ColumnNames.put("ToShelfLifeDate", ToShelfLifeDate);
        key2ColumnNames.put("ToSpecialIdentity", ToSpecialIdentity);
        key2ColumnNames.put("ToStockType", ToStockType);
        key2ColumnNames.put("ToStorageLocationID", ToStorageLocationID);
        key2ColumnNames.put("ToStoragePointID", ToStoragePointID);
        key2ColumnNames.put("ToValuationTypeID", ToValuationTypeID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * A direct map lookup with no fallback, so an unknown key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities and prices are read as BigDecimal, which keeps decimal values exact; the business
     * and from-side quantities below are read the same way.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so writes can be chained, for
     * example dtl.setMaterialID(m).setQuantity(q).setSequence(1).
     */
    public EMM_AllocateDtl setBulletinBoardID(Long value) throws Throwable {
        valueByColumnName(BulletinBoardID, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    /**
     * Text columns such as this one and the batch codes are read with value_String.
     */
    public String getConsumptionPosting() throws Throwable {
        return value_String(ConsumptionPosting);
    }
    
    /**
     * Control cycle can only be written through this class, because no getter is defined for it
     * here.
     */
    public EMM_AllocateDtl setControlCycleID(Long value) throws Throwable {
        valueByColumnName(ControlCycleID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Write-only here, like BulletinBoardID and ControlCycleID.
     */
    public EMM_AllocateDtl setDynFromIdentityID(Long value) throws Throwable {
        valueByColumnName(DynFromIdentityID, value);
        return this;
    }
    
    public BigDecimal getFromBaseQuantity() throws Throwable {
        return value_BigDecimal(FromBaseQuantity);
    }
    
    public Long getFromBaseUnitID() throws Throwable {
        return value_Long(FromBaseUnitID);
    }
    
    public String getFromBatchCode() throws Throwable {
        return value_String(FromBatchCode);
    }
    
    /**
     * Writes the same column that getFromBatchCode reads, so a later get on this row returns the
     * new value.
     */
    public EMM_AllocateDtl setFromBatchCode(String value) throws Throwable {
        valueByColumnName(FromBatchCode, value);
        return this;
    }
    
    public Long getFromBatchCodeBillID() throws Throwable {
        return value_Long(FromBatchCodeBillID);
    }
    
    public Long getFromIdentityID() throws Throwable {
        return value_Long(FromIdentityID);
    }
    
    /**
     * Date columns here are read as Long with value_Long, so callers receive the stored number,
     * not a date object.
     */
    public Long getFromManufactureDate() throws Throwable {
        return value_Long(FromManufactureDate);
    }
    
    public Long getFromMaterialID() throws Throwable {
        return value_Long(FromMaterialID);
    }
    
    public Long getFromPlantID() throws Throwable {
        return value_Long(FromPlantID);
    }
    
    public Long getFromShelfLifeDate() throws Throwable {
        return value_Long(FromShelfLifeDate);
    }
    
    public BigDecimal getFromStandardPrice() throws Throwable {
        return value_BigDecimal(FromStandardPrice);
    }
    
    /**
     * The stock type comes back as an int code; this class defines no meaning for its values.
     */
    public int getFromStockType() throws Throwable {
        return value_Int(FromStockType);
    }
    
    public Long getFromStorageLocationID() throws Throwable {
        return value_Long(FromStorageLocationID);
    }
    
    public Long getFromStoragePointID() throws Throwable {
        return value_Long(FromStoragePointID);
    }
    
    public Long getFromValuationTypeID() throws Throwable {
        return value_Long(FromValuationTypeID);
    }
    
    /**
     * Paired with the getter above; ToValuationTypeID has a matching getter and setter pair
     * further down.
     */
    public EMM_AllocateDtl setFromValuationTypeID(Long value) throws Throwable {
        valueByColumnName(FromValuationTypeID, value);
        return this;
    }
    
    /**
     * Flags are read as int values with value_Int; callers test them numerically.
     */
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public int getIsMigrateToTotalConsumption() throws Throwable {
        return value_Int(IsMigrateToTotalConsumption);
    }
    
    public int getIsMigrateToUnplanConsumption() throws Throwable {
        return value_Int(IsMigrateToUnplanConsumption);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_AllocateDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    /**
     * OID is a normal column here and is also the value that primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Numerator and denominator are read as separate int columns; nothing in this class combines
     * them into a conversion factor.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    /**
     * Quantity has a setter but no getter in this class, and the value is stored exactly as given.
     */
    public EMM_AllocateDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Takes a primitive int, so this setter cannot write null into Sequence.
     */
    public EMM_AllocateDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The Src columns are read-only here; each getter returns the stored Long, or a String in the
     * case of the reservation document number.
     */
    public Long getSrcLRPBillDtlID() throws Throwable {
        return value_Long(SrcLRPBillDtlID);
    }
    
    public Long getSrcLRPBillID() throws Throwable {
        return value_Long(SrcLRPBillID);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public Long getSrcReservationBillDtlID() throws Throwable {
        return value_Long(SrcReservationBillDtlID);
    }
    
    public Long getSrcReservationBillID() throws Throwable {
        return value_Long(SrcReservationBillID);
    }
    
    public String getSrcReservationDocumentNo() throws Throwable {
        return value_String(SrcReservationDocumentNo);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public String getToBatchCode() throws Throwable {
        return value_String(ToBatchCode);
    }
    
    public EMM_AllocateDtl setToBatchCode(String value) throws Throwable {
        valueByColumnName(ToBatchCode, value);
        return this;
    }
    
    public Long getToBatchCodeBillID() throws Throwable {
        return value_Long(ToBatchCodeBillID);
    }
    
    public Long getToCompanyCodeID() throws Throwable {
        return value_Long(ToCompanyCodeID);
    }
    
    /**
     * Period, year and year-period are three independent int columns; this class reads each one
     * directly and derives none of them from the others.
     */
    public int getToFiscalPeriod() throws Throwable {
        return value_Int(ToFiscalPeriod);
    }
    
    public int getToFiscalYear() throws Throwable {
        return value_Int(ToFiscalYear);
    }
    
    public int getToFiscalYearPeriod() throws Throwable {
        return value_Int(ToFiscalYearPeriod);
    }
    
    public Long getToIdentityID() throws Throwable {
        return value_Long(ToIdentityID);
    }
    
    public Long getToManufactureDate() throws Throwable {
        return value_Long(ToManufactureDate);
    }
    
    public Long getToPlantID() throws Throwable {
        return value_Long(ToPlantID);
    }
    
    /**
     * Writes the destination plant; its getter above reads the same column.
     */
    public EMM_AllocateDtl setToPlantID(Long value) throws Throwable {
        valueByColumnName(ToPlantID, value);
        return this;
    }
    
    public Long getToShelfLifeDate() throws Throwable {
        return value_Long(ToShelfLifeDate);
    }
    
    /**
     * Read as a String, unlike the other identity columns, which are read as Long ids.
     */
    public String getToSpecialIdentity() throws Throwable {
        return value_String(ToSpecialIdentity);
    }
    
    public int getToStockType() throws Throwable {
        return value_Int(ToStockType);
    }
    
    public Long getToStorageLocationID() throws Throwable {
        return value_Long(ToStorageLocationID);
    }
    
    /**
     * Destination storage location setter, returning this for chaining.
     */
    public EMM_AllocateDtl setToStorageLocationID(Long value) throws Throwable {
        valueByColumnName(ToStorageLocationID, value);
        return this;
    }
    
    public Long getToStoragePointID() throws Throwable {
        return value_Long(ToStoragePointID);
    }
    
    public Long getToValuationTypeID() throws Throwable {
        return value_Long(ToValuationTypeID);
    }
    
    public EMM_AllocateDtl setToValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ToValuationTypeID, value);
        return this;
    }
    
    /**
     * UnitID has no getter here; it is only written through this setter.
     */
    public EMM_AllocateDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary id is the OID of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows stored under tableKey in the parent's document; when that table exists, the
     * list is an EntityArrayList built from context, parent, tableKey, clz and map, so its
     * entities are tied to the parent.
     */
    public static List<EMM_AllocateDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_AllocateDtl> clz, final Map<Long, EMM_AllocateDtl> map) throws Throwable {
        List<EMM_AllocateDtl> result = null;

        // A null from get_impl is treated as the table being absent from the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_AllocateDtl>(context, parent, tableKey, clz, map);
        } else {
            // Fallback list from EntityUtil.newSmallArrayList; it receives neither the parent nor
            // the map.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose OID equals oid within tableKey of the parent's document; it
     * returns null when the table is missing, empty or has no such row.
     */
    public static EMM_AllocateDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_AllocateDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering when the table has no rows, leaving result as null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID system column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row matched, so the initial null is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used; for example, bks = {4, 7} wraps row 4 and ignores row
            // 7, and the six-argument constructor keeps parent and tableKey on the entity.
            result = new EMM_AllocateDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
