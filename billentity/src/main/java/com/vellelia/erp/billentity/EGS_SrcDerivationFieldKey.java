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
 * EGS_SrcDerivationFieldKey(EGS_SrcDerivationFieldKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SrcDerivationFieldKey extends AbstractTableEntity {
    /**
     * Table name. The standalone constructor assigns it as tableKey, and the loader passes it as
     * its table, so both refer to one string.
     */
    public static final String EGS_SrcDerivationFieldKey = "EGS_SrcDerivationFieldKey";
    protected EGS_SrcDerivationFieldKey() {
        super();
    }
    
    /**
     * Used when rows belong to a parent bill entity. It keeps that parent for getBillEntity and
     * takes the table key from the caller rather than from the constant.
     */
    public EGS_SrcDerivationFieldKey(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. billEntity is not assigned here, so getBillEntity
     * returns whatever the superclass left in that field.
     */
    public EGS_SrcDerivationFieldKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SrcDerivationFieldKey;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the bill key constant from EnhancementPoint, whereas the status and substitution
        // entities in this package return null here.
        return EnhancementPoint.EnhancementPoint;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Sequence = "Sequence";
    public static final String SrcDerivationKey = "SrcDerivationKey";
    /**
     * Every key maps to a column of identical name. A key not in the map makes getColumnNameByKey,
     * and the loader's orderBy, receive null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcDerivationKey", SrcDerivationKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSrcDerivationKey() throws Throwable {
        return value_String(SrcDerivationKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_SrcDerivationFieldKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SrcDerivationFieldKey_Loader(context);
    }
    /**
     * parent is dereferenced without a check, so it must not be null. When parent's document holds
     * no table under tableKey, the result is a fresh small list from EntityUtil instead of an
     * EntityArrayList bound to that table, so callers get a list in either case.
     */
    public static List<EGS_SrcDerivationFieldKey> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_SrcDerivationFieldKey> clz, final Map<Long, EGS_SrcDerivationFieldKey> map) throws Throwable {
        List<EGS_SrcDerivationFieldKey> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_SrcDerivationFieldKey>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it has no rows, or when no row has an OID equal
     * to oid.
     */
    public static EGS_SrcDerivationFieldKey getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_SrcDerivationFieldKey result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows and only the first is used. For
            // example, matches at rows 4 and 7 give an entity on row 4, built with parent and
            // tableKey through the bill-aware constructor.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_SrcDerivationFieldKey(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
