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
 * EPS_EditDeliveryItemHead(EPS_EditDeliveryItemHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_EditDeliveryItemHead extends AbstractTableEntity {
    /**
     * Table key for the header table. The four-argument constructor sets it as the tableKey.
     */
    public static final String EPS_EditDeliveryItemHead = "EPS_EditDeliveryItemHead";
    protected EPS_EditDeliveryItemHead() {
        super();
    }
    
    /**
     * Binds a row of the parent bill's DataTable and records the owning bill entity and the key
     * the row was found under. getTableEntitie builds headers this way.
     */
    public EPS_EditDeliveryItemHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without assigning a bill entity, and fixes the table key to
     * EPS_EditDeliveryItemHead.
     */
    public EPS_EditDeliveryItemHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_EditDeliveryItemHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns PS_EditDeliveryItem.PS_EditDeliveryItem, the same bill key the detail table reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_EditDeliveryItem.PS_EditDeliveryItem;
    }
    
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String PlanGoodsMovementDate = "PlanGoodsMovementDate";
    public static final String ProjectID = "ProjectID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShippingPointID = "ShippingPointID";
    /**
     * Filled by the static block, with each key mapping to the same string. Keys that are not
     * listed resolve to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanGoodsMovementDate", PlanGoodsMovementDate);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("ShipToPartyID", ShipToPartyID);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes the current row's column by name and returns this for chaining. Every
     * listed column has a setter except OID, which has only a getter.
     */
    public EPS_EditDeliveryItemHead setDeliveryDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DeliveryDocumentTypeID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemHead setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemHead setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The planned movement date is written as a Long, like the dates in the detail table.
     */
    public EPS_EditDeliveryItemHead setPlanGoodsMovementDate(Long value) throws Throwable {
        valueByColumnName(PlanGoodsMovementDate, value);
        return this;
    }
    
    public EPS_EditDeliveryItemHead setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemHead setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemHead setShipToPartyID(Long value) throws Throwable {
        valueByColumnName(ShipToPartyID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemHead setShippingPointID(Long value) throws Throwable {
        valueByColumnName(ShippingPointID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList bound to the parent when its document has a table under tableKey.
     * Otherwise it returns an unbound small list from EntityUtil, so the result is never null.
     */
    public static List<EPS_EditDeliveryItemHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_EditDeliveryItemHead> clz, final Map<Long, EPS_EditDeliveryItemHead> map) throws Throwable {
        List<EPS_EditDeliveryItemHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_EditDeliveryItemHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_EditDeliveryItemHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_EditDeliveryItemHead result = null;

        // Returns null for a missing or empty table and for an OID with no matching row. When
        // several rows share the OID, the first matching index is wrapped.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_EditDeliveryItemHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
