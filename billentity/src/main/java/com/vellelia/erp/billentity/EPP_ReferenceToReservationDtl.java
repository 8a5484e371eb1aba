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
 * EPP_ReferenceToReservationDtl(EPP_ReferenceToReservationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ReferenceToReservationDtl extends AbstractTableEntity {
    /**
     * Table key of this entity, used as the default tableKey.
     */
    public static final String EPP_ReferenceToReservationDtl = "EPP_ReferenceToReservationDtl";
    protected EPP_ReferenceToReservationDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a parent bill's table. billEntity and tableKey are taken from
     * the caller.
     */
    public EPP_ReferenceToReservationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read outside a bill: tableKey becomes EPP_ReferenceToReservationDtl and no parent
     * bill is set here.
     */
    public EPP_ReferenceToReservationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ReferenceToReservationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PP_ReferenceBill bill, the same owner as
        // EPP_ReferenceToReservation.
        return PP_ReferenceBill.PP_ReferenceBill;
    }
    
    public static final String OID = "OID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String SelectField = "SelectField";
    /**
     * Each key maps to an identical column name. SelectField has no accessor in this class but
     * stays resolvable through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the referenced reservation detail row's OID as a plain Long; the row itself is not
     * loaded.
     */
    public Long getReservationDtlOID() throws Throwable {
        return value_Long(ReservationDtlOID);
    }
    
    /**
     * Identity of the entity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * With a table under tableKey in the parent document, returns an EntityArrayList over it.
     * Without one, it returns a new list from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_ReferenceToReservationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ReferenceToReservationDtl> clz, final Map<Long, EPP_ReferenceToReservationDtl> map) throws Throwable {
        List<EPP_ReferenceToReservationDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ReferenceToReservationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID system column equals oid. If several rows match, the first is
     * used. It returns null for an absent table, a table with zero rows, or no match.
     */
    public static EPP_ReferenceToReservationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ReferenceToReservationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ReferenceToReservationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
