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
 * ECO_CostComponent(ECO_CostComponent)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostComponent extends AbstractTableEntity {
    public static final String ECO_CostComponent = "ECO_CostComponent";
    public static final String[] metaFormKeys = {"CO_CostComponent"};
    public static final String[] dataObjectKeys = {};
    protected ECO_CostComponent() {
        super();
    }
    
    public ECO_CostComponent(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ECO_CostComponent(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostComponent;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostComponent.CO_CostComponent;
    }
    
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String IsMaterial = "IsMaterial";
    public static final String LocationNo = "LocationNo";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCompStructureID", CostCompStructureID);
        key2ColumnNames.put("IsMaterial", IsMaterial);
        key2ColumnNames.put("LocationNo", LocationNo);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getLocationNo() throws Throwable {
        return value_Int(LocationNo);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_CostComponent_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostComponent_Loader(context);
    }
    public static List<ECO_CostComponent> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostComponent> clz, final Map<Long, ECO_CostComponent> map) throws Throwable {
        List<ECO_CostComponent> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostComponent>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_CostComponent getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostComponent result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostComponent(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
