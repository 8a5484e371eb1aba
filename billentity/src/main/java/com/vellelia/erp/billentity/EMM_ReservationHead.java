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
 * EMM_ReservationHead(EMM_ReservationHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ReservationHead extends AbstractTableEntity {
    /**
     * Table key of this entity. It is also the default tableKey when no bill entity is given.
     */
    public static final String EMM_ReservationHead = "EMM_ReservationHead";
    protected EMM_ReservationHead() {
        super();
    }
    
    /**
     * Used for rows that belong to a loaded bill. It keeps the parent bill and the caller's table
     * key, which may differ from the default.
     */
    public EMM_ReservationHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor. It sets no bill entity here and falls back to the
     * EMM_ReservationHead table key.
     */
    public EMM_ReservationHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ReservationHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_Reservation bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Reservation.MM_Reservation;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    /**
     * Shared static map, filled once in the static block, in which each key maps to the identical
     * column name. getColumnNameByKey returns null for any key not put here, since HashMap.get
     * returns null for an absent key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column by name through the base class's typed value_ methods. Each
     * setter writes through valueByColumnName and returns this for chaining.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EMM_ReservationHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public EMM_ReservationHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public EMM_ReservationHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    /**
     * Modifier and ModifyTime have setters but no getters in this class.
     */
    public EMM_ReservationHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public EMM_ReservationHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as this row's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds the table, the result is an EntityArrayList bound to the
     * parent, table key, class and map passed in. Otherwise it is a fresh list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EMM_ReservationHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ReservationHead> clz, final Map<Long, EMM_ReservationHead> map) throws Throwable {
        List<EMM_ReservationHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ReservationHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it has no rows, or when fastFilter finds no row
     * whose OID system field equals oid.
     */
    public static EMM_ReservationHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ReservationHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If more than one row matches the oid, bks[0] is used, so the entity wraps the first
            // matching row index.
            result = new EMM_ReservationHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
