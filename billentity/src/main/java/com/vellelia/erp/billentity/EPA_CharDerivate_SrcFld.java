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
 * EPA_CharDerivate_SrcFld(EPA_CharDerivate_SrcFld)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_CharDerivate_SrcFld extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it, while the six-argument one takes
     * the key from its caller.
     */
    public static final String EPA_CharDerivate_SrcFld = "EPA_CharDerivate_SrcFld";
    protected EPA_CharDerivate_SrcFld() {
        super();
    }
    
    /**
     * Used when the row lives inside a parent bill document: billEntity and tableKey come from the
     * caller rather than defaults.
     */
    public EPA_CharDerivate_SrcFld(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows fetched directly by the loader; tableKey falls back to EPA_CharDerivate_SrcFld
     * and no bill entity is set here.
     */
    public EPA_CharDerivate_SrcFld(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_CharDerivate_SrcFld;
    }
    
    /**
     * Returns whatever billEntity holds; only the six-argument constructor assigns it in this
     * class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PA_CharDerivationClear as the owning bill for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PA_CharDerivationClear.PA_CharDerivationClear;
    }
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SrcCharacteristicsID = "SrcCharacteristicsID";
    public static final String SrcTableFieldKey = "SrcTableFieldKey";
    /**
     * Each field key maps to an identical column name; SOID is listed so the loader can filter on
     * it though no getter reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcCharacteristicsID", SrcCharacteristicsID);
        key2ColumnNames.put("SrcTableFieldKey", SrcTableFieldKey);
    }

    /**
     * Returns null for a key not among the four entries, as HashMap.get does for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSrcCharacteristicsID() throws Throwable {
        return value_Long(SrcCharacteristicsID);
    }
    
    /**
     * Reads SrcTableFieldKey as a String through value_String.
     */
    public String getSrcTableFieldKey() throws Throwable {
        return value_String(SrcTableFieldKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new standalone loader; rows it returns have no parent bill entity.
     */
    public static EPA_CharDerivate_SrcFld_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_CharDerivate_SrcFld_Loader(context);
    }
    /**
     * Builds a list view of the child rows that parent holds under tableKey.
     */
    public static List<EPA_CharDerivate_SrcFld> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPA_CharDerivate_SrcFld> clz, final Map<Long, EPA_CharDerivate_SrcFld> map) throws Throwable {
        List<EPA_CharDerivate_SrcFld> result = null;

        // parent.document is dereferenced directly, so parent and its document must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the EntityArrayList receives the parent, key, class and map
            // so it can work with this table's rows.
            result = new EntityArrayList<EPA_CharDerivate_SrcFld>(context, parent, tableKey, clz, map);
        } else {
            // An absent table yields a new list from EntityUtil.newSmallArrayList instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one child row of parent by OID and wraps it; returns null when the table is absent,
     * empty or has no such OID.
     */
    public static EPA_CharDerivate_SrcFld getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPA_CharDerivate_SrcFld result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching index means no entity, so the null result is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter returned {4, 7}, the entity wraps row 4,
            // tied to parent and tableKey.
            result = new EPA_CharDerivate_SrcFld(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
