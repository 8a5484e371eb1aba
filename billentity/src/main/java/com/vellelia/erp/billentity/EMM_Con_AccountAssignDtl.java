/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_Con_AccountAssignDtl(EMM_Con_AccountAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Con_AccountAssignDtl extends AbstractTableEntity {
    /**
     * Table key constant. The standalone constructor uses it as this entity's tableKey.
     */
    public static final String EMM_Con_AccountAssignDtl = "EMM_Con_AccountAssignDtl";
    protected EMM_Con_AccountAssignDtl() {
        super();
    }
    
    /**
     * Constructor for a row held inside a bill document. It keeps the owning bill and the table
     * key given by the caller, which may differ from the class constant.
     */
    public EMM_Con_AccountAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row read on its own. It sets no bill entity and fixes tableKey to the
     * class constant.
     */
    public EMM_Con_AccountAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Con_AccountAssignDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the MM_Contract bill key, tying this table to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Contract.MM_Contract;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Percentage = "Percentage";
    public static final String Quantity = "Quantity";
    /**
     * Maps each column key to its column name, and every entry maps a key to the same string.
     * getColumnNameByKey returns null for any key not put into this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("Quantity", Quantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    /**
     * Percentage and Quantity are the two writable columns. Each setter writes through
     * valueByColumnName and returns this, so several fields can be set in one chain.
     */
    public EMM_Con_AccountAssignDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_Con_AccountAssignDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * The primary key of this entity is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the child-entity list for one table of the parent bill's document. If that table
     * exists, the result is an EntityArrayList bound to it with the given class and map. Otherwise
     * a list from EntityUtil.newSmallArrayList is returned in place of the initial null.
     */
    public static List<EMM_Con_AccountAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Con_AccountAssignDtl> clz, final Map<Long, EMM_Con_AccountAssignDtl> map) throws Throwable {
        List<EMM_Con_AccountAssignDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Con_AccountAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table. Returns null when the table is absent,
     * has no rows, or has no matching row.
     */
    public static EMM_Con_AccountAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Con_AccountAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID equals the given oid, and only the
            // first is used. If it returned {4, 9}, the entity would wrap row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Con_AccountAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
