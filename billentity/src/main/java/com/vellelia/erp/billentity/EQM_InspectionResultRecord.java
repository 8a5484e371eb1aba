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
 * EQM_InspectionResultRecord(EQM_InspectionResultRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionResultRecord extends AbstractTableEntity {
    /**
     * Table key constant, to which the four-argument constructor's unqualified reference resolves.
     */
    public static final String EQM_InspectionResultRecord = "EQM_InspectionResultRecord";
    protected EQM_InspectionResultRecord() {
        super();
    }
    
    /**
     * Binds the row under the given OID and records the owning bill and the table key chosen by
     * the caller.
     */
    public EQM_InspectionResultRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form without an owning bill; the table key is fixed to the class constant.
     */
    public EQM_InspectionResultRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionResultRecord;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports QM_InspectionResultRecord as the owning bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionResultRecord.QM_InspectionResultRecord;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SelectSetBillDtlID = "SelectSetBillDtlID";
    /**
     * Filled once in the static block; OID, POID and SelectSetBillDtlID each map to the same
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SelectSetBillDtlID", SelectSetBillDtlID);
    }

    /**
     * Listed keys come back unchanged; any other key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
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
     * Returns a new EQM_InspectionResultRecordLoader for the context; conditions are then added on
     * that loader.
     */
    public static EQM_InspectionResultRecordLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionResultRecordLoader(context);
    }
    /**
     * When the parent document holds the table for tableKey, returns an EntityArrayList over it
     * with the given class and map; otherwise the list from EntityUtil.newSmallArrayList().
     */
    public static List<EQM_InspectionResultRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionResultRecord> clz, final Map<Long, EQM_InspectionResultRecord> map) throws Throwable {
        List<EQM_InspectionResultRecord> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionResultRecord>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row carries the OID.
     */
    public static EQM_InspectionResultRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionResultRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0] is used, so with matches {2, 5} the entity sits on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_InspectionResultRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
