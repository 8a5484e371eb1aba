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
 * EGS_MaintanceCondRecord_Dtl(EGS_MaintanceCondRecord_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MaintanceCondRecord_Dtl extends AbstractTableEntity {
    /**
     * Default table key, equal to the class name; the four-argument constructor sets tableKey to
     * it.
     */
    public static final String EGS_MaintanceCondRecord_Dtl = "EGS_MaintanceCondRecord_Dtl";
    /**
     * Passes nothing to the superclass, so context, data, OID and row stay unset.
     */
    protected EGS_MaintanceCondRecord_Dtl() {
        super();
    }
    
    /**
     * For a row owned by a bill: keeps the parent bill entity, later returned by getBillEntity,
     * and the table key the row came from, which need not be the default.
     */
    public EGS_MaintanceCondRecord_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For a row read on its own: tableKey becomes the default key and billEntity is not assigned
     * in this constructor.
     */
    public EGS_MaintanceCondRecord_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MaintanceCondRecord_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MaintanceConditionRecord bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MaintanceConditionRecord.MaintanceConditionRecord;
    }
    
    public static final String ConditionTableCaption = "ConditionTableCaption";
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    /**
     * Every key maps to the identical string, so lookups return their input for the four known
     * keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionTableCaption", ConditionTableCaption);
        key2ColumnNames.put("ConditionTableKey", ConditionTableKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this so several columns can be set in one
     * chained expression.
     */
    public EGS_MaintanceCondRecord_Dtl setConditionTableCaption(String value) throws Throwable {
        valueByColumnName(ConditionTableCaption, value);
        return this;
    }
    
    public EGS_MaintanceCondRecord_Dtl setConditionTableKey(String value) throws Throwable {
        valueByColumnName(ConditionTableKey, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter; primaryID reports it as the row identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_MaintanceCondRecord_Dtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document holds the table, the result is an EntityArrayList built from the
     * parent, table key, class and the caller's map; otherwise a new small list from EntityUtil is
     * returned, never null.
     */
    public static List<EGS_MaintanceCondRecord_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_MaintanceCondRecord_Dtl> clz, final Map<Long, EGS_MaintanceCondRecord_Dtl> map) throws Throwable {
        List<EGS_MaintanceCondRecord_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_MaintanceCondRecord_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty or no row carries the OID; when fastFilter
     * matches several rows, e.g. rows 2 and 5, the entity is built on row 2.
     */
    public static EGS_MaintanceCondRecord_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_MaintanceCondRecord_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_MaintanceCondRecord_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
