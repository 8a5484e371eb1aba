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
 * EBC_CIGlobalSetting(EBC_CIGlobalSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIGlobalSetting extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the loader-side constructor and passed to the base class by
     * EBC_CIGlobalSetting_Loader.
     */
    public static final String EBC_CIGlobalSetting = "EBC_CIGlobalSetting";
    protected EBC_CIGlobalSetting() {
        super();
    }
    
    /**
     * Used by getTableEntitie. Ties the row to its parent bill entity and keeps the key the caller
     * found the table under, which need not equal the EBC_CIGlobalSetting constant.
     */
    public EBC_CIGlobalSetting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EBC_CIGlobalSetting_Loader for rows read straight from the table: billEntity keeps
     * its inherited value, and the table key is fixed to the class constant.
     */
    public EBC_CIGlobalSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CIGlobalSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the BC_CIGlobalSetting bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_CIGlobalSetting.BC_CIGlobalSetting;
    }
    
    /**
     * Column key constants, each equal to its column name.
     */
    public static final String AssignDocType = "AssignDocType";
    public static final String CalculationBaseType = "CalculationBaseType";
    public static final String DimensionID = "DimensionID";
    public static final String EquitySubItemCtgID = "EquitySubItemCtgID";
    public static final String GoodwillTransferType = "GoodwillTransferType";
    public static final String IsNetDisplay = "IsNetDisplay";
    public static final String OID = "OID";
    public static final String ReadEquityDataType = "ReadEquityDataType";
    public static final String ReadEquityHoldingAdjDataType = "ReadEquityHoldingAdjDataType";
    public static final String ReadInvestDataType = "ReadInvestDataType";
    /**
     * Built once by the static block as an identity mapping of the ten keys. getColumnNameByKey
     * returns null for any key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssignDocType", AssignDocType);
        key2ColumnNames.put("CalculationBaseType", CalculationBaseType);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("EquitySubItemCtgID", EquitySubItemCtgID);
        key2ColumnNames.put("GoodwillTransferType", GoodwillTransferType);
        key2ColumnNames.put("IsNetDisplay", IsNetDisplay);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReadEquityDataType", ReadEquityDataType);
        key2ColumnNames.put("ReadEquityHoldingAdjDataType", ReadEquityHoldingAdjDataType);
        key2ColumnNames.put("ReadInvestDataType", ReadInvestDataType);
    }

    /**
     * Looks the key up in key2ColumnNames: "IsNetDisplay" returns "IsNetDisplay", and an unlisted
     * key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Int settings are read through value_Int. Each setter writes through valueByColumnName and
     * returns this entity, so updates chain, e.g. s.setAssignDocType(a).setCalculationBaseType(b).
     */
    public int getAssignDocType() throws Throwable {
        return value_Int(AssignDocType);
    }
    
    public EBC_CIGlobalSetting setAssignDocType(int value) throws Throwable {
        valueByColumnName(AssignDocType, value);
        return this;
    }
    
    public int getCalculationBaseType() throws Throwable {
        return value_Int(CalculationBaseType);
    }
    
    public EBC_CIGlobalSetting setCalculationBaseType(int value) throws Throwable {
        valueByColumnName(CalculationBaseType, value);
        return this;
    }
    
    /**
     * DimensionID can be written here, but this class has no getter for it. Loaders filter on it
     * through EBC_CIGlobalSetting_Loader.DimensionID.
     */
    public EBC_CIGlobalSetting setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * Apart from DimensionID and OID, EquitySubItemCtgID is the only column in this class typed as
     * Long. All other settings are int.
     */
    public Long getEquitySubItemCtgID() throws Throwable {
        return value_Long(EquitySubItemCtgID);
    }
    
    public EBC_CIGlobalSetting setEquitySubItemCtgID(Long value) throws Throwable {
        valueByColumnName(EquitySubItemCtgID, value);
        return this;
    }
    
    public int getGoodwillTransferType() throws Throwable {
        return value_Int(GoodwillTransferType);
    }
    
    public EBC_CIGlobalSetting setGoodwillTransferType(int value) throws Throwable {
        valueByColumnName(GoodwillTransferType, value);
        return this;
    }
    
    /**
     * IsNetDisplay is kept as an int rather than a boolean, and value_Int's result is returned
     * unchanged.
     */
    public int getIsNetDisplay() throws Throwable {
        return value_Int(IsNetDisplay);
    }
    
    public EBC_CIGlobalSetting setIsNetDisplay(int value) throws Throwable {
        valueByColumnName(IsNetDisplay, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class; primaryID returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getReadEquityDataType() throws Throwable {
        return value_Int(ReadEquityDataType);
    }
    
    public EBC_CIGlobalSetting setReadEquityDataType(int value) throws Throwable {
        valueByColumnName(ReadEquityDataType, value);
        return this;
    }
    
    public int getReadEquityHoldingAdjDataType() throws Throwable {
        return value_Int(ReadEquityHoldingAdjDataType);
    }
    
    public EBC_CIGlobalSetting setReadEquityHoldingAdjDataType(int value) throws Throwable {
        valueByColumnName(ReadEquityHoldingAdjDataType, value);
        return this;
    }
    
    public int getReadInvestDataType() throws Throwable {
        return value_Int(ReadInvestDataType);
    }
    
    public EBC_CIGlobalSetting setReadInvestDataType(int value) throws Throwable {
        valueByColumnName(ReadInvestDataType, value);
        return this;
    }
    
    /**
     * The OID column is the primary ID, so entities over the same row report the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for EBC_CIGlobalSetting_Loader, whose constructor is protected.
     */
    public static EBC_CIGlobalSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CIGlobalSetting_Loader(context);
    }
    /**
     * Builds the list of child entities for a parent bill entity. If the parent's document holds a
     * table under tableKey, the result is an EntityArrayList given the context, parent, key,
     * entity class and the caller's map. Otherwise it falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EBC_CIGlobalSetting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_CIGlobalSetting> clz, final Map<Long, EBC_CIGlobalSetting> map) throws Throwable {
        List<EBC_CIGlobalSetting> result = null;

        // Dereferences parent.document, so parent must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_CIGlobalSetting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's table under tableKey. It returns
     * null if that table is missing or empty, or if no row matches.
     */
    public static EBC_CIGlobalSetting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_CIGlobalSetting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. Only the first is used: a result of {4,
            // 7} wraps row 4 and ignores row 7.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps its parent and the tableKey
            // it was found under.
            result = new EBC_CIGlobalSetting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
