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
 * EBC_ReclassifyRstDtl(EBC_ReclassifyRstDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyRstDtl extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the four-argument constructor.
     */
    public static final String EBC_ReclassifyRstDtl = "EBC_ReclassifyRstDtl";
    /**
     * No-argument constructor that leaves all state to the base class.
     */
    protected EBC_ReclassifyRstDtl() {
        super();
    }
    
    /**
     * Constructor for rows inside a parent bill document: it keeps the parent billEntity and the
     * caller's table key. getTableEntitie builds entities this way.
     */
    public EBC_ReclassifyRstDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows taken straight from the table, with no parent bill assigned here and
     * tableKey set to the table's own constant.
     */
    public EBC_ReclassifyRstDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ReclassifyRstDtl;
    }
    
    /**
     * Returns the parent bill set by the six-argument constructor, or whatever the base class
     * holds otherwise.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key of BC_ReclassifyToVoucherRst, not a BC_ReclassifyRstDtl key, so these
     * detail rows are tied to that result bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_ReclassifyToVoucherRst.BC_ReclassifyToVoucherRst;
    }
    
    /**
     * Column name constants; key2ColumnNames below maps each to the identical name. Only the
     * columns with setters or getters further down are accessed by name in this class.
     */
    public static final String AcqFiscalPeriod = "AcqFiscalPeriod";
    public static final String AcqFiscalYear = "AcqFiscalYear";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CashFlowItemID = "CashFlowItemID";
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
    public static final String IsNullPartnerConsUnit = "IsNullPartnerConsUnit";
    public static final String LocalCryMoney = "LocalCryMoney";
    public static final String Money = "Money";
    public static final String OID = "OID";
    /**
     * ParentTreeRowIndex, TreeRowIndex, TreeRowLevel and TreeRowType are plain columns here; this
     * class writes them through the setters below and does not compute or check them.
     */
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String ReclassifyMethodRuleID = "ReclassifyMethodRuleID";
    public static final String SrcConsUnitID = "SrcConsUnitID";
    public static final String SrcFSItemID = "SrcFSItemID";
    /**
     * SrcOrTarDtl is an int column, written through setSrcOrTarDtl.
     */
    public static final String SrcOrTarDtl = "SrcOrTarDtl";
    public static final String SrcPartnerConsUnitID = "SrcPartnerConsUnitID";
    public static final String SubItemCategoryID = "SubItemCategoryID";
    public static final String SubItemID = "SubItemID";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowLevel = "TreeRowLevel";
    public static final String TreeRowType = "TreeRowType";
    public static final String VoucherDocNo = "VoucherDocNo";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Map from field key to column name. Every entry maps a name to itself, so it only marks which
     * keys are known.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcqFiscalPeriod", AcqFiscalPeriod);
        key2ColumnNames.put("AcqFiscalYear", AcqFiscalYear);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CashFlowItemID", CashFlowItemID);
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
        key2ColumnNames.put("IsNullPartnerConsUnit", IsNullPartnerConsUnit);
        key2ColumnNames.put("LocalCryMoney", LocalCryMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("ReclassifyMethodRuleID", ReclassifyMethodRuleID);
        key2ColumnNames.put("SrcConsUnitID", SrcConsUnitID);
        key2ColumnNames.put("SrcFSItemID", SrcFSItemID);
        key2ColumnNames.put("SrcOrTarDtl", SrcOrTarDtl);
        key2ColumnNames.put("SrcPartnerConsUnitID", SrcPartnerConsUnitID);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
        key2ColumnNames.put("SubItemID", SubItemID);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowLevel", TreeRowLevel);
        key2ColumnNames.put("TreeRowType", TreeRowType);
        key2ColumnNames.put("VoucherDocNo", VoucherDocNo);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    /**
     * Returns null for a key that is not among the listed columns.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the GroupCryMoney decimal through valueByColumnName and returns this entity, so the
     * setters chain.
     */
    public EBC_ReclassifyRstDtl setGroupCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney, value);
        return this;
    }
    
    /**
     * IsNullPartnerConsUnit is written as an int, not a boolean.
     */
    public EBC_ReclassifyRstDtl setIsNullPartnerConsUnit(int value) throws Throwable {
        valueByColumnName(IsNullPartnerConsUnit, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the int ParentTreeRowIndex; no check ties it to TreeRowIndex.
     */
    public EBC_ReclassifyRstDtl setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    /**
     * Writes the int SrcOrTarDtl and returns this entity.
     */
    public EBC_ReclassifyRstDtl setSrcOrTarDtl(int value) throws Throwable {
        valueByColumnName(SrcOrTarDtl, value);
        return this;
    }
    
    /**
     * Writes the int TreeRowIndex and returns this entity.
     */
    public EBC_ReclassifyRstDtl setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    /**
     * Writes the int TreeRowLevel; no range is enforced here.
     */
    public EBC_ReclassifyRstDtl setTreeRowLevel(int value) throws Throwable {
        valueByColumnName(TreeRowLevel, value);
        return this;
    }
    
    /**
     * TreeRowType is the only tree column written as a String.
     */
    public EBC_ReclassifyRstDtl setTreeRowType(String value) throws Throwable {
        valueByColumnName(TreeRowType, value);
        return this;
    }
    
    /**
     * Writes the VoucherSOID Long and returns this entity for chaining.
     */
    public EBC_ReclassifyRstDtl setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the detail rows of one table in the parent bill's document. When that table exists, an
     * EntityArrayList is built over the context, parent, key, class and the caller's OID map. When
     * it is missing, a list from EntityUtil.newSmallArrayList is returned, so callers never get
     * null.
     */
    public static List<EBC_ReclassifyRstDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ReclassifyRstDtl> clz, final Map<Long, EBC_ReclassifyRstDtl> map) throws Throwable {
        List<EBC_ReclassifyRstDtl> result = null;

        // get_impl yields null when the parent document has no table under tableKey, which decides
        // the branch below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ReclassifyRstDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one detail row by OID in the parent bill's table. The result is null when the table
     * is missing, has no rows, or no row holds that OID.
     */
    public static EBC_ReclassifyRstDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ReclassifyRstDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid; with a match on
            // rows 2 and 5, the entity is built on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the parent-bound constructor, so the entity keeps the parent bill and the
            // caller's table key.
            result = new EBC_ReclassifyRstDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
