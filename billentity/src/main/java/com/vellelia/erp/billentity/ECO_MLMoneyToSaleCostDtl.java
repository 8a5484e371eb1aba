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
 * ECO_MLMoneyToSaleCostDtl(ECO_MLMoneyToSaleCostDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMoneyToSaleCostDtl extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns. Entities built through the
     * six-argument constructor use whatever key the caller passes instead.
     */
    public static final String ECO_MLMoneyToSaleCostDtl = "ECO_MLMoneyToSaleCostDtl";
    /**
     * Protected so that only subclasses and same-package code can create an instance that is bound
     * to no table row.
     */
    protected ECO_MLMoneyToSaleCostDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table owned by a parent bill. rowIndex picks the row in
     * data, and billEntity and tableKey both come from the caller, which lets getTableEntitie bind
     * to any table key the parent document holds.
     */
    public ECO_MLMoneyToSaleCostDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. billEntity is not assigned here, so getBillEntity returns whatever the base
     * class left in that field, and tableKey is fixed to the class constant.
     */
    public ECO_MLMoneyToSaleCostDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLMoneyToSaleCostDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_MLMoneyToSendAccount as the owning bill, the same bill key that the send-account
     * head and detail tables return.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLMoneyToSendAccount.CO_MLMoneyToSendAccount;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String DivisionID = "DivisionID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OutboundDeliveryDtlOID = "OutboundDeliveryDtlOID";
    public static final String PlantID = "PlantID";
    public static final String SIChangeMoney = "SIChangeMoney";
    /**
     * Backs getColumnNameByKey. Every entry maps a name to itself, and a key that is not listed
     * yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutboundDeliveryDtlOID", OutboundDeliveryDtlOID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SIChangeMoney", SIChangeMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the named column of the bound row through the base class's typed accessor.
     * The ID columns come back as Long and the money column as BigDecimal.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOutboundDeliveryDtlOID() throws Throwable {
        return value_Long(OutboundDeliveryDtlOID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getSIChangeMoney() throws Throwable {
        return value_BigDecimal(SIChangeMoney);
    }
    
    /**
     * The entity's identity is the value of its own OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table in an EntityArrayList, passing clz and map through, when the parent
     * document holds a table under tableKey. When it holds none, the list comes from
     * EntityUtil.newSmallArrayList() instead.
     */
    public static List<ECO_MLMoneyToSaleCostDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLMoneyToSaleCostDtl> clz, final Map<Long, ECO_MLMoneyToSaleCostDtl> map) throws Throwable {
        List<ECO_MLMoneyToSaleCostDtl> result = null;

        // parent must not be null, because its document field is read before any check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLMoneyToSaleCostDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. Returns null when the table is absent, has zero rows, or has no row
     * with that OID.
     */
    public static ECO_MLMoneyToSaleCostDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLMoneyToSaleCostDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows and only the first is used: a result
            // of {3, 7} binds the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLMoneyToSaleCostDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
