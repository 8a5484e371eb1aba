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
 * EPP_ClassRecursion(EPP_ClassRecursion)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ClassRecursion extends AbstractTableEntity {
    /**
     * Table key for rows of this entity. The four-argument constructor copies it into tableKey,
     * while the six-argument constructor keeps whatever key the caller passes.
     */
    public static final String EPP_ClassRecursion = "EPP_ClassRecursion";
    /**
     * The no-argument form leaves context, data and row unset. Only this package and subclasses
     * can call it.
     */
    protected EPP_ClassRecursion() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill entity and the table
     * key it was found under, which may differ from the class default. getTableEntitie builds rows
     * this way.
     */
    public EPP_ClassRecursion(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to row rowIndex of data and sets the table key to this class's own key,
     * with no bill entity recorded.
     */
    public EPP_ClassRecursion(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ClassRecursion;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. After the four-argument constructor
     * it stays at whatever the base class holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_MaterialBOM as the bill whose metadata owns this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MaterialBOM.PP_MaterialBOM;
    }
    
    public static final String ClassificationID = "ClassificationID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Each key maps to an identical column name, so getColumnNameByKey returns the key itself for
     * the four listed columns. For any other key HashMap.get yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the column through valueByColumnName and returns this, so setters chain, e.g.
     * setClassificationID(a).setMaterialID(b).setPOID(c).
     */
    public EPP_ClassRecursion setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_ClassRecursion setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_ClassRecursion setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a row list over the parent document's table named tableKey, passing clz and map on to
     * EntityArrayList. When the document has no such table, the list from
     * EntityUtil.newSmallArrayList comes back instead of null, so callers can iterate in both
     * cases.
     */
    public static List<EPP_ClassRecursion> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ClassRecursion> clz, final Map<Long, EPP_ClassRecursion> map) throws Throwable {
        List<EPP_ClassRecursion> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ClassRecursion>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or holds no row whose OID equals oid.
     * When several rows match, only the first index from fastFilter is wrapped.
     */
    public static EPP_ClassRecursion getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ClassRecursion result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ClassRecursion(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
