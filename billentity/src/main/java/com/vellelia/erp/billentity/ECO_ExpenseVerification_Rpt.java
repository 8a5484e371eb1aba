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
 * ECO_ExpenseVerification_Rpt(ECO_ExpenseVerification_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ExpenseVerification_Rpt extends AbstractTableEntity {
    /**
     * Table key for report summary rows: the default tableKey, and the name used to find this
     * table in a bill's document.
     */
    public static final String ECO_ExpenseVerification_Rpt = "ECO_ExpenseVerification_Rpt";
    /**
     * Protected no-argument constructor.
     */
    protected ECO_ExpenseVerification_Rpt() {
        super();
    }
    
    /**
     * Binds a row inside billEntity's document. tableKey is stored as passed, so the setters write
     * to that table.
     */
    public ECO_ExpenseVerification_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding: no bill is assigned, and tableKey is the class constant.
     */
    public ECO_ExpenseVerification_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ExpenseVerification_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Owning bill key is CO_ExpenseVerification_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ExpenseVerification_Rpt.CO_ExpenseVerification_Rpt;
    }
    
    public static final String AccountSubjectMoney = "AccountSubjectMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DiffMoney = "DiffMoney";
    public static final String DifferencesMoney = "DifferencesMoney";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FunctionalAreaMoney = "FunctionalAreaMoney";
    public static final String OID = "OID";
    /**
     * Lookup from field key to column for getColumnNameByKey. All nine keys map to themselves, and
     * a key not listed yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountSubjectMoney", AccountSubjectMoney);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DiffMoney", DiffMoney);
        key2ColumnNames.put("DifferencesMoney", DifferencesMoney);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FunctionalAreaMoney", FunctionalAreaMoney);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName into the bound row and return this, so a whole row
     * can be filled in one chain, for example
     * setFiscalYear(y).setFiscalPeriod(p).setCompanyCodeID(c).
     */
    public ECO_ExpenseVerification_Rpt setAccountSubjectMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccountSubjectMoney, value);
        return this;
    }
    
    /**
     * Writes the CompanyCodeID reference as a Long into the bound row.
     */
    public ECO_ExpenseVerification_Rpt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * DiffMoney and DifferencesMoney are separate columns; each setter writes only its own, and
     * neither is computed from the other amounts here.
     */
    public ECO_ExpenseVerification_Rpt setDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney, value);
        return this;
    }
    
    /**
     * Writes DifferencesMoney as a BigDecimal and returns this for chaining.
     */
    public ECO_ExpenseVerification_Rpt setDifferencesMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DifferencesMoney, value);
        return this;
    }
    
    /**
     * FiscalPeriod takes a primitive int, so null cannot be passed for it.
     */
    public ECO_ExpenseVerification_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    /**
     * FiscalYear is likewise a primitive int written to the bound row.
     */
    public ECO_ExpenseVerification_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Writes the FunctionalAreaID reference as a Long and returns this.
     */
    public ECO_ExpenseVerification_Rpt setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * FunctionalAreaMoney is stored as a BigDecimal in its own column, separate from
     * AccountSubjectMoney.
     */
    public ECO_ExpenseVerification_Rpt setFunctionalAreaMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FunctionalAreaMoney, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back; every other field has a setter only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary identifier is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the tableKey table of the parent bill's document,
     * constructed with clz and map. If that table is missing, the list comes from
     * EntityUtil.newSmallArrayList instead of null.
     */
    public static List<ECO_ExpenseVerification_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ExpenseVerification_Rpt> clz, final Map<Long, ECO_ExpenseVerification_Rpt> map) throws Throwable {
        List<ECO_ExpenseVerification_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ExpenseVerification_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row with the given OID. The result stays null when the table is missing, has no
     * rows, or no row carries that OID.
     */
    public static ECO_ExpenseVerification_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ExpenseVerification_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns matching row indices and only the first is bound, so with matches
            // {0, 6} the entity uses row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ExpenseVerification_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
