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
 * EPP_DependencyReference_Grid2(EPP_DependencyReference_Grid2)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DependencyReference_Grid2 extends AbstractTableEntity {
    /**
     * Table key for this grid; the four-argument constructor assigns it as tableKey, so rows built
     * that way always report this key.
     */
    public static final String EPP_DependencyReference_Grid2 = "EPP_DependencyReference_Grid2";
    protected EPP_DependencyReference_Grid2() {
        super();
    }
    
    /**
     * Binds the row to an owning bill entity and to the caller's table key, which may differ from
     * the class constant. rowIndex is the row's position inside data, and oid is kept alongside it
     * by the superclass constructor.
     */
    public EPP_DependencyReference_Grid2(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no owning bill entity assigned here and with tableKey fixed to
     * EPP_DependencyReference_Grid2. This is the form loaders use when they read rows straight
     * from a query result.
     */
    public EPP_DependencyReference_Grid2(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DependencyReference_Grid2;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is taken from PP_MaterialBOM, not from this class, so metadata
        // lookups for this grid resolve against that bill.
        return PP_MaterialBOM.PP_MaterialBOM;
    }
    
    /**
     * The key is spelled DenpendencyType, matching the column name it maps to below; renaming it
     * would break the column lookup.
     */
    public static final String DenpendencyType = "DenpendencyType";
    public static final String DependencyID = "DependencyID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Each key maps to an identical column name. getColumnNameByKey therefore returns its argument
     * for the six listed keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DenpendencyType", DenpendencyType);
        key2ColumnNames.put("DependencyID", DependencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getDenpendencyType() throws Throwable {
        return value_Int(DenpendencyType);
    }
    
    public Long getDependencyID() throws Throwable {
        return value_Long(DependencyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls can be chained, for
     * example row.setPOID(p).setSOID(s).
     */
    public EPP_DependencyReference_Grid2 setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EPP_DependencyReference_Grid2 setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * The primary ID is read from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document has no table under tableKey, an empty small list is returned
     * instead of null, so callers can iterate without a null check. Otherwise the list wraps
     * context, parent, tableKey, clz and map and is not filled here.
     */
    public static List<EPP_DependencyReference_Grid2> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_DependencyReference_Grid2> clz, final Map<Long, EPP_DependencyReference_Grid2> map) throws Throwable {
        List<EPP_DependencyReference_Grid2> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_DependencyReference_Grid2>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is absent, the table has zero rows, or no row has
     * this OID. If several rows match, only the first index is used; for example, a fastFilter
     * result of {3, 7} binds to row 3.
     */
    public static EPP_DependencyReference_Grid2 getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_DependencyReference_Grid2 result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_DependencyReference_Grid2(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
