/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.ArrayList;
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
 * EGS_ExtensionTechnology(EGS_ExtensionTechnology)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ExtensionTechnology extends AbstractTableEntity {
    /**
     * Table key string: the loader and the four-argument constructor use it, while the
     * six-argument constructor takes its key from the caller.
     */
    public static final String EGS_ExtensionTechnology = "EGS_ExtensionTechnology";
    protected EGS_ExtensionTechnology() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill: it stores billEntity, so getBillEntity returns the
     * parent, and it uses the caller's tableKey instead of the constant.
     * ExtensionTechnology.initEGS_ExtensionTechnology and getTableEntitie call it.
     */
    public EGS_ExtensionTechnology(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader and parseRowset; billEntity is left unset and
     * tableKey is the constant.
     */
    public EGS_ExtensionTechnology(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ExtensionTechnology;
    }
    
    /**
     * Wraps one row without a parent bill, through the four-argument constructor.
     */
    public static EGS_ExtensionTechnology parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_ExtensionTechnology(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for null data but an empty list for a table with zero rows. Each row's OID is
     * read by key, so a two-row table yields entities at rowIndex 0 and 1 that share data.
     */
    public static List<EGS_ExtensionTechnology> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EGS_ExtensionTechnology> result = new ArrayList<EGS_ExtensionTechnology>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EGS_ExtensionTechnology resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the ExtensionTechnology bill key, the same constant that
        // ExtensionTechnology.parseDocument checks the form against.
        return ExtensionTechnology.ExtensionTechnology;
    }
    
    public static final String Code = "Code";
    public static final String CustomExtensionPoint = "CustomExtensionPoint";
    public static final String ExampleClass = "ExampleClass";
    public static final String ExtensionPoint = "ExtensionPoint";
    public static final String IsSystem = "IsSystem";
    public static final String Javadoc = "Javadoc";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    /**
     * Keys map to identical column names; any key missing here gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomExtensionPoint", CustomExtensionPoint);
        key2ColumnNames.put("ExampleClass", ExampleClass);
        key2ColumnNames.put("ExtensionPoint", ExtensionPoint);
        key2ColumnNames.put("IsSystem", IsSystem);
        key2ColumnNames.put("Javadoc", Javadoc);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * setExampleClass(a).setJavadoc(b).
     */
    public EGS_ExtensionTechnology setCustomExtensionPoint(String value) throws Throwable {
        valueByColumnName(CustomExtensionPoint, value);
        return this;
    }
    
    public String getExampleClass() throws Throwable {
        return value_String(ExampleClass);
    }
    
    public EGS_ExtensionTechnology setExampleClass(String value) throws Throwable {
        valueByColumnName(ExampleClass, value);
        return this;
    }
    
    public String getExtensionPoint() throws Throwable {
        return value_String(ExtensionPoint);
    }
    
    public EGS_ExtensionTechnology setExtensionPoint(String value) throws Throwable {
        valueByColumnName(ExtensionPoint, value);
        return this;
    }
    
    /**
     * IsSystem is written from an int; the bill-level setIsSystem in ExtensionTechnology also
     * takes an int.
     */
    public EGS_ExtensionTechnology setIsSystem(int value) throws Throwable {
        valueByColumnName(IsSystem, value);
        return this;
    }
    
    public String getJavadoc() throws Throwable {
        return value_String(Javadoc);
    }
    
    public EGS_ExtensionTechnology setJavadoc(String value) throws Throwable {
        valueByColumnName(Javadoc, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * NodeType is likewise written from an int value.
     */
    public EGS_ExtensionTechnology setNodeType(int value) throws Throwable {
        valueByColumnName(NodeType, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    /**
     * Accepts a Long, so a null parent ID is passed through to valueByColumnName as is.
     */
    public EGS_ExtensionTechnology setParentID(Long value) throws Throwable {
        valueByColumnName(ParentID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_ExtensionTechnology_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ExtensionTechnology_Loader(context);
    }
    /**
     * Reads parent.document directly, so parent must not be null. When the document holds a table
     * under tableKey, the result is an EntityArrayList bound to context, parent, tableKey, clz and
     * map; otherwise it is a list from EntityUtil.newSmallArrayList.
     */
    public static List<EGS_ExtensionTechnology> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ExtensionTechnology> clz, final Map<Long, EGS_ExtensionTechnology> map) throws Throwable {
        List<EGS_ExtensionTechnology> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ExtensionTechnology>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table. It returns null when the
     * table is missing, has no rows or has no row with that OID.
     */
    public static EGS_ExtensionTechnology getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ExtensionTechnology result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the matching row indexes, and only bks[0] is used, so if several
            // rows carry the same OID only the first becomes the entity.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor, so the entity reports parent as its bill and keeps
            // the caller's tableKey.
            result = new EGS_ExtensionTechnology(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
