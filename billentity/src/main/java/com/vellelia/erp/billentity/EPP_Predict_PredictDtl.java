/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EPP_Predict_PredictDtl(EPP_Predict_PredictDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_PredictDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader.
     */
    public static final String EPP_Predict_PredictDtl = "EPP_Predict_PredictDtl";
    protected EPP_Predict_PredictDtl() {
        super();
    }
    
    /**
     * Binds the row to an owning bill and to the table key it was read under; getTableEntitie uses
     * this form.
     */
    public EPP_Predict_PredictDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by parseRowset and the loader: the table key is fixed to
     * EPP_Predict_PredictDtl, and no bill entity is assigned here.
     */
    public EPP_Predict_PredictDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Predict_PredictDtl;
    }
    
    /**
     * Builds one entity with the oid the caller gives. It does not read the OID from the row
     * itself.
     */
    public static EPP_Predict_PredictDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_Predict_PredictDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Null data returns null, while an empty table returns an empty list. Each row's OID comes
     * from its own row, so a two-row table yields entities for rows 0 and 1, in order.
     */
    public static List<EPP_Predict_PredictDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_Predict_PredictDtl> result = new ArrayList<EPP_Predict_PredictDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_Predict_PredictDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, with a null context.
     */
    public static List<EPP_Predict_PredictDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names PP_Predict_PredictData as the bill this detail table belongs to.
        return PP_Predict_PredictData.PP_Predict_PredictData;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ClientID = "ClientID";
    public static final String DataType = "DataType";
    public static final String ExpostPredictData = "ExpostPredictData";
    public static final String HistoryData = "HistoryData";
    public static final String HistoryData_Correct = "HistoryData_Correct";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Period = "Period";
    public static final String PeriodDateValue = "PeriodDateValue";
    public static final String PeriodIndicator = "PeriodIndicator";
    public static final String PlantID = "PlantID";
    public static final String PredictData = "PredictData";
    public static final String PredictDataCorrect = "PredictDataCorrect";
    public static final String SeasonIndex = "SeasonIndex";
    /**
     * Column keys map to identical column names for getColumnNameByKey; a missing key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("DataType", DataType);
        key2ColumnNames.put("ExpostPredictData", ExpostPredictData);
        key2ColumnNames.put("HistoryData", HistoryData);
        key2ColumnNames.put("HistoryData_Correct", HistoryData_Correct);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Period", Period);
        key2ColumnNames.put("PeriodDateValue", PeriodDateValue);
        key2ColumnNames.put("PeriodIndicator", PeriodIndicator);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PredictData", PredictData);
        key2ColumnNames.put("PredictDataCorrect", PredictDataCorrect);
        key2ColumnNames.put("SeasonIndex", SeasonIndex);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column by name through valueByColumnName and returns this, so a row
     * can be filled in one chain, e.g.
     * dtl.setPlantID(p).setMaterialID(m).setPeriodIndicator(s).setPredictData(x).
     */
    public EPP_Predict_PredictDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public EPP_Predict_PredictDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * DataType is stored as a string.
     */
    public EPP_Predict_PredictDtl setDataType(String value) throws Throwable {
        valueByColumnName(DataType, value);
        return this;
    }
    
    /**
     * The ex-post value goes to its own column; it does not change PredictData.
     */
    public EPP_Predict_PredictDtl setExpostPredictData(BigDecimal value) throws Throwable {
        valueByColumnName(ExpostPredictData, value);
        return this;
    }
    
    /**
     * Raw history value. HistoryData_Correct is a separate column that has its own setter below.
     */
    public EPP_Predict_PredictDtl setHistoryData(BigDecimal value) throws Throwable {
        valueByColumnName(HistoryData, value);
        return this;
    }
    
    public EPP_Predict_PredictDtl setHistoryData_Correct(BigDecimal value) throws Throwable {
        valueByColumnName(HistoryData_Correct, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_Predict_PredictDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Period is read as a primitive int through value_Int, unlike the Long and BigDecimal getters.
     */
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    public String getPeriodDateValue() throws Throwable {
        return value_String(PeriodDateValue);
    }
    
    /**
     * PeriodDateValue is kept as a string, with PeriodIndicator beside it.
     */
    public EPP_Predict_PredictDtl setPeriodDateValue(String value) throws Throwable {
        valueByColumnName(PeriodDateValue, value);
        return this;
    }
    
    public String getPeriodIndicator() throws Throwable {
        return value_String(PeriodIndicator);
    }
    
    public EPP_Predict_PredictDtl setPeriodIndicator(String value) throws Throwable {
        valueByColumnName(PeriodIndicator, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_Predict_PredictDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Raw forecast value. The corrected forecast is read from PredictDataCorrect by the next
     * getter.
     */
    public BigDecimal getPredictData() throws Throwable {
        return value_BigDecimal(PredictData);
    }
    
    public EPP_Predict_PredictDtl setPredictData(BigDecimal value) throws Throwable {
        valueByColumnName(PredictData, value);
        return this;
    }
    
    public BigDecimal getPredictDataCorrect() throws Throwable {
        return value_BigDecimal(PredictDataCorrect);
    }
    
    /**
     * SeasonIndex is written as a BigDecimal.
     */
    public EPP_Predict_PredictDtl setSeasonIndex(BigDecimal value) throws Throwable {
        valueByColumnName(SeasonIndex, value);
        return this;
    }
    
    /**
     * The OID column value is the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader per call for querying by plant, material and period indicator.
     */
    public static EPP_Predict_PredictDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Predict_PredictDtl_Loader(context);
    }
    /**
     * Always returns a list object. When the parent's document has a row set under tableKey, the
     * list is an EntityArrayList bound to that parent, tableKey, clz and map; otherwise it is a
     * fresh list from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_Predict_PredictDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Predict_PredictDtl> clz, final Map<Long, EPP_Predict_PredictDtl> map) throws Throwable {
        List<EPP_Predict_PredictDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Predict_PredictDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the row set is missing, is empty, or holds no row with this oid. With
     * several matches, the first index from fastFilter is used.
     */
    public static EPP_Predict_PredictDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Predict_PredictDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Predict_PredictDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
