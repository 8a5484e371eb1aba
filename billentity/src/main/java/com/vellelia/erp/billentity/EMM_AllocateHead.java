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
 * EMM_AllocateHead(EMM_AllocateHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AllocateHead extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, while
     * getTableEntities and getTableEntitie take tableKey from the caller instead.
     */
    public static final String EMM_AllocateHead = "EMM_AllocateHead";
    protected EMM_AllocateHead() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity and to the caller's tableKey. getTableEntitie uses
     * this form, so the entity reads row rowIndex of the table held by the parent's document.
     */
    public EMM_AllocateHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EMM_AllocateHead and billEntity is not assigned here,
     * so getBillEntity returns whatever the inherited field already holds.
     */
    public EMM_AllocateHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AllocateHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_Allocate bill by returning that class's key constant, whereas the
     * other table entities in this package return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Allocate.MM_Allocate;
    }
    
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String SpecialIdentity = "SpecialIdentity";
    /**
     * Maps each field key to a column name of the same text, for example "MoveTypeID" to
     * "MoveTypeID". getColumnNameByKey reads this map, and a key not listed yields null from
     * HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * The OID column serves as the primary id, so primaryID and getOID give the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When parent.document holds a table for tableKey, this returns an EntityArrayList built from
     * the context, parent, key, class and map, even if that table has zero rows. Otherwise it
     * returns an empty small list from EntityUtil. The table found here is only tested for null
     * and is not passed to the list.
     */
    public static List<EMM_AllocateHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_AllocateHead> clz, final Map<Long, EMM_AllocateHead> map) throws Throwable {
        List<EMM_AllocateHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_AllocateHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing, has no rows, or has no row whose OID equals
     * oid.
     */
    public static EMM_AllocateHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_AllocateHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows and only the first one is used.
            // With {3, 7}, the entity wraps row 3 of the parent's table.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_AllocateHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
