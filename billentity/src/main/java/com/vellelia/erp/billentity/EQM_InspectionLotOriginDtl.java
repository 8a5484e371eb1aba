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
 * EQM_InspectionLotOriginDtl(EQM_InspectionLotOriginDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLotOriginDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by
     * EQM_InspectionLotOriginDtl_Loader.
     */
    public static final String EQM_InspectionLotOriginDtl = "EQM_InspectionLotOriginDtl";
    protected EQM_InspectionLotOriginDtl() {
        super();
    }
    
    /**
     * Used for rows held in a parent bill's document. It records the owning billEntity and the
     * caller's tableKey, which need not equal the default constant.
     */
    public EQM_InspectionLotOriginDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EQM_InspectionLotOriginDtl_Loader for rows read on their own. tableKey is set to the
     * default constant, and no bill entity is set here.
     */
    public EQM_InspectionLotOriginDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionLotOriginDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key constant of QM_InspectionLotOrigin, unlike EQM_InspectionLotOrigin, which
     * returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionLotOrigin.QM_InspectionLotOrigin;
    }
    
    public static final String InspectionOriginVariant = "InspectionOriginVariant";
    public static final String InspectionTypeID = "InspectionTypeID";
    public static final String OID = "OID";
    /**
     * Identity mapping from key to column name. InspectionOriginVariant is listed here and as a
     * constant but has no getter in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InspectionOriginVariant", InspectionOriginVariant);
        key2ColumnNames.put("InspectionTypeID", InspectionTypeID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getInspectionTypeID() throws Throwable {
        return value_Long(InspectionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EQM_InspectionLotOriginDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionLotOriginDtl_Loader(context);
    }
    /**
     * Looks up the tableKey table in parent.document. If it exists, returns an EntityArrayList
     * built from context, parent, tableKey, clz and map. If it does not, result is replaced by
     * EntityUtil.newSmallArrayList instead of keeping its initial null.
     */
    public static List<EQM_InspectionLotOriginDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionLotOriginDtl> clz, final Map<Long, EQM_InspectionLotOriginDtl> map) throws Throwable {
        List<EQM_InspectionLotOriginDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionLotOriginDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by id in the parent's tableKey table. Returns null when that table is missing,
     * has no rows, or fastFilter finds no row whose OID_SYS_KEY equals oid.
     */
    public static EQM_InspectionLotOriginDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionLotOriginDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If fastFilter returned {4, 9}, the entity wraps row 4
            // of curRst with the given oid.
            result = new EQM_InspectionLotOriginDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
