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
 * EFM_BudgetDeskDetail(EFM_BudgetDeskDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetDeskDetail extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor stores it as tableKey when no
     * caller-supplied key is given.
     */
    public static final String EFM_BudgetDeskDetail = "EFM_BudgetDeskDetail";
    /**
     * The no-argument constructor is protected, so outside the package and subclasses, instances
     * come from the public constructors or the static lookups below.
     */
    protected EFM_BudgetDeskDetail() {
        super();
    }
    
    /**
     * Wraps one row of a bill's data table: rowIndex picks the row in data and oid is that row's
     * OID. The constructor stores billEntity and tableKey, so getBillEntity and the table key
     * reflect the owning bill rather than this class's default key.
     */
    public EFM_BudgetDeskDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: this constructor does not assign billEntity, and tableKey falls back to
     * EFM_BudgetDeskDetail.
     */
    public EFM_BudgetDeskDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BudgetDeskDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FM_BudgetDesk as the bill whose metadata describes this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_BudgetDesk.FM_BudgetDesk;
    }
    
    public static final String Amount = "Amount";
    public static final String BusinessObjectCode = "BusinessObjectCode";
    public static final String CommitItemID = "CommitItemID";
    public static final String DistributionCode = "DistributionCode";
    public static final String FunctionArea = "FunctionArea";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String OID = "OID";
    public static final String ObjectCode = "ObjectCode";
    public static final String Sequence = "Sequence";
    /**
     * Maps each field key to its column name. Every key maps to an identical string, so only the
     * ten names listed below resolve.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("BusinessObjectCode", BusinessObjectCode);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("DistributionCode", DistributionCode);
        key2ColumnNames.put("FunctionArea", FunctionArea);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCode", ObjectCode);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Resolves a key through key2ColumnNames. An unlisted key yields null, because HashMap.get
     * returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    /**
     * Writes the column through valueByColumnName and returns this, so writes can be chained, as
     * in setBusinessObjectCode(a).setObjectCode(b).
     */
    public EFM_BudgetDeskDetail setBusinessObjectCode(String value) throws Throwable {
        valueByColumnName(BusinessObjectCode, value);
        return this;
    }
    
    public Long getCommitItemID() throws Throwable {
        return value_Long(CommitItemID);
    }
    
    public int getDistributionCode() throws Throwable {
        return value_Int(DistributionCode);
    }
    
    public String getFunctionArea() throws Throwable {
        return value_String(FunctionArea);
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFM_BudgetDeskDetail setObjectCode(String value) throws Throwable {
        valueByColumnName(ObjectCode, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * The OID column serves as this row's identity, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds the table, returns an EntityArrayList bound to parent,
     * tableKey, clz and map. When get_impl returns null, it falls back to
     * EntityUtil.newSmallArrayList() rather than leaving the result null.
     */
    public static List<EFM_BudgetDeskDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_BudgetDeskDetail> clz, final Map<Long, EFM_BudgetDeskDetail> map) throws Throwable {
        List<EFM_BudgetDeskDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_BudgetDeskDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. Returns null when the table is absent, has no rows, or fastFilter
     * matches nothing. When several rows match, only bks[0] is wrapped: for matches [3, 7] the
     * entity points at row 3.
     */
    public static EFM_BudgetDeskDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_BudgetDeskDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_BudgetDeskDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
