/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_FSConstruct(EBC_FSConstruct)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_FSConstruct extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor, by load and by
     * EBC_FSConstruct_Loader.
     */
    public static final String EBC_FSConstruct = "EBC_FSConstruct";
    protected EBC_FSConstruct() {
        super();
    }
    
    /**
     * Six-argument form, used by getTableEntitie. It records the owning bill and the table key the
     * rows came from.
     */
    public EBC_FSConstruct(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Four-argument form, used by load and by the loader. tableKey is the constant, and billEntity
     * is not set.
     */
    public EBC_FSConstruct(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_FSConstruct;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Rows belong to the bill keyed by BC_FSConstruct.BC_FSConstruct.
        return BC_FSConstruct.BC_FSConstruct;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String AttributeType = "AttributeType";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DynSrcCorrelationID = "DynSrcCorrelationID";
    public static final String DynSrcCorrelationIDItemKey = "DynSrcCorrelationIDItemKey";
    public static final String Enable = "Enable";
    public static final String ItemHierarchyID = "ItemHierarchyID";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String UseCode = "UseCode";
    /**
     * Maps each of the fifteen field keys to the same column name. EBC_FSConstruct_Loader.orderBy
     * reads it, so a key missing here gives a null column there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AttributeType", AttributeType);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DynSrcCorrelationID", DynSrcCorrelationID);
        key2ColumnNames.put("DynSrcCorrelationIDItemKey", DynSrcCorrelationIDItemKey);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("ItemHierarchyID", ItemHierarchyID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AttributeType is read as a String, although the loader also filters on it by String value.
     */
    public String getAttributeType() throws Throwable {
        return value_String(AttributeType);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * DynSrcCorrelationID is read as a Long, while its companion DynSrcCorrelationIDItemKey is
     * read as a String.
     */
    public Long getDynSrcCorrelationID() throws Throwable {
        return value_Long(DynSrcCorrelationID);
    }
    
    public String getDynSrcCorrelationIDItemKey() throws Throwable {
        return value_String(DynSrcCorrelationIDItemKey);
    }
    
    /**
     * Enable and NodeType are read as int through value_Int rather than as Long.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public Long getItemHierarchyID() throws Throwable {
        return value_Long(ItemHierarchyID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentID is a Long read from the same row; the loader can filter on it.
     */
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    /**
     * TLeft and TRight are int columns, and the loader can filter each one by an operator as well
     * as by a plain value.
     */
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context. Conditions are set on it before calling load,
     * loadList or delete.
     */
    public static EBC_FSConstruct_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_FSConstruct_Loader(context);
    }
    
    /**
     * Looks up the row for primaryValue. A null or zero-row result goes to
     * throwTableEntityNotNullError with the class and key; otherwise row 0 is wrapped under
     * primaryValue.
     */
    public static EBC_FSConstruct load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_FSConstruct, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_FSConstruct.class, primaryValue);
        }
        return new EBC_FSConstruct(context, data, primaryValue, 0);
    }

    /**
     * Reads tableKey from parent.document, so parent must not be null. An existing table gives an
     * EntityArrayList with clz and map, and a missing one gives a new small list from EntityUtil.
     */
    public static List<EBC_FSConstruct> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_FSConstruct> clz, final Map<Long, EBC_FSConstruct> map) throws Throwable {
        List<EBC_FSConstruct> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_FSConstruct>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or fastFilter finds no row with this
     * oid. With several matches, only bks[0] is used.
     */
    public static EBC_FSConstruct getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_FSConstruct result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_FSConstruct(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
