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
 * ESD_PackInstructionDtl(ESD_PackInstructionDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackInstructionDtl extends AbstractTableEntity {
    /**
     * Table key; only the four-argument constructor stores it in tableKey.
     */
    public static final String ESD_PackInstructionDtl = "ESD_PackInstructionDtl";
    protected ESD_PackInstructionDtl() {
        super();
    }
    
    /**
     * Unlike the other entities here, this class offers no loader factory, so rows are wrapped
     * through this public constructor with a DataTable, an OID and a row index.
     */
    public ESD_PackInstructionDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackInstructionDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String TextItem = "TextItem";
    /**
     * The four field keys map to identical strings. getColumnNameByKey returns null for any key
     * outside them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TargetQuantity", TargetQuantity);
        key2ColumnNames.put("TextItem", TextItem);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * MaterialID is read as a Long through value_Long.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * TargetQuantity is read through value_BigDecimal as a BigDecimal.
     */
    public BigDecimal getTargetQuantity() throws Throwable {
        return value_BigDecimal(TargetQuantity);
    }
    
    /**
     * TextItem is read as a String through value_String.
     */
    public String getTextItem() throws Throwable {
        return value_String(TextItem);
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
