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
 * EPM_SuperiorObjectsDtl(EPM_SuperiorObjectsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_SuperiorObjectsDtl extends AbstractTableEntity {
    /**
     * Table key of this entity, used as tableKey by the four-argument constructor.
     */
    public static final String EPM_SuperiorObjectsDtl = "EPM_SuperiorObjectsDtl";
    protected EPM_SuperiorObjectsDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a parent bill's table. The caller supplies tableKey, as
     * getTableEntitie does with the key it was given.
     */
    public EPM_SuperiorObjectsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view with tableKey fixed to EPM_SuperiorObjectsDtl. billEntity is not assigned, so
     * getBillEntity returns the inherited field unchanged.
     */
    public EPM_SuperiorObjectsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_SuperiorObjectsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key declared on PM_SuperiorObjects as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_SuperiorObjects.PM_SuperiorObjects;
    }
    
    /**
     * Each key constant equals its column name.
     */
    public static final String OID = "OID";
    public static final String ObjectCategory = "ObjectCategory";
    public static final String ObjectCode = "ObjectCode";
    public static final String ObjectDesc = "ObjectDesc";
    public static final String ObjectID = "ObjectID";
    /**
     * Identity map filled by the static block. Lookups for keys outside these five columns return
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCategory", ObjectCategory);
        key2ColumnNames.put("ObjectCode", ObjectCode);
        key2ColumnNames.put("ObjectDesc", ObjectDesc);
        key2ColumnNames.put("ObjectID", ObjectID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID of the bound row as a Long, and primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Setters write through valueByColumnName on the bound row and return this, so they chain,
     * e.g. setObjectCode(code).setObjectDesc(desc). ObjectID takes a Long, and the others take
     * Strings.
     */
    public EPM_SuperiorObjectsDtl setObjectCategory(String value) throws Throwable {
        valueByColumnName(ObjectCategory, value);
        return this;
    }
    
    public EPM_SuperiorObjectsDtl setObjectCode(String value) throws Throwable {
        valueByColumnName(ObjectCode, value);
        return this;
    }
    
    public EPM_SuperiorObjectsDtl setObjectDesc(String value) throws Throwable {
        valueByColumnName(ObjectDesc, value);
        return this;
    }
    
    public EPM_SuperiorObjectsDtl setObjectID(Long value) throws Throwable {
        valueByColumnName(ObjectID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, which getTableEntitie matches by.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document has a table under tableKey, this returns an EntityArrayList over it,
     * including when it is empty. If the table is absent, it returns EntityUtil's small list. clz
     * and map go unchanged to EntityArrayList.
     */
    public static List<EPM_SuperiorObjectsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_SuperiorObjectsDtl> clz, final Map<Long, EPM_SuperiorObjectsDtl> map) throws Throwable {
        List<EPM_SuperiorObjectsDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_SuperiorObjectsDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the tableKey table is missing or empty, or when no row carries oid.
     * Otherwise it returns an entity bound to the parent and the found row.
     */
    public static EPM_SuperiorObjectsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_SuperiorObjectsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index from fastFilter is used; if the OID appears at rows {2, 5}, the
            // entity sits on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_SuperiorObjectsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
