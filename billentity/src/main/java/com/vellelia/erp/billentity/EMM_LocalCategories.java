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
 * EMM_LocalCategories(EMM_LocalCategories)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalCategories extends AbstractTableEntity {
    /**
     * Default table key. Only the four-argument constructor uses it.
     */
    public static final String EMM_LocalCategories = "EMM_LocalCategories";
    /**
     * No-data constructor. It is protected, so it is reachable only from this package or from
     * subclasses.
     */
    protected EMM_LocalCategories() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill document. It keeps the owning bill and the caller's
     * tableKey; getTableEntitie builds rows this way.
     */
    public EMM_LocalCategories(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone row constructor, as used by the loader. tableKey is fixed to EMM_LocalCategories
     * and billEntity is not set here.
     */
    public EMM_LocalCategories(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_LocalCategories;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key constant declared on MM_SplitValuationLocalDefine.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_SplitValuationLocalDefine.MM_SplitValuationLocalDefine;
    }
    
    public static final String AutoSetValuationType = "AutoSetValuationType";
    public static final String ExtPODefaultValuationTypeID = "ExtPODefaultValuationTypeID";
    public static final String ExtPOIsMandatory = "ExtPOIsMandatory";
    public static final String IntPODefaultValuationTypeID = "IntPODefaultValuationTypeID";
    public static final String IntPOIsMandatory = "IntPOIsMandatory";
    public static final String LocalCategoryID = "LocalCategoryID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Eight keys, each mapped to an identical string. Any other key makes getColumnNameByKey
     * return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutoSetValuationType", AutoSetValuationType);
        key2ColumnNames.put("ExtPODefaultValuationTypeID", ExtPODefaultValuationTypeID);
        key2ColumnNames.put("ExtPOIsMandatory", ExtPOIsMandatory);
        key2ColumnNames.put("IntPODefaultValuationTypeID", IntPODefaultValuationTypeID);
        key2ColumnNames.put("IntPOIsMandatory", IntPOIsMandatory);
        key2ColumnNames.put("LocalCategoryID", LocalCategoryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a primitive int through value_Int. The setter below writes the same column with an
     * int.
     */
    public int getAutoSetValuationType() throws Throwable {
        return value_Int(AutoSetValuationType);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so calls chain.
     * Example: row.setLocalCategoryID(id).setAutoSetValuationType(1).
     */
    public EMM_LocalCategories setAutoSetValuationType(int value) throws Throwable {
        valueByColumnName(AutoSetValuationType, value);
        return this;
    }
    
    public EMM_LocalCategories setExtPODefaultValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ExtPODefaultValuationTypeID, value);
        return this;
    }
    
    /**
     * The two IsMandatory columns are written as String values, while AutoSetValuationType is
     * written as an int.
     */
    public EMM_LocalCategories setExtPOIsMandatory(String value) throws Throwable {
        valueByColumnName(ExtPOIsMandatory, value);
        return this;
    }
    
    /**
     * The valuation-type columns take a Long, which may be null because it is boxed.
     */
    public EMM_LocalCategories setIntPODefaultValuationTypeID(Long value) throws Throwable {
        valueByColumnName(IntPODefaultValuationTypeID, value);
        return this;
    }
    
    public EMM_LocalCategories setIntPOIsMandatory(String value) throws Throwable {
        valueByColumnName(IntPOIsMandatory, value);
        return this;
    }
    
    public Long getLocalCategoryID() throws Throwable {
        return value_Long(LocalCategoryID);
    }
    
    public EMM_LocalCategories setLocalCategoryID(Long value) throws Throwable {
        valueByColumnName(LocalCategoryID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no filter values yet.
     */
    public static EMM_LocalCategories_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_LocalCategories_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList over it that
     * carries clz and map. Otherwise returns EntityUtil.newSmallArrayList() rather than null.
     */
    public static List<EMM_LocalCategories> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_LocalCategories> clz, final Map<Long, EMM_LocalCategories> map) throws Throwable {
        List<EMM_LocalCategories> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_LocalCategories>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table under tableKey. It returns
     * null when that table is absent, has zero rows, or has no match.
     */
    public static EMM_LocalCategories getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_LocalCategories result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes and bks[0] is used. Any further matches
            // are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_LocalCategories(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
