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
 * EGS_DefineConditionTableDtl(EGS_DefineConditionTableDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DefineConditionTableDtl extends AbstractTableEntity {
    /**
     * Table name for this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its superclass, so both ways of building a row name the same table.
     */
    public static final String EGS_DefineConditionTableDtl = "EGS_DefineConditionTableDtl";
    /**
     * Leaves context, data and row unset. It is protected, so code outside the package builds rows
     * through the public constructors or the loader.
     */
    protected EGS_DefineConditionTableDtl() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the table key chosen by the caller.
     * getTableEntitie passes the same key it used to find the DataTable in the parent's document.
     */
    public EGS_DefineConditionTableDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own. It does not assign billEntity, and tableKey
     * falls back to this class's own table name.
     */
    public EGS_DefineConditionTableDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DefineConditionTableDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the key constant declared on DefineConditionTable.
        return DefineConditionTable.DefineConditionTable;
    }
    
    public static final String FieldKey = "FieldKey";
    public static final String IsCondition = "IsCondition";
    public static final String IsHeadField = "IsHeadField";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Every entry maps a key to the same string, so getColumnNameByKey returns its argument for
     * these five keys. HashMap.get returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("IsCondition", IsCondition);
        key2ColumnNames.put("IsHeadField", IsHeadField);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    /**
     * Reads the column as an int through value_Int, as getIsHeadField does.
     */
    public int getIsCondition() throws Throwable {
        return value_Int(IsCondition);
    }
    
    public int getIsHeadField() throws Throwable {
        return value_Int(IsHeadField);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_DefineConditionTableDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DefineConditionTableDtl_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList over it
     * and passes clz and the caller's map through. Otherwise returns an empty small list, so
     * callers never get null from this method.
     */
    public static List<EGS_DefineConditionTableDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_DefineConditionTableDtl> clz, final Map<Long, EGS_DefineConditionTableDtl> map) throws Throwable {
        List<EGS_DefineConditionTableDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_DefineConditionTableDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose OID equals oid.
     * When several rows match, only the first index is used. For example, fastFilter returning {3,
     * 7} builds the entity on row 3.
     */
    public static EGS_DefineConditionTableDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_DefineConditionTableDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_DefineConditionTableDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
