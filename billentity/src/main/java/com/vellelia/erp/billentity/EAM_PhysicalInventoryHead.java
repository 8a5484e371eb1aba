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
 * EAM_PhysicalInventoryHead(EAM_PhysicalInventoryHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_PhysicalInventoryHead extends AbstractTableEntity {
    public static final String EAM_PhysicalInventoryHead = "EAM_PhysicalInventoryHead";
    protected EAM_PhysicalInventoryHead() {
        super();
    }
    
    public EAM_PhysicalInventoryHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EAM_PhysicalInventoryHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_PhysicalInventoryHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_PhysicalInventoryList.AM_PhysicalInventoryList;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String InventoryDate = "InventoryDate";
    public static final String InventoryDetail = "InventoryDetail";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("InventoryDate", InventoryDate);
        key2ColumnNames.put("InventoryDetail", InventoryDetail);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getInventoryDate() throws Throwable {
        return value_Long(InventoryDate);
    }
    
    public int getInventoryDetail() throws Throwable {
        return value_Int(InventoryDetail);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EAM_PhysicalInventoryHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_PhysicalInventoryHead> clz, final Map<Long, EAM_PhysicalInventoryHead> map) throws Throwable {
        List<EAM_PhysicalInventoryHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_PhysicalInventoryHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_PhysicalInventoryHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_PhysicalInventoryHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_PhysicalInventoryHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
