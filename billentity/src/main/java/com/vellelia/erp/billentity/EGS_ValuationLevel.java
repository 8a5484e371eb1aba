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
 * EGS_ValuationLevel(EGS_ValuationLevel)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ValuationLevel extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and by EGS_ValuationLevel_Loader.
     */
    public static final String EGS_ValuationLevel = "EGS_ValuationLevel";
    protected EGS_ValuationLevel() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill's document. It keeps the owning bill for getBillEntity
     * and takes tableKey from the caller.
     */
    public EGS_ValuationLevel(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor, used by the loader for query results. tableKey is fixed to this
     * table, and billEntity is not assigned here.
     */
    public EGS_ValuationLevel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ValuationLevel;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the ValuationLevel bill through that class's key constant.
        return ValuationLevel.ValuationLevel;
    }
    
    public static final String ClientID = "ClientID";
    public static final String IsCompanyCodeValuationLevel = "IsCompanyCodeValuationLevel";
    public static final String IsPlantValuationLevel = "IsPlantValuationLevel";
    public static final String IsValuationLevelIsCompanyCode = "IsValuationLevelIsCompanyCode";
    public static final String OID = "OID";
    /**
     * Field-key-to-column map with identical keys and column names. getColumnNameByKey returns
     * null for any key outside these five.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("IsCompanyCodeValuationLevel", IsCompanyCodeValuationLevel);
        key2ColumnNames.put("IsPlantValuationLevel", IsPlantValuationLevel);
        key2ColumnNames.put("IsValuationLevelIsCompanyCode", IsValuationLevelIsCompanyCode);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining.
     */
    public EGS_ValuationLevel setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * The three flag getters read their column as an int through value_Int. How the values are
     * interpreted is left to callers.
     */
    public int getIsCompanyCodeValuationLevel() throws Throwable {
        return value_Int(IsCompanyCodeValuationLevel);
    }
    
    /**
     * Stores the int as given; this method does not check it against the other two flags.
     */
    public EGS_ValuationLevel setIsCompanyCodeValuationLevel(int value) throws Throwable {
        valueByColumnName(IsCompanyCodeValuationLevel, value);
        return this;
    }
    
    public int getIsPlantValuationLevel() throws Throwable {
        return value_Int(IsPlantValuationLevel);
    }
    
    public EGS_ValuationLevel setIsPlantValuationLevel(int value) throws Throwable {
        valueByColumnName(IsPlantValuationLevel, value);
        return this;
    }
    
    /**
     * Read the same way as the other flags, through value_Int on its own column.
     */
    public int getIsValuationLevelIsCompanyCode() throws Throwable {
        return value_Int(IsValuationLevelIsCompanyCode);
    }
    
    /**
     * Chains like the other setters, for example
     * e.setIsPlantValuationLevel(p).setIsValuationLevelIsCompanyCode(q).
     */
    public EGS_ValuationLevel setIsValuationLevelIsCompanyCode(int value) throws Throwable {
        valueByColumnName(IsValuationLevelIsCompanyCode, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on each call, so filter conditions are never shared between queries.
     */
    public static EGS_ValuationLevel_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ValuationLevel_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList over it.
     * Otherwise returns a new list from EntityUtil.newSmallArrayList, so callers never receive
     * null.
     */
    public static List<EGS_ValuationLevel> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ValuationLevel> clz, final Map<Long, EGS_ValuationLevel> map) throws Throwable {
        List<EGS_ValuationLevel> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ValuationLevel>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_ValuationLevel getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ValuationLevel result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or a table with zero rows leaves the result null.
        if (curRst != null && curRst.size() > 0) {
            // Finds the rows whose OID system column equals oid. With no match the method returns
            // null; with several matches only the first index is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the matched row together with parent and tableKey, so getBillEntity returns
            // the owning bill.
            result = new EGS_ValuationLevel(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
