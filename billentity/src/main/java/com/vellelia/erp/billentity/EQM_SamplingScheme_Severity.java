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
 * EQM_SamplingScheme_Severity(EQM_SamplingScheme_Severity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SamplingScheme_Severity extends AbstractTableEntity {
    /**
     * Default table name, used as tableKey only by the four-argument constructor.
     */
    public static final String EQM_SamplingScheme_Severity = "EQM_SamplingScheme_Severity";
    protected EQM_SamplingScheme_Severity() {
        super();
    }
    
    /**
     * Builds a row tied to a parent bill: it stores billEntity and uses the caller's tableKey.
     * getTableEntitie builds rows this way.
     */
    public EQM_SamplingScheme_Severity(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: it sets tableKey to the constant and leaves billEntity unassigned here.
     */
    public EQM_SamplingScheme_Severity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_SamplingScheme_Severity;
    }
    
    /**
     * Returns billEntity, which only the six-argument constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the QM_SamplingScheme bill key, the same owning bill as the plan rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_SamplingScheme.QM_SamplingScheme;
    }
    
    /**
     * AQLValue, InspectionSeverityID and SOID are mapped to columns, but OID is the only one with
     * a getter in this class.
     */
    public static final String AQLValue = "AQLValue";
    public static final String InspectionSeverityID = "InspectionSeverityID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Identity map from key to column name, filled once at class load.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AQLValue", AQLValue);
        key2ColumnNames.put("InspectionSeverityID", InspectionSeverityID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EQM_SamplingScheme_Severity_Loader for this context.
     */
    public static EQM_SamplingScheme_Severity_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_SamplingScheme_Severity_Loader(context);
    }
    /**
     * Gives the rows of table tableKey inside the parent's document as entities.
     */
    public static List<EQM_SamplingScheme_Severity> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_SamplingScheme_Severity> clz, final Map<Long, EQM_SamplingScheme_Severity> map) throws Throwable {
        List<EQM_SamplingScheme_Severity> result = null;

        // get_impl fetches the named table from the parent's document; whether it is present
        // decides which kind of list is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList gets the context, parent, table key, class and caller's map.
            result = new EntityArrayList<EQM_SamplingScheme_Severity>(context, parent, tableKey, clz, map);
        } else {
            // The table is absent, so the result comes from EntityUtil.newSmallArrayList() instead
            // of an EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one severity row by OID. It returns null when the table is missing, has no rows, or
     * has no row with that OID.
     */
    public static EQM_SamplingScheme_Severity getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_SamplingScheme_Severity result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check means an empty table returns null without calling fastFilter.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped, bound to parent and tableKey through the
            // six-argument constructor; for matches {2, 5} that is row 2.
            result = new EQM_SamplingScheme_Severity(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
