/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EAM_LeaConRentFreeDtl(EAM_LeaConRentFreeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaConRentFreeDtl extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor below and by EAM_LeaConRentFreeDtl_Loader,
     * which hands it to AbstractTableLoader and to the EntityContext lookups. Changing the string
     * changes which table all of them resolve.
     */
    public static final String EAM_LeaConRentFreeDtl = "EAM_LeaConRentFreeDtl";
    protected EAM_LeaConRentFreeDtl() {
        super();
    }
    
    /**
     * Builds a row that belongs to an owning bill. It keeps billEntity and the caller's tableKey,
     * so getBillEntity returns the parent. getTableEntitie uses this form with the row index that
     * fastFilter found for the OID.
     */
    public EAM_LeaConRentFreeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row loaded on its own, as the loader does. billEntity is not assigned here, and
     * tableKey falls back to the table-name constant instead of a caller-supplied key.
     */
    public EAM_LeaConRentFreeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_LeaConRentFreeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the AM_LeaseContract bill key as the owning bill for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_LeaseContract.AM_LeaseContract;
    }
    
    public static final String OID = "OID";
    public static final String RentFreeMoney = "RentFreeMoney";
    public static final String RentFreePeriodEndDate = "RentFreePeriodEndDate";
    public static final String RentFreePeriodStartDate = "RentFreePeriodStartDate";
    public static final String SOID = "SOID";
    /**
     * Lookup used by getColumnNameByKey to turn a field key into a column name. A key that is not
     * in the map gives null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RentFreeMoney", RentFreeMoney);
        key2ColumnNames.put("RentFreePeriodEndDate", RentFreePeriodEndDate);
        key2ColumnNames.put("RentFreePeriodStartDate", RentFreePeriodStartDate);
        // Alias entry: both RF_RentFreePeriodStartDate and RentFreePeriodStartDate resolve to the
        // same column, so reading or writing through either key touches the same value.
        key2ColumnNames.put("RF_RentFreePeriodStartDate", RentFreePeriodStartDate);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getRentFreeMoney() throws Throwable {
        return value_BigDecimal(RentFreeMoney);
    }
    
    /**
     * Both period dates come back as Long values through value_Long, not as date objects.
     */
    public Long getRentFreePeriodEndDate() throws Throwable {
        return value_Long(RentFreePeriodEndDate);
    }
    
    public Long getRentFreePeriodStartDate() throws Throwable {
        return value_Long(RentFreePeriodStartDate);
    }
    
    /**
     * The primary id is this row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EAM_LeaConRentFreeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_LeaConRentFreeDtl_Loader(context);
    }
    /**
     * Returns the child rows stored under tableKey in the parent's document. When that table
     * exists, the result is an EntityArrayList over it. Otherwise it is a list from
     * EntityUtil.newSmallArrayList, so callers get a list rather than null.
     */
    public static List<EAM_LeaConRentFreeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_LeaConRentFreeDtl> clz, final Map<Long, EAM_LeaConRentFreeDtl> map) throws Throwable {
        List<EAM_LeaConRentFreeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_LeaConRentFreeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID matches in the parent's table and wraps it. Returns null when the
     * table is missing, has zero rows, or fastFilter finds no match. When several rows match, the
     * first index, bks[0], is used.
     */
    public static EAM_LeaConRentFreeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_LeaConRentFreeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_LeaConRentFreeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
