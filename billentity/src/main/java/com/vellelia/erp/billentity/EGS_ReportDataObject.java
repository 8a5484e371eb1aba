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
 * EGS_ReportDataObject(EGS_ReportDataObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ReportDataObject extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by EGS_ReportDataObject_Loader.
     */
    public static final String EGS_ReportDataObject = "EGS_ReportDataObject";
    protected EGS_ReportDataObject() {
        super();
    }
    
    /**
     * Constructor for a row held inside a parent bill's document: records the parent as billEntity
     * and keeps the caller's table key instead of the default one.
     */
    public EGS_ReportDataObject(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a standalone row, as built by the loader; tableKey defaults to
     * EGS_ReportDataObject and billEntity is left unset.
     */
    public EGS_ReportDataObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ReportDataObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the bill key constant declared on ReportDataObject.
        return ReportDataObject.ReportDataObject;
    }
    
    public static final String Enable = "Enable";
    public static final String MetaDataObjectKey = "MetaDataObjectKey";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each field key to its identical column name; unknown keys map to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("MetaDataObjectKey", MetaDataObjectKey);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the int into the Enable column of this entity's row and returns this entity, so
     * several setters can be chained.
     */
    public EGS_ReportDataObject setEnable(int value) throws Throwable {
        valueByColumnName(Enable, value);
        return this;
    }
    
    /**
     * Reads the MetaDataObjectKey column as a String; the conversion comes from the inherited
     * value_String.
     */
    public String getMetaDataObjectKey() throws Throwable {
        return value_String(MetaDataObjectKey);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_ReportDataObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ReportDataObject_Loader(context);
    }
    /**
     * Looks up tableKey in the parent's document. If the table exists, the result is an
     * EntityArrayList bound to context, parent, key, class and map; otherwise it is a new small
     * list from EntityUtil. parent must not be null, since its document is read directly.
     */
    public static List<EGS_ReportDataObject> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ReportDataObject> clz, final Map<Long, EGS_ReportDataObject> map) throws Throwable {
        List<EGS_ReportDataObject> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ReportDataObject>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's tableKey table. The result is null
     * when the table is missing, has no rows, or has no match.
     */
    public static EGS_ReportDataObject getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ReportDataObject result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows. Only bks[0] is used, so if the
            // matches are {3, 7}, the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity built here keeps the parent and the caller's tableKey, unlike rows built
            // by the loader.
            result = new EGS_ReportDataObject(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
