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
 * EMM_PRAAutoHead(EMM_PRAAutoHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PRAAutoHead extends AbstractTableEntity {
    /**
     * Wraps one row of the EMM_PRAAutoHead table, named by this constant, as a typed entity.
     * Setters pass a column-name constant and value to valueByColumnName and return this for
     * chaining. getOID reads the OID column through value_Long, and primaryID reuses it. The
     * static helpers look up the table named by tableKey in a parent bill's document and build
     * either a list view or one entity bound to the row found for an oid.
     * metaTablePropItem_getBillKey ties the table to the MM_PRAutomaticSupplier key.
     */
    public static final String EMM_PRAAutoHead = "EMM_PRAAutoHead";
    protected EMM_PRAAutoHead() {
        super();
    }
    
    /**
     * Use this form for a row inside a parent bill: it records the owning bill and the caller's
     * tableKey, which may differ from this class's own table name.
     */
    public EMM_PRAAutoHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form. tableKey defaults to the EMM_PRAAutoHead constant, and billEntity is not
     * assigned by this constructor.
     */
    public EMM_PRAAutoHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PRAAutoHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key constant of MM_PRAutomaticSupplier as the bill key for this table's
     * metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PRAutomaticSupplier.MM_PRAutomaticSupplier;
    }
    
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    /**
     * Each of the five entries maps a key to the identical column-name string, so lookup here is
     * an identity check on known keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * HashMap.get returns null for any key not among the five registered above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public EMM_PRAAutoHead setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public EMM_PRAAutoHead setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    public EMM_PRAAutoHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public EMM_PRAAutoHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document has a table under tableKey, the result is an EntityArrayList over it
     * that shares the given class and map. Otherwise a fresh small list from EntityUtil is
     * returned, so the result is never null.
     */
    public static List<EMM_PRAAutoHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PRAAutoHead> clz, final Map<Long, EMM_PRAAutoHead> map) throws Throwable {
        List<EMM_PRAAutoHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PRAAutoHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row matches the oid.
     */
    public static EMM_PRAAutoHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PRAAutoHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives matching row indexes for the OID system column. Only the first is
            // used, so a result of {4, 9} binds the entity to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PRAAutoHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
