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
 * ECO_ProOrderClosed_Rpt(ECO_ProOrderClosed_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ProOrderClosed_Rpt extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it, while the six-argument one takes
     * the key from its caller.
     */
    public static final String ECO_ProOrderClosed_Rpt = "ECO_ProOrderClosed_Rpt";
    protected ECO_ProOrderClosed_Rpt() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the key under which the table sits in that
     * bill's document; getTableEntitie builds rows this way.
     */
    public ECO_ProOrderClosed_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to ECO_ProOrderClosed_Rpt, and billEntity is not set
     * here.
     */
    public ECO_ProOrderClosed_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ProOrderClosed_Rpt;
    }
    
    /**
     * Returns the parent given to the six-argument constructor, or whatever the superclass left
     * when the four-argument one was used.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the CO_ProOrderClosed_Rpt key as the bill this table belongs to, whereas the head
     * tables in this package return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ProOrderClosed_Rpt.CO_ProOrderClosed_Rpt;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CreditMoney = "CreditMoney";
    public static final String DebitMoney = "DebitMoney";
    public static final String LoanMoney = "LoanMoney";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String OrderStatus = "OrderStatus";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String SelectField = "SelectField";
    /**
     * Identity map from key to column name; getColumnNameByKey returns null for any key outside
     * these thirteen entries.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CreditMoney", CreditMoney);
        key2ColumnNames.put("DebitMoney", DebitMoney);
        key2ColumnNames.put("LoanMoney", LoanMoney);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderQuantity", OrderQuantity);
        key2ColumnNames.put("OrderStatus", OrderStatus);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this, so a report row
     * can be filled in one chain, e.g. row.setPlantID(p).setMaterialID(m).setOrderQuantity(q).
     */
    public ECO_ProOrderClosed_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * Money and quantity columns take BigDecimal, so amounts keep their exact scale instead of
     * passing through double.
     */
    public ECO_ProOrderClosed_Rpt setCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditMoney, value);
        return this;
    }
    
    public ECO_ProOrderClosed_Rpt setDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DebitMoney, value);
        return this;
    }
    
    public ECO_ProOrderClosed_Rpt setLoanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LoanMoney, value);
        return this;
    }
    
    public ECO_ProOrderClosed_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ProOrderClosed_Rpt setOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OrderQuantity, value);
        return this;
    }
    
    /**
     * OrderStatus is written here as a String, while ECO_ProductionOrder reads its OrderStatus
     * column as an int, so copying one into the other needs a conversion.
     */
    public ECO_ProOrderClosed_Rpt setOrderStatus(String value) throws Throwable {
        valueByColumnName(OrderStatus, value);
        return this;
    }
    
    public ECO_ProOrderClosed_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_ProOrderClosed_Rpt setProductOrderTypeID(Long value) throws Throwable {
        valueByColumnName(ProductOrderTypeID, value);
        return this;
    }
    
    /**
     * ProductionOrderID is the only column here with both a getter and a setter; the other
     * business columns are write-only.
     */
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    public ECO_ProOrderClosed_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_ProOrderClosed_Rpt setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int; what an unset cell yields is decided in the superclass.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * Row identity comes from the OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, this returns an EntityArrayList
     * bound to context, parent, tableKey, clz and map; otherwise it falls back to
     * EntityUtil.newSmallArrayList instead of returning null itself.
     */
    public static List<ECO_ProOrderClosed_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ProOrderClosed_Rpt> clz, final Map<Long, ECO_ProOrderClosed_Rpt> map) throws Throwable {
        List<ECO_ProOrderClosed_Rpt> result = null;

        // A null from get_impl is taken to mean the document has no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ProOrderClosed_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_ProOrderClosed_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ProOrderClosed_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and an empty table both leave result as null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indices of rows whose OID equals oid; a null or empty array
            // means no match, and null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows match, only the first index is used, and the oid argument, not a
            // value read from the cell, becomes the entity's oid.
            result = new ECO_ProOrderClosed_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
