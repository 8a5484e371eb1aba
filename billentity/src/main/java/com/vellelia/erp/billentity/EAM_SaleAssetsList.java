/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EAM_SaleAssetsList(EAM_SaleAssetsList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_SaleAssetsList extends AbstractTableEntity {
    /**
     * Table key used whenever an entity is built without one, which covers all three parseRowset
     * overloads.
     */
    public static final String EAM_SaleAssetsList = "EAM_SaleAssetsList";
    protected EAM_SaleAssetsList() {
        super();
    }
    
    /**
     * getTableEntitie uses this form to keep both the parent bill and the table key it searched.
     */
    public EAM_SaleAssetsList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No bill entity is assigned; the class constant becomes the table key.
     */
    public EAM_SaleAssetsList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_SaleAssetsList;
    }
    
    /**
     * Single-row form: wraps row rowIndex with the given OID and no bill entity.
     */
    public static EAM_SaleAssetsList parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_SaleAssetsList(context, data, oid, rowIndex);
    }
    
    /**
     * Null data returns null rather than an empty list; an empty table returns an empty list. Rows
     * are wrapped in index order with the OID read from each row's system OID column, so a
     * three-row table yields entities for rows 0, 1 and 2.
     */
    public static List<EAM_SaleAssetsList> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_SaleAssetsList> result = new ArrayList<EAM_SaleAssetsList>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_SaleAssetsList resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Convenience overload that passes a null context to every parsed entity.
     */
    public static List<EAM_SaleAssetsList> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill is named by the key constant of AM_AssetSaleWithCustom.
        return AM_AssetSaleWithCustom.AM_AssetSaleWithCustom;
    }
    
    public static final String AssetsCardID = "AssetsCardID";
    public static final String MultipleAssetCardSOID = "MultipleAssetCardSOID";
    public static final String OID = "OID";
    public static final String RetmtRev = "RetmtRev";
    public static final String RetmtRevMoney = "RetmtRevMoney";
    /**
     * Five columns, each key mapped to the same column name; getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("MultipleAssetCardSOID", MultipleAssetCardSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RetmtRev", RetmtRev);
        key2ColumnNames.put("RetmtRevMoney", RetmtRevMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every column here has a getter and none has a setter, so this class only reads these rows.
     */
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public Long getMultipleAssetCardSOID() throws Throwable {
        return value_Long(MultipleAssetCardSOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RetmtRev and RetmtRevMoney are both read as BigDecimal, while the two ID columns are read as
     * Long.
     */
    public BigDecimal getRetmtRev() throws Throwable {
        return value_BigDecimal(RetmtRev);
    }
    
    public BigDecimal getRetmtRevMoney() throws Throwable {
        return value_BigDecimal(RetmtRevMoney);
    }
    
    /**
     * The row's OID serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Falls back to an empty EntityUtil list when the document has no such table, so callers can
     * iterate without a null check.
     */
    public static List<EAM_SaleAssetsList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_SaleAssetsList> clz, final Map<Long, EAM_SaleAssetsList> map) throws Throwable {
        List<EAM_SaleAssetsList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_SaleAssetsList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null for a missing table, an empty one, or no OID match; otherwise an entity bound to the
     * first matching row and to parent.
     */
    public static EAM_SaleAssetsList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_SaleAssetsList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_SaleAssetsList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
