/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssetSaleWithCustom(EAM_AssetSaleWithCustom)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetSaleWithCustom extends AbstractTableEntity {
    /**
     * Table key, used by the constructor as tableKey and by load as the table name.
     */
    public static final String EAM_AssetSaleWithCustom = "EAM_AssetSaleWithCustom";
    protected EAM_AssetSaleWithCustom() {
        super();
    }
    
    /**
     * The single public constructor takes no bill entity, so rows loaded here stand alone.
     */
    public EAM_AssetSaleWithCustom(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetSaleWithCustom;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Gives back the inherited billEntity field, which this class never assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null for the bill key, as EAM_AssetRetirementByScrapping does, so no bill is
        // named for this table.
        return null;
    }
    
    public static final String AmountPosted = "AmountPosted";
    public static final String AssignmentNumber = "AssignmentNumber";
    public static final String DocumentDate = "DocumentDate";
    public static final String OID = "OID";
    public static final String PercentageRate = "PercentageRate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String Quantity = "Quantity";
    public static final String Text = "Text";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Maps each of ten keys to the identical column name. VoucherTypeID takes the place that
     * DocumentTypeID has in EAM_AssetRetirementByScrapping.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AmountPosted", AmountPosted);
        key2ColumnNames.put("AssignmentNumber", AssignmentNumber);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PercentageRate", PercentageRate);
        key2ColumnNames.put("PostingPeriod", PostingPeriod);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("TradePartnerID", TradePartnerID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters only: monetary and rate columns come back as BigDecimal, ids and DocumentDate as
     * Long, PostingPeriod and Quantity as primitive int, and AssignmentNumber and Text as String.
     */
    public BigDecimal getAmountPosted() throws Throwable {
        return value_BigDecimal(AmountPosted);
    }
    
    public String getAssignmentNumber() throws Throwable {
        return value_String(AssignmentNumber);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPercentageRate() throws Throwable {
        return value_BigDecimal(PercentageRate);
    }
    
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public int getQuantity() throws Throwable {
        return value_Int(Quantity);
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    /**
     * VoucherTypeID is a Long id read with value_Long.
     */
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static EAM_AssetSaleWithCustom load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches by primary value. When the table is null or has no rows,
        // throwTableEntityNotNullError is called with the class and the id.
        DataTable data = EntityContext.findTableEntityData(context, EAM_AssetSaleWithCustom, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_AssetSaleWithCustom.class, primaryValue);
        }
        // Wraps row 0 and takes the OID from primaryValue; e.g. load(ctx, 42L) builds the entity
        // with oid 42 at row index 0.
        return new EAM_AssetSaleWithCustom(context, data, primaryValue, 0);
    }

}
