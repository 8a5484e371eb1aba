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
 * EBC_AssignInvestConsMethod(EBC_AssignInvestConsMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignInvestConsMethod extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor and the loader use it.
     */
    public static final String EBC_AssignInvestConsMethod = "EBC_AssignInvestConsMethod";
    protected EBC_AssignInvestConsMethod() {
        super();
    }
    
    /**
     * Builds an entity on a row of a parent bill's table. billEntity links it to the owning bill,
     * and tableKey comes from the caller, so the class can wrap the table under whatever key the
     * bill holds it. getTableEntitie builds rows this way.
     */
    public EBC_AssignInvestConsMethod(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form used by the loader. No bill entity is assigned here, and the table key is
     * fixed to EBC_AssignInvestConsMethod.
     */
    public EBC_AssignInvestConsMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AssignInvestConsMethod;
    }
    
    /**
     * Returns the bill given to the six-argument constructor. The four-argument constructor leaves
     * the field as the superclass set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Rows of this table belong to the BC_AssignInvestConsMethod bill, so that bill's key is
     * returned instead of null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_AssignInvestConsMethod.BC_AssignInvestConsMethod;
    }
    
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndFiscalYearPeriod = "EndFiscalYearPeriod";
    public static final String FromConsGroupID = "FromConsGroupID";
    public static final String InheritType = "InheritType";
    public static final String InvestConsMethodID = "InvestConsMethodID";
    public static final String OID = "OID";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * Maps each key to the identical column name, e.g. "InheritType" to "InheritType".
     * getColumnNameByKey returns null for unlisted keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EndFiscalYearPeriod", EndFiscalYearPeriod);
        key2ColumnNames.put("FromConsGroupID", FromConsGroupID);
        key2ColumnNames.put("InheritType", InheritType);
        key2ColumnNames.put("InvestConsMethodID", InvestConsMethodID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    /**
     * Each setter writes one column by name and returns this, so the end of the range chains as
     * setEndFiscalYear(y).setEndFiscalPeriod(p).setEndFiscalYearPeriod(yp). Nothing here derives
     * one of these three from the others, so each must be set on its own.
     */
    public EBC_AssignInvestConsMethod setEndFiscalPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalPeriod, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod setEndFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Only writes FromConsGroupID. ConsGroupID itself has a getter but no setter in this class.
     */
    public EBC_AssignInvestConsMethod setFromConsGroupID(Long value) throws Throwable {
        valueByColumnName(FromConsGroupID, value);
        return this;
    }
    
    /**
     * InheritType is read as an int through value_Int.
     */
    public int getInheritType() throws Throwable {
        return value_Int(InheritType);
    }
    
    public Long getInvestConsMethodID() throws Throwable {
        return value_Long(InvestConsMethodID);
    }
    
    /**
     * Used with getInvestConsMethodID to read or replace the method assigned on this row,
     * returning this for chaining.
     */
    public EBC_AssignInvestConsMethod setInvestConsMethodID(Long value) throws Throwable {
        valueByColumnName(InvestConsMethodID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Only the start of the range is readable here, as one combined int. The end columns have
     * setters only.
     */
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    /**
     * The OID column is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EBC_AssignInvestConsMethod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_AssignInvestConsMethod_Loader(context);
    }
    /**
     * Returns the rows that the parent bill's document holds under tableKey as a list. If that
     * table exists, an EntityArrayList is created from context, parent, tableKey, clz and the
     * caller's map. If the table is absent, the result falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EBC_AssignInvestConsMethod> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_AssignInvestConsMethod> clz, final Map<Long, EBC_AssignInvestConsMethod> map) throws Throwable {
        List<EBC_AssignInvestConsMethod> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_AssignInvestConsMethod>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. It returns null when the table is missing, has no rows, or has no row
     * with that OID. If several rows match, the first index wins, e.g. fastFilter returning {4, 9}
     * builds the entity on row 4.
     */
    public static EBC_AssignInvestConsMethod getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_AssignInvestConsMethod result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps curRst and the matched row, with parent as its bill and the
            // caller's tableKey as its key.
            result = new EBC_AssignInvestConsMethod(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
