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
 * EPS_BOMTransferResultHead(EPS_BOMTransferResultHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BOMTransferResultHead extends AbstractTableEntity {
    /**
     * Table key of this head row type; the four-argument constructor falls back to it.
     */
    public static final String EPS_BOMTransferResultHead = "EPS_BOMTransferResultHead";
    /**
     * Protected so that an unbound instance can only be made by subclasses or code in this
     * package.
     */
    protected EPS_BOMTransferResultHead() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data under the given tableKey and keeps a reference to the owning
     * bill entity. This is the only constructor here that sets billEntity.
     */
    public EPS_BOMTransferResultHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when no owning bill is at hand: the key is fixed to EPS_BOMTransferResultHead and
     * billEntity is left as the base class has it.
     */
    public EPS_BOMTransferResultHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BOMTransferResultHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Points this head table at PS_BOMTransferResult's bill key, the same owner that the
        // failure detail table reports.
        return PS_BOMTransferResult.PS_BOMTransferResult;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String IsTestRun = "IsTestRun";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Identity mapping from each field key to the same column name, e.g. "PlantID" to "PlantID";
     * keys outside these five resolve to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("IsTestRun", IsTestRun);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes the named column on the bound row and returns this, so several can be
     * chained on one row.
     */
    public EPS_BOMTransferResultHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * The flag is stored as an int through the same column write as the other setters.
     */
    public EPS_BOMTransferResultHead setIsTestRun(int value) throws Throwable {
        valueByColumnName(IsTestRun, value);
        return this;
    }
    
    public EPS_BOMTransferResultHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_BOMTransferResultHead setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary identity is the value of the OID column.
        return getOID();
    }
    
    public static List<EPS_BOMTransferResultHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_BOMTransferResultHead> clz, final Map<Long, EPS_BOMTransferResultHead> map) throws Throwable {
        List<EPS_BOMTransferResultHead> result = null;

        // The parent's document is asked for the table under tableKey, and the result chooses
        // between the two list kinds.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is an EntityArrayList over the parent and key, using
            // the supplied class and map.
            result = new EntityArrayList<EPS_BOMTransferResultHead>(context, parent, tableKey, clz, map);
        } else {
            // When the table is absent, a list from EntityUtil is returned, so the caller is not
            // handed null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPS_BOMTransferResultHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_BOMTransferResultHead result = null;

        // Yields null for a missing table, an empty table, or an OID that no row holds.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // bks receives the row indexes whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first matching row: a result of {2} binds the entity to row 2 of curRst
            // under the same tableKey.
            result = new EPS_BOMTransferResultHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
