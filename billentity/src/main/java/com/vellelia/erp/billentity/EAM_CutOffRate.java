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
 * EAM_CutOffRate(EAM_CutOffRate)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_CutOffRate extends AbstractTableEntity {
    public static final String EAM_CutOffRate = "EAM_CutOffRate";
    protected EAM_CutOffRate() {
        super();
    }
    
    /**
     * Only public constructor, for standalone rows. It sets tableKey to this table's name and
     * leaves billEntity unassigned.
     */
    public EAM_CutOffRate(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_CutOffRate;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String CutOffRate = "CutOffRate";
    public static final String OID = "OID";
    /**
     * Map from field key to column name, with each key mapping to itself. Lookups through
     * getColumnNameByKey return null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CutOffRate", CutOffRate);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getCutOffRate() throws Throwable {
        // CutOffRate is read as a BigDecimal through value_BigDecimal, so the rate keeps its exact
        // decimal value.
        return value_BigDecimal(CutOffRate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static EAM_CutOffRate load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Lookup by primary key alone. A null or empty result is passed to the static
        // throwTableEntityNotNullError with both the class and the key that was asked for.
        DataTable data = EntityContext.findTableEntityData(context, EAM_CutOffRate, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_CutOffRate.class, primaryValue);
        }
        // Binds the entity to row 0 and uses primaryValue as its OID, rather than reading the OID
        // back from the row.
        return new EAM_CutOffRate(context, data, primaryValue, 0);
    }

}
