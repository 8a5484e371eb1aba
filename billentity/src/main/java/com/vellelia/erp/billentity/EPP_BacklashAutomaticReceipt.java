/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EPP_BacklashAutomaticReceipt(EPP_BacklashAutomaticReceipt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BacklashAutomaticReceipt extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor, and through it parseRowset and load, use
     * it as tableKey.
     */
    public static final String EPP_BacklashAutomaticReceipt = "EPP_BacklashAutomaticReceipt";
    /**
     * Protected bare constructor that sets neither owner nor table key.
     */
    protected EPP_BacklashAutomaticReceipt() {
        super();
    }
    
    /**
     * Owned form: records the bill entity and the caller's tableKey with the row position;
     * getTableEntitie builds rows this way.
     */
    public EPP_BacklashAutomaticReceipt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by parseRowset and load; no owner is stored and tableKey is the class
     * constant.
     */
    public EPP_BacklashAutomaticReceipt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BacklashAutomaticReceipt;
    }
    
    /**
     * Wraps one row by delegating to the four-argument constructor; the oid is taken as given and
     * not checked against the row.
     */
    public static EPP_BacklashAutomaticReceipt parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_BacklashAutomaticReceipt(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in order, reading each row's OID by the system OID key. A null table
     * gives null and a table with zero rows gives an empty list; e.g. three rows give three
     * entities at indexes 0, 1 and 2, all sharing one DataTable.
     */
    public static List<EPP_BacklashAutomaticReceipt> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // Presized to the row count, so the list does not grow during the loop.
        List<EPP_BacklashAutomaticReceipt> result = new ArrayList<EPP_BacklashAutomaticReceipt>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_BacklashAutomaticReceipt resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Returns the owner stored by the six-argument constructor, if that form was used.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PM_OrderConfirmation bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_OrderConfirmation.PM_OrderConfirmation;
    }
    
    /**
     * Column key constants; each value equals its constant's name, and the same strings fill both
     * sides of key2ColumnNames.
     */
    public static final String AdditionQuantity = "AdditionQuantity";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    public static final String BOMQuantity = "BOMQuantity";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessBOMBaseQuantity = "BusinessBOMBaseQuantity";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ClientID = "ClientID";
    public static final String CreateDate = "CreateDate";
    public static final String DataBillKey = "DataBillKey";
    public static final String DeliveryCompleted = "DeliveryCompleted";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String ErrorDate = "ErrorDate";
    public static final String ErrorInfo = "ErrorInfo";
    public static final String ErrorLogOID = "ErrorLogOID";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String FilterSign = "FilterSign";
    public static final String IdentityID = "IdentityID";
    public static final String IsDelete = "IsDelete";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String IsWrong = "IsWrong";
    public static final String ItemDeliverySchedule = "ItemDeliverySchedule";
    public static final String MapKey = "MapKey";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String OperationNumber = "OperationNumber";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String RemainQuantity = "RemainQuantity";
    public static final String ReservationDetailID = "ReservationDetailID";
    public static final String ReservationDocNo = "ReservationDocNo";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationItemNo = "ReservationItemNo";
    public static final String ReservationItemRow = "ReservationItemRow";
    public static final String ReservationNumber = "ReservationNumber";
    public static final String SOID = "SOID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Filled in the static block below with one identity entry per column constant above;
     * HashMap.get returns null for any key not put there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdditionQuantity", AdditionQuantity);
        key2ColumnNames.put("BOMBaseQuantity", BOMBaseQuantity);
        key2ColumnNames.put("BOMQuantity", BOMQuantity);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessBOMBaseQuantity", BusinessBOMBaseQuantity);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateDate", CreateDate);
        key2ColumnNames.put("DataBillKey", DataBillKey);
        key2ColumnNames.put("DeliveryCompleted", DeliveryCompleted);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("ErrorDate", ErrorDate);
        key2ColumnNames.put("ErrorInfo", ErrorInfo);
        key2ColumnNames.put("ErrorLogOID", ErrorLogOID);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("FilterSign", FilterSign);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsDelete", IsDelete);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("IsWrong", IsWrong);
        key2ColumnNames.put("ItemDeliverySchedule", ItemDeliverySchedule);
        key2ColumnNames.put("MapKey", MapKey);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationNumber", OperationNumber);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RemainQuantity", RemainQuantity);
        key2ColumnNames.put("ReservationDetailID", ReservationDetailID);
        key2ColumnNames.put("ReservationDocNo", ReservationDocNo);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationItemNo", ReservationItemNo);
        key2ColumnNames.put("ReservationItemRow", ReservationItemRow);
        key2ColumnNames.put("ReservationNumber", ReservationNumber);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Translates a field key to its column name, giving null for a key not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantity columns such as AdditionQuantity are read through value_BigDecimal, so decimal
     * precision is kept as stored in the row.
     */
    public BigDecimal getAdditionQuantity() throws Throwable {
        return value_BigDecimal(AdditionQuantity);
    }
    
    /**
     * Each setter writes through valueByColumnName on the bound row and returns this, so several
     * values can be set in one chain, e.g. setQuantity(q).setUnitID(u).
     */
    public EPP_BacklashAutomaticReceipt setAdditionQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AdditionQuantity, value);
        return this;
    }
    
    /**
     * BOMBaseQuantity and BOMQuantity are independent BigDecimal columns; nothing in this class
     * derives one from the other.
     */
    public BigDecimal getBOMBaseQuantity() throws Throwable {
        return value_BigDecimal(BOMBaseQuantity);
    }
    
    public EPP_BacklashAutomaticReceipt setBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BOMBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getBOMQuantity() throws Throwable {
        return value_BigDecimal(BOMQuantity);
    }
    
    public EPP_BacklashAutomaticReceipt setBOMQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BOMQuantity, value);
        return this;
    }
    
    /**
     * BaseQuantity is stored separately from Quantity and BusinessQuantity; each getter reads only
     * its own column.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EPP_BacklashAutomaticReceipt setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitNumerator and BaseUnitDenominator are two independent int columns read through
     * value_Int; the class keeps no ratio between them, e.g. values 3 and 2 read back simply as 3
     * and 2.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    public EPP_BacklashAutomaticReceipt setBaseUnitDenominator(int value) throws Throwable {
        valueByColumnName(BaseUnitDenominator, value);
        return this;
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    public EPP_BacklashAutomaticReceipt setBaseUnitNumerator(int value) throws Throwable {
        valueByColumnName(BaseUnitNumerator, value);
        return this;
    }
    
    /**
     * BatchCode is held as text and read through value_String.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EPP_BacklashAutomaticReceipt setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * Reference columns ending in ID are read and written as Long through value_Long and
     * valueByColumnName.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EPP_BacklashAutomaticReceipt setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * The business-side quantities are kept in their own BigDecimal columns next to the BOM and
     * base quantities.
     */
    public BigDecimal getBusinessBOMBaseQuantity() throws Throwable {
        return value_BigDecimal(BusinessBOMBaseQuantity);
    }
    
    public EPP_BacklashAutomaticReceipt setBusinessBOMBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessBOMBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EPP_BacklashAutomaticReceipt setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EPP_BacklashAutomaticReceipt setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EPP_BacklashAutomaticReceipt setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * CreateDate is written as a Long, the same type DocumentDate and PostingDate use.
     */
    public EPP_BacklashAutomaticReceipt setCreateDate(Long value) throws Throwable {
        valueByColumnName(CreateDate, value);
        return this;
    }
    
    /**
     * DataBillKey is a String column stored on the row like any other value.
     */
    public String getDataBillKey() throws Throwable {
        return value_String(DataBillKey);
    }
    
    public EPP_BacklashAutomaticReceipt setDataBillKey(String value) throws Throwable {
        valueByColumnName(DataBillKey, value);
        return this;
    }
    
    /**
     * DeliveryCompleted is an int column read through value_Int.
     */
    public int getDeliveryCompleted() throws Throwable {
        return value_Int(DeliveryCompleted);
    }
    
    public EPP_BacklashAutomaticReceipt setDeliveryCompleted(int value) throws Throwable {
        valueByColumnName(DeliveryCompleted, value);
        return this;
    }
    
    /**
     * Direction is stored as an int; the class imposes no range on it.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EPP_BacklashAutomaticReceipt setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * DocumentDate is read as Long, matching the Long taken by its setter.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EPP_BacklashAutomaticReceipt setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * DynIdentityID is written as a Long reference like IdentityID.
     */
    public EPP_BacklashAutomaticReceipt setDynIdentityID(Long value) throws Throwable {
        valueByColumnName(DynIdentityID, value);
        return this;
    }
    
    /**
     * The error columns use mixed types: ErrorDate and ErrorLogOID are Long, while ErrorInfo and
     * ErrorMessage are String.
     */
    public EPP_BacklashAutomaticReceipt setErrorDate(Long value) throws Throwable {
        valueByColumnName(ErrorDate, value);
        return this;
    }
    
    public EPP_BacklashAutomaticReceipt setErrorInfo(String value) throws Throwable {
        valueByColumnName(ErrorInfo, value);
        return this;
    }
    
    public EPP_BacklashAutomaticReceipt setErrorLogOID(Long value) throws Throwable {
        valueByColumnName(ErrorLogOID, value);
        return this;
    }
    
    /**
     * ErrorMessage is read through value_String from the bound row.
     */
    public String getErrorMessage() throws Throwable {
        return value_String(ErrorMessage);
    }
    
    public EPP_BacklashAutomaticReceipt setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    /**
     * FilterSign is an int column read and written like the flag columns.
     */
    public int getFilterSign() throws Throwable {
        return value_Int(FilterSign);
    }
    
    public EPP_BacklashAutomaticReceipt setFilterSign(int value) throws Throwable {
        valueByColumnName(FilterSign, value);
        return this;
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EPP_BacklashAutomaticReceipt setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * Columns named with an Is prefix, such as IsDelete, IsFinalIssue, IsVirtualAssembly and
     * IsWrong, are stored as int rather than boolean.
     */
    public EPP_BacklashAutomaticReceipt setIsDelete(int value) throws Throwable {
        valueByColumnName(IsDelete, value);
        return this;
    }
    
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public EPP_BacklashAutomaticReceipt setIsFinalIssue(int value) throws Throwable {
        valueByColumnName(IsFinalIssue, value);
        return this;
    }
    
    public int getIsVirtualAssembly() throws Throwable {
        return value_Int(IsVirtualAssembly);
    }
    
    public EPP_BacklashAutomaticReceipt setIsVirtualAssembly(int value) throws Throwable {
        valueByColumnName(IsVirtualAssembly, value);
        return this;
    }
    
    public int getIsWrong() throws Throwable {
        return value_Int(IsWrong);
    }
    
    public EPP_BacklashAutomaticReceipt setIsWrong(int value) throws Throwable {
        valueByColumnName(IsWrong, value);
        return this;
    }
    
    /**
     * ItemDeliverySchedule is an int column.
     */
    public int getItemDeliverySchedule() throws Throwable {
        return value_Int(ItemDeliverySchedule);
    }
    
    public EPP_BacklashAutomaticReceipt setItemDeliverySchedule(int value) throws Throwable {
        valueByColumnName(ItemDeliverySchedule, value);
        return this;
    }
    
    /**
     * MapKey is a String column on the row.
     */
    public String getMapKey() throws Throwable {
        return value_String(MapKey);
    }
    
    public EPP_BacklashAutomaticReceipt setMapKey(String value) throws Throwable {
        valueByColumnName(MapKey, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_BacklashAutomaticReceipt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Resolves MoveTypeID to an EMM_MoveType: a stored ID of 0 returns EMM_MoveType.getInstance(),
     * while any other ID, e.g. 101, is passed to EMM_MoveType.load.
     */
    public EMM_MoveType getMoveType() throws Throwable {
        // The Long read from the row is compared by value with 0L through equals, so a stored 0
        // takes the getInstance branch.
        if (value_Long(MoveTypeID).equals(0L)) {
            return EMM_MoveType.getInstance();
        } else {
            // MoveTypeID is read a second time and passed with the context cast to
            // RichDocumentContext; no result is kept on this entity, so every call invokes
            // EMM_MoveType.load again.
            return EMM_MoveType.load((RichDocumentContext)context, value_Long(MoveTypeID));
        }
    }
    
    /**
     * Returns the raw reference that getMoveType resolves.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EPP_BacklashAutomaticReceipt setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OperationNumber is held as a String, not a number.
     */
    public String getOperationNumber() throws Throwable {
        return value_String(OperationNumber);
    }
    
    public EPP_BacklashAutomaticReceipt setOperationNumber(String value) throws Throwable {
        valueByColumnName(OperationNumber, value);
        return this;
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are another pair of independent int columns;
     * no conversion is done in this class.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EPP_BacklashAutomaticReceipt setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EPP_BacklashAutomaticReceipt setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_BacklashAutomaticReceipt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is a Long column like DocumentDate.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EPP_BacklashAutomaticReceipt setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EPP_BacklashAutomaticReceipt setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * Quantity and RemainQuantity are separate BigDecimal columns; setting one does not change the
     * other.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EPP_BacklashAutomaticReceipt setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getRemainQuantity() throws Throwable {
        return value_BigDecimal(RemainQuantity);
    }
    
    public EPP_BacklashAutomaticReceipt setRemainQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RemainQuantity, value);
        return this;
    }
    
    /**
     * ReservationDetailID and ReservationDtlOID are separate Long columns, each written only by
     * its own setter.
     */
    public Long getReservationDetailID() throws Throwable {
        return value_Long(ReservationDetailID);
    }
    
    public EPP_BacklashAutomaticReceipt setReservationDetailID(Long value) throws Throwable {
        valueByColumnName(ReservationDetailID, value);
        return this;
    }
    
    /**
     * ReservationDocNo and ReservationNumber are String columns, while ReservationItemNo and
     * ReservationItemRow are int columns.
     */
    public EPP_BacklashAutomaticReceipt setReservationDocNo(String value) throws Throwable {
        valueByColumnName(ReservationDocNo, value);
        return this;
    }
    
    public EPP_BacklashAutomaticReceipt setReservationDtlOID(Long value) throws Throwable {
        valueByColumnName(ReservationDtlOID, value);
        return this;
    }
    
    public EPP_BacklashAutomaticReceipt setReservationItemNo(int value) throws Throwable {
        valueByColumnName(ReservationItemNo, value);
        return this;
    }
    
    public int getReservationItemRow() throws Throwable {
        return value_Int(ReservationItemRow);
    }
    
    public EPP_BacklashAutomaticReceipt setReservationItemRow(int value) throws Throwable {
        valueByColumnName(ReservationItemRow, value);
        return this;
    }
    
    public String getReservationNumber() throws Throwable {
        return value_String(ReservationNumber);
    }
    
    public EPP_BacklashAutomaticReceipt setReservationNumber(String value) throws Throwable {
        valueByColumnName(ReservationNumber, value);
        return this;
    }
    
    /**
     * SOID is written like any other Long column through valueByColumnName.
     */
    public EPP_BacklashAutomaticReceipt setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * SpecialIdentity is stored as a String.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EPP_BacklashAutomaticReceipt setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcOID and SrcSOID are Long columns, each read and written independently.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EPP_BacklashAutomaticReceipt setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EPP_BacklashAutomaticReceipt setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * StockType is an int column read through value_Int.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public EPP_BacklashAutomaticReceipt setStockType(int value) throws Throwable {
        valueByColumnName(StockType, value);
        return this;
    }
    
    /**
     * StorageLocationID and StoragePointID are separate Long references.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EPP_BacklashAutomaticReceipt setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public EPP_BacklashAutomaticReceipt setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * TCodeID is a Long reference column.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public EPP_BacklashAutomaticReceipt setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * UnitID and ValuationTypeID are Long references with matching getters and setters.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_BacklashAutomaticReceipt setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EPP_BacklashAutomaticReceipt setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * Primary identity is the OID column, read through getOID on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row directly by primary value rather than through a loader, then wraps row 0 and
     * uses primaryValue itself as the oid instead of reading it from the data.
     */
    public static EPP_BacklashAutomaticReceipt load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_BacklashAutomaticReceipt, primaryValue);
        // A null table and an empty one are both handed to
        // AbstractTableLoader.throwTableEntityNotNullError along with the class and the key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_BacklashAutomaticReceipt.class, primaryValue);
        }
        return new EPP_BacklashAutomaticReceipt(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table, forwarding clz and map, when
     * parent.document holds tableKey; otherwise returns a new list from
     * EntityUtil.newSmallArrayList with nothing added, so the result is never null.
     */
    public static List<EPP_BacklashAutomaticReceipt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BacklashAutomaticReceipt> clz, final Map<Long, EPP_BacklashAutomaticReceipt> map) throws Throwable {
        List<EPP_BacklashAutomaticReceipt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BacklashAutomaticReceipt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps, with the parent as owner, the first row whose OID equals oid; returns null if the
     * table is missing, empty, or has no such row.
     */
    public static EPP_BacklashAutomaticReceipt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BacklashAutomaticReceipt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Null and empty index arrays both count as no match; with matches [1, 6] the entity
            // wraps row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_BacklashAutomaticReceipt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
