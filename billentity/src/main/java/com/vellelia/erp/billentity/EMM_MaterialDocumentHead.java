/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MaterialDocumentHead(EMM_MaterialDocumentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialDocumentHead extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor uses it as the default tableKey,
     * and load passes it to EntityContext to find the row data.
     */
    public static final String EMM_MaterialDocumentHead = "EMM_MaterialDocumentHead";
    protected EMM_MaterialDocumentHead() {
        super();
    }
    
    /**
     * Constructor for a row owned by a bill. It keeps billEntity, which getBillEntity returns, and
     * the caller's tableKey, which may differ from the table name. getTableEntitie calls it with
     * the row index found by filtering on OID.
     */
    public EMM_MaterialDocumentHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor used by load for a row that stands alone. It leaves billEntity unassigned and
     * sets tableKey to the table name.
     */
    public EMM_MaterialDocumentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MaterialDocumentHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_MSEG's key as the bill key, so metadata lookups for this head table resolve
     * through the MM_MSEG bill rather than one named after this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_MSEG.MM_MSEG;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    /**
     * Each of the nine entries maps a key to the identical string. A lookup therefore returns the
     * key itself for a listed field and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
    }

    /**
     * Column resolution goes only through key2ColumnNames, so adding a column requires both a
     * constant and a map entry.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * setModifier(id).setModifyTime(ts) on one row.
     */
    public EMM_MaterialDocumentHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public EMM_MaterialDocumentHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public EMM_MaterialDocumentHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    /**
     * DocumentDate and PostingDate are typed Long, unlike CreateTime and ModifyTime, which are
     * Timestamp. Callers receive and pass the stored numeric form.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_MaterialDocumentHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public EMM_MaterialDocumentHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EMM_MaterialDocumentHead setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the row this entity wraps.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new loader bound to context on each call. No loader is shared between calls.
     */
    public static EMM_MaterialDocumentHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MaterialDocumentHead_Loader(context);
    }
    
    /**
     * Looks up the rows for primaryValue. A null or empty result goes to
     * throwTableEntityNotNullError. Otherwise the entity wraps row 0 of the returned data.
     */
    public static EMM_MaterialDocumentHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_MaterialDocumentHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_MaterialDocumentHead.class, primaryValue);
        }
        return new EMM_MaterialDocumentHead(context, data, primaryValue, 0);
    }

    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList built over
     * parent, tableKey, clz and map. If not, returns a list from EntityUtil.newSmallArrayList. In
     * neither case does the caller receive null.
     */
    public static List<EMM_MaterialDocumentHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MaterialDocumentHead> clz, final Map<Long, EMM_MaterialDocumentHead> map) throws Throwable {
        List<EMM_MaterialDocumentHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MaterialDocumentHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Searches the parent's table for rows whose system OID equals oid. Returns null when the
     * table is absent or empty, or when fastFilter finds no match. With several matches only the
     * first index is used: if fastFilter returns [3, 7], the entity wraps row 3.
     */
    public static EMM_MaterialDocumentHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_MaterialDocumentHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_MaterialDocumentHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
