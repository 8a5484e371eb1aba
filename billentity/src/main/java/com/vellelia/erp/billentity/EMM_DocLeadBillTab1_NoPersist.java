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
 * EMM_DocLeadBillTab1_NoPersist(EMM_DocLeadBillTab1_NoPersist)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_DocLeadBillTab1_NoPersist extends AbstractTableEntity {
    /**
     * Table key, applied by the four-argument constructor when no bill is given.
     */
    public static final String EMM_DocLeadBillTab1_NoPersist = "EMM_DocLeadBillTab1_NoPersist";
    protected EMM_DocLeadBillTab1_NoPersist() {
        super();
    }
    
    /**
     * Binds row rowIndex of data inside a bill and records the owning bill plus the caller's table
     * key; getTableEntitie uses this form.
     */
    public EMM_DocLeadBillTab1_NoPersist(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no owning bill and the table key fixed to EMM_DocLeadBillTab1_NoPersist.
     */
    public EMM_DocLeadBillTab1_NoPersist(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_DocLeadBillTab1_NoPersist;
    }
    
    /**
     * Returns the billEntity field, which only the six-argument constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_DocumentLeadBill as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_DocumentLeadBill.MM_DocumentLeadBill;
    }
    
    /**
     * Column keys, each equal to its own name.
     */
    public static final String ByProductType_NODB = "ByProductType_NODB";
    public static final String OID = "OID";
    public static final String ProcessSelect = "ProcessSelect";
    public static final String Reason4MovementID = "Reason4MovementID";
    public static final String RowIndex = "RowIndex";
    public static final String SpecialIde = "SpecialIde";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Eight-entry key to column-name lookup filled at class load; each key maps to the same
     * string, e.g. "SrcSOID" to "SrcSOID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ByProductType_NODB", ByProductType_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessSelect", ProcessSelect);
        key2ColumnNames.put("Reason4MovementID", Reason4MovementID);
        key2ColumnNames.put("RowIndex", RowIndex);
        key2ColumnNames.put("SpecialIde", SpecialIde);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    /**
     * Any key outside the eight mapped ones gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ByProductType_NODB is read as a string.
     */
    public String getByProductType_NODB() throws Throwable {
        return value_String(ByProductType_NODB);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ProcessSelect is read as an int.
     */
    public int getProcessSelect() throws Throwable {
        return value_Int(ProcessSelect);
    }
    
    public Long getReason4MovementID() throws Throwable {
        return value_Long(Reason4MovementID);
    }
    
    /**
     * RowIndex is a stored column read through value_Int, separate from the rowIndex argument the
     * constructors bind to.
     */
    public int getRowIndex() throws Throwable {
        return value_Int(RowIndex);
    }
    
    /**
     * SpecialIde is read as a string.
     */
    public String getSpecialIde() throws Throwable {
        return value_String(SpecialIde);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * The primary key is the OID of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows of tableKey in the parent document as an EntityArrayList with map passed
     * through, or a list from EntityUtil.newSmallArrayList when the document holds no such table.
     */
    public static List<EMM_DocLeadBillTab1_NoPersist> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_DocLeadBillTab1_NoPersist> clz, final Map<Long, EMM_DocLeadBillTab1_NoPersist> map) throws Throwable {
        List<EMM_DocLeadBillTab1_NoPersist> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_DocLeadBillTab1_NoPersist>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it, keeping the parent bill and table
     * key; returns null for a missing or empty table or when nothing matches.
     */
    public static EMM_DocLeadBillTab1_NoPersist getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_DocLeadBillTab1_NoPersist result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used, so {1, 6} binds the entity to row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_DocLeadBillTab1_NoPersist(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
