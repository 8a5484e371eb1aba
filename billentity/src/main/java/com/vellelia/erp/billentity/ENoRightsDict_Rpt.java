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
 * ENoRightsDict_Rpt(ENoRightsDict_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ENoRightsDict_Rpt extends AbstractTableEntity {
    /**
     * Table key that only the four-argument constructor assigns to tableKey; the six-argument
     * constructor takes its key from the caller instead.
     */
    public static final String ENoRightsDict_Rpt = "ENoRightsDict_Rpt";
    /**
     * Builds the entity through the superclass's no-argument constructor, with no context, table
     * or row passed; being protected, only subclasses and this package can call it.
     */
    protected ENoRightsDict_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill and the caller's table
     * key; getTableEntitie uses this form with the row index its OID filter found.
     */
    public ENoRightsDict_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row without an owning bill: billEntity is not assigned here, so getBillEntity
     * returns whatever the superclass holds, and tableKey is fixed to ENoRightsDict_Rpt.
     */
    public ENoRightsDict_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ENoRightsDict_Rpt;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor; nothing else in this class sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to by returning the key constant declared on
     * NoRightsDict_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return NoRightsDict_Rpt.NoRightsDict_Rpt;
    }
    
    /**
     * Column keys; each constant's value equals its own name, and the setters below pass them to
     * valueByColumnName.
     */
    public static final String DictFormName = "DictFormName";
    public static final String DictName = "DictName";
    public static final String FormKey = "FormKey";
    public static final String IsReadRights = "IsReadRights";
    public static final String IsWriteRights = "IsWriteRights";
    public static final String ItemKey = "ItemKey";
    public static final String OID = "OID";
    /**
     * Column-key lookup filled once in the static block below; every entry maps a key to the same
     * string, so getColumnNameByKey returns the name for the seven listed keys and null for any
     * other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DictFormName", DictFormName);
        key2ColumnNames.put("DictName", DictName);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("IsReadRights", IsReadRights);
        key2ColumnNames.put("IsWriteRights", IsWriteRights);
        key2ColumnNames.put("ItemKey", ItemKey);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row through the inherited valueByColumnName and
     * returns this, so calls chain, for example setFormKey(k).setItemKey(i).
     */
    public ENoRightsDict_Rpt setDictFormName(String value) throws Throwable {
        valueByColumnName(DictFormName, value);
        return this;
    }
    
    public ENoRightsDict_Rpt setDictName(String value) throws Throwable {
        valueByColumnName(DictName, value);
        return this;
    }
    
    public ENoRightsDict_Rpt setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    /**
     * The two rights flags are written as int values, not booleans.
     */
    public ENoRightsDict_Rpt setIsReadRights(int value) throws Throwable {
        valueByColumnName(IsReadRights, value);
        return this;
    }
    
    public ENoRightsDict_Rpt setIsWriteRights(int value) throws Throwable {
        valueByColumnName(IsWriteRights, value);
        return this;
    }
    
    public ENoRightsDict_Rpt setItemKey(String value) throws Throwable {
        valueByColumnName(ItemKey, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID delegates here, so the entity's identity is its
     * OID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list over the table named tableKey in the parent's document whenever that table
     * exists, even with zero rows, passing clz and map to EntityArrayList unchanged. When the
     * document lacks the table, the result comes from EntityUtil.newSmallArrayList rather than
     * null. parent must not be null, since its document is read directly.
     */
    public static List<ENoRightsDict_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ENoRightsDict_Rpt> clz, final Map<Long, ENoRightsDict_Rpt> map) throws Throwable {
        List<ENoRightsDict_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ENoRightsDict_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID system field equals oid; returns null when the table is missing, has
     * zero rows, or no row matches. If the filter yields several rows only the first is used, so
     * indexes {4, 9} give an entity on row 4.
     */
    public static ENoRightsDict_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ENoRightsDict_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ENoRightsDict_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
