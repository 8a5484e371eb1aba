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
 * EPS_NumberOfLineItems(EPS_NumberOfLineItems)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NumberOfLineItems extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor.
     */
    public static final String EPS_NumberOfLineItems = "EPS_NumberOfLineItems";
    protected EPS_NumberOfLineItems() {
        super();
    }
    
    /**
     * Constructor for a row inside a parent bill's document. It keeps the parent as billEntity and
     * takes the table key from the caller, so the key can differ from EPS_NumberOfLineItems;
     * getTableEntitie uses this form.
     */
    public EPS_NumberOfLineItems(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor. It binds no parent bill and fixes tableKey to EPS_NumberOfLineItems.
     */
    public EPS_NumberOfLineItems(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NumberOfLineItems;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_CarryForwardCommitmentResult's key as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_CarryForwardCommitmentResult.PS_CarryForwardCommitmentResult;
    }
    
    public static final String AcctAssgmtObject = "AcctAssgmtObject";
    public static final String OID = "OID";
    public static final String PurchaseOrder = "PurchaseOrder";
    public static final String PurchaseRequest = "PurchaseRequest";
    /**
     * Four entries, each mapping a key to the identical column name. A key that is not listed
     * resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcctAssgmtObject", AcctAssgmtObject);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchaseOrder", PurchaseOrder);
        key2ColumnNames.put("PurchaseRequest", PurchaseRequest);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter takes an int, writes it through valueByColumnName and returns this, so calls
     * chain, e.g. e.setAcctAssgmtObject(1).setPurchaseOrder(2).
     */
    public EPS_NumberOfLineItems setAcctAssgmtObject(int value) throws Throwable {
        valueByColumnName(AcctAssgmtObject, value);
        return this;
    }
    
    /**
     * Reads the primary key through value_Long. No setter is offered for it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_NumberOfLineItems setPurchaseOrder(int value) throws Throwable {
        valueByColumnName(PurchaseOrder, value);
        return this;
    }
    
    public EPS_NumberOfLineItems setPurchaseRequest(int value) throws Throwable {
        valueByColumnName(PurchaseRequest, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Dereferences parent.document, so parent must not be null. If the parent document holds a
     * table under tableKey, it returns an EntityArrayList built with clz and map; otherwise it
     * returns a new list from EntityUtil.newSmallArrayList. The table's rows are not inspected
     * here.
     */
    public static List<EPS_NumberOfLineItems> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_NumberOfLineItems> clz, final Map<Long, EPS_NumberOfLineItems> map) throws Throwable {
        List<EPS_NumberOfLineItems> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_NumberOfLineItems>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document lacks the table, the table has no rows, or no row has
     * OID oid. fastFilter gives the matching row indexes and only bks[0] is wrapped, so with
     * matches at rows 2 and 5 the entity is bound to row 2.
     */
    public static EPS_NumberOfLineItems getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_NumberOfLineItems result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null array and an empty array both mean no row matched.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_NumberOfLineItems(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
