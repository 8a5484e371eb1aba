/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssetInterestPosting(EAM_AssetInterestPosting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetInterestPosting extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the standalone constructor and as the table name in load.
     */
    public static final String EAM_AssetInterestPosting = "EAM_AssetInterestPosting";
    protected EAM_AssetInterestPosting() {
        super();
    }
    
    /**
     * Bill-owned row view that stores the billEntity and tableKey given by getTableEntitie.
     */
    public EAM_AssetInterestPosting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view, used by load and by the loader; tableKey is the table name.
     */
    public EAM_AssetInterestPosting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetInterestPosting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Bill key of AM_AssetInterestPosting for this table.
        return AM_AssetInterestPosting.AM_AssetInterestPosting;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsReversalSign = "IsReversalSign";
    public static final String NumOfDepPostingRunsPeriod = "NumOfDepPostingRunsPeriod";
    public static final String OID = "OID";
    /**
     * Six keys map to identical column names. The loader's orderBy also reads this map to turn a
     * field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsReversalSign", IsReversalSign);
        key2ColumnNames.put("NumOfDepPostingRunsPeriod", NumOfDepPostingRunsPeriod);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads through value_Int, so the result is a primitive int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getIsReversalSign() throws Throwable {
        return value_Int(IsReversalSign);
    }
    
    /**
     * Returns this for chaining, e.g. setIsReversalSign(r).setNumOfDepPostingRunsPeriod(n).
     */
    public EAM_AssetInterestPosting setIsReversalSign(int value) throws Throwable {
        valueByColumnName(IsReversalSign, value);
        return this;
    }
    
    /**
     * NumOfDepPostingRunsPeriod has both a getter and a setter, so a caller can read it, change it
     * and write it back on the same row.
     */
    public int getNumOfDepPostingRunsPeriod() throws Throwable {
        return value_Int(NumOfDepPostingRunsPeriod);
    }
    
    public EAM_AssetInterestPosting setNumOfDepPostingRunsPeriod(int value) throws Throwable {
        valueByColumnName(NumOfDepPostingRunsPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query; each call makes a new loader instance.
     */
    public static EAM_AssetInterestPosting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetInterestPosting_Loader(context);
    }
    
    public static EAM_AssetInterestPosting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up by primary value. Unlike the loader's load, which returns null, a null or empty
        // result here is reported through throwTableEntityNotNullError with the id.
        DataTable data = EntityContext.findTableEntityData(context, EAM_AssetInterestPosting, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_AssetInterestPosting.class, primaryValue);
        }
        // Row 0 is wrapped, and the OID is taken from primaryValue rather than read from the data.
        return new EAM_AssetInterestPosting(context, data, primaryValue, 0);
    }

    public static List<EAM_AssetInterestPosting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetInterestPosting> clz, final Map<Long, EAM_AssetInterestPosting> map) throws Throwable {
        List<EAM_AssetInterestPosting> result = null;

        // An absent table under tableKey gives an empty small list, not null. A present table is
        // wrapped by EntityArrayList with the caller's class and map.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetInterestPosting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_AssetInterestPosting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetInterestPosting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or empty table returns null. Otherwise fastFilter matches the OID system column
        // against oid, and bks[0], the first match, is the row wrapped; no match returns null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetInterestPosting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
