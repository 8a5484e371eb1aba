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
 * EFM_BussinessBdObject(EFM_BussinessBdObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BussinessBdObject extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor and for EFM_BussinessBdObject_Loader.
     */
    public static final String EFM_BussinessBdObject = "EFM_BussinessBdObject";
    protected EFM_BussinessBdObject() {
        super();
    }
    
    /**
     * Binds the row at rowIndex, with OID oid, to the given bill entity and records the
     * caller-chosen table key.
     */
    public EFM_BussinessBdObject(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This constructor leaves billEntity unassigned and sets tableKey to EFM_BussinessBdObject.
     */
    public EFM_BussinessBdObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BussinessBdObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FM_BussinessBdObject as the bill whose metadata describes this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_BussinessBdObject.FM_BussinessBdObject;
    }
    
    public static final String BCSValType = "BCSValType";
    public static final String BudgetProcess = "BudgetProcess";
    public static final String BudgetType = "BudgetType";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String WorkFlowStatus = "WorkFlowStatus";
    /**
     * Seven keys mapped to identical column names. getColumnNameByKey returns null for anything
     * else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BCSValType", BCSValType);
        key2ColumnNames.put("BudgetProcess", BudgetProcess);
        key2ColumnNames.put("BudgetType", BudgetType);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("WorkFlowStatus", WorkFlowStatus);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each of the five setters writes through valueByColumnName and returns this, so a record can
     * be filled in one chain, as in setFiscalYear(y).setBudgetType(t).setBCSValType(v).
     */
    public EFM_BussinessBdObject setBCSValType(int value) throws Throwable {
        valueByColumnName(BCSValType, value);
        return this;
    }
    
    public EFM_BussinessBdObject setBudgetProcess(String value) throws Throwable {
        valueByColumnName(BudgetProcess, value);
        return this;
    }
    
    public EFM_BussinessBdObject setBudgetType(int value) throws Throwable {
        valueByColumnName(BudgetType, value);
        return this;
    }
    
    /**
     * DocumentNumber is only read here, through value_String; this class offers no setter for it.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EFM_BussinessBdObject setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFM_BussinessBdObject setWorkFlowStatus(String value) throws Throwable {
        valueByColumnName(WorkFlowStatus, value);
        return this;
    }
    
    /**
     * Uses the OID column as the row's identity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EFM_BussinessBdObject_Loader for building a filtered query.
     */
    public static EFM_BussinessBdObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_BussinessBdObject_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when get_impl finds it. Otherwise it
     * returns EntityUtil.newSmallArrayList(), so this method does not leave the result null.
     */
    public static List<EFM_BussinessBdObject> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_BussinessBdObject> clz, final Map<Long, EFM_BussinessBdObject> map) throws Throwable {
        List<EFM_BussinessBdObject> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_BussinessBdObject>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when fastFilter finds no row with the
     * OID. Of several matches, only bks[0] becomes the entity's row.
     */
    public static EFM_BussinessBdObject getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_BussinessBdObject result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_BussinessBdObject(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
