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
 * EPP_ProjectChange_Object(EPP_ProjectChange_Object)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProjectChange_Object extends AbstractTableEntity {
    public static final String EPP_ProjectChange_Object = "EPP_ProjectChange_Object";
    /**
     * Table key of this entity. The four-argument constructor uses it as the tableKey, and the
     * loader passes it to its superclass to name the table it reads.
     */
    protected EPP_ProjectChange_Object() {
        // The protected no-argument constructor only calls the superclass default, so no data
        // table, row, bill or table key is bound here.
        super();
    }
    
    public EPP_ProjectChange_Object(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Binds the entity to row rowIndex of data under a parent bill. billEntity and tableKey
        // are assigned after super, so getBillEntity returns this parent and the entity keeps the
        // key the caller used, which getTableEntitie passes through unchanged.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EPP_ProjectChange_Object(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // The loader uses this constructor for rows read without a bill. billEntity is left as the
        // superclass leaves it, and tableKey falls back to this class's own table key.
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProjectChange_Object;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is always the PP_EngineeringChange constant, whichever constructor
        // built the entity.
        return PP_EngineeringChange.PP_EngineeringChange;
    }
    
    /**
     * Each column key constant equals its own name, so a key and its column name are the same
     * string.
     */
    public static final String OID = "OID";
    public static final String Object = "Object";
    public static final String ObjectDescribe = "ObjectDescribe";
    public static final String ObjectType = "ObjectType";
    public static final String SOID = "SOID";
    /**
     * Filled once by the static block with identity pairs. A key that is not listed here makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Object", Object);
        key2ColumnNames.put("ObjectDescribe", ObjectDescribe);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Plain map lookup: for example, "ObjectType" gives "ObjectType" and an unlisted key gives
        // null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        // Reads OID from the bound row as a Long through the superclass accessor. primaryID
        // delegates here, so OID is this entity's identity.
        return value_Long(OID);
    }
    
    public EPP_ProjectChange_Object setObject(String value) throws Throwable {
        // The setters write through valueByColumnName and return this, so calls chain, for example
        // setObject(a).setObjectDescribe(b).setObjectType(1).
        valueByColumnName(Object, value);
        return this;
    }
    
    public EPP_ProjectChange_Object setObjectDescribe(String value) throws Throwable {
        valueByColumnName(ObjectDescribe, value);
        return this;
    }
    
    public int getObjectType() throws Throwable {
        // ObjectType is read and written as an int, not as a String like the other two value
        // columns.
        return value_Int(ObjectType);
    }
    
    public EPP_ProjectChange_Object setObjectType(int value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_ProjectChange_Object_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on each call, so filter values added to one loader never carry over
        // to the next.
        return new EPP_ProjectChange_Object_Loader(context);
    }
    /**
     * Builds the entity list for one child table of parent. If the parent's document holds a table
     * under tableKey, the result is an EntityArrayList tied to context, parent, tableKey, clz and
     * map. Otherwise it is a new small list from EntityUtil, never null.
     */
    public static List<EPP_ProjectChange_Object> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProjectChange_Object> clz, final Map<Long, EPP_ProjectChange_Object> map) throws Throwable {
        List<EPP_ProjectChange_Object> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProjectChange_Object>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the parent's row whose system OID equals oid. It returns null when the table is
     * absent, has no rows, or has no matching row.
     */
    public static EPP_ProjectChange_Object getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProjectChange_Object result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering an empty table, so an empty table yields null exactly as
        // a missing one does.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, only the first matching index, bks[0], is wrapped.
            result = new EPP_ProjectChange_Object(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
