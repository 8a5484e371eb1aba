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
 * EECS_RepaymentDtl(EECS_RepaymentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_RepaymentDtl extends AbstractTableEntity {
    /**
     * Gives write access to rows of the EECS_RepaymentDtl table, whose bill key is
     * ECS_ExpenseRequisition. Apart from the OID getter, every column accessor is a setter. Rows
     * are reached through the parent bill's document with getTableEntities and getTableEntitie.
     * Each setter writes through the inherited valueByColumnName and returns the entity, so a row
     * can be filled in one chain.
     */
    public static final String EECS_RepaymentDtl = "EECS_RepaymentDtl";
    protected EECS_RepaymentDtl() {
        super();
    }
    
    /**
     * Document-bound form. It keeps the parent bill and the caller's table key.
     */
    public EECS_RepaymentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It assigns no bill entity, and tableKey is this table's own key.
     */
    public EECS_RepaymentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_RepaymentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ECS_ExpenseRequisition as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_ExpenseRequisition.ECS_ExpenseRequisition;
    }
    
    public static final String FromDocNumber = "FromDocNumber";
    public static final String FromDocOID = "FromDocOID";
    public static final String FromDtlOID = "FromDtlOID";
    public static final String FromFormKey = "FromFormKey";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String RepaymentDate = "RepaymentDate";
    public static final String RepaymentMoney = "RepaymentMoney";
    /**
     * Each of the eight keys maps to an identical column name. getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FromDocNumber", FromDocNumber);
        key2ColumnNames.put("FromDocOID", FromDocOID);
        key2ColumnNames.put("FromDtlOID", FromDtlOID);
        key2ColumnNames.put("FromFormKey", FromFormKey);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RepaymentDate", RepaymentDate);
        key2ColumnNames.put("RepaymentMoney", RepaymentMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FromDocNumber, FromDocOID, FromDtlOID and FromFormKey are written by separate setters.
     * Nothing here checks that the values agree with each other, so a caller must set all the ones
     * it needs.
     */
    public EECS_RepaymentDtl setFromDocNumber(String value) throws Throwable {
        valueByColumnName(FromDocNumber, value);
        return this;
    }
    
    public EECS_RepaymentDtl setFromDocOID(Long value) throws Throwable {
        valueByColumnName(FromDocOID, value);
        return this;
    }
    
    public EECS_RepaymentDtl setFromDtlOID(Long value) throws Throwable {
        valueByColumnName(FromDtlOID, value);
        return this;
    }
    
    public EECS_RepaymentDtl setFromFormKey(String value) throws Throwable {
        valueByColumnName(FromFormKey, value);
        return this;
    }
    
    /**
     * Notes is written as given, with no length or null check in this class.
     */
    public EECS_RepaymentDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RepaymentDate is a Long column, and the setter writes the value unchanged.
     */
    public EECS_RepaymentDtl setRepaymentDate(Long value) throws Throwable {
        valueByColumnName(RepaymentDate, value);
        return this;
    }
    
    /**
     * RepaymentMoney takes a BigDecimal and writes it through valueByColumnName like the other
     * setters.
     */
    public EECS_RepaymentDtl setRepaymentMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RepaymentMoney, value);
        return this;
    }
    
    /**
     * Reads the OID column of the bound row, not the constructor's oid argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent document's table under tableKey in an EntityArrayList tied to parent, clz
     * and map. If the document has no such table, returns the list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EECS_RepaymentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_RepaymentDtl> clz, final Map<Long, EECS_RepaymentDtl> map) throws Throwable {
        List<EECS_RepaymentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_RepaymentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent or empty or if no row has OID equal to oid. When
     * fastFilter returns several indexes, such as {1, 5}, the entity binds the first, row 1.
     */
    public static EECS_RepaymentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_RepaymentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EECS_RepaymentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
