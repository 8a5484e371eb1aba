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
 * EBC_SpeSelItemsForPost_LAB(EBC_SpeSelItemsForPost_LAB)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_SpeSelItemsForPost_LAB extends AbstractTableEntity {
    /**
     * Default table key, applied only by the four-argument constructor.
     */
    public static final String EBC_SpeSelItemsForPost_LAB = "EBC_SpeSelItemsForPost_LAB";
    protected EBC_SpeSelItemsForPost_LAB() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It binds the row to its parent bill and keeps the tableKey it was
     * looked up under.
     */
    public EBC_SpeSelItemsForPost_LAB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. The key is fixed to EBC_SpeSelItemsForPost_LAB, and billEntity is left
     * as inherited.
     */
    public EBC_SpeSelItemsForPost_LAB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_SpeSelItemsForPost_LAB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports BC_SpeSelItemsForPost's key as the bill key of every row of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_SpeSelItemsForPost.BC_SpeSelItemsForPost;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String ClassifyKey = "ClassifyKey";
    public static final String DynCreditValueID = "DynCreditValueID";
    public static final String DynDebitValueID = "DynDebitValueID";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Seven keys each map to themselves. Unlike _BS and _ERG, DynDebitValueIDItemKey is not
     * listed, so getColumnNameByKey("DynDebitValueIDItemKey") returns null here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("ClassifyKey", ClassifyKey);
        key2ColumnNames.put("DynCreditValueID", DynCreditValueID);
        key2ColumnNames.put("DynDebitValueID", DynDebitValueID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    /**
     * Writes through valueByColumnName and returns this for chaining.
     */
    public EBC_SpeSelItemsForPost_LAB setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public Long getDynCreditValueID() throws Throwable {
        return value_Long(DynCreditValueID);
    }
    
    public Long getDynDebitValueID() throws Throwable {
        return value_Long(DynDebitValueID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's identity is the OID column, the same column getTableEntitie matches against.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a separate loader, and filters added to it stay on that loader.
     */
    public static EBC_SpeSelItemsForPost_LAB_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_SpeSelItemsForPost_LAB_Loader(context);
    }
    /**
     * Gives the rows of tableKey from parent's document. A missing table gives an empty small list
     * from EntityUtil, never null.
     */
    public static List<EBC_SpeSelItemsForPost_LAB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_SpeSelItemsForPost_LAB> clz, final Map<Long, EBC_SpeSelItemsForPost_LAB> map) throws Throwable {
        List<EBC_SpeSelItemsForPost_LAB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only existence is tested, so a table with zero rows is still wrapped in an
        // EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<EBC_SpeSelItemsForPost_LAB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row of parent's table tableKey whose OID is oid. It returns null for a missing
     * or empty table, or for an OID with no row.
     */
    public static EBC_SpeSelItemsForPost_LAB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_SpeSelItemsForPost_LAB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // For an empty table the filter is skipped and null is returned.
        if (curRst != null && curRst.size() > 0) {
            // bks receives the indexes of the rows matching oid in the system OID column.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Duplicate OIDs resolve to the lowest matching index given by bks[0].
            result = new EBC_SpeSelItemsForPost_LAB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
