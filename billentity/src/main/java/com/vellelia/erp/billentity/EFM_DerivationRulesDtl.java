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
 * EFM_DerivationRulesDtl(EFM_DerivationRulesDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_DerivationRulesDtl extends AbstractTableEntity {
    /**
     * Default table key for this detail table. The four-argument constructor assigns it to
     * tableKey when the caller names no key.
     */
    public static final String EFM_DerivationRulesDtl = "EFM_DerivationRulesDtl";
    protected EFM_DerivationRulesDtl() {
        super();
    }
    
    /**
     * Binds a row to its parent bill entity and to the table key it was found under, which may
     * differ from the default constant. getTableEntitie builds its rows this way.
     */
    public EFM_DerivationRulesDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row without a parent. billEntity is not assigned here, and tableKey falls back to
     * the class constant.
     */
    public EFM_DerivationRulesDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_DerivationRulesDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key of the FM_DerivationRulesDict bill, which ties this detail table to that
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_DerivationRulesDict.FM_DerivationRulesDict;
    }
    
    public static final String FiledKey = "FiledKey";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name. Every key here maps to an identical string, so known
     * keys pass through unchanged.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiledKey", FiledKey);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a field key through key2ColumnNames. A key missing from the map yields null, as
     * HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFiledKey() throws Throwable {
        return value_String(FiledKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's identity is the value of its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList backed by
     * it, which is given clz and the Long-keyed map. Otherwise it falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EFM_DerivationRulesDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_DerivationRulesDtl> clz, final Map<Long, EFM_DerivationRulesDtl> map) throws Throwable {
        List<EFM_DerivationRulesDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_DerivationRulesDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid and wraps it. Returns null when the table is absent, has
     * no rows, or has no row with that OID.
     */
    public static EFM_DerivationRulesDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_DerivationRulesDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on a table with no rows.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped. If fastFilter returns {4, 9}, the entity points at
            // row 4.
            result = new EFM_DerivationRulesDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
