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
 * EAM_AssetsCard_ParentDep(EAM_AssetsCard_ParentDep)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_ParentDep extends AbstractTableEntity {
    /**
     * Table key for this entity. It becomes the default tableKey when a row is wrapped without a
     * parent bill.
     */
    public static final String EAM_AssetsCard_ParentDep = "EAM_AssetsCard_ParentDep";
    /**
     * The protected no-argument constructor leaves data and row unset, and only subclasses and
     * same-package code can use it.
     */
    protected EAM_AssetsCard_ParentDep() {
        super();
    }
    
    /**
     * Ties the row to billEntity and to the caller's tableKey. getTableEntitie uses this form once
     * fastFilter has located the row.
     */
    public EAM_AssetsCard_ParentDep(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The stand-alone form does not assign billEntity, so getBillEntity returns whatever the
     * superclass constructor left there.
     */
    public EAM_AssetsCard_ParentDep(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard_ParentDep;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports AM_AssetsCard's bill key as the owner of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsCard.AM_AssetsCard;
    }
    
    public static final String DepStartDate = "DepStartDate";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String ExpUsePeriodYearAtYearStart = "ExpUsePeriodYearAtYearStart";
    public static final String ExpUseYearAtYearStart = "ExpUseYearAtYearStart";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String UseLife = "UseLife";
    /**
     * Identity map over the nine listed keys. getColumnNameByKey returns the same string for those
     * keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DepStartDate", DepStartDate);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("ExpUsePeriodYearAtYearStart", ExpUsePeriodYearAtYearStart);
        key2ColumnNames.put("ExpUseYearAtYearStart", ExpUseYearAtYearStart);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UseLife", UseLife);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DepStartDate is read as a Long through value_Long. This class offers no setter for it.
     */
    public Long getDepStartDate() throws Throwable {
        return value_Long(DepStartDate);
    }
    
    /**
     * The ID columns are boxed Long values, so a getter result can be assigned straight back
     * through the matching setter.
     */
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_AssetsCard_ParentDep setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    public EAM_AssetsCard_ParentDep setDepreciationKeyID(Long value) throws Throwable {
        valueByColumnName(DepreciationKeyID, value);
        return this;
    }
    
    /**
     * ExpUsePeriodYearAtYearStart, ExpUseYearAtYearStart, FiscalPeriod, Sequence and UseLife are
     * all int columns. They are read with value_Int and written with an int argument.
     */
    public int getExpUsePeriodYearAtYearStart() throws Throwable {
        return value_Int(ExpUsePeriodYearAtYearStart);
    }
    
    /**
     * Each setter returns this, so one row can be filled in a single chain, for example
     * setDepreciationAreaID(a).setDepreciationKeyID(k).setUseLife(n).setFiscalPeriod(p).
     */
    public EAM_AssetsCard_ParentDep setExpUsePeriodYearAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUsePeriodYearAtYearStart, value);
        return this;
    }
    
    public int getExpUseYearAtYearStart() throws Throwable {
        return value_Int(ExpUseYearAtYearStart);
    }
    
    public EAM_AssetsCard_ParentDep setExpUseYearAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUseYearAtYearStart, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EAM_AssetsCard_ParentDep setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is stored as an ordinary int column. Nothing in this class assigns or checks its
     * values.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EAM_AssetsCard_ParentDep setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public int getUseLife() throws Throwable {
        return value_Int(UseLife);
    }
    
    public EAM_AssetsCard_ParentDep setUseLife(int value) throws Throwable {
        valueByColumnName(UseLife, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, this returns an EntityArrayList
     * bound to that table, clz and map. When there is no such table, it returns
     * EntityUtil.newSmallArrayList(), so the result is never null.
     */
    public static List<EAM_AssetsCard_ParentDep> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsCard_ParentDep> clz, final Map<Long, EAM_AssetsCard_ParentDep> map) throws Throwable {
        List<EAM_AssetsCard_ParentDep> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsCard_ParentDep>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has zero rows, or has no row with this OID.
     * Otherwise it wraps the first matching index, bks[0].
     */
    public static EAM_AssetsCard_ParentDep getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsCard_ParentDep result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsCard_ParentDep(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
