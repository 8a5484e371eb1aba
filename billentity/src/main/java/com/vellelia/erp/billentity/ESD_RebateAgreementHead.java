/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_RebateAgreementHead(ESD_RebateAgreementHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementHead extends AbstractTableEntity {
    /**
     * Table key; the only row-binding constructor sets it as tableKey, and both load paths look
     * data up by it.
     */
    public static final String ESD_RebateAgreementHead = "ESD_RebateAgreementHead";
    /**
     * Delegates to the base constructor only and sets no tableKey here.
     */
    protected ESD_RebateAgreementHead() {
        super();
    }
    
    /**
     * The sole constructor that binds a row. No billEntity is assigned anywhere in this class,
     * unlike the detail tables.
     */
    public ESD_RebateAgreementHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateAgreementHead;
    }
    
    /**
     * Returns the billEntity field as it stands; nothing in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so unlike the detail tables this entity names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each constant's value equals its own name and is the column name. Each one is registered in
     * key2ColumnNames, so a new field needs both.
     */
    public static final String CurrencyID = "CurrencyID";
    public static final String DifferentValidPeriod = "DifferentValidPeriod";
    public static final String DistributionChannelID_Head = "DistributionChannelID_Head";
    public static final String DivisionID_Head = "DivisionID_Head";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Head_CustomerID = "Head_CustomerID";
    public static final String OID = "OID";
    public static final String RebateAggrementStatus = "RebateAggrementStatus";
    public static final String RebateAgreementTypesID = "RebateAgreementTypesID";
    public static final String SaleOrganizationID_Head = "SaleOrganizationID_Head";
    public static final String UpdateSaleVolFlg = "UpdateSaleVolFlg";
    public static final String ValidPeriodFrom = "ValidPeriodFrom";
    public static final String ValidPeriodTo = "ValidPeriodTo";
    /**
     * Static map shared by all instances and filled once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DifferentValidPeriod", DifferentValidPeriod);
        key2ColumnNames.put("DistributionChannelID_Head", DistributionChannelID_Head);
        key2ColumnNames.put("DivisionID_Head", DivisionID_Head);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("Head_CustomerID", Head_CustomerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RebateAggrementStatus", RebateAggrementStatus);
        key2ColumnNames.put("RebateAgreementTypesID", RebateAgreementTypesID);
        key2ColumnNames.put("SaleOrganizationID_Head", SaleOrganizationID_Head);
        key2ColumnNames.put("UpdateSaleVolFlg", UpdateSaleVolFlg);
        key2ColumnNames.put("ValidPeriodFrom", ValidPeriodFrom);
        key2ColumnNames.put("ValidPeriodTo", ValidPeriodTo);
    }

    /**
     * Maps a key to its column name; a key not registered above gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DifferentValidPeriod and UpdateSaleVolFlg are read as primitive int through value_Int.
     */
    public int getDifferentValidPeriod() throws Throwable {
        return value_Int(DifferentValidPeriod);
    }
    
    public Long getDistributionChannelID_Head() throws Throwable {
        return value_Long(DistributionChannelID_Head);
    }
    
    public Long getDivisionID_Head() throws Throwable {
        return value_Long(DivisionID_Head);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getHead_CustomerID() throws Throwable {
        return value_Long(Head_CustomerID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRebateAggrementStatus() throws Throwable {
        return value_String(RebateAggrementStatus);
    }
    
    public Long getRebateAgreementTypesID() throws Throwable {
        return value_Long(RebateAgreementTypesID);
    }
    
    public Long getSaleOrganizationID_Head() throws Throwable {
        return value_Long(SaleOrganizationID_Head);
    }
    
    /**
     * UpdateSaleVolFlg is the only field here with both a getter and a setter; the rest of the
     * head is read-only in this class.
     */
    public int getUpdateSaleVolFlg() throws Throwable {
        return value_Int(UpdateSaleVolFlg);
    }
    
    /**
     * Writes through valueByColumnName to the bound row and returns this for chaining.
     */
    public ESD_RebateAgreementHead setUpdateSaleVolFlg(int value) throws Throwable {
        valueByColumnName(UpdateSaleVolFlg, value);
        return this;
    }
    
    /**
     * Validity bounds are read as Long values through value_Long.
     */
    public Long getValidPeriodFrom() throws Throwable {
        return value_Long(ValidPeriodFrom);
    }
    
    public Long getValidPeriodTo() throws Throwable {
        return value_Long(ValidPeriodTo);
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder; a typical chain is loader(context).OID(id).load().
     */
    public static ESD_RebateAgreementHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_RebateAgreementHead_Loader(context);
    }
    
    /**
     * Loads the head row by primary value and binds it to row 0 of the returned data.
     */
    public static ESD_RebateAgreementHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_RebateAgreementHead, primaryValue);
        // A null table and a table with zero rows are both reported through
        // throwTableEntityNotNullError.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_RebateAgreementHead.class, primaryValue);
        }
        // primaryValue is passed as the OID rather than read back from the row.
        return new ESD_RebateAgreementHead(context, data, primaryValue, 0);
    }

}
