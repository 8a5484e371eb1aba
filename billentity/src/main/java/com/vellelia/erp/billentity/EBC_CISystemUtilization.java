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
 * EBC_CISystemUtilization(EBC_CISystemUtilization)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CISystemUtilization extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the loader-side constructor and passed to the base class by
     * EBC_CISystemUtilization_Loader.
     */
    public static final String EBC_CISystemUtilization = "EBC_CISystemUtilization";
    protected EBC_CISystemUtilization() {
        super();
    }
    
    /**
     * Used by getTableEntitie. Binds the row to its parent bill entity and keeps the caller's
     * tableKey, which need not equal the class constant.
     */
    public EBC_CISystemUtilization(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EBC_CISystemUtilization_Loader: the table key is fixed to the class constant, and
     * billEntity keeps its inherited value.
     */
    public EBC_CISystemUtilization(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CISystemUtilization;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the BC_CISystemUtilization bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_CISystemUtilization.BC_CISystemUtilization;
    }
    
    /**
     * Column key constants, each equal to its column name. DimensionID and OID are the Long
     * columns; every other column is handled as int.
     */
    public static final String DimensionID = "DimensionID";
    public static final String DirEliminateGoodwillType = "DirEliminateGoodwillType";
    public static final String DirEliminateNegGoodwillType = "DirEliminateNegGoodwillType";
    public static final String IsAppropriateRetEarning = "IsAppropriateRetEarning";
    public static final String IsDirEliminateGoodwill = "IsDirEliminateGoodwill";
    public static final String IsDirEliminateNegGoodwill = "IsDirEliminateNegGoodwill";
    public static final String IsEquity = "IsEquity";
    public static final String IsPurchase = "IsPurchase";
    public static final String IsStockholderEquitySt = "IsStockholderEquitySt";
    public static final String OID = "OID";
    /**
     * Filled once by the static block with an identity mapping of the ten keys. A key left out of
     * it makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DirEliminateGoodwillType", DirEliminateGoodwillType);
        key2ColumnNames.put("DirEliminateNegGoodwillType", DirEliminateNegGoodwillType);
        key2ColumnNames.put("IsAppropriateRetEarning", IsAppropriateRetEarning);
        key2ColumnNames.put("IsDirEliminateGoodwill", IsDirEliminateGoodwill);
        key2ColumnNames.put("IsDirEliminateNegGoodwill", IsDirEliminateNegGoodwill);
        key2ColumnNames.put("IsEquity", IsEquity);
        key2ColumnNames.put("IsPurchase", IsPurchase);
        key2ColumnNames.put("IsStockholderEquitySt", IsStockholderEquitySt);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * The argument is a key. "IsEquity" maps to "IsEquity", while an unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DimensionID can be written but has no getter in this class. Loaders filter on it through
     * EBC_CISystemUtilization_Loader.DimensionID.
     */
    public EBC_CISystemUtilization setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * Each getter returns value_Int's int for its column, and each setter writes through
     * valueByColumnName and returns this entity, so calls chain, e.g.
     * u.setIsDirEliminateGoodwill(a).setDirEliminateGoodwillType(b).
     */
    public int getDirEliminateGoodwillType() throws Throwable {
        return value_Int(DirEliminateGoodwillType);
    }
    
    public EBC_CISystemUtilization setDirEliminateGoodwillType(int value) throws Throwable {
        valueByColumnName(DirEliminateGoodwillType, value);
        return this;
    }
    
    /**
     * Same int-based read and write pattern as the goodwill pair above, applied to
     * DirEliminateNegGoodwillType and IsDirEliminateNegGoodwill.
     */
    public int getDirEliminateNegGoodwillType() throws Throwable {
        return value_Int(DirEliminateNegGoodwillType);
    }
    
    public EBC_CISystemUtilization setDirEliminateNegGoodwillType(int value) throws Throwable {
        valueByColumnName(DirEliminateNegGoodwillType, value);
        return this;
    }
    
    /**
     * The Is-prefixed flags are stored and returned as int, not boolean, exactly as value_Int
     * yields them.
     */
    public int getIsAppropriateRetEarning() throws Throwable {
        return value_Int(IsAppropriateRetEarning);
    }
    
    public EBC_CISystemUtilization setIsAppropriateRetEarning(int value) throws Throwable {
        valueByColumnName(IsAppropriateRetEarning, value);
        return this;
    }
    
    public int getIsDirEliminateGoodwill() throws Throwable {
        return value_Int(IsDirEliminateGoodwill);
    }
    
    public EBC_CISystemUtilization setIsDirEliminateGoodwill(int value) throws Throwable {
        valueByColumnName(IsDirEliminateGoodwill, value);
        return this;
    }
    
    public int getIsDirEliminateNegGoodwill() throws Throwable {
        return value_Int(IsDirEliminateNegGoodwill);
    }
    
    public EBC_CISystemUtilization setIsDirEliminateNegGoodwill(int value) throws Throwable {
        valueByColumnName(IsDirEliminateNegGoodwill, value);
        return this;
    }
    
    public int getIsEquity() throws Throwable {
        return value_Int(IsEquity);
    }
    
    public EBC_CISystemUtilization setIsEquity(int value) throws Throwable {
        valueByColumnName(IsEquity, value);
        return this;
    }
    
    public int getIsPurchase() throws Throwable {
        return value_Int(IsPurchase);
    }
    
    public EBC_CISystemUtilization setIsPurchase(int value) throws Throwable {
        valueByColumnName(IsPurchase, value);
        return this;
    }
    
    public int getIsStockholderEquitySt() throws Throwable {
        return value_Int(IsStockholderEquitySt);
    }
    
    public EBC_CISystemUtilization setIsStockholderEquitySt(int value) throws Throwable {
        valueByColumnName(IsStockholderEquitySt, value);
        return this;
    }
    
    /**
     * OID has a getter only; primaryID returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column is the primary ID, so entities over the same row report the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for EBC_CISystemUtilization_Loader, whose constructor is protected.
     */
    public static EBC_CISystemUtilization_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CISystemUtilization_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList built
     * from the context, parent, key, class and the caller's map. Otherwise it falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EBC_CISystemUtilization> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_CISystemUtilization> clz, final Map<Long, EBC_CISystemUtilization> map) throws Throwable {
        List<EBC_CISystemUtilization> result = null;

        // Reads parent.document, so a null parent fails here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_CISystemUtilization>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table under tableKey is missing or empty, or when no row has this OID.
     * Otherwise it wraps the matching row with the six-argument constructor.
     */
    public static EBC_CISystemUtilization getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_CISystemUtilization result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid. Only the first is
            // used: {2, 5} wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_CISystemUtilization(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
