/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_MaterialBOMEngineChange(EPP_MaterialBOMEngineChange)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMEngineChange extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor stores it as tableKey and the loader
     * passes it to the base loader.
     */
    public static final String EPP_MaterialBOMEngineChange = "EPP_MaterialBOMEngineChange";
    protected EPP_MaterialBOMEngineChange() {
        super();
    }
    
    /**
     * Constructor for a row held inside a bill document: it keeps the owning bill entity, which
     * getBillEntity returns, and the table key under which the document holds these rows.
     */
    public EPP_MaterialBOMEngineChange(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row fetched on its own by the loader; it sets tableKey to the table's own
     * key and does not assign billEntity.
     */
    public EPP_MaterialBOMEngineChange(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MaterialBOMEngineChange;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PP_MaterialBOM as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MaterialBOM.PP_MaterialBOM;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Maps each field key to its column name; here each key maps to an identical string, and
     * getColumnNameByKey returns null for any key not put in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the current row through the base value_ helpers by column name; the
     * validity dates come back as Long values.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    /**
     * A row's primary identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_MaterialBOMEngineChange_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MaterialBOMEngineChange_Loader(context);
    }
    /**
     * Gives the rows stored under tableKey in the parent's document as an EntityArrayList tied to
     * the parent, class and map; when the document has no such table it falls back to
     * EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EPP_MaterialBOMEngineChange> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MaterialBOMEngineChange> clz, final Map<Long, EPP_MaterialBOMEngineChange> map) throws Throwable {
        List<EPP_MaterialBOMEngineChange> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MaterialBOMEngineChange>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid. It returns null when the table is missing, has no
     * rows or has no match; if fastFilter reports several matching rows, only the first index,
     * bks[0], is used.
     */
    public static EPP_MaterialBOMEngineChange getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MaterialBOMEngineChange result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MaterialBOMEngineChange(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
