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
 * EPP_MRPElementDetail_PAE(EPP_MRPElementDetail_PAE)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPElementDetail_PAE extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor; the six-argument constructor
     * takes the key from its caller, so the same class can wrap rows under whatever table key a
     * parent bill passes in.
     */
    public static final String EPP_MRPElementDetail_PAE = "EPP_MRPElementDetail_PAE";
    /**
     * Sets no context, row, bill or table key here.
     */
    protected EPP_MRPElementDetail_PAE() {
        super();
    }
    
    /**
     * Builds a row entity owned by a bill: billEntity is stored so getBillEntity returns the
     * parent, and tableKey is kept as given, which getTableEntitie relies on when it wraps a row
     * found in the parent's document.
     */
    public EPP_MRPElementDetail_PAE(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no bill is set here and tableKey is fixed to EPP_MRPElementDetail_PAE.
     */
    public EPP_MRPElementDetail_PAE(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPElementDetail_PAE;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the lookup tables beside it, this table reports the key constant of
        // PP_MRPElementDetail_PAE as its bill key.
        return PP_MRPElementDetail_PAE.PP_MRPElementDetail_PAE;
    }
    
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessScrapQuantity = "BusinessScrapQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String Code = "Code";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EndDate = "EndDate";
    public static final String GoodsReceiptTime = "GoodsReceiptTime";
    public static final String IsChangeFlag = "IsChangeFlag";
    public static final String OID = "OID";
    public static final String OrderType = "OrderType";
    public static final String PurType = "PurType";
    public static final String PurchaseType = "PurchaseType";
    public static final String Quantity = "Quantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String StartDate = "StartDate";
    public static final String TransDate = "TransDate";
    public static final String UnitID = "UnitID";
    /**
     * Each of the seventeen field keys maps to a column of the same spelling; getColumnNameByKey
     * returns null for keys outside this set.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessScrapQuantity", BusinessScrapQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("GoodsReceiptTime", GoodsReceiptTime);
        key2ColumnNames.put("IsChangeFlag", IsChangeFlag);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderType", OrderType);
        key2ColumnNames.put("PurType", PurType);
        key2ColumnNames.put("PurchaseType", PurchaseType);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("TransDate", TransDate);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its value into this entity's row through valueByColumnName and returns
     * this, so several fields can be set in one chain, e.g.
     * detail.setQuantity(q).setUnitID(u).setStartDate(d).
     */
    public EPP_MRPElementDetail_PAE setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setBusinessScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessScrapQuantity, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * EndDate, StartDate and TransDate take Long values, while GoodsReceiptTime and IsChangeFlag
     * take int.
     */
    public EPP_MRPElementDetail_PAE setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setGoodsReceiptTime(int value) throws Throwable {
        valueByColumnName(GoodsReceiptTime, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setIsChangeFlag(int value) throws Throwable {
        valueByColumnName(IsChangeFlag, value);
        return this;
    }
    
    /**
     * The only getter here; it reads OID, which primaryID returns as this entity's key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_MRPElementDetail_PAE setOrderType(String value) throws Throwable {
        valueByColumnName(OrderType, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setPurType(String value) throws Throwable {
        valueByColumnName(PurType, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setPurchaseType(String value) throws Throwable {
        valueByColumnName(PurchaseType, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScrapQuantity, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setTransDate(Long value) throws Throwable {
        valueByColumnName(TransDate, value);
        return this;
    }
    
    public EPP_MRPElementDetail_PAE setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the list view of this table inside the parent bill: when the parent's document holds a
     * table under tableKey, an EntityArrayList is built over it with the context, parent, key,
     * class and map; when it does not, the list from EntityUtil.newSmallArrayList is returned
     * instead.
     */
    public static List<EPP_MRPElementDetail_PAE> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MRPElementDetail_PAE> clz, final Map<Long, EPP_MRPElementDetail_PAE> map) throws Throwable {
        List<EPP_MRPElementDetail_PAE> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MRPElementDetail_PAE>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table under tableKey; returns null when the table is
     * absent, has no rows, or has no row with that OID.
     */
    public static EPP_MRPElementDetail_PAE getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MRPElementDetail_PAE result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID equals oid; if more than one matches
            // only the first is used, e.g. {4, 9} binds the entity to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor ties the result to parent and to the given tableKey, so
            // it reports the parent as its bill.
            result = new EPP_MRPElementDetail_PAE(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
