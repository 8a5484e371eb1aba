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
 * EAM_AssetFiscalYearChange(EAM_AssetFiscalYearChange)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetFiscalYearChange extends AbstractTableEntity {
    /**
     * Table key, the default tableKey for the standalone constructor.
     */
    public static final String EAM_AssetFiscalYearChange = "EAM_AssetFiscalYearChange";
    protected EAM_AssetFiscalYearChange() {
        super();
    }
    
    /**
     * Row view owned by a bill: keeps billEntity and the given tableKey. getTableEntitie builds
     * entities this way.
     */
    public EAM_AssetFiscalYearChange(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view: tableKey becomes the table name, and billEntity is left as the base
     * class holds it.
     */
    public EAM_AssetFiscalYearChange(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetFiscalYearChange;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns whatever the six-argument constructor stored; the four-argument constructor does
        // not set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Same bill key as EAM_AssetFiscalYearChangDtl, so both tables report the one bill
        // AM_AssetFiscalYearChange.
        return AM_AssetFiscalYearChange.AM_AssetFiscalYearChange;
    }
    
    public static final String AlreadyChanged = "AlreadyChanged";
    public static final String AlreadyDeactivated = "AlreadyDeactivated";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Incorrect = "Incorrect";
    public static final String OID = "OID";
    public static final String ReadAssetCard = "ReadAssetCard";
    public static final String ToChange = "ToChange";
    public static final String WithoutValue = "WithoutValue";
    /**
     * Maps each of the eight keys to an identical column name. getColumnNameByKey relies on it and
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AlreadyChanged", AlreadyChanged);
        key2ColumnNames.put("AlreadyDeactivated", AlreadyDeactivated);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("Incorrect", Incorrect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReadAssetCard", ReadAssetCard);
        key2ColumnNames.put("ToChange", ToChange);
        key2ColumnNames.put("WithoutValue", WithoutValue);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The int flag setters (AlreadyChanged, AlreadyDeactivated, Incorrect, ReadAssetCard,
     * ToChange, WithoutValue) all write through valueByColumnName and return this, so several can
     * chain, e.g. setToChange(a).setIncorrect(b).
     */
    public EAM_AssetFiscalYearChange setAlreadyChanged(int value) throws Throwable {
        valueByColumnName(AlreadyChanged, value);
        return this;
    }
    
    public EAM_AssetFiscalYearChange setAlreadyDeactivated(int value) throws Throwable {
        valueByColumnName(AlreadyDeactivated, value);
        return this;
    }
    
    /**
     * CompanyCodeID is the only Long-valued setter here; a null Long is passed to
     * valueByColumnName as is.
     */
    public EAM_AssetFiscalYearChange setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_AssetFiscalYearChange setIncorrect(int value) throws Throwable {
        valueByColumnName(Incorrect, value);
        return this;
    }
    
    /**
     * Only OID has a getter, and it backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_AssetFiscalYearChange setReadAssetCard(int value) throws Throwable {
        valueByColumnName(ReadAssetCard, value);
        return this;
    }
    
    public EAM_AssetFiscalYearChange setToChange(int value) throws Throwable {
        valueByColumnName(ToChange, value);
        return this;
    }
    
    public EAM_AssetFiscalYearChange setWithoutValue(int value) throws Throwable {
        valueByColumnName(WithoutValue, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EAM_AssetFiscalYearChange> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetFiscalYearChange> clz, final Map<Long, EAM_AssetFiscalYearChange> map) throws Throwable {
        List<EAM_AssetFiscalYearChange> result = null;

        // When the parent document has no table under tableKey, an empty small list is returned
        // rather than null. Otherwise EntityArrayList is built over the parent, tableKey, class
        // and the caller's map.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetFiscalYearChange>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_AssetFiscalYearChange getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetFiscalYearChange result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or empty table skips the search and returns null. Otherwise fastFilter on the OID
        // system column picks matching rows, and the first, bks[0], becomes the row index; e.g.
        // bks {2} gives row 2.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetFiscalYearChange(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
