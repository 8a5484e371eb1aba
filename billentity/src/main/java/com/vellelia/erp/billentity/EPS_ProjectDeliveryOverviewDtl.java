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
 * EPS_ProjectDeliveryOverviewDtl(EPS_ProjectDeliveryOverviewDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectDeliveryOverviewDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey.
     */
    public static final String EPS_ProjectDeliveryOverviewDtl = "EPS_ProjectDeliveryOverviewDtl";
    /**
     * Protected no-argument constructor that only calls the superclass default.
     */
    protected EPS_ProjectDeliveryOverviewDtl() {
        super();
    }
    
    /**
     * Row view tied to a parent bill; getTableEntitie uses it to keep the caller's tableKey and
     * parent on the result.
     */
    public EPS_ProjectDeliveryOverviewDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view with no parent bill assigned; tableKey is fixed to the class constant.
     */
    public EPS_ProjectDeliveryOverviewDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectDeliveryOverviewDtl;
    }
    
    /**
     * Returns the bill entity passed to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill key as the constant declared on PS_ProjectDeliveryOverview.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_ProjectDeliveryOverview.PS_ProjectDeliveryOverview;
    }
    
    /**
     * Column key constants, each spelled the same as its name; DeliveryDate is written as a Long
     * and DocumentNumber and GoodsMovement as Strings.
     */
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GoodsMovement = "GoodsMovement";
    public static final String OID = "OID";
    public static final String OutboundDeliveryOID = "OutboundDeliveryOID";
    public static final String ProjectID = "ProjectID";
    public static final String ShipToPartyID = "ShipToPartyID";
    /**
     * Every entry maps a key to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("GoodsMovement", GoodsMovement);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutboundDeliveryOID", OutboundDeliveryOID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ShipToPartyID", ShipToPartyID);
    }

    /**
     * Looks the key up in key2ColumnNames; "ShipToPartyID" gives "ShipToPartyID", while a key not
     * in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, e.g.
     * dtl.setProjectID(p).setDeliveryDate(d).setDocumentNumber(n).
     */
    public EPS_ProjectDeliveryOverviewDtl setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    public EPS_ProjectDeliveryOverviewDtl setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public EPS_ProjectDeliveryOverviewDtl setGoodsMovement(String value) throws Throwable {
        valueByColumnName(GoodsMovement, value);
        return this;
    }
    
    /**
     * OID has only a getter here; the rest of the columns have only setters.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OutboundDeliveryOID is written as a Long, like ProjectID and ShipToPartyID.
     */
    public EPS_ProjectDeliveryOverviewDtl setOutboundDeliveryOID(Long value) throws Throwable {
        valueByColumnName(OutboundDeliveryOID, value);
        return this;
    }
    
    public EPS_ProjectDeliveryOverviewDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public EPS_ProjectDeliveryOverviewDtl setShipToPartyID(Long value) throws Throwable {
        valueByColumnName(ShipToPartyID, value);
        return this;
    }
    
    /**
     * Primary identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent document's table under tableKey in an EntityArrayList built with clz and
     * map; when no such table exists it returns the list from EntityUtil.newSmallArrayList
     * instead.
     */
    public static List<EPS_ProjectDeliveryOverviewDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectDeliveryOverviewDtl> clz, final Map<Long, EPS_ProjectDeliveryOverviewDtl> map) throws Throwable {
        List<EPS_ProjectDeliveryOverviewDtl> result = null;

        // Dereferences parent.document, so a null parent throws NullPointerException here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectDeliveryOverviewDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Locates the row whose OID system column equals oid; returns null for a missing table, an
     * empty table, or no matching row.
     */
    public static EPS_ProjectDeliveryOverviewDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectDeliveryOverviewDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields row indices for the OID match; null and a zero-length array are
            // both treated as not found.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows carry the same OID, e.g. indices {0, 4}, row 0 is the one wrapped.
            result = new EPS_ProjectDeliveryOverviewDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
