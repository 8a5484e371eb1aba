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
 * EDMS_DefineObjectLinkKeys(EDMS_DefineObjectLinkKeys)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DefineObjectLinkKeys extends AbstractTableEntity {
    /**
     * Table key constant; it is the default tableKey for the four-argument constructor.
     */
    public static final String EDMS_DefineObjectLinkKeys = "EDMS_DefineObjectLinkKeys";
    /**
     * Protected no-argument constructor, usable only by subclasses and package code.
     */
    protected EDMS_DefineObjectLinkKeys() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to the parent bill billEntity and keeps the caller's tableKey, so
     * one class can serve a differently keyed table of that bill.
     */
    public EDMS_DefineObjectLinkKeys(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no parent assigned here; tableKey defaults to
     * EDMS_DefineObjectLinkKeys.
     */
    public EDMS_DefineObjectLinkKeys(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DefineObjectLinkKeys;
    }
    
    /**
     * Returns the parent set only by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Declares DMS_DocumentType as the owning bill; EDMS_DefineObjectLinks returns the same key,
     * so both tables belong to that one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentType.DMS_DocumentType;
    }
    
    public static final String CaptionDescribe = "CaptionDescribe";
    public static final String DataFormula = "DataFormula";
    public static final String DataType = "DataType";
    public static final String FieldKey = "FieldKey";
    public static final String OID = "OID";
    /**
     * Identity map from field key to column name over five columns; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CaptionDescribe", CaptionDescribe);
        key2ColumnNames.put("DataFormula", DataFormula);
        key2ColumnNames.put("DataType", DataType);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Plain lookup in key2ColumnNames; an unregistered key returns null, not an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The four text getters each read one column of the bound row through value_String.
     */
    public String getCaptionDescribe() throws Throwable {
        return value_String(CaptionDescribe);
    }
    
    public String getDataFormula() throws Throwable {
        return value_String(DataFormula);
    }
    
    public String getDataType() throws Throwable {
        return value_String(DataType);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Row identity is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list that is never null: an EntityArrayList over the parent's table when the
     * document has one under tableKey, otherwise an empty small list. clz and map go straight to
     * EntityArrayList.
     */
    public static List<EDMS_DefineObjectLinkKeys> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_DefineObjectLinkKeys> clz, final Map<Long, EDMS_DefineObjectLinkKeys> map) throws Throwable {
        List<EDMS_DefineObjectLinkKeys> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_DefineObjectLinkKeys>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row of the parent's table by OID. Returns null when the table is missing,
     * empty, or has no matching row.
     */
    public static EDMS_DefineObjectLinkKeys getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_DefineObjectLinkKeys result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Of the row indexes whose OID equals oid, only bks[0] is wrapped, so with duplicates
            // the first listed row is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_DefineObjectLinkKeys(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
