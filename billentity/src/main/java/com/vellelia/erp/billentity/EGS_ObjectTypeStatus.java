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
 * EGS_ObjectTypeStatus(EGS_ObjectTypeStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ObjectTypeStatus extends AbstractTableEntity {
    /**
     * Table name for this entity. The four-argument constructor uses it as its table key.
     */
    public static final String EGS_ObjectTypeStatus = "EGS_ObjectTypeStatus";
    protected EGS_ObjectTypeStatus() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to billEntity under the given tableKey. getTableEntitie creates
     * entities through this constructor.
     */
    public EGS_ObjectTypeStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows outside any bill entity. The table key defaults to EGS_ObjectTypeStatus, and
     * billEntity is not set here.
     */
    public EGS_ObjectTypeStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ObjectTypeStatus;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; entities from the
     * four-argument constructor get none assigned here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports ObjectType.ObjectType as the owning bill key, the same key used by
     * EGS_ObjectTypeCoverStatus.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ObjectType.ObjectType;
    }
    
    public static final String Caption = "Caption";
    public static final String IsShow = "IsShow";
    public static final String OID = "OID";
    public static final String SystemStatusID = "SystemStatusID";
    /**
     * Field-key to column-name map with identical keys and values. getColumnNameByKey returns null
     * for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("IsShow", IsShow);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SystemStatusID", SystemStatusID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Caption is read as a string through value_String; the other getters use value_Int or
     * value_Long according to column type.
     */
    public String getCaption() throws Throwable {
        return value_String(Caption);
    }
    
    /**
     * IsShow is read as a primitive int through value_Int, unlike the Long ID columns.
     */
    public int getIsShow() throws Throwable {
        return value_Int(IsShow);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSystemStatusID() throws Throwable {
        return value_Long(SystemStatusID);
    }
    
    /**
     * Primary identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Yields an EntityArrayList when the parent document already holds a table under tableKey.
     * Otherwise it yields an empty small list from EntityUtil, so callers can iterate without a
     * null check.
     */
    public static List<EGS_ObjectTypeStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ObjectTypeStatus> clz, final Map<Long, EGS_ObjectTypeStatus> map) throws Throwable {
        List<EGS_ObjectTypeStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ObjectTypeStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent document's table. The result is null if the table is
     * absent, empty, or has no matching row.
     */
    public static EGS_ObjectTypeStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ObjectTypeStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. A null or empty array means no
            // match, and with duplicates only the first index is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ObjectTypeStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
