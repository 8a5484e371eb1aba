/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_DerivationRulesDict(EFM_DerivationRulesDict)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_DerivationRulesDict extends AbstractTableEntity {
    /**
     * Table key of this entity, set as tableKey by its only public constructor.
     */
    public static final String EFM_DerivationRulesDict = "EFM_DerivationRulesDict";
    protected EFM_DerivationRulesDict() {
        super();
    }
    
    /**
     * The only public constructor takes no bill entity, so getBillEntity returns whatever the
     * inherited billEntity field holds.
     */
    public EFM_DerivationRulesDict(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_DerivationRulesDict;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DerivationMapKey = "DerivationMapKey";
    public static final String OID = "OID";
    public static final String Rules = "Rules";
    public static final String RulesFormKey = "RulesFormKey";
    /**
     * Maps the four column keys to themselves; getColumnNameByKey gives null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DerivationMapKey", DerivationMapKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Rules", Rules);
        key2ColumnNames.put("RulesFormKey", RulesFormKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDerivationMapKey() throws Throwable {
        return value_String(DerivationMapKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Rules is read as an int through value_Int, while the two key columns are read as String.
     */
    public int getRules() throws Throwable {
        return value_Int(Rules);
    }
    
    public String getRulesFormKey() throws Throwable {
        return value_String(RulesFormKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new EFM_DerivationRulesDict_Loader for each call, so criteria set on one loader do
     * not reach another.
     */
    public static EFM_DerivationRulesDict_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_DerivationRulesDict_Loader(context);
    }
}
