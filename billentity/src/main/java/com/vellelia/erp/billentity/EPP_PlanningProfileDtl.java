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
 * EPP_PlanningProfileDtl(EPP_PlanningProfileDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanningProfileDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor and the loader use it, while the
     * six-argument constructor takes its key from the caller.
     */
    public static final String EPP_PlanningProfileDtl = "EPP_PlanningProfileDtl";
    protected EPP_PlanningProfileDtl() {
        super();
    }
    
    /**
     * Binds a row inside a parent bill's document. billEntity and tableKey come from the caller,
     * so getBillEntity returns that parent, and the key is whichever table of the parent document
     * the row was found in. getTableEntitie uses this form.
     */
    public EPP_PlanningProfileDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row binding used by the loader. It does not assign billEntity, and it fixes
     * tableKey to the class constant.
     */
    public EPP_PlanningProfileDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanningProfileDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_PlanningProfile's key as the bill this table belongs to; the other tables shown
     * here return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PlanningProfile.PP_PlanningProfile;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String ClassificationID = "ClassificationID";
    public static final String OID = "OID";
    public static final String PlanRelation = "PlanRelation";
    public static final String SOID = "SOID";
    /**
     * Maps field keys to identical column names. The loader's orderBy resolves its argument
     * through this map, and getColumnNameByKey uses it too.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanRelation", PlanRelation);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so fields can be set in one chain,
     * as in dtl.setClassificationID(c).setCharacteristicID(k).setCharacteristicValue(v).
     */
    public EPP_PlanningProfileDtl setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    /**
     * Reads CharacteristicValue as a String through value_String.
     */
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public EPP_PlanningProfileDtl setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public EPP_PlanningProfileDtl setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlanRelation is read as a primitive int through value_Int; this class has no setter for it.
     */
    public int getPlanRelation() throws Throwable {
        return value_Int(PlanRelation);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a separate loader with its own conditions and ordering.
     */
    public static EPP_PlanningProfileDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_PlanningProfileDtl_Loader(context);
    }
    /**
     * Builds a list over the parent's tableKey table. When parent.document holds that table, an
     * EntityArrayList over it is returned, with context, parent, tableKey, clz and map passed
     * through. Otherwise the result comes from EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EPP_PlanningProfileDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PlanningProfileDtl> clz, final Map<Long, EPP_PlanningProfileDtl> map) throws Throwable {
        List<EPP_PlanningProfileDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PlanningProfileDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of the parent's tableKey table whose system OID equals oid. It returns null
     * when the table is absent or empty, or when no row matches.
     */
    public static EPP_PlanningProfileDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PlanningProfileDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of matching rows, and only the first is used; for
            // example, a result of {4, 7} binds the entity to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_PlanningProfileDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
