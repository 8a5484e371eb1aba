/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_DeterminateEnhance(ECO_DeterminateEnhance)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_DeterminateEnhance extends AbstractTableEntity {
    /**
     * Table key passed to the loader's base constructor and used to fetch rows through
     * EntityContext.
     */
    public static final String ECO_DeterminateEnhance = "ECO_DeterminateEnhance";
    /**
     * Protected no-argument constructor; rows are normally obtained through loader().
     */
    protected ECO_DeterminateEnhance() {
        super();
    }
    
    /**
     * Binds a row without a parent bill. tableKey becomes the class constant.
     */
    public ECO_DeterminateEnhance(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_DeterminateEnhance;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key: the table stands alone.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String IsDetermFroPrimary = "IsDetermFroPrimary";
    public static final String OID = "OID";
    /**
     * Lookup from field key to column for getColumnNameByKey. ControllingAreaID is listed here
     * even though this class has no getter for it; the loader filters on it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("IsDetermFroPrimary", IsDetermFroPrimary);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag is read as an int through value_Int rather than as a boolean.
     */
    public int getIsDetermFroPrimary() throws Throwable {
        return value_Int(IsDetermFroPrimary);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OID serves as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so filter conditions added to one loader do not carry over
     * to the next.
     */
    public static ECO_DeterminateEnhance_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_DeterminateEnhance_Loader(context);
    }
}
