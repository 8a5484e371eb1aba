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
 * EPS_PurRequirementSubmitDtl(EPS_PurRequirementSubmitDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PurRequirementSubmitDtl extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor stores it as tableKey.
     */
    public static final String EPS_PurRequirementSubmitDtl = "EPS_PurRequirementSubmitDtl";
    /**
     * Protected, so only this package and subclasses can create an entity with no row behind it.
     */
    protected EPS_PurRequirementSubmitDtl() {
        super();
    }
    
    /**
     * Binds the entity to a row of a bill's table. It keeps billEntity so getBillEntity returns
     * that bill, and it keeps the caller's tableKey.
     */
    public EPS_PurRequirementSubmitDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row constructor without a bill. billEntity is not assigned, and tableKey is fixed to
     * EPS_PurRequirementSubmitDtl.
     */
    public EPS_PurRequirementSubmitDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PurRequirementSubmitDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_PurchaseRequirement's key as the bill key of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PurchaseRequirement.PS_PurchaseRequirement;
    }
    
    public static final String OID = "OID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Three keys, each mapping to the identical column name. Any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Plain map lookup; an unknown key gives null rather than an exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ReservationSOID and WBSElementID are read as Long through value_Long. These are the only
     * data columns beyond OID exposed here, and there are no setters.
     */
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * Identity comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document has a table under tableKey, the result is an EntityArrayList over it
     * sharing the caller's map. Otherwise the result comes from EntityUtil.newSmallArrayList, so
     * the result is never the initial null.
     */
    public static List<EPS_PurRequirementSubmitDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PurRequirementSubmitDtl> clz, final Map<Long, EPS_PurRequirementSubmitDtl> map) throws Throwable {
        List<EPS_PurRequirementSubmitDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PurRequirementSubmitDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. It returns null when the table is missing, has zero rows, or no row
     * matches.
     */
    public static EPS_PurRequirementSubmitDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PurRequirementSubmitDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID equals oid. A null or empty
            // array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, so if several rows share the OID, the first
            // one is wrapped.
            result = new EPS_PurRequirementSubmitDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
