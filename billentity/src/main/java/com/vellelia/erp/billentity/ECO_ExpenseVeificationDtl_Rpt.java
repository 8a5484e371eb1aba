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
 * ECO_ExpenseVeificationDtl_Rpt(ECO_ExpenseVeificationDtl_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ExpenseVeificationDtl_Rpt extends AbstractTableEntity {
    /**
     * Table key for report detail rows. It becomes tableKey in the four-argument constructor and
     * is the name callers use to fetch this table from a bill.
     */
    public static final String ECO_ExpenseVeificationDtl_Rpt = "ECO_ExpenseVeificationDtl_Rpt";
    /**
     * Protected no-argument constructor.
     */
    protected ECO_ExpenseVeificationDtl_Rpt() {
        super();
    }
    
    /**
     * Wraps a row of a table owned by billEntity. The given tableKey is kept, and setters on the
     * entity then write into that table's row.
     */
    public ECO_ExpenseVeificationDtl_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binding without a bill; tableKey falls back to the class constant.
     */
    public ECO_ExpenseVeificationDtl_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ExpenseVeificationDtl_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_ExpenseVeificationDtl_Rpt as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ExpenseVeificationDtl_Rpt.CO_ExpenseVeificationDtl_Rpt;
    }
    
    public static final String AccountSubjectID = "AccountSubjectID";
    public static final String COVoucherSOID = "COVoucherSOID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String TFunctionalAreaID = "TFunctionalAreaID";
    /**
     * Key-to-column lookup for getColumnNameByKey, covering all seven fields with identical names;
     * unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountSubjectID", AccountSubjectID);
        key2ColumnNames.put("COVoucherSOID", COVoucherSOID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TFunctionalAreaID", TFunctionalAreaID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column in the bound row through valueByColumnName and returns this,
     * so calls chain, for example setCostCenterID(id).setMoney(amount).
     */
    public ECO_ExpenseVeificationDtl_Rpt setAccountSubjectID(Long value) throws Throwable {
        valueByColumnName(AccountSubjectID, value);
        return this;
    }
    
    /**
     * Stores the COVoucherSOID reference as a Long in the bound row.
     */
    public ECO_ExpenseVeificationDtl_Rpt setCOVoucherSOID(Long value) throws Throwable {
        valueByColumnName(COVoucherSOID, value);
        return this;
    }
    
    public ECO_ExpenseVeificationDtl_Rpt setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * FunctionalAreaID and TFunctionalAreaID are separate columns, each written only by its own
     * setter.
     */
    public ECO_ExpenseVeificationDtl_Rpt setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * Money is written as a BigDecimal into the bound row's Money column.
     */
    public ECO_ExpenseVeificationDtl_Rpt setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * OID is the only field this class reads; the other fields have setters only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the TFunctionalAreaID column of the bound row and returns this for chaining.
     */
    public ECO_ExpenseVeificationDtl_Rpt setTFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(TFunctionalAreaID, value);
        return this;
    }
    
    /**
     * The OID column doubles as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList bound to the parent document's tableKey table using clz and map.
     * When the document has no such table, EntityUtil.newSmallArrayList supplies the list, so this
     * path does not return null.
     */
    public static List<ECO_ExpenseVeificationDtl_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ExpenseVeificationDtl_Rpt> clz, final Map<Long, ECO_ExpenseVeificationDtl_Rpt> map) throws Throwable {
        List<ECO_ExpenseVeificationDtl_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ExpenseVeificationDtl_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row with the given OID, or null if the table is missing, empty,
     * or holds no such OID.
     */
    public static ECO_ExpenseVeificationDtl_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ExpenseVeificationDtl_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on the system OID key. With matches at rows 4 and 9, the entity
            // binds to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ExpenseVeificationDtl_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
