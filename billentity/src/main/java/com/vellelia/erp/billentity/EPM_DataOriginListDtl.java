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
 * EPM_DataOriginListDtl(EPM_DataOriginListDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_DataOriginListDtl extends AbstractTableEntity {
    /**
     * Default table key for standalone entities of this type.
     */
    public static final String EPM_DataOriginListDtl = "EPM_DataOriginListDtl";
    protected EPM_DataOriginListDtl() {
        super();
    }
    
    /**
     * Attaches row rowIndex of data to the parent bill billEntity under tableKey. This is the path
     * getTableEntitie uses, and it is the only constructor here that assigns billEntity.
     */
    public EPM_DataOriginListDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey becomes EPM_DataOriginListDtl and the parent bill stays unassigned
     * by this class.
     */
    public EPM_DataOriginListDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_DataOriginListDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_DataOriginList.PM_DataOriginList;
    }
    
    public static final String FieldContentFrom = "FieldContentFrom";
    public static final String IsIndividually = "IsIndividually";
    public static final String IsReference = "IsReference";
    public static final String IsSuperiorObject = "IsSuperiorObject";
    public static final String OID = "OID";
    /**
     * Maps field keys to column names. Each key maps to itself, and unlisted keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldContentFrom", FieldContentFrom);
        key2ColumnNames.put("IsIndividually", IsIndividually);
        key2ColumnNames.put("IsReference", IsReference);
        key2ColumnNames.put("IsSuperiorObject", IsSuperiorObject);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes FieldContentFrom as a String on the bound row and returns this for chaining.
     */
    public EPM_DataOriginListDtl setFieldContentFrom(String value) throws Throwable {
        valueByColumnName(FieldContentFrom, value);
        return this;
    }
    
    /**
     * IsIndividually is stored as an int. No range check is made here, so any int value is passed
     * through to valueByColumnName.
     */
    public EPM_DataOriginListDtl setIsIndividually(int value) throws Throwable {
        valueByColumnName(IsIndividually, value);
        return this;
    }
    
    /**
     * IsReference is written as an int flag, in the same way as IsIndividually.
     */
    public EPM_DataOriginListDtl setIsReference(int value) throws Throwable {
        valueByColumnName(IsReference, value);
        return this;
    }
    
    /**
     * IsSuperiorObject is written as an int with no range check, and the setter returns this so
     * the flag setters can chain, as in d.setIsReference(1).setIsSuperiorObject(0).
     */
    public EPM_DataOriginListDtl setIsSuperiorObject(int value) throws Throwable {
        valueByColumnName(IsSuperiorObject, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When parent.document has the tableKey table, returns an EntityArrayList over it that uses
     * clz and shares map. Otherwise returns EntityUtil.newSmallArrayList. parent must be non-null.
     */
    public static List<EPM_DataOriginListDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_DataOriginListDtl> clz, final Map<Long, EPM_DataOriginListDtl> map) throws Throwable {
        List<EPM_DataOriginListDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_DataOriginListDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by system OID in the parent's tableKey table. Returns null when the table
     * is missing, has zero rows, or has no row with that OID.
     */
    public static EPM_DataOriginListDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_DataOriginListDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first match is wrapped. For example, bks = {2} binds the entity to row 2
            // with the given oid, parent and tableKey.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_DataOriginListDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
