/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_CapitalizationDepDtl(EAM_CapitalizationDepDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_CapitalizationDepDtl extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and by the loader to name this table.
     */
    public static final String EAM_CapitalizationDepDtl = "EAM_CapitalizationDepDtl";
    protected EAM_CapitalizationDepDtl() {
        // No-arg constructor that leaves the context, data and row unset.
        super();
    }
    
    /**
     * The one public constructor. It fixes tableKey to the default key and does not assign
     * billEntity.
     */
    public EAM_CapitalizationDepDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_CapitalizationDepDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String OID = "OID";
    public static final String ProAccOrdDepMoney = "ProAccOrdDepMoney";
    public static final String ProportionalAccOrdDep = "ProportionalAccOrdDep";
    public static final String SOID = "SOID";
    /**
     * Maps every column constant to itself. An unlisted key gets null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProAccOrdDepMoney", ProAccOrdDepMoney);
        key2ColumnNames.put("ProportionalAccOrdDep", ProportionalAccOrdDep);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ProAccOrdDepMoney and ProportionalAccOrdDep are separate BigDecimal columns, read
     * independently. Neither is derived from the other here.
     */
    public BigDecimal getProAccOrdDepMoney() throws Throwable {
        return value_BigDecimal(ProAccOrdDepMoney);
    }
    
    public BigDecimal getProportionalAccOrdDep() throws Throwable {
        return value_BigDecimal(ProportionalAccOrdDep);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context. This is the entry point for filtered reads of
     * this table.
     */
    public static EAM_CapitalizationDepDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_CapitalizationDepDtl_Loader(context);
    }
}
