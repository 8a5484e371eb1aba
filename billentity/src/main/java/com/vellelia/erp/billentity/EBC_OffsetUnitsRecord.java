/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EBC_OffsetUnitsRecord(EBC_OffsetUnitsRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsRecord extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and as the table name for the
     * loader's queries and delete.
     */
    public static final String EBC_OffsetUnitsRecord = "EBC_OffsetUnitsRecord";
    /**
     * Protected, so instances come from the public constructors, the loader, or getTableEntitie.
     */
    protected EBC_OffsetUnitsRecord() {
        super();
    }
    
    /**
     * Keeps the parent bill and the key its document uses, so getBillEntity returns the parent and
     * tableKey may differ from the constant.
     */
    public EBC_OffsetUnitsRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Built by the loader; no parent bill is recorded, and tableKey defaults to this class's table
     * name.
     */
    public EBC_OffsetUnitsRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OffsetUnitsRecord;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names BC_OffsetUnitsRecord as the owning bill.
        return BC_OffsetUnitsRecord.BC_OffsetUnitsRecord;
    }
    
    /**
     * Each constant equals its own key; the setters and the loader's VoucherSOID filter refer to
     * these names.
     */
    public static final String ConsUnitID = "ConsUnitID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OUMethodSettingID = "OUMethodSettingID";
    public static final String OffsetUnitsMethodID = "OffsetUnitsMethodID";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Eight self-mapped entries; getColumnNameByKey returns null for any key not among them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OUMethodSettingID", OUMethodSettingID);
        key2ColumnNames.put("OffsetUnitsMethodID", OffsetUnitsMethodID);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, e.g.
     * setConsUnitID(a).setPartnerConsUnitID(b).setVoucherSOID(v) fills three columns of one row.
     */
    public EBC_OffsetUnitsRecord setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    /**
     * Fiscal period and fiscal year are primitive ints, so null cannot be passed and no range is
     * checked here.
     */
    public EBC_OffsetUnitsRecord setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_OffsetUnitsRecord setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * getOID is the only column getter; every other column of this entity can only be written.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_OffsetUnitsRecord setOUMethodSettingID(Long value) throws Throwable {
        valueByColumnName(OUMethodSettingID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRecord setOffsetUnitsMethodID(Long value) throws Throwable {
        valueByColumnName(OffsetUnitsMethodID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRecord setPartnerConsUnitID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnitID, value);
        return this;
    }
    
    /**
     * VoucherSOID is also the one column the loader can filter on, so rows written with a given
     * value can later be found or deleted by it.
     */
    public EBC_OffsetUnitsRecord setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table; filters go on it before load, loadList or delete.
     */
    public static EBC_OffsetUnitsRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_OffsetUnitsRecord_Loader(context);
    }
    /**
     * Gives a list view of the parent document's table under tableKey, or
     * EntityUtil.newSmallArrayList() when that table is absent, so the result is never null.
     */
    public static List<EBC_OffsetUnitsRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_OffsetUnitsRecord> clz, final Map<Long, EBC_OffsetUnitsRecord> map) throws Throwable {
        List<EBC_OffsetUnitsRecord> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_OffsetUnitsRecord>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing or empty, or if no row's OID matches.
     */
    public static EBC_OffsetUnitsRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_OffsetUnitsRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Matches are used as row indices; only the first, bks[0], is bound when several rows
            // share the OID.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_OffsetUnitsRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
