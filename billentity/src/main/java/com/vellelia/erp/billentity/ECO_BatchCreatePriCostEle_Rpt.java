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
 * ECO_BatchCreatePriCostEle_Rpt(ECO_BatchCreatePriCostEle_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_BatchCreatePriCostEle_Rpt extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor.
     */
    public static final String ECO_BatchCreatePriCostEle_Rpt = "ECO_BatchCreatePriCostEle_Rpt";
    protected ECO_BatchCreatePriCostEle_Rpt() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table; tableKey comes from the caller rather than the
     * constant, so it must name the table that data was taken from, as getTableEntitie does.
     */
    public ECO_BatchCreatePriCostEle_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is set here and tableKey falls back to the class constant.
     */
    public ECO_BatchCreatePriCostEle_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_BatchCreatePriCostEle_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill named by the key constant of CO_BatchCreatePriCostEle_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_BatchCreatePriCostEle_Rpt.CO_BatchCreatePriCostEle_Rpt;
    }
    
    public static final String CostElementCode = "CostElementCode";
    public static final String CostElementName = "CostElementName";
    public static final String Implementation = "Implementation";
    public static final String IsExist = "IsExist";
    public static final String OID = "OID";
    public static final String SelectField = "SelectField";
    /**
     * Identity map over the six column keys; getColumnNameByKey returns the key itself for these
     * and null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementCode", CostElementCode);
        key2ColumnNames.put("CostElementName", CostElementName);
        key2ColumnNames.put("Implementation", Implementation);
        key2ColumnNames.put("IsExist", IsExist);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CostElementCode and CostElementName are readable here but have no setters, while
     * Implementation and IsExist below can only be written.
     */
    public String getCostElementCode() throws Throwable {
        return value_String(CostElementCode);
    }
    
    public String getCostElementName() throws Throwable {
        return value_String(CostElementName);
    }
    
    /**
     * Writes through valueByColumnName on this row and returns this so setters chain, e.g.
     * row.setImplementation(text).setIsExist(1).
     */
    public ECO_BatchCreatePriCostEle_Rpt setImplementation(String value) throws Throwable {
        valueByColumnName(Implementation, value);
        return this;
    }
    
    /**
     * IsExist is stored as an int.
     */
    public ECO_BatchCreatePriCostEle_Rpt setIsExist(int value) throws Throwable {
        valueByColumnName(IsExist, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectField is read as an int through value_Int; there is no setter for it in this class.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * The primary ID is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map; otherwise returns a small list from EntityUtil
     * instead of null.
     */
    public static List<ECO_BatchCreatePriCostEle_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_BatchCreatePriCostEle_Rpt> clz, final Map<Long, ECO_BatchCreatePriCostEle_Rpt> map) throws Throwable {
        List<ECO_BatchCreatePriCostEle_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_BatchCreatePriCostEle_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose system OID equals oid with fastFilter and wraps only the first match,
     * bks[0]; returns null when the table is absent, has no rows or has no match. For example, a
     * filter result of {4, 9} yields an entity on row 4.
     */
    public static ECO_BatchCreatePriCostEle_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_BatchCreatePriCostEle_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_BatchCreatePriCostEle_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
