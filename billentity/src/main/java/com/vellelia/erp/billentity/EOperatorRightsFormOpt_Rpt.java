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
 * EOperatorRightsFormOpt_Rpt(EOperatorRightsFormOpt_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EOperatorRightsFormOpt_Rpt extends AbstractTableEntity {
    /**
     * Table key that only the four-argument constructor stores in tableKey.
     */
    public static final String EOperatorRightsFormOpt_Rpt = "EOperatorRightsFormOpt_Rpt";
    /**
     * Delegates to the superclass's no-argument constructor, so no context, table or row is
     * attached; protected, so only subclasses and this package may use it.
     */
    protected EOperatorRightsFormOpt_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, storing the owning bill and the table key the
     * caller passes in.
     */
    public EOperatorRightsFormOpt_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Bill-less form: billEntity is not assigned, and tableKey is set to
     * EOperatorRightsFormOpt_Rpt.
     */
    public EOperatorRightsFormOpt_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EOperatorRightsFormOpt_Rpt;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is the constant declared on OperatorRightsFormOpt_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return OperatorRightsFormOpt_Rpt.OperatorRightsFormOpt_Rpt;
    }
    
    /**
     * Column keys; each value is identical to its constant name.
     */
    public static final String FormKey = "FormKey";
    public static final String FormName = "FormName";
    public static final String FormOpt = "FormOpt";
    public static final String OID = "OID";
    public static final String OperatorCode = "OperatorCode";
    public static final String OperatorName = "OperatorName";
    public static final String OptKey = "OptKey";
    public static final String RoleCode = "RoleCode";
    public static final String RoleName = "RoleName";
    /**
     * Filled once in the static block with all nine column keys; getColumnNameByKey returns null
     * for anything not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormName", FormName);
        key2ColumnNames.put("FormOpt", FormOpt);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatorCode", OperatorCode);
        key2ColumnNames.put("OperatorName", OperatorName);
        key2ColumnNames.put("OptKey", OptKey);
        key2ColumnNames.put("RoleCode", RoleCode);
        key2ColumnNames.put("RoleName", RoleName);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Form setters write one column of the bound row through valueByColumnName and return this for
     * chaining.
     */
    public EOperatorRightsFormOpt_Rpt setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    public EOperatorRightsFormOpt_Rpt setFormName(String value) throws Throwable {
        valueByColumnName(FormName, value);
        return this;
    }
    
    /**
     * FormOpt and OptKey are both plain strings written the same way as the form columns.
     */
    public EOperatorRightsFormOpt_Rpt setFormOpt(String value) throws Throwable {
        valueByColumnName(FormOpt, value);
        return this;
    }
    
    /**
     * OID comes back as a Long and is the value primaryID reports.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Operator and role setters repeat the write-then-return-this pattern.
     */
    public EOperatorRightsFormOpt_Rpt setOperatorCode(String value) throws Throwable {
        valueByColumnName(OperatorCode, value);
        return this;
    }
    
    public EOperatorRightsFormOpt_Rpt setOperatorName(String value) throws Throwable {
        valueByColumnName(OperatorName, value);
        return this;
    }
    
    public EOperatorRightsFormOpt_Rpt setOptKey(String value) throws Throwable {
        valueByColumnName(OptKey, value);
        return this;
    }
    
    public EOperatorRightsFormOpt_Rpt setRoleCode(String value) throws Throwable {
        valueByColumnName(RoleCode, value);
        return this;
    }
    
    public EOperatorRightsFormOpt_Rpt setRoleName(String value) throws Throwable {
        valueByColumnName(RoleName, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the tableKey table of the parent's document whenever that
     * table exists, even with no rows, handing clz and map through unchanged; without the table it
     * returns the list from EntityUtil.newSmallArrayList rather than null. parent must not be
     * null.
     */
    public static List<EOperatorRightsFormOpt_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EOperatorRightsFormOpt_Rpt> clz, final Map<Long, EOperatorRightsFormOpt_Rpt> map) throws Throwable {
        List<EOperatorRightsFormOpt_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EOperatorRightsFormOpt_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the first row whose OID system field equals oid, or returns null when the table is
     * absent, empty, or has no such row; for example filter indexes {3, 8} give an entity on row
     * 3.
     */
    public static EOperatorRightsFormOpt_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EOperatorRightsFormOpt_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EOperatorRightsFormOpt_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
