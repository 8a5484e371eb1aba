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
 * EBC_ProductGroup_Assign(EBC_ProductGroup_Assign)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ProductGroup_Assign extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor assigns it as tableKey.
     */
    public static final String EBC_ProductGroup_Assign = "EBC_ProductGroup_Assign";
    protected EBC_ProductGroup_Assign() {
        super();
    }
    
    /**
     * Binds row rowIndex of data, records the owning bill entity and keeps the caller's tableKey;
     * getTableEntitie uses this form.
     */
    public EBC_ProductGroup_Assign(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no bill entity is assigned here, and tableKey is fixed to this table's
     * name.
     */
    public EBC_ProductGroup_Assign(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ProductGroup_Assign;
    }
    
    /**
     * Returns billEntity, which this class sets only in the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is taken from BC_ProductGroup's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_ProductGroup.BC_ProductGroup;
    }
    
    /**
     * Column keys. SOID has no getter here; it appears only in key2ColumnNames.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FSItemID = "FSItemID";
    public static final String FSItemSetID = "FSItemSetID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Shared static map, filled once; every key maps to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("FSItemSetID", FSItemSetID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * HashMap.get returns null for an unrecognised key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * All four column getters read Long values, and the class offers no setters, so this entity is
     * read-only through its own methods.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public Long getFSItemSetID() throws Throwable {
        return value_Long(FSItemSetID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key comes from the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EBC_ProductGroup_Assign_Loader bound to the given context.
     */
    public static EBC_ProductGroup_Assign_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ProductGroup_Assign_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, this returns an EntityArrayList over
     * it, built with clz and the caller's map; otherwise it falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EBC_ProductGroup_Assign> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ProductGroup_Assign> clz, final Map<Long, EBC_ProductGroup_Assign> map) throws Throwable {
        List<EBC_ProductGroup_Assign> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ProductGroup_Assign>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for one OID in the parent's table under tableKey. It returns null when
     * the table is missing, has no rows, or has no row with that OID.
     */
    public static EBC_ProductGroup_Assign getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ProductGroup_Assign result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The indices come from filtering the system OID column for oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses only the first matching index: with matches {2, 5}, the entity binds to row 2
            // under the caller's tableKey.
            result = new EBC_ProductGroup_Assign(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
