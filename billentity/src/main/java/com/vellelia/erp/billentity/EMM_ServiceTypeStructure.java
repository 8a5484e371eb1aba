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
 * EMM_ServiceTypeStructure(EMM_ServiceTypeStructure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceTypeStructure extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor. The static lookups take their key from the
     * caller instead.
     */
    public static final String EMM_ServiceTypeStructure = "EMM_ServiceTypeStructure";
    protected EMM_ServiceTypeStructure() {
        super();
    }
    
    /**
     * Binds row rowIndex of data inside a loaded bill, recording that bill for getBillEntity and
     * the table key the caller passes.
     */
    public EMM_ServiceTypeStructure(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row read outside any bill. billEntity is not assigned here, and tableKey is fixed to
     * EMM_ServiceTypeStructure.
     */
    public EMM_ServiceTypeStructure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceTypeStructure;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Key of the bill this table belongs to, taken from the MM_StandardServiceCatalog
        // constant.
        return MM_StandardServiceCatalog.MM_StandardServiceCatalog;
    }
    
    public static final String Format = "Format";
    public static final String Length = "Length";
    public static final String OID = "OID";
    public static final String TextNumSeparator = "TextNumSeparator";
    /**
     * Maps each of the four keys to the identical column name. Keys not listed give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Format", Format);
        key2ColumnNames.put("Length", Length);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TextNumSeparator", TextNumSeparator);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Format and TextNumSeparator are read as strings through value_String, while Length below
     * goes through value_Int.
     */
    public String getFormat() throws Throwable {
        return value_String(Format);
    }
    
    /**
     * Returns a primitive int, so whatever value_Int yields for an empty cell is what callers see.
     */
    public int getLength() throws Throwable {
        return value_Int(Length);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getTextNumSeparator() throws Throwable {
        return value_String(TextNumSeparator);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EMM_ServiceTypeStructure> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ServiceTypeStructure> clz, final Map<Long, EMM_ServiceTypeStructure> map) throws Throwable {
        List<EMM_ServiceTypeStructure> result = null;

        // Looks up the table under tableKey in the parent bill's document. A missing table falls
        // back to EntityUtil.newSmallArrayList rather than leaving the result null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Built whenever the table exists, even with zero rows, from the caller's class and
            // map.
            result = new EntityArrayList<EMM_ServiceTypeStructure>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_ServiceTypeStructure getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ServiceTypeStructure result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid. An empty or null result
            // returns null. With several matches only the first is bound, so {2, 5} gives row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ServiceTypeStructure(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
