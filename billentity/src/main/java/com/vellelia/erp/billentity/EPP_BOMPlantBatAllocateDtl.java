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
 * EPP_BOMPlantBatAllocateDtl(EPP_BOMPlantBatAllocateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMPlantBatAllocateDtl extends AbstractTableEntity {
    /**
     * Table key constant, used as the default tableKey by the four-argument constructor.
     */
    public static final String EPP_BOMPlantBatAllocateDtl = "EPP_BOMPlantBatAllocateDtl";
    /**
     * Protected bare constructor; it sets neither the owner nor the table key.
     */
    protected EPP_BOMPlantBatAllocateDtl() {
        super();
    }
    
    /**
     * Owned form: stores the bill entity and the caller's table key along with the row position;
     * getTableEntitie uses it for every row it returns.
     */
    public EPP_BOMPlantBatAllocateDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Unowned form: leaves billEntity as the superclass left it and uses the
     * EPP_BOMPlantBatAllocateDtl constant as tableKey.
     */
    public EPP_BOMPlantBatAllocateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMPlantBatAllocateDtl;
    }
    
    /**
     * Gives back the owner stored by the six-argument constructor, if that constructor was used.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Like its header table, this detail table reports PP_BOMPlantBatchAllocate as its bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_BOMPlantBatchAllocate.PP_BOMPlantBatchAllocate;
    }
    
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SubMaterialID = "SubMaterialID";
    /**
     * Identity map of the four column keys; HashMap.get returns null for any key not put in the
     * static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SubMaterialID", SubMaterialID);
    }

    /**
     * Unknown keys resolve to null because they are absent from key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BusinessUnitID, OID and SubMaterialID are all read as Long from the bound row.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSubMaterialID() throws Throwable {
        return value_Long(SubMaterialID);
    }
    
    /**
     * Primary identity comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table in an EntityArrayList when parent.document has tableKey; otherwise
     * returns a fresh list from EntityUtil.newSmallArrayList, to which nothing is added here. The
     * clz and map arguments are only forwarded to EntityArrayList.
     */
    public static List<EPP_BOMPlantBatAllocateDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BOMPlantBatAllocateDtl> clz, final Map<Long, EPP_BOMPlantBatAllocateDtl> map) throws Throwable {
        List<EPP_BOMPlantBatAllocateDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BOMPlantBatAllocateDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table and returns null for a missing table, an empty
     * table or no matching row.
     */
    public static EPP_BOMPlantBatAllocateDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BOMPlantBatAllocateDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is wrapped; e.g. for matches [0, 4] the entity is
            // bound to row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_BOMPlantBatAllocateDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
