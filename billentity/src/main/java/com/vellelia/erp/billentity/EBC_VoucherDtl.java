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
 * EBC_VoucherDtl(EBC_VoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherDtl extends AbstractTableEntity {
    public static final String EBC_VoucherDtl = "EBC_VoucherDtl";
    /**
     * Protected, so only subclasses and classes in this package can build an entity without a
     * context, table or row. Every public path goes through one of the two constructors below.
     */
    protected EBC_VoucherDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a bill's document. billEntity and tableKey
     * come from the caller, so tableKey can differ from EBC_VoucherDtl when the document holds
     * these rows under another key. getTableEntitie builds its result through this constructor.
     */
    public EBC_VoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EBC_VoucherDtl_Loader for rows read outside a bill. The table key is fixed to the
     * class constant, and billEntity is not assigned here, so getBillEntity returns whatever the
     * inherited field already holds.
     */
    public EBC_VoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_VoucherDtl;
    }
    
    /**
     * In this class only the six-argument constructor assigns the field returned here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the same bill key that EBC_VoucherHead reports, so detail rows and head rows belong
     * to one bill type.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_Voucher.BC_Voucher;
    }
    
    /**
     * Each constant's text equals its name. The getters, setters and the loader's FSItemID
     * condition all pass these strings, so editing one changes the column every caller addresses.
     */
    public static final String AcqFiscalPeriod = "AcqFiscalPeriod";
    public static final String AcqFiscalYear = "AcqFiscalYear";
    public static final String AutoPostIndicator = "AutoPostIndicator";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CompanyID = "CompanyID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnitCode = "ConsUnitCode";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String ConsolidationTypeID = "ConsolidationTypeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DynCharacteristic1ID = "DynCharacteristic1ID";
    public static final String DynCharacteristic2ID = "DynCharacteristic2ID";
    public static final String DynCharacteristic3ID = "DynCharacteristic3ID";
    public static final String DynCharacteristic4ID = "DynCharacteristic4ID";
    public static final String DynCharacteristic5ID = "DynCharacteristic5ID";
    public static final String FSItemID = "FSItemID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String GroupCryMoney = "GroupCryMoney";
    public static final String LocalCryMoney = "LocalCryMoney";
    public static final String Money = "Money";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String PostLevel = "PostLevel";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String RecordType = "RecordType";
    public static final String Sequence = "Sequence";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SubItemCategoryID = "SubItemCategoryID";
    public static final String SubItemID = "SubItemID";
    public static final String Translation = "Translation";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Filled once by the static block when the class loads, and read by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Every entry maps a key literal to the constant with identical text. The map is therefore
        // an identity over the 36 listed keys.
        key2ColumnNames.put("AcqFiscalPeriod", AcqFiscalPeriod);
        key2ColumnNames.put("AcqFiscalYear", AcqFiscalYear);
        key2ColumnNames.put("AutoPostIndicator", AutoPostIndicator);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CashFlowItemID", CashFlowItemID);
        key2ColumnNames.put("CompanyID", CompanyID);
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("ConsUnitCode", ConsUnitCode);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("ConsolidationTypeID", ConsolidationTypeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DynCharacteristic1ID", DynCharacteristic1ID);
        key2ColumnNames.put("DynCharacteristic2ID", DynCharacteristic2ID);
        key2ColumnNames.put("DynCharacteristic3ID", DynCharacteristic3ID);
        key2ColumnNames.put("DynCharacteristic4ID", DynCharacteristic4ID);
        key2ColumnNames.put("DynCharacteristic5ID", DynCharacteristic5ID);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("GroupCryMoney", GroupCryMoney);
        key2ColumnNames.put("LocalCryMoney", LocalCryMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("PostLevel", PostLevel);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
        key2ColumnNames.put("SubItemID", SubItemID);
        key2ColumnNames.put("Translation", Translation);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * Returns its argument unchanged for a listed key and null for any other key, because
     * HashMap.get finds no entry. For example, "Money" yields "Money", while "money" yields null,
     * since String keys match case-sensitively.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads through the inherited value_Int, so the value comes from the row this entity was bound
     * to at construction. AcqFiscalYear is read the same way.
     */
    public int getAcqFiscalPeriod() throws Throwable {
        return value_Int(AcqFiscalPeriod);
    }
    
    public int getAcqFiscalYear() throws Throwable {
        return value_Int(AcqFiscalYear);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, as in
     * dtl.setMoney(m).setLocalCryMoney(l).setGroupCryMoney(g).
     */
    public EBC_VoucherDtl setAutoPostIndicator(int value) throws Throwable {
        valueByColumnName(AutoPostIndicator, value);
        return this;
    }
    
    /**
     * BaseQuantity, GroupCryMoney, LocalCryMoney and Money go through value_BigDecimal. No
     * rounding or scaling happens in this class.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EBC_VoucherDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * ID columns come back as boxed Long through value_Long. Comparing two of them with ==
     * compares references outside the small cached range, so equals is needed.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public EBC_VoucherDtl setCashFlowItemID(Long value) throws Throwable {
        valueByColumnName(CashFlowItemID, value);
        return this;
    }
    
    public EBC_VoucherDtl setCompanyID(Long value) throws Throwable {
        valueByColumnName(CompanyID, value);
        return this;
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public EBC_VoucherDtl setConsGroupID(Long value) throws Throwable {
        valueByColumnName(ConsGroupID, value);
        return this;
    }
    
    /**
     * The only String getter in this class. Notes, PostLevel and SrcFormKey are only written here.
     */
    public String getConsUnitCode() throws Throwable {
        return value_String(ConsUnitCode);
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    public EBC_VoucherDtl setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    public Long getConsolidationTypeID() throws Throwable {
        return value_Long(ConsolidationTypeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EBC_VoucherDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getDynCharacteristic1ID() throws Throwable {
        return value_Long(DynCharacteristic1ID);
    }
    
    public Long getDynCharacteristic2ID() throws Throwable {
        return value_Long(DynCharacteristic2ID);
    }
    
    public Long getDynCharacteristic3ID() throws Throwable {
        return value_Long(DynCharacteristic3ID);
    }
    
    public Long getDynCharacteristic4ID() throws Throwable {
        return value_Long(DynCharacteristic4ID);
    }
    
    public Long getDynCharacteristic5ID() throws Throwable {
        return value_Long(DynCharacteristic5ID);
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public EBC_VoucherDtl setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public BigDecimal getGroupCryMoney() throws Throwable {
        return value_BigDecimal(GroupCryMoney);
    }
    
    public EBC_VoucherDtl setGroupCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney() throws Throwable {
        return value_BigDecimal(LocalCryMoney);
    }
    
    public EBC_VoucherDtl setLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EBC_VoucherDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EBC_VoucherDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerConsUnitID() throws Throwable {
        return value_Long(PartnerConsUnitID);
    }
    
    public EBC_VoucherDtl setPartnerConsUnitID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_VoucherDtl setPostLevel(String value) throws Throwable {
        valueByColumnName(PostLevel, value);
        return this;
    }
    
    public Long getProductGroupID() throws Throwable {
        return value_Long(ProductGroupID);
    }
    
    /**
     * The int setters, this one, setSequence and setAutoPostIndicator, take a primitive, so they
     * cannot pass null to valueByColumnName.
     */
    public EBC_VoucherDtl setRecordType(int value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    public EBC_VoucherDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EBC_VoucherDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    /**
     * Takes a boxed Long, so unlike the int setters it can hand null to valueByColumnName. SrcSOID
     * works the same way.
     */
    public EBC_VoucherDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EBC_VoucherDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getSubItemCategoryID() throws Throwable {
        return value_Long(SubItemCategoryID);
    }
    
    public EBC_VoucherDtl setSubItemCategoryID(Long value) throws Throwable {
        valueByColumnName(SubItemCategoryID, value);
        return this;
    }
    
    public Long getSubItemID() throws Throwable {
        return value_Long(SubItemID);
    }
    
    public EBC_VoucherDtl setSubItemID(Long value) throws Throwable {
        valueByColumnName(SubItemID, value);
        return this;
    }
    
    public EBC_VoucherDtl setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    /**
     * Reads the OID column of the bound row each time through getOID, rather than keeping the oid
     * argument given to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call makes a new loader bound to context. Conditions such as FSItemID accumulate on
     * that loader until load or loadList runs the query.
     */
    public static EBC_VoucherDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_VoucherDtl_Loader(context);
    }
    /**
     * Finds the table by tableKey in parent.document, so parent must be non-null. When the table
     * exists, the result is an EntityArrayList over it, built with clz and map. When the table is
     * absent, the method returns a list from EntityUtil.newSmallArrayList instead of a
     * table-backed one.
     */
    public static List<EBC_VoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_VoucherDtl> clz, final Map<Long, EBC_VoucherDtl> map) throws Throwable {
        List<EBC_VoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_VoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the document has no table under tableKey, when that table has no rows, or
     * when fastFilter finds no row with this OID.
     */
    public static EBC_VoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_VoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering an empty table and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. If fastFilter returned {3, 7}, the entity
            // wraps row 3 and row 7 is ignored.
            result = new EBC_VoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
