/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EMM_SNNumberHistoryDtl(EMM_SNNumberHistoryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SNNumberHistoryDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey when the caller
     * gives no key.
     */
    public static final String EMM_SNNumberHistoryDtl = "EMM_SNNumberHistoryDtl";
    /**
     * No-argument constructor that only runs the superclass constructor, so neither billEntity nor
     * tableKey is set here.
     */
    protected EMM_SNNumberHistoryDtl() {
        super();
    }
    
    /**
     * Binds the row wrapper to a parent bill entity and to the table key the caller passes, which
     * may differ from EMM_SNNumberHistoryDtl. getTableEntitie builds rows this way.
     */
    public EMM_SNNumberHistoryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone wrapper with no parent bill, since billEntity is not assigned here. The table key
     * is fixed to this table's own name.
     */
    public EMM_SNNumberHistoryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SNNumberHistoryDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_SNNumber's key as the bill key for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_SNNumber.MM_SNNumber;
    }
    
    public static final String BillKey = "BillKey";
    public static final String BillType = "BillType";
    public static final String Direction = "Direction";
    public static final String DocBillID = "DocBillID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String MakeTime = "MakeTime";
    public static final String OID = "OID";
    /**
     * Maps each column key to a column name. Every entry maps a name to itself, so the lookup
     * succeeds only for the seven keys listed below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("BillType", BillType);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocBillID", DocBillID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("MakeTime", MakeTime);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns null for any key not put into key2ColumnNames. For example, "Direction" gives
     * "Direction" while "Remark" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through the inherited valueByColumnName under its column constant and
     * returns this, so calls chain, e.g. setBillKey(k).setDirection(1).setMakeTime(t).
     */
    public EMM_SNNumberHistoryDtl setBillKey(String value) throws Throwable {
        valueByColumnName(BillKey, value);
        return this;
    }
    
    public EMM_SNNumberHistoryDtl setBillType(String value) throws Throwable {
        valueByColumnName(BillType, value);
        return this;
    }
    
    public EMM_SNNumberHistoryDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EMM_SNNumberHistoryDtl setDocBillID(Long value) throws Throwable {
        valueByColumnName(DocBillID, value);
        return this;
    }
    
    public EMM_SNNumberHistoryDtl setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public EMM_SNNumberHistoryDtl setMakeTime(Timestamp value) throws Throwable {
        valueByColumnName(MakeTime, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long through value_Long. primaryID below returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList built from context, parent, key, class and map when the parent
     * document holds a table under tableKey. Otherwise it returns the list from
     * EntityUtil.newSmallArrayList. The table found is only tested for null and is not passed on.
     */
    public static List<EMM_SNNumberHistoryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SNNumberHistoryDtl> clz, final Map<Long, EMM_SNNumberHistoryDtl> map) throws Throwable {
        List<EMM_SNNumberHistoryDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_SNNumberHistoryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID column equals oid and wraps it with the parent as bill entity.
     * Returns null when the table is absent, has no rows, or no row matches.
     */
    public static EMM_SNNumberHistoryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SNNumberHistoryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the matching row indexes. If rows 3 and 7 both match and bks lists
            // 3 first, only row 3 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no match, so the result, still null, is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_SNNumberHistoryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
