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
 * ECO_RepPointHistoChangeDtl(ECO_RepPointHistoChangeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_RepPointHistoChangeDtl extends AbstractTableEntity {
    /**
     * This table key becomes tableKey for standalone rows built by the four-argument constructor.
     */
    public static final String ECO_RepPointHistoChangeDtl = "ECO_RepPointHistoChangeDtl";
    protected ECO_RepPointHistoChangeDtl() {
        super();
    }
    
    /**
     * Builds a row view inside a bill, keeping the parent bill and the caller's tableKey so that
     * rows stored under another key in the parent document can be wrapped.
     */
    public ECO_RepPointHistoChangeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row view. billEntity is not assigned, and tableKey defaults to
     * ECO_RepPointHistoChangeDtl.
     */
    public ECO_RepPointHistoChangeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_RepPointHistoChangeDtl;
    }
    
    /**
     * Returns the parent bill stored by the six-argument constructor, since only that constructor
     * assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this detail table to the CO_ReportPointHistoryChange bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ReportPointHistoryChange.CO_ReportPointHistoryChange;
    }
    
    /**
     * These are the column keys, and each value is identical to its constant name.
     */
    public static final String ActualQuantity = "ActualQuantity";
    public static final String Counter = "Counter";
    public static final String Milestone = "Milestone";
    public static final String OID = "OID";
    public static final String ProductionQuantity = "ProductionQuantity";
    public static final String ReportPointNo = "ReportPointNo";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String TotalProductionQuantity = "TotalProductionQuantity";
    public static final String TotalScrapQuantity = "TotalScrapQuantity";
    public static final String UnitID = "UnitID";
    /**
     * Maps every key to the identical column name, and a HashMap miss means an unknown key
     * resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("Counter", Counter);
        key2ColumnNames.put("Milestone", Milestone);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductionQuantity", ProductionQuantity);
        key2ColumnNames.put("ReportPointNo", ReportPointNo);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("TotalProductionQuantity", TotalProductionQuantity);
        key2ColumnNames.put("TotalScrapQuantity", TotalScrapQuantity);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantity getters read BigDecimal values of the current row through value_BigDecimal. Their
     * setters write through valueByColumnName and return this, so the quantities can be set in one
     * chain, for example setProductionQuantity(p).setScrapQuantity(s).
     */
    public BigDecimal getActualQuantity() throws Throwable {
        return value_BigDecimal(ActualQuantity);
    }
    
    public ECO_RepPointHistoChangeDtl setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    /**
     * Counter is read as an int through value_Int, and the setter boxes the int when writing it.
     */
    public int getCounter() throws Throwable {
        return value_Int(Counter);
    }
    
    public ECO_RepPointHistoChangeDtl setCounter(int value) throws Throwable {
        valueByColumnName(Counter, value);
        return this;
    }
    
    /**
     * Milestone and ReportPointNo are read and written as strings.
     */
    public String getMilestone() throws Throwable {
        return value_String(Milestone);
    }
    
    public ECO_RepPointHistoChangeDtl setMilestone(String value) throws Throwable {
        valueByColumnName(Milestone, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getProductionQuantity() throws Throwable {
        return value_BigDecimal(ProductionQuantity);
    }
    
    public ECO_RepPointHistoChangeDtl setProductionQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ProductionQuantity, value);
        return this;
    }
    
    public String getReportPointNo() throws Throwable {
        return value_String(ReportPointNo);
    }
    
    public ECO_RepPointHistoChangeDtl setReportPointNo(String value) throws Throwable {
        valueByColumnName(ReportPointNo, value);
        return this;
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public ECO_RepPointHistoChangeDtl setScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScrapQuantity, value);
        return this;
    }
    
    public BigDecimal getTotalProductionQuantity() throws Throwable {
        return value_BigDecimal(TotalProductionQuantity);
    }
    
    public ECO_RepPointHistoChangeDtl setTotalProductionQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalProductionQuantity, value);
        return this;
    }
    
    public BigDecimal getTotalScrapQuantity() throws Throwable {
        return value_BigDecimal(TotalScrapQuantity);
    }
    
    public ECO_RepPointHistoChangeDtl setTotalScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalScrapQuantity, value);
        return this;
    }
    
    /**
     * UnitID can only be set, because this class has no getter for it.
     */
    public ECO_RepPointHistoChangeDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The result depends on the parent document. When it holds a table under tableKey, the result
     * is an EntityArrayList built from context, parent, tableKey, clz and map. Otherwise the
     * result comes from EntityUtil.newSmallArrayList.
     */
    public static List<ECO_RepPointHistoChangeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_RepPointHistoChangeDtl> clz, final Map<Long, ECO_RepPointHistoChangeDtl> map) throws Throwable {
        List<ECO_RepPointHistoChangeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_RepPointHistoChangeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row in the parent's table whose system OID equals oid. It returns null when the
     * table is absent, when the table is empty, or when fastFilter yields no index.
     */
    public static ECO_RepPointHistoChangeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_RepPointHistoChangeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If rows share the OID, only the first index, bks[0], is wrapped, and the entity
            // keeps parent and tableKey.
            result = new ECO_RepPointHistoChangeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
