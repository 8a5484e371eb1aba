/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_CharacteristicDerivation(EPA_CharacteristicDerivation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_CharacteristicDerivation extends AbstractTableEntity {
    /**
     * Table key for this entity, set as tableKey by the constructor and used by the loader's
     * queries.
     */
    public static final String EPA_CharacteristicDerivation = "EPA_CharacteristicDerivation";
    protected EPA_CharacteristicDerivation() {
        super();
    }
    
    public EPA_CharacteristicDerivation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Assigned after super so the row at rowIndex of data is tied to the
        // EPA_CharacteristicDerivation table.
        this.tableKey = EPA_CharacteristicDerivation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DerivateType = "DerivateType";
    public static final String OID = "OID";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String StepNo = "StepNo";
    /**
     * Every field key maps to a column name of the same text; OperatingConcernID and StepNo serve
     * filtering and ordering but have no getter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DerivateType", DerivateType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatingConcernID", OperatingConcernID);
        key2ColumnNames.put("StepNo", StepNo);
    }

    /**
     * Keys outside the four entries resolve to null; the loader's orderBy depends on this lookup.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads DerivateType as a primitive int via value_Int.
     */
    public int getDerivateType() throws Throwable {
        return value_Int(DerivateType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary id comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader; conditions and ordering are set on it before loading.
     */
    public static EPA_CharacteristicDerivation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_CharacteristicDerivation_Loader(context);
    }
}
