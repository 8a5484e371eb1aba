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
 * EQM_QualNotif_Items_SysStatus(EQM_QualNotif_Items_SysStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualNotif_Items_SysStatus extends AbstractTableEntity {
    /**
     * Table name that the four-argument constructor assigns as tableKey.
     */
    public static final String EQM_QualNotif_Items_SysStatus = "EQM_QualNotif_Items_SysStatus";
    protected EQM_QualNotif_Items_SysStatus() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the caller's tableKey and stores the owning
     * bill that getBillEntity returns; getTableEntitie uses this form.
     */
    public EQM_QualNotif_Items_SysStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that takes tableKey from the class constant and leaves billEntity
     * unassigned.
     */
    public EQM_QualNotif_Items_SysStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualNotif_Items_SysStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names QM_QualityNotification as the owning bill, the same key the Tasks table reports, while
     * Cause and Overview report PM_Notification.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_QualityNotification.QM_QualityNotification;
    }
    
    public static final String IsShow = "IsShow";
    public static final String IsStatusSelect = "IsStatusSelect";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SystemStatusCaption = "SystemStatusCaption";
    public static final String SystemStatusCode = "SystemStatusCode";
    public static final String SystemStatusID = "SystemStatusID";
    /**
     * Maps each field key to the identical column name string; a lookup of any other name returns
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsShow", IsShow);
        key2ColumnNames.put("IsStatusSelect", IsStatusSelect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SystemStatusCaption", SystemStatusCaption);
        key2ColumnNames.put("SystemStatusCode", SystemStatusCode);
        key2ColumnNames.put("SystemStatusID", SystemStatusID);
    }

    /**
     * The argument is used as a key in key2ColumnNames, so an unlisted name resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsShow has only a setter and stores a primitive int; like every setter here it writes
     * through valueByColumnName and returns this for chaining.
     */
    public EQM_QualNotif_Items_SysStatus setIsShow(int value) throws Throwable {
        valueByColumnName(IsShow, value);
        return this;
    }
    
    /**
     * IsStatusSelect is read and written as an int, so a missing value cannot be represented as
     * null through these accessors.
     */
    public int getIsStatusSelect() throws Throwable {
        return value_Int(IsStatusSelect);
    }
    
    public EQM_QualNotif_Items_SysStatus setIsStatusSelect(int value) throws Throwable {
        valueByColumnName(IsStatusSelect, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID can be both read and set here, unlike in the Cause table, where it has only a setter.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EQM_QualNotif_Items_SysStatus setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * The status caption, code and id are separate columns, and each setter changes only its own
     * column, so callers must keep the three in step.
     */
    public String getSystemStatusCaption() throws Throwable {
        return value_String(SystemStatusCaption);
    }
    
    public EQM_QualNotif_Items_SysStatus setSystemStatusCaption(String value) throws Throwable {
        valueByColumnName(SystemStatusCaption, value);
        return this;
    }
    
    public String getSystemStatusCode() throws Throwable {
        return value_String(SystemStatusCode);
    }
    
    public EQM_QualNotif_Items_SysStatus setSystemStatusCode(String value) throws Throwable {
        valueByColumnName(SystemStatusCode, value);
        return this;
    }
    
    public Long getSystemStatusID() throws Throwable {
        return value_Long(SystemStatusID);
    }
    
    public EQM_QualNotif_Items_SysStatus setSystemStatusID(Long value) throws Throwable {
        valueByColumnName(SystemStatusID, value);
        return this;
    }
    
    /**
     * The primary id is taken from the OID column via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: a missing table under tableKey yields an empty small list, otherwise the
     * table is wrapped in an EntityArrayList with the context, parent, class and the caller's map.
     */
    public static List<EQM_QualNotif_Items_SysStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualNotif_Items_SysStatus> clz, final Map<Long, EQM_QualNotif_Items_SysStatus> map) throws Throwable {
        List<EQM_QualNotif_Items_SysStatus> result = null;

        // parent is dereferenced directly and must be non-null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualNotif_Items_SysStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row whose system OID column equals
     * oid.
     */
    public static EQM_QualNotif_Items_SysStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualNotif_Items_SysStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If the OID occurs in more than one row, for example rows 0 and 3, row 0 is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_QualNotif_Items_SysStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
