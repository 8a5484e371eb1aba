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
 * EQM_ResultRecordCharExpand(EQM_ResultRecordCharExpand)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_ResultRecordCharExpand extends AbstractTableEntity {
    /**
     * Wraps one row of the EQM_ResultRecordCharExpand table as an entity whose getters read column
     * values by name from a DataTable it shares with other entities. A row is reached in one of
     * two ways. Inside a QM_InspectionResultRecord bill, getTableEntities and getTableEntitie read
     * the table from the parent's document and use the six-argument constructor. On its own,
     * loader() starts a query whose results are built with the four-argument constructor.
     * key2ColumnNames backs getColumnNameByKey, and the OID column serves as the primary ID.
     */
    public static final String EQM_ResultRecordCharExpand = "EQM_ResultRecordCharExpand";
    protected EQM_ResultRecordCharExpand() {
        super();
    }
    
    /**
     * For rows inside a bill: keeps the owning bill entity, and the key under which the parent
     * document stores this table, which need not be the table name.
     */
    public EQM_ResultRecordCharExpand(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows loaded directly from the table. The table key is fixed to the table name, and this
     * constructor does not assign billEntity.
     */
    public EQM_ResultRecordCharExpand(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_ResultRecordCharExpand;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionResultRecord.QM_InspectionResultRecord;
    }
    
    public static final String InspectionPointsText = "InspectionPointsText";
    public static final String InspectionPointsTimeID = "InspectionPointsTimeID";
    public static final String Keyword6Date = "Keyword6Date";
    public static final String Keyword7Time = "Keyword7Time";
    public static final String OID = "OID";
    public static final String ParentProcessNo = "ParentProcessNo";
    public static final String SOID = "SOID";
    /**
     * Each key maps to a column of the same name, so lookups by field key and by column name
     * agree.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InspectionPointsText", InspectionPointsText);
        key2ColumnNames.put("InspectionPointsTimeID", InspectionPointsTimeID);
        key2ColumnNames.put("Keyword6Date", Keyword6Date);
        key2ColumnNames.put("Keyword7Time", Keyword7Time);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentProcessNo", ParentProcessNo);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getInspectionPointsTimeID() throws Throwable {
        return value_Long(InspectionPointsTimeID);
    }
    
    public Long getKeyword6Date() throws Throwable {
        return value_Long(Keyword6Date);
    }
    
    public String getKeyword7Time() throws Throwable {
        return value_String(Keyword7Time);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on each call, so conditions set on one query do not carry over to the
     * next.
     */
    public static EQM_ResultRecordCharExpand_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_ResultRecordCharExpand_Loader(context);
    }
    public static List<EQM_ResultRecordCharExpand> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_ResultRecordCharExpand> clz, final Map<Long, EQM_ResultRecordCharExpand> map) throws Throwable {
        List<EQM_ResultRecordCharExpand> result = null;

        // The parent bill's document is asked for the table stored under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_ResultRecordCharExpand>(context, parent, tableKey, clz, map);
        } else {
            // When the document holds no such table, a list from EntityUtil.newSmallArrayList is
            // returned in place of an EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EQM_ResultRecordCharExpand getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_ResultRecordCharExpand result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table, an empty table or an OID with no matching row all leave the result
        // null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The indexes from fastFilter are used as row indexes, and only the first is taken; a
            // result of {4, 9}, for example, wraps row 4.
            result = new EQM_ResultRecordCharExpand(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
