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
 * EPS_ProjectWarning(EPS_ProjectWarning)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectWarning extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor stores it as tableKey.
     */
    public static final String EPS_ProjectWarning = "EPS_ProjectWarning";
    /**
     * Protected, so only this package and subclasses can build an entity with no backing row.
     */
    protected EPS_ProjectWarning() {
        super();
    }
    
    /**
     * Bill-bound row constructor. It keeps billEntity for getBillEntity and the caller's tableKey,
     * which may differ from EPS_ProjectWarning.
     */
    public EPS_ProjectWarning(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Loader's row constructor. No bill entity is assigned, and tableKey is fixed to
     * EPS_ProjectWarning.
     */
    public EPS_ProjectWarning(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectWarning;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_Project's key as the bill key of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_Project.PS_Project;
    }
    
    public static final String DateDeviationType = "DateDeviationType";
    public static final String LowerLimitDays = "LowerLimitDays";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String UpperLimitDays = "UpperLimitDays";
    public static final String WarningColor = "WarningColor";
    public static final String WarningLevel = "WarningLevel";
    /**
     * Seven keys, each mapping to the identical column name. Unknown keys resolve to null,
     * including in the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DateDeviationType", DateDeviationType);
        key2ColumnNames.put("LowerLimitDays", LowerLimitDays);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UpperLimitDays", UpperLimitDays);
        key2ColumnNames.put("WarningColor", WarningColor);
        key2ColumnNames.put("WarningLevel", WarningLevel);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Plain map lookup, so an unknown key yields null rather than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    public String getDateDeviationType() throws Throwable {
        return value_String(DateDeviationType);
    }
    
    public EPS_ProjectWarning setDateDeviationType(String value) throws Throwable {
        valueByColumnName(DateDeviationType, value);
        return this;
    }
    
    /**
     * LowerLimitDays is read as a primitive int through value_Int, so what an empty column turns
     * into is decided by the base class.
     */
    public int getLowerLimitDays() throws Throwable {
        return value_Int(LowerLimitDays);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, for example
     * setLowerLimitDays(0).setUpperLimitDays(5).setWarningLevel(2).
     */
    public EPS_ProjectWarning setLowerLimitDays(int value) throws Throwable {
        valueByColumnName(LowerLimitDays, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getUpperLimitDays() throws Throwable {
        return value_Int(UpperLimitDays);
    }
    
    public EPS_ProjectWarning setUpperLimitDays(int value) throws Throwable {
        valueByColumnName(UpperLimitDays, value);
        return this;
    }
    
    public String getWarningColor() throws Throwable {
        return value_String(WarningColor);
    }
    
    /**
     * WarningColor is stored as a String, exactly as passed in.
     */
    public EPS_ProjectWarning setWarningColor(String value) throws Throwable {
        valueByColumnName(WarningColor, value);
        return this;
    }
    
    public int getWarningLevel() throws Throwable {
        return value_Int(WarningLevel);
    }
    
    public EPS_ProjectWarning setWarningLevel(int value) throws Throwable {
        valueByColumnName(WarningLevel, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A fresh loader per call, so conditions are never shared between lookups.
     */
    public static EPS_ProjectWarning_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectWarning_Loader(context);
    }
    /**
     * Wraps the parent document's table with this key in an EntityArrayList sharing the caller's
     * map. If no such table exists, it falls back to EntityUtil.newSmallArrayList instead of
     * returning null.
     */
    public static List<EPS_ProjectWarning> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectWarning> clz, final Map<Long, EPS_ProjectWarning> map) throws Throwable {
        List<EPS_ProjectWarning> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectWarning>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has zero rows, or holds no row with this OID.
     */
    public static EPS_ProjectWarning getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectWarning result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Row indices whose system OID equals oid; only the first index, bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_ProjectWarning(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
