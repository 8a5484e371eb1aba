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
 * ECO_MLExecuteLevel(ECO_MLExecuteLevel)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLExecuteLevel extends AbstractTableEntity {
    /**
     * Table key; the only public constructor stores it as tableKey, and the loader passes it to
     * its superclass.
     */
    public static final String ECO_MLExecuteLevel = "ECO_MLExecuteLevel";
    /**
     * Protected no-argument constructor; gives the superclass no context, table or row.
     */
    protected ECO_MLExecuteLevel() {
        super();
    }
    
    /**
     * The only public constructor; it never assigns billEntity, so no constructor of this class
     * binds the entity to a parent bill.
     */
    public ECO_MLExecuteLevel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLExecuteLevel;
    }
    
    /**
     * Returns the inherited billEntity field, which this class's constructors leave unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: unlike the detail tables, this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String MinDagID = "MinDagID";
    public static final String MultiStepDiffMoney = "MultiStepDiffMoney";
    public static final String MultiStepType = "MultiStepType";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SingleStepDiffMoney = "SingleStepDiffMoney";
    public static final String ThisCircleCalcNum = "ThisCircleCalcNum";
    public static final String ThisCircleGroupNum = "ThisCircleGroupNum";
    public static final String ToCircleCalcNum = "ToCircleCalcNum";
    public static final String ToCircleGroupNum = "ToCircleGroupNum";
    public static final String VNQuantity = "VNQuantity";
    /**
     * Maps each of the eleven keys to equal column text; the loader's orderBy also reads it to
     * turn a field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MinDagID", MinDagID);
        key2ColumnNames.put("MultiStepDiffMoney", MultiStepDiffMoney);
        key2ColumnNames.put("MultiStepType", MultiStepType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SingleStepDiffMoney", SingleStepDiffMoney);
        key2ColumnNames.put("ThisCircleCalcNum", ThisCircleCalcNum);
        key2ColumnNames.put("ThisCircleGroupNum", ThisCircleGroupNum);
        key2ColumnNames.put("ToCircleCalcNum", ToCircleCalcNum);
        key2ColumnNames.put("ToCircleGroupNum", ToCircleGroupNum);
        key2ColumnNames.put("VNQuantity", VNQuantity);
    }

    /**
     * Looks a key up in key2ColumnNames; a key outside the eleven gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * MultiStepDiffMoney and SingleStepDiffMoney are the only columns here that can be written;
     * both take BigDecimal and their setters return this.
     */
    public BigDecimal getMultiStepDiffMoney() throws Throwable {
        return value_BigDecimal(MultiStepDiffMoney);
    }
    
    public ECO_MLExecuteLevel setMultiStepDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(MultiStepDiffMoney, value);
        return this;
    }
    
    public String getMultiStepType() throws Throwable {
        return value_String(MultiStepType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getSingleStepDiffMoney() throws Throwable {
        return value_BigDecimal(SingleStepDiffMoney);
    }
    
    public ECO_MLExecuteLevel setSingleStepDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SingleStepDiffMoney, value);
        return this;
    }
    
    /**
     * The four circle counters are read as primitive ints through value_Int and have no setters.
     */
    public int getThisCircleCalcNum() throws Throwable {
        return value_Int(ThisCircleCalcNum);
    }
    
    public int getThisCircleGroupNum() throws Throwable {
        return value_Int(ThisCircleGroupNum);
    }
    
    public int getToCircleCalcNum() throws Throwable {
        return value_Int(ToCircleCalcNum);
    }
    
    public int getToCircleGroupNum() throws Throwable {
        return value_Int(ToCircleGroupNum);
    }
    
    /**
     * VNQuantity is read as a BigDecimal and cannot be written here.
     */
    public BigDecimal getVNQuantity() throws Throwable {
        return value_BigDecimal(VNQuantity);
    }
    
    /**
     * The primary ID is the OID of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table, e.g.
     * loader(ctx).SOID(id).orderBy("ThisCircleCalcNum").asc().loadList().
     */
    public static ECO_MLExecuteLevel_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLExecuteLevel_Loader(context);
    }
}
