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
 * EAM_DepreciationArea(EAM_DepreciationArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationArea extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns and that load and EAM_DepreciationArea_Loader use
     * for lookups.
     */
    public static final String EAM_DepreciationArea = "EAM_DepreciationArea";
    /**
     * Calls only the no-argument super constructor, so tableKey is not set here.
     */
    protected EAM_DepreciationArea() {
        super();
    }
    
    /**
     * Binds row rowIndex of data with the given oid, fixes tableKey to this table and leaves
     * billEntity as inherited.
     */
    public EAM_DepreciationArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_DepreciationArea;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key: this table is not tied to a bill.
        return null;
    }
    
    /**
     * Column names shared with EAM_DepreciationArea_Loader, whose DepreciationChartID,
     * IsRealDepreciationArea, OID, PostingInGLAccount and SOID filters pass these constants to
     * addMetaColumnValue.
     */
    public static final String Code = "Code";
    public static final String DepreciationChartID = "DepreciationChartID";
    public static final String IsRealDepreciationArea = "IsRealDepreciationArea";
    public static final String Name = "Name";
    public static final String NetBookValueMoney = "NetBookValueMoney";
    public static final String OID = "OID";
    public static final String PostingInGLAccount = "PostingInGLAccount";
    public static final String SOID = "SOID";
    /**
     * Identity map from key to column name. getColumnNameByKey gives null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DepreciationChartID", DepreciationChartID);
        key2ColumnNames.put("IsRealDepreciationArea", IsRealDepreciationArea);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NetBookValueMoney", NetBookValueMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingInGLAccount", PostingInGLAccount);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as an int through value_Int. The matching loader filter also takes an int, so the same
     * type serves both for filtering and for reading.
     */
    public int getIsRealDepreciationArea() throws Throwable {
        return value_Int(IsRealDepreciationArea);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * NetBookValueMoney is read as an int through value_Int, not as a money or decimal type.
     */
    public int getNetBookValueMoney() throws Throwable {
        return value_Int(NetBookValueMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as an int, the same type the PostingInGLAccount loader filter takes.
     */
    public int getPostingInGLAccount() throws Throwable {
        return value_Int(PostingInGLAccount);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so earlier filters are not reused.
     */
    public static EAM_DepreciationArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_DepreciationArea_Loader(context);
    }
    
    /**
     * Looks up by primary value. A null or empty table is reported to the not-null error helper
     * together with the value. Otherwise row 0 is wrapped and primaryValue becomes the oid.
     */
    public static EAM_DepreciationArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_DepreciationArea, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_DepreciationArea.class, primaryValue);
        }
        return new EAM_DepreciationArea(context, data, primaryValue, 0);
    }

}
