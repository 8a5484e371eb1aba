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
 * EGS_HelpDocumentDtl(EGS_HelpDocumentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_HelpDocumentDtl extends AbstractTableEntity {
    /**
     * Default table key. The standalone constructor and EGS_HelpDocumentDtl_Loader use it; rows
     * reached through a bill may carry another tableKey.
     */
    public static final String EGS_HelpDocumentDtl = "EGS_HelpDocumentDtl";
    protected EGS_HelpDocumentDtl() {
        super();
    }
    
    /**
     * Builds an entity for a row inside a bill's document. It stores both the owning billEntity
     * and the given tableKey, which getTableEntitie passes through unchanged.
     */
    public EGS_HelpDocumentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone entity over row rowIndex and always uses the class's own table key. It
     * does not assign billEntity.
     */
    public EGS_HelpDocumentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_HelpDocumentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives HelpDocument.HelpDocument as the bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return HelpDocument.HelpDocument;
    }
    
    public static final String ComponentCaption = "ComponentCaption";
    public static final String ComponentKey = "ComponentKey";
    public static final String ControlType = "ControlType";
    public static final String Define = "Define";
    public static final String DetailPreview_NODB = "DetailPreview_NODB";
    public static final String IsEdit_NODB = "IsEdit_NODB";
    public static final String IsShow_NODB = "IsShow_NODB";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String Relation = "Relation";
    public static final String SOID = "SOID";
    public static final String Step = "Step";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String Use = "Use";
    /**
     * Each of the fourteen column keys maps to an identical column name, including the _NODB keys.
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ComponentCaption", ComponentCaption);
        key2ColumnNames.put("ComponentKey", ComponentKey);
        key2ColumnNames.put("ControlType", ControlType);
        key2ColumnNames.put("Define", Define);
        key2ColumnNames.put("DetailPreview_NODB", DetailPreview_NODB);
        key2ColumnNames.put("IsEdit_NODB", IsEdit_NODB);
        key2ColumnNames.put("IsShow_NODB", IsShow_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("Relation", Relation);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Step", Step);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("Use", Use);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ComponentCaption from the bound row as a String.
     */
    public String getComponentCaption() throws Throwable {
        return value_String(ComponentCaption);
    }
    
    /**
     * Writes ComponentCaption by column name and returns this entity, so setters chain, e.g.
     * setComponentKey(k).setComponentCaption(c).setControlType(t).
     */
    public EGS_HelpDocumentDtl setComponentCaption(String value) throws Throwable {
        valueByColumnName(ComponentCaption, value);
        return this;
    }
    
    /**
     * Reads ComponentKey from the bound row as a String.
     */
    public String getComponentKey() throws Throwable {
        return value_String(ComponentKey);
    }
    
    /**
     * Writes ComponentKey into the bound row and returns this entity.
     */
    public EGS_HelpDocumentDtl setComponentKey(String value) throws Throwable {
        valueByColumnName(ComponentKey, value);
        return this;
    }
    
    /**
     * ControlType is read as an int via value_Int.
     */
    public int getControlType() throws Throwable {
        return value_Int(ControlType);
    }
    
    /**
     * Writes ControlType as an int and returns this entity.
     */
    public EGS_HelpDocumentDtl setControlType(int value) throws Throwable {
        valueByColumnName(ControlType, value);
        return this;
    }
    
    /**
     * Reads Define as a String.
     */
    public String getDefine() throws Throwable {
        return value_String(Define);
    }
    
    /**
     * Writes Define into the bound row and returns this entity.
     */
    public EGS_HelpDocumentDtl setDefine(String value) throws Throwable {
        valueByColumnName(Define, value);
        return this;
    }
    
    /**
     * DetailPreview_NODB has a getter but no setter in this class.
     */
    public String getDetailPreview_NODB() throws Throwable {
        return value_String(DetailPreview_NODB);
    }
    
    /**
     * IsEdit_NODB has a getter here but no setter.
     */
    public int getIsEdit_NODB() throws Throwable {
        return value_Int(IsEdit_NODB);
    }
    
    /**
     * IsShow_NODB has a setter here but no getter. It writes an int into the bound row and returns
     * this entity.
     */
    public EGS_HelpDocumentDtl setIsShow_NODB(int value) throws Throwable {
        valueByColumnName(IsShow_NODB, value);
        return this;
    }
    
    /**
     * Reads OID as a Long; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentTreeRowIndex is read as an int from the bound row.
     */
    public int getParentTreeRowIndex() throws Throwable {
        return value_Int(ParentTreeRowIndex);
    }
    
    /**
     * Writes ParentTreeRowIndex as an int and returns this entity. It is usually set alongside
     * setTreeRowIndex, but no link between the two is checked here.
     */
    public EGS_HelpDocumentDtl setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    /**
     * Reads Relation as a String.
     */
    public String getRelation() throws Throwable {
        return value_String(Relation);
    }
    
    /**
     * Writes Relation into the bound row and returns this entity.
     */
    public EGS_HelpDocumentDtl setRelation(String value) throws Throwable {
        valueByColumnName(Relation, value);
        return this;
    }
    
    /**
     * Step is read as a String, not a number.
     */
    public String getStep() throws Throwable {
        return value_String(Step);
    }
    
    /**
     * Writes Step as a String and returns this entity.
     */
    public EGS_HelpDocumentDtl setStep(String value) throws Throwable {
        valueByColumnName(Step, value);
        return this;
    }
    
    /**
     * TreeRowIndex is read as an int.
     */
    public int getTreeRowIndex() throws Throwable {
        return value_Int(TreeRowIndex);
    }
    
    /**
     * Writes TreeRowIndex as an int and returns this entity.
     */
    public EGS_HelpDocumentDtl setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    /**
     * Reads Use as a String.
     */
    public String getUse() throws Throwable {
        return value_String(Use);
    }
    
    /**
     * Writes Use into the bound row and returns this entity.
     */
    public EGS_HelpDocumentDtl setUse(String value) throws Throwable {
        valueByColumnName(Use, value);
        return this;
    }
    
    /**
     * The row's OID is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so its conditions start empty.
     */
    public static EGS_HelpDocumentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_HelpDocumentDtl_Loader(context);
    }
    /**
     * If the parent's document has a table under tableKey, returns an EntityArrayList built with
     * context, parent, tableKey, clz and the caller's map. If not, returns a new small list from
     * EntityUtil, so callers never get null here.
     */
    public static List<EGS_HelpDocumentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_HelpDocumentDtl> clz, final Map<Long, EGS_HelpDocumentDtl> map) throws Throwable {
        List<EGS_HelpDocumentDtl> result = null;

        // The table is fetched only to test whether it exists; the EntityArrayList receives
        // tableKey rather than curRst.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_HelpDocumentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given oid in the parent's tableKey table. It returns null when the
     * table is missing, has zero rows, or holds no match.
     */
    public static EGS_HelpDocumentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_HelpDocumentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID equals oid. A null or empty
            // array means there is no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When duplicate OIDs exist, only the first matching row, bks[0], is wrapped. The
            // entity keeps parent and tableKey via the bill-bound constructor.
            result = new EGS_HelpDocumentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
