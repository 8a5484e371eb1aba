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
 * EPS_BOMTransferResultFailDtl(EPS_BOMTransferResultFailDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BOMTransferResultFailDtl extends AbstractTableEntity {
    /**
     * Table key of this row type; the four-argument constructor uses it as the tableKey when none
     * is passed in.
     */
    public static final String EPS_BOMTransferResultFailDtl = "EPS_BOMTransferResultFailDtl";
    /**
     * Kept protected, so only subclasses or code in this package can create an instance that is
     * not bound to a row.
     */
    protected EPS_BOMTransferResultFailDtl() {
        super();
    }
    
    /**
     * Binds the wrapper to row rowIndex of data under the caller's tableKey and records the owning
     * bill entity. Only this constructor assigns billEntity; after the other constructor,
     * getBillEntity returns whatever the base class holds.
     */
    public EPS_BOMTransferResultFailDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the row is bound under the fixed EPS_BOMTransferResultFailDtl key, and
     * billEntity is not assigned here.
     */
    public EPS_BOMTransferResultFailDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BOMTransferResultFailDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports PS_BOMTransferResult's bill key as the owner of this table, whichever
        // constructor built the row.
        return PS_BOMTransferResult.PS_BOMTransferResult;
    }
    
    public static final String FailReason = "FailReason";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OperationType = "OperationType";
    /**
     * Maps each field key to a column name spelled the same way, for example "MaterialID" to
     * "MaterialID"; getColumnNameByKey reads from it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FailReason", FailReason);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationType", OperationType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is absent from the map, such as "PlantID", yields null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through the base class by column name and returns this, so setters can be chained,
     * e.g. setFailReason(r).setMaterialID(id).setOperationType(t).
     */
    public EPS_BOMTransferResultFailDtl setFailReason(String value) throws Throwable {
        valueByColumnName(FailReason, value);
        return this;
    }
    
    public EPS_BOMTransferResultFailDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_BOMTransferResultFailDtl setOperationType(String value) throws Throwable {
        valueByColumnName(OperationType, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as this row's primary identity.
        return getOID();
    }
    
    public static List<EPS_BOMTransferResultFailDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_BOMTransferResultFailDtl> clz, final Map<Long, EPS_BOMTransferResultFailDtl> map) throws Throwable {
        List<EPS_BOMTransferResultFailDtl> result = null;

        // Looks up the table stored under tableKey in the parent's document; whether it exists
        // decides which kind of list comes back.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list is built from the parent, key, class and the map supplied by the caller;
            // how it fills or reuses entries is left to EntityArrayList.
            result = new EntityArrayList<EPS_BOMTransferResultFailDtl>(context, parent, tableKey, clz, map);
        } else {
            // Without the table, the caller still gets a list object instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_BOMTransferResultFailDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_BOMTransferResultFailDtl result = null;

        // Returns null when the table is missing, when it has no rows, or when no row carries the
        // given OID.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filters rows on the system OID key; bks holds the indexes of the matching rows.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped: if bks were {4, 7}, the entity would bind to row 4.
            result = new EPS_BOMTransferResultFailDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
