/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDM_GiveawayTaxRuleSet(EDM_GiveawayTaxRuleSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDM_GiveawayTaxRuleSet extends AbstractTableEntity {
    /**
     * Wraps one row of EDM_GiveawayTaxRuleSet, which pairs a sale document type and a delivery
     * document type with an IsCalculationTax flag. Only the flag and the OID are readable here.
     * The two type ids act as filter keys for the loader returned by loader(context).
     */
    public static final String EDM_GiveawayTaxRuleSet = "EDM_GiveawayTaxRuleSet";
    protected EDM_GiveawayTaxRuleSet() {
        super();
    }
    
    public EDM_GiveawayTaxRuleSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDM_GiveawayTaxRuleSet;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because no bill key is tied to this table.
        return null;
    }
    
    /**
     * Neither document type id has a getter here; both serve the loader as filter columns.
     */
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String IsCalculationTax = "IsCalculationTax";
    public static final String OID = "OID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("IsCalculationTax", IsCalculationTax);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleDocumentTypeID", SaleDocumentTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag is read as an int through value_Int.
     */
    public int getIsCalculationTax() throws Throwable {
        return value_Int(IsCalculationTax);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader, so its conditions start empty.
     */
    public static EDM_GiveawayTaxRuleSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDM_GiveawayTaxRuleSet_Loader(context);
    }
}
