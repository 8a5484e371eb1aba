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
 * EBC_OffsetUnitRelation_Rpt(EBC_OffsetUnitRelation_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitRelation_Rpt extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it when no parent bill supplies its
     * own key.
     */
    public static final String EBC_OffsetUnitRelation_Rpt = "EBC_OffsetUnitRelation_Rpt";
    /**
     * Protected, so outside callers must bind an entity to a DataTable row through the public
     * constructors or the static lookups.
     */
    protected EBC_OffsetUnitRelation_Rpt() {
        super();
    }
    
    /**
     * Used by getTableEntitie: it keeps the parent bill and the key the parent document stores the
     * table under, which can differ from the default constant.
     */
    public EBC_OffsetUnitRelation_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No parent bill is recorded here; tableKey is set to this class's own table name.
     */
    public EBC_OffsetUnitRelation_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OffsetUnitRelation_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names BC_OffsetUnitRelation_Rpt as the owning bill, so this row table is tied to that
        // bill's metadata.
        return BC_OffsetUnitRelation_Rpt.BC_OffsetUnitRelation_Rpt;
    }
    
    /**
     * Each constant equals its own key string; the setters below write through these names.
     */
    public static final String ConsUnit1ID = "ConsUnit1ID";
    public static final String ConsUnit2ID = "ConsUnit2ID";
    public static final String DiffSumMoney = "DiffSumMoney";
    public static final String GroupCrySumMoney1 = "GroupCrySumMoney1";
    public static final String GroupCrySumMoney2 = "GroupCrySumMoney2";
    public static final String IsUnilateralOffset = "IsUnilateralOffset";
    public static final String LocalCrySumMoney1 = "LocalCrySumMoney1";
    public static final String LocalCrySumMoney2 = "LocalCrySumMoney2";
    public static final String OID = "OID";
    public static final String OUMethodSettingID = "OUMethodSettingID";
    public static final String OffsetUnitsMethodID = "OffsetUnitsMethodID";
    public static final String PartnerConsUnit1ID = "PartnerConsUnit1ID";
    public static final String PartnerConsUnit2ID = "PartnerConsUnit2ID";
    public static final String SumMoney1 = "SumMoney1";
    public static final String SumMoney2 = "SumMoney2";
    /**
     * Pairs each of the fifteen constants with itself. Lookup is by exact key, so "SumMoney1"
     * resolves to "SumMoney1" while "summoney1" resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsUnit1ID", ConsUnit1ID);
        key2ColumnNames.put("ConsUnit2ID", ConsUnit2ID);
        key2ColumnNames.put("DiffSumMoney", DiffSumMoney);
        key2ColumnNames.put("GroupCrySumMoney1", GroupCrySumMoney1);
        key2ColumnNames.put("GroupCrySumMoney2", GroupCrySumMoney2);
        key2ColumnNames.put("IsUnilateralOffset", IsUnilateralOffset);
        key2ColumnNames.put("LocalCrySumMoney1", LocalCrySumMoney1);
        key2ColumnNames.put("LocalCrySumMoney2", LocalCrySumMoney2);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OUMethodSettingID", OUMethodSettingID);
        key2ColumnNames.put("OffsetUnitsMethodID", OffsetUnitsMethodID);
        key2ColumnNames.put("PartnerConsUnit1ID", PartnerConsUnit1ID);
        key2ColumnNames.put("PartnerConsUnit2ID", PartnerConsUnit2ID);
        key2ColumnNames.put("SumMoney1", SumMoney1);
        key2ColumnNames.put("SumMoney2", SumMoney2);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this, so calls chain:
     * setConsUnit1ID(a).setConsUnit2ID(b) fills both columns of the same row in one expression.
     */
    public EBC_OffsetUnitRelation_Rpt setConsUnit1ID(Long value) throws Throwable {
        valueByColumnName(ConsUnit1ID, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setConsUnit2ID(Long value) throws Throwable {
        valueByColumnName(ConsUnit2ID, value);
        return this;
    }
    
    /**
     * BigDecimal values are passed on unchanged; this class does no scaling or rounding of its
     * own.
     */
    public EBC_OffsetUnitRelation_Rpt setDiffSumMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffSumMoney, value);
        return this;
    }
    
    /**
     * The numbered setters (…1 and …2) write separate columns; this class does not relate one to
     * the other.
     */
    public EBC_OffsetUnitRelation_Rpt setGroupCrySumMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCrySumMoney1, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setGroupCrySumMoney2(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCrySumMoney2, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so null cannot be passed, and no range check is made before the value
     * is stored.
     */
    public EBC_OffsetUnitRelation_Rpt setIsUnilateralOffset(int value) throws Throwable {
        valueByColumnName(IsUnilateralOffset, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setLocalCrySumMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCrySumMoney1, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setLocalCrySumMoney2(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCrySumMoney2, value);
        return this;
    }
    
    /**
     * getOID is the only column getter in this class; every other column can only be written
     * through this entity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_OffsetUnitRelation_Rpt setOUMethodSettingID(Long value) throws Throwable {
        valueByColumnName(OUMethodSettingID, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setOffsetUnitsMethodID(Long value) throws Throwable {
        valueByColumnName(OffsetUnitsMethodID, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setPartnerConsUnit1ID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnit1ID, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setPartnerConsUnit2ID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnit2ID, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setSumMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(SumMoney1, value);
        return this;
    }
    
    public EBC_OffsetUnitRelation_Rpt setSumMoney2(BigDecimal value) throws Throwable {
        valueByColumnName(SumMoney2, value);
        return this;
    }
    
    /**
     * The entity's identity is the OID column read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Callers get a list in every case: an EntityArrayList bound to the parent's table when it
     * exists, otherwise EntityUtil.newSmallArrayList().
     */
    public static List<EBC_OffsetUnitRelation_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_OffsetUnitRelation_Rpt> clz, final Map<Long, EBC_OffsetUnitRelation_Rpt> map) throws Throwable {
        List<EBC_OffsetUnitRelation_Rpt> result = null;

        // Looks up the table by the caller's tableKey, not by the class constant, so the same
        // entity can read a table stored under another key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_OffsetUnitRelation_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing or empty, or if no row's system OID matches oid.
     */
    public static EBC_OffsetUnitRelation_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_OffsetUnitRelation_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The matches are treated as row indices; with duplicate OIDs, only the first match is
            // bound.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_OffsetUnitRelation_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
