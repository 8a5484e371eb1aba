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
 * ECO_WIPCalculation_Rpt(ECO_WIPCalculation_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPCalculation_Rpt extends AbstractTableEntity {
    /**
     * Table key that this entity uses as its default tableKey when no parent bill supplies one.
     */
    public static final String ECO_WIPCalculation_Rpt = "ECO_WIPCalculation_Rpt";
    protected ECO_WIPCalculation_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to a row of a table owned by a parent bill. The tableKey argument lets the
     * same class wrap the table under whatever key the bill document uses; getTableEntitie passes
     * its own tableKey through here.
     */
    public ECO_WIPCalculation_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no parent bill; tableKey falls back to the ECO_WIPCalculation_Rpt constant.
     */
    public ECO_WIPCalculation_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_WIPCalculation_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the bill key held in CO_WIPCalculation_Rpt.
        return CO_WIPCalculation_Rpt.CO_WIPCalculation_Rpt;
    }
    
    public static final String CurPeriodWIPMoney = "CurPeriodWIPMoney";
    public static final String OID = "OID";
    public static final String OrderStatus = "OrderStatus";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReverseWIPMoney = "ReverseWIPMoney";
    public static final String TotalWIPMoney = "TotalWIPMoney";
    public static final String WIPMoney = "WIPMoney";
    /**
     * Maps each of the nine keys to a column with the same text. getColumnNameByKey resolves keys
     * here and returns null for a key not listed, so each new column constant needs its own entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurPeriodWIPMoney", CurPeriodWIPMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderStatus", OrderStatus);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReverseWIPMoney", ReverseWIPMoney);
        key2ColumnNames.put("TotalWIPMoney", TotalWIPMoney);
        key2ColumnNames.put("WIPMoney", WIPMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Money setters take BigDecimal and write through valueByColumnName. Like every setter here,
     * they return this, so a row can be filled in one chain, e.g.
     * setWIPMoney(w).setCurPeriodWIPMoney(c).setTotalWIPMoney(t).
     */
    public ECO_WIPCalculation_Rpt setCurPeriodWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CurPeriodWIPMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderStatus is the only String column set here; the other non-money setters take Long IDs.
     */
    public ECO_WIPCalculation_Rpt setOrderStatus(String value) throws Throwable {
        valueByColumnName(OrderStatus, value);
        return this;
    }
    
    public ECO_WIPCalculation_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_WIPCalculation_Rpt setProductOrderTypeID(Long value) throws Throwable {
        valueByColumnName(ProductOrderTypeID, value);
        return this;
    }
    
    public ECO_WIPCalculation_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_WIPCalculation_Rpt setReverseWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReverseWIPMoney, value);
        return this;
    }
    
    public ECO_WIPCalculation_Rpt setTotalWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalWIPMoney, value);
        return this;
    }
    
    public ECO_WIPCalculation_Rpt setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row, which has a getter even though the
        // other columns only have setters.
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList over
     * that key, parent, class and map. Otherwise it is the list from EntityUtil.newSmallArrayList.
     * curRst is used only to choose the branch.
     */
    public static List<ECO_WIPCalculation_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_WIPCalculation_Rpt> clz, final Map<Long, ECO_WIPCalculation_Rpt> map) throws Throwable {
        List<ECO_WIPCalculation_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_WIPCalculation_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Searches the parent's table for the row whose OID system field equals oid. It returns null
     * if the table is missing, empty or has no match. When fastFilter reports several rows, e.g.
     * {2, 5}, the entity binds to row 2, the first index.
     */
    public static ECO_WIPCalculation_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_WIPCalculation_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_WIPCalculation_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
