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
 * ESD_MaterialProductCode(ESD_MaterialProductCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_MaterialProductCode extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor uses it as tableKey, and
     * ESD_MaterialProductCode_Loader passes it to its base so its queries read this table.
     */
    public static final String ESD_MaterialProductCode = "ESD_MaterialProductCode";
    /**
     * Only calls the base no-argument constructor; nothing is bound to a row or table key here.
     */
    protected ESD_MaterialProductCode() {
        super();
    }
    
    /**
     * Used when the row lives inside a bill's document: it keeps the owning bill entity and takes
     * the table key from the caller, as getTableEntitie does with the key it was asked for, so
     * tableKey need not be ESD_MaterialProductCode.
     */
    public ESD_MaterialProductCode(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read straight from the table, as the loader does; billEntity stays unassigned
     * and tableKey is fixed to this table's key.
     */
    public ESD_MaterialProductCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_MaterialProductCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the SD_MaterialProductCode bill by returning that bill's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_MaterialProductCode.SD_MaterialProductCode;
    }
    
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ProductCode = "ProductCode";
    public static final String ProductCodeVersion = "ProductCodeVersion";
    public static final String ProductTaxItem = "ProductTaxItem";
    /**
     * Identity map from key to column name, filled once by the static block; getColumnNameByKey
     * gives null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductCode", ProductCode);
        key2ColumnNames.put("ProductCodeVersion", ProductCodeVersion);
        key2ColumnNames.put("ProductTaxItem", ProductTaxItem);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Like every setter in this class, writes through valueByColumnName and returns this, so calls
     * chain, e.g. setMaterialID(id).setProductCode(code).setProductTaxItem(item).
     */
    public ESD_MaterialProductCode setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProductCode() throws Throwable {
        return value_String(ProductCode);
    }
    
    public ESD_MaterialProductCode setProductCode(String value) throws Throwable {
        valueByColumnName(ProductCode, value);
        return this;
    }
    
    public String getProductCodeVersion() throws Throwable {
        return value_String(ProductCodeVersion);
    }
    
    public ESD_MaterialProductCode setProductCodeVersion(String value) throws Throwable {
        valueByColumnName(ProductCodeVersion, value);
        return this;
    }
    
    public String getProductTaxItem() throws Throwable {
        return value_String(ProductTaxItem);
    }
    
    public ESD_MaterialProductCode setProductTaxItem(String value) throws Throwable {
        valueByColumnName(ProductTaxItem, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so conditions set on one through MaterialID or
     * ProductCodeVersion do not carry over to the next call.
     */
    public static ESD_MaterialProductCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_MaterialProductCode_Loader(context);
    }
    /**
     * Looks up parent's document table under tableKey; if the document holds it, the result is an
     * EntityArrayList over that table using clz and the shared map, otherwise a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<ESD_MaterialProductCode> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_MaterialProductCode> clz, final Map<Long, ESD_MaterialProductCode> map) throws Throwable {
        List<ESD_MaterialProductCode> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_MaterialProductCode>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row in parent's tableKey table whose OID system column equals oid and binds it to
     * parent; a missing or empty table, or no matching row, yields null.
     */
    public static ESD_MaterialProductCode getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_MaterialProductCode result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used, so with
            // bks = {3, 7} the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_MaterialProductCode(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
