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
 * EPP_DelBOMDataToMRP_Dtl(EPP_DelBOMDataToMRP_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DelBOMDataToMRP_Dtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor; the six-argument form takes its
     * key from the caller.
     */
    public static final String EPP_DelBOMDataToMRP_Dtl = "EPP_DelBOMDataToMRP_Dtl";
    protected EPP_DelBOMDataToMRP_Dtl() {
        super();
    }
    
    /**
     * Builds an entity over a row inside a parent bill's document. It keeps the parent as
     * billEntity, and it keeps the caller's tableKey, which can differ from the class constant.
     * getTableEntitie uses this form.
     */
    public EPP_DelBOMDataToMRP_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity over a row outside any bill. billEntity is not assigned, and the table key
     * is the class constant.
     */
    public EPP_DelBOMDataToMRP_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DelBOMDataToMRP_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this detail table to the PP_DelBOMDataToMRP bill key.
        return PP_DelBOMDataToMRP.PP_DelBOMDataToMRP;
    }
    
    public static final String BOMDelNum_NODB = "BOMDelNum_NODB";
    public static final String BOMLevel_NODB = "BOMLevel_NODB";
    public static final String BOMNum_NODB = "BOMNum_NODB";
    public static final String NoAffectBOMLevelNum_NODB = "NoAffectBOMLevelNum_NODB";
    public static final String OID = "OID";
    /**
     * Field key to column name map for the five fields; each key equals its column name, and
     * unknown keys yield null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMDelNum_NODB", BOMDelNum_NODB);
        key2ColumnNames.put("BOMLevel_NODB", BOMLevel_NODB);
        key2ColumnNames.put("BOMNum_NODB", BOMNum_NODB);
        key2ColumnNames.put("NoAffectBOMLevelNum_NODB", NoAffectBOMLevelNum_NODB);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getBOMDelNum_NODB() throws Throwable {
        return value_Int(BOMDelNum_NODB);
    }
    
    public int getBOMLevel_NODB() throws Throwable {
        return value_Int(BOMLevel_NODB);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this entity, so values chain, for
     * example dtl.setBOMLevel_NODB(2).setBOMNum_NODB(5).setNoAffectBOMLevelNum_NODB(1).
     */
    public EPP_DelBOMDataToMRP_Dtl setBOMLevel_NODB(int value) throws Throwable {
        valueByColumnName(BOMLevel_NODB, value);
        return this;
    }
    
    public EPP_DelBOMDataToMRP_Dtl setBOMNum_NODB(int value) throws Throwable {
        valueByColumnName(BOMNum_NODB, value);
        return this;
    }
    
    public EPP_DelBOMDataToMRP_Dtl setNoAffectBOMLevelNum_NODB(int value) throws Throwable {
        valueByColumnName(NoAffectBOMLevelNum_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column value is the primary id.
        return getOID();
    }
    
    /**
     * Looks up the table under tableKey in the parent's document. If the table is present, it
     * returns an EntityArrayList bound to the context, parent, key, class and map. If it is
     * absent, it returns a small list from EntityUtil. Either way the result is not null.
     */
    public static List<EPP_DelBOMDataToMRP_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_DelBOMDataToMRP_Dtl> clz, final Map<Long, EPP_DelBOMDataToMRP_Dtl> map) throws Throwable {
        List<EPP_DelBOMDataToMRP_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_DelBOMDataToMRP_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose OID equals oid. It returns null when the table is
     * missing, has zero rows, or has no row with that OID.
     */
    public static EPP_DelBOMDataToMRP_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_DelBOMDataToMRP_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows, and only the first is used. For
            // example, bks = {3, 7} wraps row 3, so a repeated OID resolves to its first row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built with the parent and the caller's tableKey, so it keeps pointing
            // at the parent document's table.
            result = new EPP_DelBOMDataToMRP_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
