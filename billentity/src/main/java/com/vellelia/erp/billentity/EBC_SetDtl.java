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
 * EBC_SetDtl(EBC_SetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_SetDtl extends AbstractTableEntity {
    /**
     * Table key for detail rows, used as the default tableKey and by EBC_SetDtl_Loader's queries.
     */
    public static final String EBC_SetDtl = "EBC_SetDtl";
    protected EBC_SetDtl() {
        super();
    }
    
    /**
     * Builds a row bound to a parent bill and an explicit table key; getTableEntitie uses this
     * form.
     */
    public EBC_SetDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row read directly by EBC_SetDtl_Loader, fixing tableKey to EBC_SetDtl without
     * assigning billEntity.
     */
    public EBC_SetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_SetDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent bill only when the six-argument constructor set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names BC_Set's key as the bill that owns these detail rows.
        return BC_Set.BC_Set;
    }
    
    public static final String FromCode = "FromCode";
    public static final String OID = "OID";
    public static final String RowType = "RowType";
    public static final String SOID = "SOID";
    public static final String SignType = "SignType";
    public static final String ToCode = "ToCode";
    /**
     * Identity map from column key to column name, read by getColumnNameByKey; a key missing from
     * it resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FromCode", FromCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RowType", RowType);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SignType", SignType);
        key2ColumnNames.put("ToCode", ToCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks up the column name for a key in key2ColumnNames; unknown keys give null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getFromCode() throws Throwable {
        // FromCode and ToCode are both read as Strings through value_String.
        return value_String(FromCode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRowType() throws Throwable {
        // RowType is read as a primitive int through value_Int, matching the int parameter of
        // EBC_SetDtl_Loader.RowType.
        return value_Int(RowType);
    }
    
    public String getSignType() throws Throwable {
        // SignType is read as a String, not a number.
        return value_String(SignType);
    }
    
    public String getToCode() throws Throwable {
        return value_String(ToCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is this row's OID column value.
        return getOID();
    }
    
    public static EBC_SetDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader per call, so each query starts with no filter conditions.
        return new EBC_SetDtl_Loader(context);
    }
    public static List<EBC_SetDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_SetDtl> clz, final Map<Long, EBC_SetDtl> map) throws Throwable {
        List<EBC_SetDtl> result = null;

        // A table key absent from the parent's document gives an empty small list instead of null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The caller's map is passed to EntityArrayList along with the context, parent, table
            // key and class.
            result = new EntityArrayList<EBC_SetDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EBC_SetDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_SetDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null comes back when the table is absent, empty, or has no row with this OID.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, only the first index from fastFilter, bks[0], is
            // used.
            result = new EBC_SetDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
