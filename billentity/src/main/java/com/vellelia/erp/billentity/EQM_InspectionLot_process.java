/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EQM_InspectionLot_process(EQM_InspectionLot_process)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLot_process extends AbstractTableEntity {
    /**
     * Table key string, equal to the class's simple name; inside this class an unqualified
     * EQM_InspectionLot_process in an expression resolves to this field rather than to the type,
     * which is why the four-argument constructor can assign it straight to tableKey.
     */
    public static final String EQM_InspectionLot_process = "EQM_InspectionLot_process";
    /**
     * Protected, so only this package and subclasses can create an entity that has no row bound to
     * it.
     */
    protected EQM_InspectionLot_process() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given OID, and records both the owning
     * bill entity and the table key the caller chose, so the same class can wrap a bill table
     * registered under another key.
     */
    public EQM_InspectionLot_process(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader: no owning bill is stored here, so getBillEntity returns whatever
     * the base class holds, and the table key is fixed to this class's own constant.
     */
    public EQM_InspectionLot_process(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionLot_process;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names QM_InspectionLot as the bill this table belongs to by returning that class's key
     * constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionLot.QM_InspectionLot;
    }
    
    public static final String ControlCodeID = "ControlCodeID";
    public static final String InspectionPointsCompletion = "InspectionPointsCompletion";
    public static final String IsInspectComplete = "IsInspectComplete";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProcessNo = "ProcessNo";
    public static final String SOID = "SOID";
    public static final String Text = "Text";
    /**
     * Filled once by the static block below when the class is initialized; each of the eight keys
     * maps to an identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("InspectionPointsCompletion", InspectionPointsCompletion);
        key2ColumnNames.put("IsInspectComplete", IsInspectComplete);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Text", Text);
    }

    /**
     * Looks the key up in key2ColumnNames, so a listed key comes back unchanged (ProcessNo gives
     * ProcessNo) and any key not listed yields null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the column through the base class and returns this so setters chain, e.g.
     * setPlantID(p).setControlCodeID(c).setText(t).
     */
    public EQM_InspectionLot_process setControlCodeID(Long value) throws Throwable {
        valueByColumnName(ControlCodeID, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int; IsInspectComplete below is read the same way.
     */
    public int getInspectionPointsCompletion() throws Throwable {
        return value_Int(InspectionPointsCompletion);
    }
    
    public int getIsInspectComplete() throws Throwable {
        return value_Int(IsInspectComplete);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EQM_InspectionLot_process setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EQM_InspectionLot_process setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public EQM_InspectionLot_process setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    /**
     * The primary identifier is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EQM_InspectionLot_process_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionLot_process_Loader(context);
    }
    /**
     * Gives the parent bill's rows for tableKey as a list: an EntityArrayList built on the parent,
     * key, class and map when the parent document holds that table, and the list from
     * EntityUtil.newSmallArrayList() when get_impl returns null.
     */
    public static List<EQM_InspectionLot_process> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionLot_process> clz, final Map<Long, EQM_InspectionLot_process> map) throws Throwable {
        List<EQM_InspectionLot_process> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionLot_process>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it together with the parent and table
     * key; returns null when the table is missing, has no rows, or no row matches.
     */
    public static EQM_InspectionLot_process getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionLot_process result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used, so if it
            // returned {3, 7} the entity would be built on row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_InspectionLot_process(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
