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
 * ECO_ProductOrderResult_Rpt(ECO_ProductOrderResult_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ProductOrderResult_Rpt extends AbstractTableEntity {
    /**
     * Default key used by the four-argument constructor; rows wrapped through getTableEntitie
     * carry the caller's key instead.
     */
    public static final String ECO_ProductOrderResult_Rpt = "ECO_ProductOrderResult_Rpt";
    protected ECO_ProductOrderResult_Rpt() {
        super();
    }
    
    /**
     * Ties the row to its parent bill and to the key under which the parent's document holds the
     * table, so one class can wrap rows stored under another key.
     */
    public ECO_ProductOrderResult_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when no parent bill is involved; tableKey is fixed to the class constant and billEntity
     * is left unset here.
     */
    public ECO_ProductOrderResult_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ProductOrderResult_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_ProductOrderResult_Rpt as the bill that owns this table, unlike the head tables,
     * which return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ProductOrderResult_Rpt.CO_ProductOrderResult_Rpt;
    }
    
    public static final String CostCenterTransferIn = "CostCenterTransferIn";
    public static final String CreditMoney = "CreditMoney";
    public static final String DebitMoney = "DebitMoney";
    public static final String DirectImputation = "DirectImputation";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderSettleCarry = "OrderSettleCarry";
    public static final String OrderSettleWIP = "OrderSettleWIP";
    public static final String PlantID = "PlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String WarehousingCarry = "WarehousingCarry";
    /**
     * Every entry maps a key to the same string, so lookups through getColumnNameByKey succeed
     * only for these eleven keys and give null otherwise.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterTransferIn", CostCenterTransferIn);
        key2ColumnNames.put("CreditMoney", CreditMoney);
        key2ColumnNames.put("DebitMoney", DebitMoney);
        key2ColumnNames.put("DirectImputation", DirectImputation);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderSettleCarry", OrderSettleCarry);
        key2ColumnNames.put("OrderSettleWIP", OrderSettleWIP);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("WarehousingCarry", WarehousingCarry);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each BigDecimal setter stores one amount column through valueByColumnName and returns this,
     * e.g. row.setDebitMoney(d).setCreditMoney(c).setOrderSettleWIP(w) fills three columns in one
     * expression.
     */
    public ECO_ProductOrderResult_Rpt setCostCenterTransferIn(BigDecimal value) throws Throwable {
        valueByColumnName(CostCenterTransferIn, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditMoney, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DebitMoney, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setDirectImputation(BigDecimal value) throws Throwable {
        valueByColumnName(DirectImputation, value);
        return this;
    }
    
    /**
     * Identifier columns such as MaterialID, PlantID and ProductionOrderID take Long values.
     */
    public ECO_ProductOrderResult_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back; every other column is set only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ProductOrderResult_Rpt setOrderSettleCarry(BigDecimal value) throws Throwable {
        valueByColumnName(OrderSettleCarry, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setOrderSettleWIP(BigDecimal value) throws Throwable {
        valueByColumnName(OrderSettleWIP, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_ProductOrderResult_Rpt setWarehousingCarry(BigDecimal value) throws Throwable {
        valueByColumnName(WarehousingCarry, value);
        return this;
    }
    
    /**
     * The primary identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * With the table present in the parent's document, returns an EntityArrayList over it that
     * also receives clz and map; with no table, falls back to EntityUtil.newSmallArrayList rather
     * than returning null directly.
     */
    public static List<ECO_ProductOrderResult_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ProductOrderResult_Rpt> clz, final Map<Long, ECO_ProductOrderResult_Rpt> map) throws Throwable {
        List<ECO_ProductOrderResult_Rpt> result = null;

        // The table is looked up in the parent bill's document by the key given, not by the class
        // constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ProductOrderResult_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_ProductOrderResult_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ProductOrderResult_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null without filtering when the table is missing or holds no rows.
        if (curRst != null && curRst.size() > 0) {
            // Finds rows whose OID equals oid; null or an empty array means no row matched, and
            // the method returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If more than one row has this OID, the first matching row is wrapped; the row keeps
            // the caller's tableKey and parent.
            result = new ECO_ProductOrderResult_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
