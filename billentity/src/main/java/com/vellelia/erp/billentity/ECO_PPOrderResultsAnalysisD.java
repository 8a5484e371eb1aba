/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_PPOrderResultsAnalysisD(ECO_PPOrderResultsAnalysisD)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderResultsAnalysisD extends AbstractTableEntity {
    /**
     * Table key of the detail table; ECO_PPOrderResultsAnalysisD_Loader and the four-argument
     * constructor both use it.
     */
    public static final String ECO_PPOrderResultsAnalysisD = "ECO_PPOrderResultsAnalysisD";
    /**
     * Only calls the base constructor; billEntity and tableKey stay unassigned.
     */
    protected ECO_PPOrderResultsAnalysisD() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table inside a parent bill; getTableEntitie supplies the
     * first row whose OID matches and the caller's tableKey.
     */
    public ECO_PPOrderResultsAnalysisD(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by ECO_PPOrderResultsAnalysisD_Loader; billEntity is not assigned and tableKey is fixed
     * to the detail table constant.
     */
    public ECO_PPOrderResultsAnalysisD(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PPOrderResultsAnalysisD;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from CO_PPOrderResultsAnalysisD, separate from the key the header table
     * ECO_PPOrderResultsAnalysis reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PPOrderResultsAnalysisD.CO_PPOrderResultsAnalysisD;
    }
    
    /**
     * Several names repeat those in ECO_PPOrderResultsAnalysis, but this class resolves them
     * through its own map; OrderItemID exists only here.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DiffMoney = "DiffMoney";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OrderItemID = "OrderItemID";
    public static final String ProductDiffMoney = "ProductDiffMoney";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ResultsAnalysisVersionID = "ResultsAnalysisVersionID";
    /**
     * Identity map of the nine keys above; any other key, such as "ValueType", resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DiffMoney", DiffMoney);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderItemID", OrderItemID);
        key2ColumnNames.put("ProductDiffMoney", ProductDiffMoney);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ResultsAnalysisVersionID", ResultsAnalysisVersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ControllingAreaID, FiscalPeriod, FiscalYear, OrderItemID, ProductionOrderID and
     * ResultsAnalysisVersionID are write-only here; each setter returns this for chaining.
     */
    public ECO_PPOrderResultsAnalysisD setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * DiffMoney and ProductDiffMoney are the only amounts with both a getter and a setter in this
     * class.
     */
    public BigDecimal getDiffMoney() throws Throwable {
        return value_BigDecimal(DiffMoney);
    }
    
    public ECO_PPOrderResultsAnalysisD setDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Source of primaryID; it reads the OID column of the bound row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_PPOrderResultsAnalysisD setOrderItemID(Long value) throws Throwable {
        valueByColumnName(OrderItemID, value);
        return this;
    }
    
    public BigDecimal getProductDiffMoney() throws Throwable {
        return value_BigDecimal(ProductDiffMoney);
    }
    
    public ECO_PPOrderResultsAnalysisD setProductDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProductDiffMoney, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD setResultsAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ResultsAnalysisVersionID, value);
        return this;
    }
    
    /**
     * The row is identified by its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_PPOrderResultsAnalysisD_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_PPOrderResultsAnalysisD_Loader(context);
    }
    /**
     * Gives an EntityArrayList over the parent's table when it exists, or an empty small list when
     * it does not, so callers never receive null.
     */
    public static List<ECO_PPOrderResultsAnalysisD> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PPOrderResultsAnalysisD> clz, final Map<Long, ECO_PPOrderResultsAnalysisD> map) throws Throwable {
        List<ECO_PPOrderResultsAnalysisD> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PPOrderResultsAnalysisD>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null result means the table is absent or empty, or no row carries this OID; otherwise the
     * first matching row index is wrapped.
     */
    public static ECO_PPOrderResultsAnalysisD getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PPOrderResultsAnalysisD result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PPOrderResultsAnalysisD(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
