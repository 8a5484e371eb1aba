/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ESD_ShipmentDeliveryDtl(ESD_ShipmentDeliveryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentDeliveryDtl extends AbstractTableEntity {
    /**
     * Table key constant, assigned as tableKey by the four-argument constructor.
     */
    public static final String ESD_ShipmentDeliveryDtl = "ESD_ShipmentDeliveryDtl";
    /**
     * No-argument constructor that passes straight to the base class.
     */
    protected ESD_ShipmentDeliveryDtl() {
        super();
    }
    
    /**
     * Wraps one row of a parent bill's table, keeping the owning bill for getBillEntity and the
     * table key that the caller looked it up under.
     */
    public ESD_ShipmentDeliveryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view with no owning bill assigned here; its tableKey is fixed to the
     * ESD_ShipmentDeliveryDtl constant.
     */
    public ESD_ShipmentDeliveryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShipmentDeliveryDtl;
    }
    
    /**
     * Returns the owning bill, which only the six-argument constructor sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This detail table belongs to the SD_Shipment bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_Shipment.SD_Shipment;
    }
    
    /**
     * Column keys, each spelled the same as its constant; several of them have a setter but no
     * getter in this class.
     */
    public static final String DeliveryStatus_NODB = "DeliveryStatus_NODB";
    public static final String EndPointID = "EndPointID";
    public static final String IsCostRelevance = "IsCostRelevance";
    public static final String OID = "OID";
    public static final String OutboundDeliveryDocNo = "OutboundDeliveryDocNo";
    public static final String OutboundDeliverySOID = "OutboundDeliverySOID";
    public static final String PickingStatus_NODB = "PickingStatus_NODB";
    public static final String PostingDate_NODB = "PostingDate_NODB";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StartPointID = "StartPointID";
    /**
     * Maps each column key to itself. It is populated in the static block, and a lookup of an
     * unlisted key returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryStatus_NODB", DeliveryStatus_NODB);
        key2ColumnNames.put("EndPointID", EndPointID);
        key2ColumnNames.put("IsCostRelevance", IsCostRelevance);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutboundDeliveryDocNo", OutboundDeliveryDocNo);
        key2ColumnNames.put("OutboundDeliverySOID", OutboundDeliverySOID);
        key2ColumnNames.put("PickingStatus_NODB", PickingStatus_NODB);
        key2ColumnNames.put("PostingDate_NODB", PostingDate_NODB);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StartPointID", StartPointID);
    }

    /**
     * Column names are resolved only through key2ColumnNames, so keys outside the static block
     * give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores the value in the current row by column name and returns this, so setters can be
     * chained.
     */
    public ESD_ShipmentDeliveryDtl setDeliveryStatus_NODB(String value) throws Throwable {
        valueByColumnName(DeliveryStatus_NODB, value);
        return this;
    }
    
    public ESD_ShipmentDeliveryDtl setEndPointID(Long value) throws Throwable {
        valueByColumnName(EndPointID, value);
        return this;
    }
    
    /**
     * IsCostRelevance is read as an int through value_Int, with no setter in this class.
     */
    public int getIsCostRelevance() throws Throwable {
        return value_Int(IsCostRelevance);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_ShipmentDeliveryDtl setOutboundDeliveryDocNo(String value) throws Throwable {
        valueByColumnName(OutboundDeliveryDocNo, value);
        return this;
    }
    
    /**
     * OutboundDeliverySOID has both a Long getter and a matching setter.
     */
    public Long getOutboundDeliverySOID() throws Throwable {
        return value_Long(OutboundDeliverySOID);
    }
    
    public ESD_ShipmentDeliveryDtl setOutboundDeliverySOID(Long value) throws Throwable {
        valueByColumnName(OutboundDeliverySOID, value);
        return this;
    }
    
    public ESD_ShipmentDeliveryDtl setPickingStatus_NODB(String value) throws Throwable {
        valueByColumnName(PickingStatus_NODB, value);
        return this;
    }
    
    /**
     * The posting date is carried as a Long, and the matching setter below takes a Long as well.
     */
    public Long getPostingDate_NODB() throws Throwable {
        return value_Long(PostingDate_NODB);
    }
    
    public ESD_ShipmentDeliveryDtl setPostingDate_NODB(Long value) throws Throwable {
        valueByColumnName(PostingDate_NODB, value);
        return this;
    }
    
    public ESD_ShipmentDeliveryDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public ESD_ShipmentDeliveryDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public ESD_ShipmentDeliveryDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public ESD_ShipmentDeliveryDtl setStartPointID(Long value) throws Throwable {
        valueByColumnName(StartPointID, value);
        return this;
    }
    
    /**
     * primaryID reads the OID column of the row rather than returning the constructor's oid
     * argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: a parent document without this table gives an empty small list;
     * otherwise it gives an EntityArrayList over the parent, table key, class and map.
     */
    public static List<ESD_ShipmentDeliveryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_ShipmentDeliveryDtl> clz, final Map<Long, ESD_ShipmentDeliveryDtl> map) throws Throwable {
        List<ESD_ShipmentDeliveryDtl> result = null;

        // The table is looked up under the caller's tableKey in the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_ShipmentDeliveryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null for a missing or empty table, or an OID with no matching row. With several
     * matches only the first index is used; for example, matches {2, 5} produce an entity on row
     * 2.
     */
    public static ESD_ShipmentDeliveryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_ShipmentDeliveryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Row indexes whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_ShipmentDeliveryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
