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
 * EAM_AssetsCard_IntegraWithEqui(EAM_AssetsCard_IntegraWithEqui)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_IntegraWithEqui extends AbstractTableEntity {
    /**
     * Table key for this entity. It becomes the default tableKey when a row is wrapped without a
     * parent bill.
     */
    public static final String EAM_AssetsCard_IntegraWithEqui = "EAM_AssetsCard_IntegraWithEqui";
    /**
     * The protected no-argument constructor sets no data or row, and it is reachable only from
     * subclasses and same-package code.
     */
    protected EAM_AssetsCard_IntegraWithEqui() {
        super();
    }
    
    /**
     * Binds the row to billEntity and to the caller's tableKey. getTableEntitie calls this after
     * locating the row index by OID.
     */
    public EAM_AssetsCard_IntegraWithEqui(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for stand-alone rows. billEntity is not assigned here, so getBillEntity reports the
     * superclass's value for that field.
     */
    public EAM_AssetsCard_IntegraWithEqui(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard_IntegraWithEqui;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is AM_AssetsCard's key, shared with the other EAM_AssetsCard_* row
     * classes shown.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsCard.AM_AssetsCard;
    }
    
    public static final String EquiCategoryID = "EquiCategoryID";
    public static final String EquipmentCode = "EquipmentCode";
    public static final String EquipmentNumber = "EquipmentNumber";
    public static final String IsNotNew = "IsNotNew";
    public static final String IsSync = "IsSync";
    public static final String IsUnchangeable = "IsUnchangeable";
    public static final String OID = "OID";
    public static final String TechnicalObjectTypeID = "TechnicalObjectTypeID";
    /**
     * Identity map from field key to column name, filled once in the static block. Keys outside
     * the eight listed ones make getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EquiCategoryID", EquiCategoryID);
        key2ColumnNames.put("EquipmentCode", EquipmentCode);
        key2ColumnNames.put("EquipmentNumber", EquipmentNumber);
        key2ColumnNames.put("IsNotNew", IsNotNew);
        key2ColumnNames.put("IsSync", IsSync);
        key2ColumnNames.put("IsUnchangeable", IsUnchangeable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TechnicalObjectTypeID", TechnicalObjectTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The Long getters go through value_Long, so they return a boxed value. The int getters below
     * go through value_Int and return a primitive.
     */
    public Long getEquiCategoryID() throws Throwable {
        return value_Long(EquiCategoryID);
    }
    
    public String getEquipmentCode() throws Throwable {
        return value_String(EquipmentCode);
    }
    
    public Long getEquipmentNumber() throws Throwable {
        return value_Long(EquipmentNumber);
    }
    
    /**
     * Returns this so setters chain, for example
     * setEquipmentNumber(n).setIsSync(1).setIsNotNew(1).
     */
    public EAM_AssetsCard_IntegraWithEqui setEquipmentNumber(Long value) throws Throwable {
        valueByColumnName(EquipmentNumber, value);
        return this;
    }
    
    /**
     * IsNotNew, IsSync and IsUnchangeable are held as int columns and written with int values.
     * IsUnchangeable has only a setter here.
     */
    public int getIsNotNew() throws Throwable {
        return value_Int(IsNotNew);
    }
    
    public EAM_AssetsCard_IntegraWithEqui setIsNotNew(int value) throws Throwable {
        valueByColumnName(IsNotNew, value);
        return this;
    }
    
    public int getIsSync() throws Throwable {
        return value_Int(IsSync);
    }
    
    public EAM_AssetsCard_IntegraWithEqui setIsSync(int value) throws Throwable {
        valueByColumnName(IsSync, value);
        return this;
    }
    
    public EAM_AssetsCard_IntegraWithEqui setIsUnchangeable(int value) throws Throwable {
        valueByColumnName(IsUnchangeable, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTechnicalObjectTypeID() throws Throwable {
        return value_Long(TechnicalObjectTypeID);
    }
    
    /**
     * The primary ID is the value of the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table named tableKey, using clz and map. If the
     * document has no such table, it returns EntityUtil.newSmallArrayList() instead of null.
     */
    public static List<EAM_AssetsCard_IntegraWithEqui> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsCard_IntegraWithEqui> clz, final Map<Long, EAM_AssetsCard_IntegraWithEqui> map) throws Throwable {
        List<EAM_AssetsCard_IntegraWithEqui> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsCard_IntegraWithEqui>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null comes back when the table is missing or empty, or when no row carries this OID. If
     * several rows share the OID, only the first index from fastFilter is wrapped.
     */
    public static EAM_AssetsCard_IntegraWithEqui getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsCard_IntegraWithEqui result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsCard_IntegraWithEqui(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
