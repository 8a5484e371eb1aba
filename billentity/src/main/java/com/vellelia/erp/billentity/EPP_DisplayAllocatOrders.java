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
 * EPP_DisplayAllocatOrders(EPP_DisplayAllocatOrders)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DisplayAllocatOrders extends AbstractTableEntity {
    /**
     * Table key for this table; the four-argument constructor sets it as tableKey.
     */
    public static final String EPP_DisplayAllocatOrders = "EPP_DisplayAllocatOrders";
    protected EPP_DisplayAllocatOrders() {
        super();
    }
    
    /**
     * Binds the row to a bill entity and to the caller's table key; rowIndex picks the row within
     * data.
     */
    public EPP_DisplayAllocatOrders(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no owning bill entity assigned here, under the class's own table key.
     */
    public EPP_DisplayAllocatOrders(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DisplayAllocatOrders;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is taken from PP_DisplayAllocatOrders, which supplies this table's
        // metadata context.
        return PP_DisplayAllocatOrders.PP_DisplayAllocatOrders;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BulletinBoardNo = "BulletinBoardNo";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String ControlCycle = "ControlCycle";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IdentificationNumber = "IdentificationNumber";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String SupplyAreaID = "SupplyAreaID";
    public static final String TotalQuantity = "TotalQuantity";
    /**
     * Each of the fourteen keys maps to an identical column name, and unknown keys map to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BasicEndDate", BasicEndDate);
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("BulletinBoardNo", BulletinBoardNo);
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("ControlCycle", ControlCycle);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IdentificationNumber", IdentificationNumber);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("SupplyAreaID", SupplyAreaID);
        key2ColumnNames.put("TotalQuantity", TotalQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this, so a row can be filled in
     * one chain, for example setMaterialID(m).setTotalQuantity(q).
     */
    public EPP_DisplayAllocatOrders setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BasicEndDate and BasicStartDate take Long values, so callers pass dates as Long values
     * rather than date objects.
     */
    public EPP_DisplayAllocatOrders setBasicEndDate(Long value) throws Throwable {
        valueByColumnName(BasicEndDate, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setBasicStartDate(Long value) throws Throwable {
        valueByColumnName(BasicStartDate, value);
        return this;
    }
    
    /**
     * BulletinBoardNo, BusinessStatus and IdentificationNumber are written as int values, while
     * ControlCycle and DocumentNumber are Strings.
     */
    public EPP_DisplayAllocatOrders setBulletinBoardNo(int value) throws Throwable {
        valueByColumnName(BulletinBoardNo, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setBusinessStatus(int value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setControlCycle(String value) throws Throwable {
        valueByColumnName(ControlCycle, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setIdentificationNumber(int value) throws Throwable {
        valueByColumnName(IdentificationNumber, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setMRPControllerID(Long value) throws Throwable {
        valueByColumnName(MRPControllerID, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is the only column with a getter here; it backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_DisplayAllocatOrders setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    public EPP_DisplayAllocatOrders setSupplyAreaID(Long value) throws Throwable {
        valueByColumnName(SupplyAreaID, value);
        return this;
    }
    
    /**
     * TotalQuantity is the only column written as BigDecimal.
     */
    public EPP_DisplayAllocatOrders setTotalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalQuantity, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an empty small list, never null, when the parent document has no table under
     * tableKey. Otherwise it returns an EntityArrayList carrying context, parent, tableKey, clz
     * and map.
     */
    public static List<EPP_DisplayAllocatOrders> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_DisplayAllocatOrders> clz, final Map<Long, EPP_DisplayAllocatOrders> map) throws Throwable {
        List<EPP_DisplayAllocatOrders> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_DisplayAllocatOrders>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing or empty table or an unmatched OID. If several rows share the
     * OID, bks[0], the first match, is the one bound.
     */
    public static EPP_DisplayAllocatOrders getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_DisplayAllocatOrders result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_DisplayAllocatOrders(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
