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
 * EPP_ProcurementInfos_Rpt(EPP_ProcurementInfos_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProcurementInfos_Rpt extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor; the six-argument one takes
     * its key from the caller.
     */
    public static final String EPP_ProcurementInfos_Rpt = "EPP_ProcurementInfos_Rpt";
    protected EPP_ProcurementInfos_Rpt() {
        super();
    }
    
    /**
     * Binds a row to its parent bill entity and to the given tableKey, which may differ from the
     * default key; getTableEntitie builds its rows this way.
     */
    public EPP_ProcurementInfos_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row wrapper that has the default table key and no parent bill entity.
     */
    public EPP_ProcurementInfos_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProcurementInfos_Rpt;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; rows built with the four-argument
     * constructor leave it unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill's key, taken from the PP_ProcurementInfos_Rpt constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProcurementInfos_Rpt.PP_ProcurementInfos_Rpt;
    }
    
    public static final String Material = "Material";
    public static final String MaterialGroup = "MaterialGroup";
    public static final String Month = "Month";
    public static final String OID = "OID";
    public static final String OrderMoney = "OrderMoney";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String Plant = "Plant";
    public static final String Price = "Price";
    public static final String PurchaseOrganization = "PurchaseOrganization";
    public static final String Vendor = "Vendor";
    /**
     * Static lookup from field key to column name; each key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Material", Material);
        key2ColumnNames.put("MaterialGroup", MaterialGroup);
        key2ColumnNames.put("Month", Month);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderMoney", OrderMoney);
        key2ColumnNames.put("OrderQuantity", OrderQuantity);
        key2ColumnNames.put("Plant", Plant);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PurchaseOrganization", PurchaseOrganization);
        key2ColumnNames.put("Vendor", Vendor);
    }

    /**
     * Unknown keys give null because HashMap.get returns null for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String setters write by column name and return this, e.g.
     * setPlant(p).setVendor(v).setMonth(m) fills three columns of one row.
     */
    public EPP_ProcurementInfos_Rpt setMaterial(String value) throws Throwable {
        valueByColumnName(Material, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setMaterialGroup(String value) throws Throwable {
        valueByColumnName(MaterialGroup, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setMonth(String value) throws Throwable {
        valueByColumnName(Month, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Money, quantity and price are stored as given; nothing here derives OrderMoney from Price
     * and OrderQuantity.
     */
    public EPP_ProcurementInfos_Rpt setOrderMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrderMoney, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OrderQuantity, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setPlant(String value) throws Throwable {
        valueByColumnName(Plant, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setPurchaseOrganization(String value) throws Throwable {
        valueByColumnName(PurchaseOrganization, value);
        return this;
    }
    
    public EPP_ProcurementInfos_Rpt setVendor(String value) throws Throwable {
        valueByColumnName(Vendor, value);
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
     * Looks up the parent document's table named tableKey. If that table exists, returns an
     * EntityArrayList built from context, parent, key, class and map; otherwise returns a new
     * small list from EntityUtil. parent and its document are dereferenced first, so both must be
     * non-null.
     */
    public static List<EPP_ProcurementInfos_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProcurementInfos_Rpt> clz, final Map<Long, EPP_ProcurementInfos_Rpt> map) throws Throwable {
        List<EPP_ProcurementInfos_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProcurementInfos_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID equals oid in the parent's table named tableKey. Returns null when
     * the table is missing, has no rows, or has no matching row.
     */
    public static EPP_ProcurementInfos_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProcurementInfos_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows; only bks[0] is wrapped, so if an
            // OID repeats, the other matches are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The row is bound to parent and tableKey, so getBillEntity returns that parent.
            result = new EPP_ProcurementInfos_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
