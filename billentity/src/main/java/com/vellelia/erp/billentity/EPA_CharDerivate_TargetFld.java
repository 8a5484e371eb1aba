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
 * EPA_CharDerivate_TargetFld(EPA_CharDerivate_TargetFld)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_CharDerivate_TargetFld extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor applies it and the loader queries by it.
     */
    public static final String EPA_CharDerivate_TargetFld = "EPA_CharDerivate_TargetFld";
    protected EPA_CharDerivate_TargetFld() {
        super();
    }
    
    /**
     * For rows held inside a parent bill document: the caller supplies both the bill entity and
     * the table key.
     */
    public EPA_CharDerivate_TargetFld(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows loaded directly: tableKey defaults to EPA_CharDerivate_TargetFld and billEntity is
     * not set here.
     */
    public EPA_CharDerivate_TargetFld(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_CharDerivate_TargetFld;
    }
    
    /**
     * Returns billEntity as stored; in this class only the six-argument constructor assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Declares PA_CharDerivationMove as the owning bill of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PA_CharDerivationMove.PA_CharDerivationMove;
    }
    
    public static final String CharLength = "CharLength";
    public static final String CoverContent = "CoverContent";
    public static final String CoverType = "CoverType";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StartCharPos = "StartCharPos";
    public static final String TgtCharacteristicsID = "TgtCharacteristicsID";
    public static final String TgtTableFieldKey = "TgtTableFieldKey";
    /**
     * Field keys map to column names of the same text; SOID appears so the loader can filter on it
     * though no getter reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharLength", CharLength);
        key2ColumnNames.put("CoverContent", CoverContent);
        key2ColumnNames.put("CoverType", CoverType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartCharPos", StartCharPos);
        key2ColumnNames.put("TgtCharacteristicsID", TgtCharacteristicsID);
        key2ColumnNames.put("TgtTableFieldKey", TgtTableFieldKey);
    }

    /**
     * A key outside the eight entries yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CharLength, CoverContent, CoverType and StartCharPos are all read as primitive ints through
     * value_Int.
     */
    public int getCharLength() throws Throwable {
        return value_Int(CharLength);
    }
    
    public int getCoverContent() throws Throwable {
        return value_Int(CoverContent);
    }
    
    public int getCoverType() throws Throwable {
        return value_Int(CoverType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStartCharPos() throws Throwable {
        return value_Int(StartCharPos);
    }
    
    /**
     * TgtCharacteristicsID is read as a boxed Long via value_Long.
     */
    public Long getTgtCharacteristicsID() throws Throwable {
        return value_Long(TgtCharacteristicsID);
    }
    
    /**
     * TgtTableFieldKey is read as a String via value_String.
     */
    public String getTgtTableFieldKey() throws Throwable {
        return value_String(TgtTableFieldKey);
    }
    
    /**
     * The primary id is the OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a new loader; entities it loads carry no parent bill entity.
     */
    public static EPA_CharDerivate_TargetFld_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_CharDerivate_TargetFld_Loader(context);
    }
    /**
     * Returns the parent's child rows under tableKey as an entity list; parent.document is
     * dereferenced, so neither may be null.
     */
    public static List<EPA_CharDerivate_TargetFld> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPA_CharDerivate_TargetFld> clz, final Map<Long, EPA_CharDerivate_TargetFld> map) throws Throwable {
        List<EPA_CharDerivate_TargetFld> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // If the parent's document holds this table, an EntityArrayList is built from the context,
        // parent, table key, entity class and map.
        if (curRst != null) {
            result = new EntityArrayList<EPA_CharDerivate_TargetFld>(context, parent, tableKey, clz, map);
        } else {
            // Without the table, a new list from EntityUtil.newSmallArrayList is returned rather
            // than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single child row by OID; null results from a missing table, an empty table or an
     * OID not present.
     */
    public static EPA_CharDerivate_TargetFld getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPA_CharDerivate_TargetFld result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, leaving result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matches only bks[0] is used: for {3, 8} the entity wraps row 3, linked
            // to parent and tableKey.
            result = new EPA_CharDerivate_TargetFld(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
