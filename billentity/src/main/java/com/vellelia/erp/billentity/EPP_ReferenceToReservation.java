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
 * EPP_ReferenceToReservation(EPP_ReferenceToReservation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ReferenceToReservation extends AbstractTableEntity {
    /**
     * Table key of this entity, used as the default tableKey.
     */
    public static final String EPP_ReferenceToReservation = "EPP_ReferenceToReservation";
    protected EPP_ReferenceToReservation() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table held by a parent bill, keeping the key that bill
     * uses for the table.
     */
    public EPP_ReferenceToReservation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read without a parent bill: tableKey becomes EPP_ReferenceToReservation.
     */
    public EPP_ReferenceToReservation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ReferenceToReservation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PP_ReferenceBill bill, the same owner as
        // EPP_ReferenceToReservationDtl.
        return PP_ReferenceBill.PP_ReferenceBill;
    }
    
    public static final String ByProductType = "ByProductType";
    public static final String ItemNo = "ItemNo";
    public static final String OID = "OID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Every key maps to the same column name, e.g. "ReservationSOID" to "ReservationSOID". An
     * unknown key yields null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ByProductType", ByProductType);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ByProductType and SpecialIdentity are read as text. ItemNo is read as an int.
     */
    public String getByProductType() throws Throwable {
        return value_String(ByProductType);
    }
    
    public int getItemNo() throws Throwable {
        return value_Int(ItemNo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the stored reservation SOID as a plain Long; no reservation entity is loaded here.
     */
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * Returns the storage location id as a Long, without resolving it to an entity.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * Identity of the entity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList bound to the parent document's table when it exists under
     * tableKey. Otherwise it returns a new list from EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EPP_ReferenceToReservation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ReferenceToReservation> clz, final Map<Long, EPP_ReferenceToReservation> map) throws Throwable {
        List<EPP_ReferenceToReservation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ReferenceToReservation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid and wraps the first match. It returns null
     * when the table is absent, has zero rows or has no match.
     */
    public static EPP_ReferenceToReservation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ReferenceToReservation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ReferenceToReservation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
