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
 * EFI_Vch_BSIM(EFI_Vch_BSIM)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_Vch_BSIM extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey when the caller names
     * no table.
     */
    public static final String EFI_Vch_BSIM = "EFI_Vch_BSIM";
    /**
     * Creates an entity bound to no context, table or row. Being protected, only this package and
     * subclasses can create such an unbound instance.
     */
    protected EFI_Vch_BSIM() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill and the table key, so
     * getBillEntity returns the parent. getTableEntitie below uses this form.
     */
    public EFI_Vch_BSIM(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row without an owning bill. billEntity is not assigned here, so getBillEntity
     * returns whatever the superclass left in that field, and tableKey is fixed to the
     * EFI_Vch_BSIM constant.
     */
    public EFI_Vch_BSIM(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_Vch_BSIM;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to by returning the key constant of FI_Vch_BSIM, not this
     * table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_Vch_BSIM.FI_Vch_BSIM;
    }
    
    /**
     * Each column constant holds a string spelled exactly like its own name. The accessors pass
     * these constants to the superclass instead of literal strings.
     */
    public static final String Direction = "Direction";
    public static final String LIB = "LIB";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PeriodYear = "PeriodYear";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String UnitID = "UnitID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VchDate = "VchDate";
    public static final String VchNum = "VchNum";
    public static final String VchNumber = "VchNumber";
    public static final String VoucherDtlID = "VoucherDtlID";
    public static final String VoucherID = "VoucherID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Every entry maps a key to an identical string, e.g. "Money" to "Money". A key not put in
     * this map looks up as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("LIB", LIB);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodYear", PeriodYear);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("VchDate", VchDate);
        key2ColumnNames.put("VchNum", VchNum);
        key2ColumnNames.put("VchNumber", VchNumber);
        key2ColumnNames.put("VoucherDtlID", VoucherDtlID);
        key2ColumnNames.put("VoucherID", VoucherID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * Resolves a key through key2ColumnNames. HashMap lookup is exact, so an unknown key, or one
     * in another case such as "money", returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so calls can be
     * chained, e.g. setVoucherID(id).setVchNum(3).setMoney(amount).
     */
    public EFI_Vch_BSIM setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EFI_Vch_BSIM setLIB(String value) throws Throwable {
        valueByColumnName(LIB, value);
        return this;
    }
    
    public EFI_Vch_BSIM setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EFI_Vch_BSIM setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * OID and VoucherID are the only columns here with typed getters. The other columns can be
     * written through setters but not read back through this class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * primaryID reads this same column, so the value set here is what the row reports as its
     * identity.
     */
    public EFI_Vch_BSIM setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EFI_Vch_BSIM setPeriodYear(int value) throws Throwable {
        valueByColumnName(PeriodYear, value);
        return this;
    }
    
    /**
     * PostingDate and VchDate take a Long, not a date type, and the value is passed on unchanged.
     */
    public EFI_Vch_BSIM setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public EFI_Vch_BSIM setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EFI_Vch_BSIM setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EFI_Vch_BSIM setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public EFI_Vch_BSIM setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public EFI_Vch_BSIM setVchDate(Long value) throws Throwable {
        valueByColumnName(VchDate, value);
        return this;
    }
    
    public EFI_Vch_BSIM setVchNum(int value) throws Throwable {
        valueByColumnName(VchNum, value);
        return this;
    }
    
    public EFI_Vch_BSIM setVchNumber(String value) throws Throwable {
        valueByColumnName(VchNumber, value);
        return this;
    }
    
    public EFI_Vch_BSIM setVoucherDtlID(Long value) throws Throwable {
        valueByColumnName(VoucherDtlID, value);
        return this;
    }
    
    public Long getVoucherID() throws Throwable {
        return value_Long(VoucherID);
    }
    
    public EFI_Vch_BSIM setVoucherID(Long value) throws Throwable {
        valueByColumnName(VoucherID, value);
        return this;
    }
    
    public EFI_Vch_BSIM setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list view over every row of the parent document's table named tableKey. clz and
     * map are handed to EntityArrayList unchanged, so the caller's map of entities by ID is shared
     * with that list.
     */
    public static List<EFI_Vch_BSIM> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_Vch_BSIM> clz, final Map<Long, EFI_Vch_BSIM> map) throws Throwable {
        List<EFI_Vch_BSIM> result = null;

        // A null table means the parent document holds no data under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_Vch_BSIM>(context, parent, tableKey, clz, map);
        } else {
            // Without a table the caller still gets a list, from EntityUtil.newSmallArrayList,
            // that is not tied to the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid and wraps it in a new entity. Returns null when the table
     * is missing, has zero rows, or has no match.
     */
    public static EFI_Vch_BSIM getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_Vch_BSIM result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A table with zero rows skips the filter and falls through to return null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indexes whose system OID field equals oid. The first index
            // becomes rowIndex below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no such row. The method returns null rather than
            // throwing.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match, bks[0], is used, so any later rows with the same OID are
            // ignored here.
            result = new EFI_Vch_BSIM(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
