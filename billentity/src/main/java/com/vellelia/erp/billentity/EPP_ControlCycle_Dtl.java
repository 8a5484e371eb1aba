/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ControlCycle_Dtl(EPP_ControlCycle_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ControlCycle_Dtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor and the primary-key lookup in load use it,
     * while rows reached through a bill keep the key passed to the six-argument constructor.
     */
    public static final String EPP_ControlCycle_Dtl = "EPP_ControlCycle_Dtl";
    /**
     * Protected no-argument form that leaves the entity tied to no row.
     */
    protected EPP_ControlCycle_Dtl() {
        super();
    }
    
    /**
     * Records the owning bill entity and the table key the row was found under, then binds row
     * rowIndex of data. getTableEntitie creates rows this way, so getBillEntity then returns that
     * parent.
     */
    public EPP_ControlCycle_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no bill entity, fixing the table key to EPP_ControlCycle_Dtl. Entities from
     * load are built this way.
     */
    public EPP_ControlCycle_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ControlCycle_Dtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor. After the four-argument constructor
     * it stays at the base-class value.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_BulletinBoardCorrection as the bill whose metadata owns this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_BulletinBoardCorrection.PP_BulletinBoardCorrection;
    }
    
    public static final String ActualQuantity = "ActualQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BulletinBoardNo = "BulletinBoardNo";
    public static final String BulletinBoardStatus = "BulletinBoardStatus";
    public static final String ChangeDate = "ChangeDate";
    public static final String ChangeTime = "ChangeTime";
    public static final String ControlQuantity = "ControlQuantity";
    public static final String DefineStateSequenceID = "DefineStateSequenceID";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String FromBulletinBoardStatus = "FromBulletinBoardStatus";
    public static final String FullTime = "FullTime";
    public static final String IdentificationNumber = "IdentificationNumber";
    public static final String IsDeletePlanOrder = "IsDeletePlanOrder";
    public static final String IsError = "IsError";
    public static final String IsGenVoucher = "IsGenVoucher";
    public static final String IsLock = "IsLock";
    public static final String IsReversed = "IsReversed";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MSEGDocNo = "MSEGDocNo";
    public static final String MSEGSOID = "MSEGSOID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlanOrderDocNo = "PlanOrderDocNo";
    public static final String PlanOrderQuantity = "PlanOrderQuantity";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String PlantID = "PlantID";
    public static final String ProcuctIssuingPlantID = "ProcuctIssuingPlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String PurchaseOrderDocNo = "PurchaseOrderDocNo";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderItemNo = "PurchaseOrderItemNo";
    public static final String PurchaseOrderSOID = "PurchaseOrderSOID";
    public static final String ReceivedQuantity = "ReceivedQuantity";
    public static final String RepeatManufactureConfirmSOID = "RepeatManufactureConfirmSOID";
    public static final String ReservationDocNo = "ReservationDocNo";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationItemNo = "ReservationItemNo";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String SupplyAreaID = "SupplyAreaID";
    public static final String ToBulletinBoardStatus = "ToBulletinBoardStatus";
    /**
     * Each of the 42 keys maps to an identical column name, so getColumnNameByKey returns the key
     * itself for listed columns. A key missing from the list resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BulletinBoardNo", BulletinBoardNo);
        key2ColumnNames.put("BulletinBoardStatus", BulletinBoardStatus);
        key2ColumnNames.put("ChangeDate", ChangeDate);
        key2ColumnNames.put("ChangeTime", ChangeTime);
        key2ColumnNames.put("ControlQuantity", ControlQuantity);
        key2ColumnNames.put("DefineStateSequenceID", DefineStateSequenceID);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("FromBulletinBoardStatus", FromBulletinBoardStatus);
        key2ColumnNames.put("FullTime", FullTime);
        key2ColumnNames.put("IdentificationNumber", IdentificationNumber);
        key2ColumnNames.put("IsDeletePlanOrder", IsDeletePlanOrder);
        key2ColumnNames.put("IsError", IsError);
        key2ColumnNames.put("IsGenVoucher", IsGenVoucher);
        key2ColumnNames.put("IsLock", IsLock);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MSEGDocNo", MSEGDocNo);
        key2ColumnNames.put("MSEGSOID", MSEGSOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanOrderDocNo", PlanOrderDocNo);
        key2ColumnNames.put("PlanOrderQuantity", PlanOrderQuantity);
        key2ColumnNames.put("PlanOrderSOID", PlanOrderSOID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcuctIssuingPlantID", ProcuctIssuingPlantID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("PurchaseOrderDocNo", PurchaseOrderDocNo);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderItemNo", PurchaseOrderItemNo);
        key2ColumnNames.put("PurchaseOrderSOID", PurchaseOrderSOID);
        key2ColumnNames.put("ReceivedQuantity", ReceivedQuantity);
        key2ColumnNames.put("RepeatManufactureConfirmSOID", RepeatManufactureConfirmSOID);
        key2ColumnNames.put("ReservationDocNo", ReservationDocNo);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationItemNo", ReservationItemNo);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SupplyAreaID", SupplyAreaID);
        key2ColumnNames.put("ToBulletinBoardStatus", ToBulletinBoardStatus);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities in this entity, such as ActualQuantity, ControlQuantity, PlanOrderQuantity and
     * ReceivedQuantity, are BigDecimal columns, so arithmetic on them keeps exact decimal values.
     */
    public BigDecimal getActualQuantity() throws Throwable {
        return value_BigDecimal(ActualQuantity);
    }
    
    /**
     * Every setter here writes one column through valueByColumnName and returns this. Several
     * fields can then be updated in one expression, e.g.
     * setActualQuantity(q).setReceivedQuantity(q).setIsLock(1).
     */
    public EPP_ControlCycle_Dtl setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * BulletinBoardNo is an int column, unlike the Long id columns.
     */
    public int getBulletinBoardNo() throws Throwable {
        return value_Int(BulletinBoardNo);
    }
    
    public EPP_ControlCycle_Dtl setBulletinBoardNo(int value) throws Throwable {
        valueByColumnName(BulletinBoardNo, value);
        return this;
    }
    
    /**
     * BulletinBoardStatus holds the current status as an int. FromBulletinBoardStatus and
     * ToBulletinBoardStatus further down hold two more status values in the same int form.
     */
    public int getBulletinBoardStatus() throws Throwable {
        return value_Int(BulletinBoardStatus);
    }
    
    public EPP_ControlCycle_Dtl setBulletinBoardStatus(int value) throws Throwable {
        valueByColumnName(BulletinBoardStatus, value);
        return this;
    }
    
    /**
     * The date is kept as a Long, while the time of day sits separately in the ChangeTime string
     * and a full moment in the FullTime Timestamp. Updating one of them does not update the
     * others.
     */
    public Long getChangeDate() throws Throwable {
        return value_Long(ChangeDate);
    }
    
    public EPP_ControlCycle_Dtl setChangeDate(Long value) throws Throwable {
        valueByColumnName(ChangeDate, value);
        return this;
    }
    
    /**
     * ChangeTime is a plain string column, so whatever format the caller writes is stored as is.
     */
    public String getChangeTime() throws Throwable {
        return value_String(ChangeTime);
    }
    
    public EPP_ControlCycle_Dtl setChangeTime(String value) throws Throwable {
        valueByColumnName(ChangeTime, value);
        return this;
    }
    
    public BigDecimal getControlQuantity() throws Throwable {
        return value_BigDecimal(ControlQuantity);
    }
    
    public EPP_ControlCycle_Dtl setControlQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ControlQuantity, value);
        return this;
    }
    
    /**
     * A stored id of 0 returns the shared empty instance from EPP_DefineStateSequence.getInstance
     * without any lookup. Any other id is loaded by primary key through the entity's context, e.g.
     * id 42 leads to EPP_DefineStateSequence.load(context, 42).
     */
    public EPP_DefineStateSequence getDefineStateSequence() throws Throwable {
        if (value_Long(DefineStateSequenceID).equals(0L)) {
            return EPP_DefineStateSequence.getInstance();
        } else {
            return EPP_DefineStateSequence.load((RichDocumentContext)context, value_Long(DefineStateSequenceID));
        }
    }
    
    /**
     * ErrorMessage is a free-text string. The int column IsError, set through setIsError, is
     * written separately, so callers set both themselves.
     */
    public String getErrorMessage() throws Throwable {
        return value_String(ErrorMessage);
    }
    
    public EPP_ControlCycle_Dtl setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    /**
     * Reads the status the row moved from, as an int.
     */
    public int getFromBulletinBoardStatus() throws Throwable {
        return value_Int(FromBulletinBoardStatus);
    }
    
    public EPP_ControlCycle_Dtl setFromBulletinBoardStatus(int value) throws Throwable {
        valueByColumnName(FromBulletinBoardStatus, value);
        return this;
    }
    
    /**
     * FullTime is read as a java.sql.Timestamp, unlike ChangeDate, which is a Long.
     */
    public Timestamp getFullTime() throws Throwable {
        return value_Timestamp(FullTime);
    }
    
    public EPP_ControlCycle_Dtl setFullTime(Timestamp value) throws Throwable {
        valueByColumnName(FullTime, value);
        return this;
    }
    
    /**
     * IdentificationNumber is an int column with its own getter and setter.
     */
    public int getIdentificationNumber() throws Throwable {
        return value_Int(IdentificationNumber);
    }
    
    public EPP_ControlCycle_Dtl setIdentificationNumber(int value) throws Throwable {
        valueByColumnName(IdentificationNumber, value);
        return this;
    }
    
    /**
     * Flag columns such as IsDeletePlanOrder, IsGenVoucher, IsLock, IsError and IsReversed are int
     * values, not booleans, so callers compare them with numbers.
     */
    public int getIsDeletePlanOrder() throws Throwable {
        return value_Int(IsDeletePlanOrder);
    }
    
    public EPP_ControlCycle_Dtl setIsDeletePlanOrder(int value) throws Throwable {
        valueByColumnName(IsDeletePlanOrder, value);
        return this;
    }
    
    /**
     * Only a setter exists for IsError, so the entity can write this flag but not read it back.
     */
    public EPP_ControlCycle_Dtl setIsError(int value) throws Throwable {
        valueByColumnName(IsError, value);
        return this;
    }
    
    public int getIsGenVoucher() throws Throwable {
        return value_Int(IsGenVoucher);
    }
    
    public EPP_ControlCycle_Dtl setIsGenVoucher(int value) throws Throwable {
        valueByColumnName(IsGenVoucher, value);
        return this;
    }
    
    /**
     * IsLock is read and written as an int through the same column key.
     */
    public int getIsLock() throws Throwable {
        return value_Int(IsLock);
    }
    
    public EPP_ControlCycle_Dtl setIsLock(int value) throws Throwable {
        valueByColumnName(IsLock, value);
        return this;
    }
    
    /**
     * IsReversed also has only a setter here.
     */
    public EPP_ControlCycle_Dtl setIsReversed(int value) throws Throwable {
        valueByColumnName(IsReversed, value);
        return this;
    }
    
    /**
     * The MSEG reference is held in two columns, MSEGDocNo as a string and MSEGSOID as a Long.
     * Each setter writes just its own column.
     */
    public EPP_ControlCycle_Dtl setMSEGDocNo(String value) throws Throwable {
        valueByColumnName(MSEGDocNo, value);
        return this;
    }
    
    public Long getMSEGSOID() throws Throwable {
        return value_Long(MSEGSOID);
    }
    
    public EPP_ControlCycle_Dtl setMSEGSOID(Long value) throws Throwable {
        valueByColumnName(MSEGSOID, value);
        return this;
    }
    
    /**
     * MaterialID is read-only here, with no setter.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * The OID column, which primaryID returns as the key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The plan order link is kept in three columns: PlanOrderDocNo, PlanOrderQuantity and
     * PlanOrderSOID. Each setter writes only its own column.
     */
    public EPP_ControlCycle_Dtl setPlanOrderDocNo(String value) throws Throwable {
        valueByColumnName(PlanOrderDocNo, value);
        return this;
    }
    
    public BigDecimal getPlanOrderQuantity() throws Throwable {
        return value_BigDecimal(PlanOrderQuantity);
    }
    
    public EPP_ControlCycle_Dtl setPlanOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanOrderQuantity, value);
        return this;
    }
    
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public EPP_ControlCycle_Dtl setPlanOrderSOID(Long value) throws Throwable {
        valueByColumnName(PlanOrderSOID, value);
        return this;
    }
    
    /**
     * ProcuctIssuingPlantID and ProductionVersionID are read-only Long ids on this entity.
     */
    public Long getProcuctIssuingPlantID() throws Throwable {
        return value_Long(ProcuctIssuingPlantID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    /**
     * The purchase order link spans four columns: PurchaseOrderDocNo, PurchaseOrderDtlOID,
     * PurchaseOrderItemNo and PurchaseOrderSOID. Each setter writes only its own column.
     */
    public String getPurchaseOrderDocNo() throws Throwable {
        return value_String(PurchaseOrderDocNo);
    }
    
    public EPP_ControlCycle_Dtl setPurchaseOrderDocNo(String value) throws Throwable {
        valueByColumnName(PurchaseOrderDocNo, value);
        return this;
    }
    
    public Long getPurchaseOrderDtlOID() throws Throwable {
        return value_Long(PurchaseOrderDtlOID);
    }
    
    public EPP_ControlCycle_Dtl setPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOID, value);
        return this;
    }
    
    /**
     * The item number is an int, while the purchase order ids are Long.
     */
    public int getPurchaseOrderItemNo() throws Throwable {
        return value_Int(PurchaseOrderItemNo);
    }
    
    public EPP_ControlCycle_Dtl setPurchaseOrderItemNo(int value) throws Throwable {
        valueByColumnName(PurchaseOrderItemNo, value);
        return this;
    }
    
    public Long getPurchaseOrderSOID() throws Throwable {
        return value_Long(PurchaseOrderSOID);
    }
    
    public EPP_ControlCycle_Dtl setPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * ReceivedQuantity is a BigDecimal read and written through the same column key.
     */
    public BigDecimal getReceivedQuantity() throws Throwable {
        return value_BigDecimal(ReceivedQuantity);
    }
    
    public EPP_ControlCycle_Dtl setReceivedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceivedQuantity, value);
        return this;
    }
    
    /**
     * RepeatManufactureConfirmSOID is a Long id column with its own getter and setter.
     */
    public Long getRepeatManufactureConfirmSOID() throws Throwable {
        return value_Long(RepeatManufactureConfirmSOID);
    }
    
    public EPP_ControlCycle_Dtl setRepeatManufactureConfirmSOID(Long value) throws Throwable {
        valueByColumnName(RepeatManufactureConfirmSOID, value);
        return this;
    }
    
    /**
     * The reservation link spans ReservationDocNo, ReservationDtlOID, ReservationItemNo and
     * ReservationSOID. Only the two Long ids have getters here.
     */
    public EPP_ControlCycle_Dtl setReservationDocNo(String value) throws Throwable {
        valueByColumnName(ReservationDocNo, value);
        return this;
    }
    
    public Long getReservationDtlOID() throws Throwable {
        return value_Long(ReservationDtlOID);
    }
    
    public EPP_ControlCycle_Dtl setReservationDtlOID(Long value) throws Throwable {
        valueByColumnName(ReservationDtlOID, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl setReservationItemNo(int value) throws Throwable {
        valueByColumnName(ReservationItemNo, value);
        return this;
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    public EPP_ControlCycle_Dtl setReservationSOID(Long value) throws Throwable {
        valueByColumnName(ReservationSOID, value);
        return this;
    }
    
    /**
     * SelectField is read as an int, and there is no setter for it on this entity.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * SupplyAreaID is read-only, as a Long.
     */
    public Long getSupplyAreaID() throws Throwable {
        return value_Long(SupplyAreaID);
    }
    
    /**
     * ToBulletinBoardStatus is the target status in the same int form as FromBulletinBoardStatus.
     */
    public int getToBulletinBoardStatus() throws Throwable {
        return value_Int(ToBulletinBoardStatus);
    }
    
    public EPP_ControlCycle_Dtl setToBulletinBoardStatus(int value) throws Throwable {
        valueByColumnName(ToBulletinBoardStatus, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh EPP_ControlCycle_Dtl_Loader bound to the context, for condition-based
     * queries.
     */
    public static EPP_ControlCycle_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ControlCycle_Dtl_Loader(context);
    }
    
    /**
     * Looks the row up directly by primary key. A null or empty result is passed, together with
     * the key, to throwTableEntityNotNullError. Otherwise row 0 is wrapped with primaryValue as
     * its OID and no bill entity.
     */
    public static EPP_ControlCycle_Dtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ControlCycle_Dtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ControlCycle_Dtl.class, primaryValue);
        }
        return new EPP_ControlCycle_Dtl(context, data, primaryValue, 0);
    }

    /**
     * Gives a row list over the parent document's table named tableKey, passing clz and map to
     * EntityArrayList. When the document lacks that table, the list from
     * EntityUtil.newSmallArrayList is returned instead of null.
     */
    public static List<EPP_ControlCycle_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ControlCycle_Dtl> clz, final Map<Long, EPP_ControlCycle_Dtl> map) throws Throwable {
        List<EPP_ControlCycle_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ControlCycle_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row whose OID equals oid. When
     * several rows match, the entity wraps only the first index from fastFilter and keeps parent
     * and tableKey.
     */
    public static EPP_ControlCycle_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ControlCycle_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ControlCycle_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
