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
 * EFI_CashFlowAdjustSubDetail(EFI_CashFlowAdjustSubDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashFlowAdjustSubDetail extends AbstractTableEntity {
    /**
     * The table key of this entity. The standalone constructor assigns it as tableKey.
     */
    public static final String EFI_CashFlowAdjustSubDetail = "EFI_CashFlowAdjustSubDetail";
    /**
     * The no-argument constructor only calls the superclass, with no row or context attached.
     */
    protected EFI_CashFlowAdjustSubDetail() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a sub-detail line of billEntity. It keeps the caller's
     * tableKey, so reads and writes target the table this row was fetched from.
     */
    public EFI_CashFlowAdjustSubDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The constructor used without a bill. The table key is forced to EFI_CashFlowAdjustSubDetail,
     * and billEntity is not assigned by this constructor.
     */
    public EFI_CashFlowAdjustSubDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashFlowAdjustSubDetail;
    }
    
    /**
     * Gives back the bill passed to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the FI_CashFlowAdjust bill, the same bill that EFI_CashFlowAdjustDetail
     * reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_CashFlowAdjust.FI_CashFlowAdjust;
    }
    
    public static final String Adjust_AccountID = "Adjust_AccountID";
    public static final String CashItemID = "CashItemID";
    public static final String CashItemType = "CashItemType";
    public static final String CashItem_Money = "CashItem_Money";
    public static final String IsNBalance = "IsNBalance";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SrcOID = "SrcOID";
    public static final String VoucherDtl_Direction = "VoucherDtl_Direction";
    /**
     * A column-key to column-name map in which each key equals its name, for example "POID" to
     * "POID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Adjust_AccountID", Adjust_AccountID);
        key2ColumnNames.put("CashItemID", CashItemID);
        key2ColumnNames.put("CashItemType", CashItemType);
        key2ColumnNames.put("CashItem_Money", CashItem_Money);
        key2ColumnNames.put("IsNBalance", IsNBalance);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("VoucherDtl_Direction", VoucherDtl_Direction);
    }

    /**
     * Looks the key up in key2ColumnNames. An unknown key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters go through valueByColumnName and return this for chaining. Adjust_AccountID has no
     * getter here.
     */
    public EFI_CashFlowAdjustSubDetail setAdjust_AccountID(Long value) throws Throwable {
        valueByColumnName(Adjust_AccountID, value);
        return this;
    }
    
    public Long getCashItemID() throws Throwable {
        return value_Long(CashItemID);
    }
    
    public EFI_CashFlowAdjustSubDetail setCashItemID(Long value) throws Throwable {
        valueByColumnName(CashItemID, value);
        return this;
    }
    
    /**
     * CashItemType is read as an int through value_Int and is written back from an int by
     * setCashItemType.
     */
    public int getCashItemType() throws Throwable {
        return value_Int(CashItemType);
    }
    
    public EFI_CashFlowAdjustSubDetail setCashItemType(int value) throws Throwable {
        valueByColumnName(CashItemType, value);
        return this;
    }
    
    /**
     * CashItem_Money is kept as BigDecimal in both directions, so amounts pass through without
     * floating-point conversion.
     */
    public BigDecimal getCashItem_Money() throws Throwable {
        return value_BigDecimal(CashItem_Money);
    }
    
    public EFI_CashFlowAdjustSubDetail setCashItem_Money(BigDecimal value) throws Throwable {
        valueByColumnName(CashItem_Money, value);
        return this;
    }
    
    /**
     * IsNBalance is written from an int. No getter for it exists in this class.
     */
    public EFI_CashFlowAdjustSubDetail setIsNBalance(int value) throws Throwable {
        valueByColumnName(IsNBalance, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID and SrcOID are Long columns written through their setters. Neither one is read back
     * through this class.
     */
    public EFI_CashFlowAdjustSubDetail setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EFI_CashFlowAdjustSubDetail setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    /**
     * VoucherDtl_Direction is stored from an int through valueByColumnName.
     */
    public EFI_CashFlowAdjustSubDetail setVoucherDtl_Direction(int value) throws Throwable {
        valueByColumnName(VoucherDtl_Direction, value);
        return this;
    }
    
    /**
     * The primary id is this row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the entities of the parent's tableKey table. It gives an EntityArrayList over
     * context, parent, clz and map when the parent's document has that table, and otherwise the
     * result of EntityUtil.newSmallArrayList.
     */
    public static List<EFI_CashFlowAdjustSubDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CashFlowAdjustSubDetail> clz, final Map<Long, EFI_CashFlowAdjustSubDetail> map) throws Throwable {
        List<EFI_CashFlowAdjustSubDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CashFlowAdjustSubDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by system OID in the parent's tableKey table. It returns null if the
     * table is missing, has no rows, or holds no row with that OID.
     */
    public static EFI_CashFlowAdjustSubDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CashFlowAdjustSubDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows share the OID, only the first index is taken. For example, indexes
            // {2, 5} wrap row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_CashFlowAdjustSubDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
