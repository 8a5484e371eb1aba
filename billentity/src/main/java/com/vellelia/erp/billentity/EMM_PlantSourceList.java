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
 * EMM_PlantSourceList(EMM_PlantSourceList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PlantSourceList extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor and the loader use it, while the bill-bound
     * constructor takes its key from the caller.
     */
    public static final String EMM_PlantSourceList = "EMM_PlantSourceList";
    protected EMM_PlantSourceList() {
        super();
    }
    
    /**
     * Constructor for rows that belong to a parent bill. It keeps the parent entity and the
     * caller's tableKey, so rows can be wrapped under a key other than this table's own name.
     */
    public EMM_PlantSourceList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader. It sets no billEntity and always uses this
     * table's own key.
     */
    public EMM_PlantSourceList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PlantSourceList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the bill key held in MM_PlantSourceList.MM_PlantSourceList.
        return MM_PlantSourceList.MM_PlantSourceList;
    }
    
    public static final String IsActiveSourceList = "IsActiveSourceList";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SourceList = "SourceList";
    /**
     * Maps field keys to identical column names; unknown keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActiveSourceList", IsActiveSourceList);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SourceList", SourceList);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsActiveSourceList() throws Throwable {
        return value_Int(IsActiveSourceList);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public int getSourceList() throws Throwable {
        return value_Int(SourceList);
    }
    
    /**
     * The primary id is the value of the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_PlantSourceList_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PlantSourceList_Loader(context);
    }
    /**
     * Looks up tableKey in the parent's document. When the table exists it builds an
     * EntityArrayList over the table from the context, parent, key, class and map; when it is
     * absent it returns a small list from EntityUtil, so the result is not the null local.
     */
    public static List<EMM_PlantSourceList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PlantSourceList> clz, final Map<Long, EMM_PlantSourceList> map) throws Throwable {
        List<EMM_PlantSourceList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PlantSourceList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's document has no table under tableKey, when the table has no
     * rows, or when no row carries the given oid.
     */
    public static EMM_PlantSourceList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PlantSourceList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filters the rows on the OID system column. Only the first matching index, bks[0], is
            // wrapped, so a duplicate oid resolves to the earliest row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PlantSourceList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
