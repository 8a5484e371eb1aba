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
 * EGS_AllowedObjectType(EGS_AllowedObjectType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_AllowedObjectType extends AbstractTableEntity {
    /**
     * Default table key, used when the row is bound without a parent bill.
     */
    public static final String EGS_AllowedObjectType = "EGS_AllowedObjectType";
    protected EGS_AllowedObjectType() {
        super();
    }
    
    /**
     * Binds a row owned by a bill. It stores the parent and the caller-chosen table key so the row
     * resolves within that bill's document; getTableEntitie builds its result through this
     * constructor.
     */
    public EGS_AllowedObjectType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding; tableKey is always the class constant, and this constructor does not
     * assign billEntity.
     */
    public EGS_AllowedObjectType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_AllowedObjectType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return StatusParaFile.StatusParaFile;
    }
    
    public static final String OID = "OID";
    public static final String ObjectTypeID = "ObjectTypeID";
    /**
     * Identity map for the two field keys; any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectTypeID", ObjectTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ObjectTypeID is read as a Long id from the bound row.
     */
    public Long getObjectTypeID() throws Throwable {
        return value_Long(ObjectTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null. When the parent document lacks tableKey, it returns an empty small list
     * from EntityUtil; otherwise it returns an EntityArrayList over the parent, key, class and
     * caller's map.
     */
    public static List<EGS_AllowedObjectType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_AllowedObjectType> clz, final Map<Long, EGS_AllowedObjectType> map) throws Throwable {
        List<EGS_AllowedObjectType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_AllowedObjectType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table and binds to the first match. It
     * returns null when the table is missing, is empty, or has no such row.
     */
    public static EGS_AllowedObjectType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_AllowedObjectType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If fastFilter returns {2, 5}, the entity is bound to row 2 and row 5 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_AllowedObjectType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
