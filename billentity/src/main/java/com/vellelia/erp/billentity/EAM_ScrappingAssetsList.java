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
 * EAM_ScrappingAssetsList(EAM_ScrappingAssetsList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_ScrappingAssetsList extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor falls back to it, and the six-argument one
     * uses the key its caller passes.
     */
    public static final String EAM_ScrappingAssetsList = "EAM_ScrappingAssetsList";
    protected EAM_ScrappingAssetsList() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data inside a parent bill and keeps billEntity so getBillEntity can
     * return it.
     */
    public EAM_ScrappingAssetsList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read without a parent bill. Only tableKey is set here, and billEntity is left as
     * the superclass holds it.
     */
    public EAM_ScrappingAssetsList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_ScrappingAssetsList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key comes from AM_AssetRetirementByScrapping, not from a class named after
     * this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetRetirementByScrapping.AM_AssetRetirementByScrapping;
    }
    
    public static final String AssetsCardID = "AssetsCardID";
    public static final String MultipleAssetCardSOID = "MultipleAssetCardSOID";
    public static final String OID = "OID";
    /**
     * Identity map over the three column names that getColumnNameByKey resolves through. A key
     * outside these three resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("MultipleAssetCardSOID", MultipleAssetCardSOID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    /**
     * Writes the value into the bound row by column name and returns this, so calls can be chained
     * on the same entity.
     */
    public EAM_ScrappingAssetsList setMultipleAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(MultipleAssetCardSOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary identifier is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList when the parent document holds a table under tableKey, and
     * otherwise returns a new small list from EntityUtil. The caller's map is handed to the list
     * as given.
     */
    public static List<EAM_ScrappingAssetsList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_ScrappingAssetsList> clz, final Map<Long, EAM_ScrappingAssetsList> map) throws Throwable {
        List<EAM_ScrappingAssetsList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_ScrappingAssetsList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns an entity for the first row whose system OID column equals oid. Returns null when
     * the table is absent, empty, or has no match; for example, matches {2} bind the entity to row
     * 2.
     */
    public static EAM_ScrappingAssetsList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_ScrappingAssetsList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter searches the system OID column. Both a null array and an empty array are
            // treated as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_ScrappingAssetsList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
