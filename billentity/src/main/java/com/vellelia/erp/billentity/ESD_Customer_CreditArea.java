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
 * ESD_Customer_CreditArea(ESD_Customer_CreditArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_CreditArea extends AbstractTableEntity {
    /**
     * Default table key. The six-argument constructor replaces it with the caller's tableKey.
     */
    public static final String ESD_Customer_CreditArea = "ESD_Customer_CreditArea";
    protected ESD_Customer_CreditArea() {
        super();
    }
    
    /**
     * Binds a row that belongs to a bill. The owning billEntity and the caller's tableKey are both
     * kept, so the same class can wrap rows stored under another table key in that bill's
     * document.
     */
    public ESD_Customer_CreditArea(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by the loader: no owning bill is assigned, and tableKey is fixed to
     * ESD_Customer_CreditArea.
     */
    public ESD_Customer_CreditArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_Customer_CreditArea;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; after the four-argument form, it is
     * whatever the inherited field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill through the key constant declared on SD_Customer_CreditArea.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_Customer_CreditArea.SD_Customer_CreditArea;
    }
    
    public static final String Blocked = "Blocked";
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditGroupID = "CreditGroupID";
    public static final String CreditLimit = "CreditLimit";
    public static final String CreditLimitMoney = "CreditLimitMoney";
    public static final String CreditRepresentativeGroupID = "CreditRepresentativeGroupID";
    public static final String CustomerCreditGroupID = "CustomerCreditGroupID";
    public static final String CustomerGroup = "CustomerGroup";
    public static final String CustomerID = "CustomerID";
    public static final String IsBlocked = "IsBlocked";
    public static final String LastInternalReview = "LastInternalReview";
    public static final String NextInternalReview = "NextInternalReview";
    public static final String OID = "OID";
    public static final String ReferenceDate = "ReferenceDate";
    public static final String RiskCategoryID = "RiskCategoryID";
    public static final String SOID = "SOID";
    /**
     * Identity map from field key to column name, used by getColumnNameByKey and by the loader's
     * orderBy. Keys not listed resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Blocked", Blocked);
        key2ColumnNames.put("CreditAccountID", CreditAccountID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CreditGroupID", CreditGroupID);
        key2ColumnNames.put("CreditLimit", CreditLimit);
        key2ColumnNames.put("CreditLimitMoney", CreditLimitMoney);
        key2ColumnNames.put("CreditRepresentativeGroupID", CreditRepresentativeGroupID);
        key2ColumnNames.put("CustomerCreditGroupID", CustomerCreditGroupID);
        key2ColumnNames.put("CustomerGroup", CustomerGroup);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("IsBlocked", IsBlocked);
        key2ColumnNames.put("LastInternalReview", LastInternalReview);
        key2ColumnNames.put("NextInternalReview", NextInternalReview);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReferenceDate", ReferenceDate);
        key2ColumnNames.put("RiskCategoryID", RiskCategoryID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Blocked and IsBlocked are two separate int columns; writing one leaves the other unchanged.
     */
    public int getBlocked() throws Throwable {
        return value_Int(Blocked);
    }
    
    /**
     * Each setter writes through valueByColumnName into the bound row and returns this, so several
     * columns can be set in one chain, e.g. setCustomerID(c).setCreditLimit(x).setBlocked(0).
     */
    public ESD_Customer_CreditArea setBlocked(int value) throws Throwable {
        valueByColumnName(Blocked, value);
        return this;
    }
    
    public Long getCreditAccountID() throws Throwable {
        return value_Long(CreditAccountID);
    }
    
    public ESD_Customer_CreditArea setCreditAccountID(Long value) throws Throwable {
        valueByColumnName(CreditAccountID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public ESD_Customer_CreditArea setCreditControlAreaID(Long value) throws Throwable {
        valueByColumnName(CreditControlAreaID, value);
        return this;
    }
    
    /**
     * CreditGroupID, CreditLimitMoney and IsBlocked have setters here but no typed getters.
     */
    public ESD_Customer_CreditArea setCreditGroupID(Long value) throws Throwable {
        valueByColumnName(CreditGroupID, value);
        return this;
    }
    
    /**
     * CreditLimit is a BigDecimal, so amounts keep their exact decimal scale.
     */
    public BigDecimal getCreditLimit() throws Throwable {
        return value_BigDecimal(CreditLimit);
    }
    
    public ESD_Customer_CreditArea setCreditLimit(BigDecimal value) throws Throwable {
        valueByColumnName(CreditLimit, value);
        return this;
    }
    
    public ESD_Customer_CreditArea setCreditLimitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditLimitMoney, value);
        return this;
    }
    
    public Long getCreditRepresentativeGroupID() throws Throwable {
        return value_Long(CreditRepresentativeGroupID);
    }
    
    public ESD_Customer_CreditArea setCreditRepresentativeGroupID(Long value) throws Throwable {
        valueByColumnName(CreditRepresentativeGroupID, value);
        return this;
    }
    
    public Long getCustomerCreditGroupID() throws Throwable {
        return value_Long(CustomerCreditGroupID);
    }
    
    public ESD_Customer_CreditArea setCustomerCreditGroupID(Long value) throws Throwable {
        valueByColumnName(CustomerCreditGroupID, value);
        return this;
    }
    
    public String getCustomerGroup() throws Throwable {
        return value_String(CustomerGroup);
    }
    
    public ESD_Customer_CreditArea setCustomerGroup(String value) throws Throwable {
        valueByColumnName(CustomerGroup, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public ESD_Customer_CreditArea setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    public ESD_Customer_CreditArea setIsBlocked(int value) throws Throwable {
        valueByColumnName(IsBlocked, value);
        return this;
    }
    
    /**
     * LastInternalReview is held as a String, while NextInternalReview and ReferenceDate are Long.
     * The two review columns therefore cannot be copied into each other directly.
     */
    public String getLastInternalReview() throws Throwable {
        return value_String(LastInternalReview);
    }
    
    public ESD_Customer_CreditArea setLastInternalReview(String value) throws Throwable {
        valueByColumnName(LastInternalReview, value);
        return this;
    }
    
    public Long getNextInternalReview() throws Throwable {
        return value_Long(NextInternalReview);
    }
    
    public ESD_Customer_CreditArea setNextInternalReview(Long value) throws Throwable {
        valueByColumnName(NextInternalReview, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getReferenceDate() throws Throwable {
        return value_Long(ReferenceDate);
    }
    
    public ESD_Customer_CreditArea setReferenceDate(Long value) throws Throwable {
        valueByColumnName(ReferenceDate, value);
        return this;
    }
    
    public Long getRiskCategoryID() throws Throwable {
        return value_Long(RiskCategoryID);
    }
    
    public ESD_Customer_CreditArea setRiskCategoryID(Long value) throws Throwable {
        valueByColumnName(RiskCategoryID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_Customer_CreditArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_Customer_CreditArea_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, the rows are exposed through an
     * EntityArrayList tied to context, parent, tableKey, clz and map. Otherwise a new list from
     * EntityUtil.newSmallArrayList is returned in place of null.
     */
    public static List<ESD_Customer_CreditArea> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_Customer_CreditArea> clz, final Map<Long, ESD_Customer_CreditArea> map) throws Throwable {
        List<ESD_Customer_CreditArea> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_Customer_CreditArea>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid and binds a new entity to it. Returns null
     * when the table is missing, is empty or has no matching row.
     */
    public static ESD_Customer_CreditArea getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_Customer_CreditArea result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the matching rows. If it returned {4, 9}, the
            // entity would be bound to row 4: only the first match is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps its parent bill and the
            // caller's tableKey.
            result = new ESD_Customer_CreditArea(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
