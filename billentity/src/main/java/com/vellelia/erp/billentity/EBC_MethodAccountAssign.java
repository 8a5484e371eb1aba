/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_MethodAccountAssign(EBC_MethodAccountAssign)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_MethodAccountAssign extends AbstractTableEntity {
    /**
     * Table name, and the table key that the constructor assigns.
     */
    public static final String EBC_MethodAccountAssign = "EBC_MethodAccountAssign";
    protected EBC_MethodAccountAssign() {
        super();
    }
    
    /**
     * The only public constructor. It fixes the table key to this class's own table name and does
     * not assign billEntity, so getBillEntity returns whatever the base class holds.
     */
    public EBC_MethodAccountAssign(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_MethodAccountAssign;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, unlike the entity classes that name a BC_ constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DynCreditValueID = "DynCreditValueID";
    public static final String DynDebitValueID = "DynDebitValueID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Sequence = "Sequence";
    /**
     * Keys and their column names are identical strings. getColumnNameByKey and the loader's
     * orderBy both look names up here, and an unlisted key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DynCreditValueID", DynCreditValueID);
        key2ColumnNames.put("DynDebitValueID", DynDebitValueID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The class has read-only accessors and no setters; each ID column is read as Long through
     * value_Long.
     */
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public Long getDynCreditValueID() throws Throwable {
        return value_Long(DynCreditValueID);
    }
    
    public Long getDynDebitValueID() throws Throwable {
        return value_Long(DynDebitValueID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OID serves as the row's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table, since the loader's constructor is protected.
     */
    public static EBC_MethodAccountAssign_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_MethodAccountAssign_Loader(context);
    }
}
