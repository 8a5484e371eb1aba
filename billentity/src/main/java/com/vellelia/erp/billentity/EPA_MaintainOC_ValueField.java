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
 * EPA_MaintainOC_ValueField(EPA_MaintainOC_ValueField)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_MaintainOC_ValueField extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor; the six-argument constructor takes the
     * key from the caller.
     */
    public static final String EPA_MaintainOC_ValueField = "EPA_MaintainOC_ValueField";
    protected EPA_MaintainOC_ValueField() {
        super();
    }
    
    /**
     * Creates a row entity owned by a parent bill entity: getBillEntity then returns that parent,
     * and tableKey names this table inside the parent's document.
     */
    public EPA_MaintainOC_ValueField(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates a row entity not tied to a parent bill; tableKey defaults to this table's own name.
     */
    public EPA_MaintainOC_ValueField(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_MaintainOC_ValueField;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives the operating-concern bill key from PA_MaintainOperatingConcern, so this table is
     * treated as detail data of that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PA_MaintainOperatingConcern.PA_MaintainOperatingConcern;
    }
    
    public static final String OID = "OID";
    public static final String ValueFieldID = "ValueFieldID";
    /**
     * Field keys map to identical column names; keys other than OID and ValueFieldID resolve to
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValueFieldID", ValueFieldID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValueFieldID() throws Throwable {
        return value_Long(ValueFieldID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, key, class and map; if not, a new list from EntityUtil.newSmallArrayList,
     * so the result is never null.
     */
    public static List<EPA_MaintainOC_ValueField> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPA_MaintainOC_ValueField> clz, final Map<Long, EPA_MaintainOC_ValueField> map) throws Throwable {
        List<EPA_MaintainOC_ValueField> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPA_MaintainOC_ValueField>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row entity whose OID equals oid, or null when the table is missing, empty, or
     * holds no matching row.
     */
    public static EPA_MaintainOC_ValueField getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPA_MaintainOC_ValueField result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used: for matches {0, 4}, the entity wraps row 0,
            // and any later row with the same OID is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps the parent and the caller's tableKey, so it reads from the parent's
            // copy of the table.
            result = new EPA_MaintainOC_ValueField(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
