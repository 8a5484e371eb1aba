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
 * EDA_FICreditAreaBalanceInit(EDA_FICreditAreaBalanceInit)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_FICreditAreaBalanceInit extends AbstractTableEntity {
    /**
     * Default table key used by the four-argument constructor.
     */
    public static final String EDA_FICreditAreaBalanceInit = "EDA_FICreditAreaBalanceInit";
    protected EDA_FICreditAreaBalanceInit() {
        super();
    }
    
    /**
     * Binds a row in a parent bill's document; billEntity and tableKey come from the caller, as in
     * getTableEntitie.
     */
    public EDA_FICreditAreaBalanceInit(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is this table's constant, and no parent bill is assigned here.
     */
    public EDA_FICreditAreaBalanceInit(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_FICreditAreaBalanceInit;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports DA_FICreditAreaBalanceInit.DA_FICreditAreaBalanceInit as the bill key for this
        // table.
        return DA_FICreditAreaBalanceInit.DA_FICreditAreaBalanceInit;
    }
    
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CustomerID = "CustomerID";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String OID = "OID";
    public static final String SecondLocalCryMoney = "SecondLocalCryMoney";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SpecialGLFirstLocalCryMoney = "SpecialGLFirstLocalCryMoney";
    public static final String SpecialGLSecondLocalCryMoney = "SpecialGLSecondLocalCryMoney";
    public static final String SpecialGLThirdLocalCryMoney = "SpecialGLThirdLocalCryMoney";
    public static final String ThirdLocalCryMoney = "ThirdLocalCryMoney";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    /**
     * An identity mapping over twelve column names. The three local-currency groups each pair a
     * money column with a currency ID column. The three SpecialGL money columns have no currency
     * ID column of their own in this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SecondLocalCryMoney", SecondLocalCryMoney);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("SpecialGLFirstLocalCryMoney", SpecialGLFirstLocalCryMoney);
        key2ColumnNames.put("SpecialGLSecondLocalCryMoney", SpecialGLSecondLocalCryMoney);
        key2ColumnNames.put("SpecialGLThirdLocalCryMoney", SpecialGLThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalCryMoney", ThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column into the current row through valueByColumnName and returns
     * this. A balance row can therefore be filled in one chain, for example
     * setCustomerID(c).setCreditControlAreaID(a).setFirstLocalCurrencyID(cur).setFirstLocalCryMoney(m).
     */
    public EDA_FICreditAreaBalanceInit setCreditControlAreaID(Long value) throws Throwable {
        valueByColumnName(CreditControlAreaID, value);
        return this;
    }
    
    /**
     * CustomerID and CreditControlAreaID are both Long IDs, taken as boxed values like the
     * currency IDs below.
     */
    public EDA_FICreditAreaBalanceInit setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    /**
     * Money columns take BigDecimal, so amounts keep their exact decimal scale rather than passing
     * through double.
     */
    public EDA_FICreditAreaBalanceInit setFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCryMoney, value);
        return this;
    }
    
    /**
     * The first local currency ID goes with FirstLocalCryMoney and SpecialGLFirstLocalCryMoney.
     * Each setter writes only its own column, so a caller filling an amount sets the matching
     * currency separately.
     */
    public EDA_FICreditAreaBalanceInit setFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Second-currency money and ID setters follow the same pattern as the first; neither setter
     * checks the other.
     */
    public EDA_FICreditAreaBalanceInit setSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCryMoney, value);
        return this;
    }
    
    public EDA_FICreditAreaBalanceInit setSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyID, value);
        return this;
    }
    
    /**
     * The SpecialGL amounts are set per currency level, first, second and third, each through its
     * own BigDecimal setter and independent of the ordinary amount at that level.
     */
    public EDA_FICreditAreaBalanceInit setSpecialGLFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialGLFirstLocalCryMoney, value);
        return this;
    }
    
    public EDA_FICreditAreaBalanceInit setSpecialGLSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialGLSecondLocalCryMoney, value);
        return this;
    }
    
    public EDA_FICreditAreaBalanceInit setSpecialGLThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialGLThirdLocalCryMoney, value);
        return this;
    }
    
    /**
     * The third local currency amount and ID complete the three-level set; any levels left unset
     * are simply not written by this class.
     */
    public EDA_FICreditAreaBalanceInit setThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCryMoney, value);
        return this;
    }
    
    public EDA_FICreditAreaBalanceInit setThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When parent.document holds a DataTable under tableKey, returns an EntityArrayList tied to
     * context, parent, tableKey, clz and the caller's map. When it has none, it returns a list
     * from EntityUtil.newSmallArrayList, which is not tied to the parent.
     */
    public static List<EDA_FICreditAreaBalanceInit> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDA_FICreditAreaBalanceInit> clz, final Map<Long, EDA_FICreditAreaBalanceInit> map) throws Throwable {
        List<EDA_FICreditAreaBalanceInit> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDA_FICreditAreaBalanceInit>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid through fastFilter. It returns null when
     * the table is absent, empty, or has no match. Of several matches, only the first is used:
     * indices [3, 8] give an entity on row 3.
     */
    public static EDA_FICreditAreaBalanceInit getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDA_FICreditAreaBalanceInit result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check avoids filtering an empty table; result then stays null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDA_FICreditAreaBalanceInit(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
