/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.billentity.AuthoritySingleProfile;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleAuthorityFieldValueDtl(EAU_RoleAuthorityFieldValueDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleAuthorityFieldValueDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its superclass and to every query it runs.
     */
    public static final String EAU_RoleAuthorityFieldValueDtl = "EAU_RoleAuthorityFieldValueDtl";
    /**
     * Calls only super(). It sets neither billEntity nor tableKey, unlike the two public
     * constructors below.
     */
    protected EAU_RoleAuthorityFieldValueDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a parent bill. tableKey is kept as given
     * rather than fixed to the class constant, so rows held under another key in the parent
     * document keep that key; getTableEntitie builds entities this way.
     */
    public EAU_RoleAuthorityFieldValueDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form used by the loader. tableKey is fixed to the class constant and billEntity
     * is not assigned here, so getBillEntity returns whatever the inherited field already holds.
     */
    public EAU_RoleAuthorityFieldValueDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_RoleAuthorityFieldValueDtl;
    }
    
    /**
     * Returns the parent bill. In this class only the six-argument constructor assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the AuthoritySingleProfile bill, where the stand-alone tables in this
     * package answer null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AuthoritySingleProfile.AuthoritySingleProfile;
    }
    
    public static final String AuthorityFieldID = "AuthorityFieldID";
    public static final String AuthorityFieldLoweValue = "AuthorityFieldLoweValue";
    public static final String AuthorityFieldUpperValue = "AuthorityFieldUpperValue";
    public static final String OID = "OID";
    public static final String ObjectStatus = "ObjectStatus";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    /**
     * Each of the seven keys maps to the identical string, so a known key comes back unchanged and
     * any other key gives null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityFieldID", AuthorityFieldID);
        key2ColumnNames.put("AuthorityFieldLoweValue", AuthorityFieldLoweValue);
        key2ColumnNames.put("AuthorityFieldUpperValue", AuthorityFieldUpperValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectStatus", ObjectStatus);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Resolves a column key through key2ColumnNames. For example, "POID" yields "POID", while
     * "Poid" yields null because HashMap keys are case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's AuthorityFieldID column as a Long through value_Long with the column
     * constant.
     */
    public Long getAuthorityFieldID() throws Throwable {
        return value_Long(AuthorityFieldID);
    }
    
    /**
     * Writes the value into this row's AuthorityFieldID column and returns this so setters chain,
     * e.g. setAuthorityFieldID(f).setPOID(p).setSOID(s).
     */
    public EAU_RoleAuthorityFieldValueDtl setAuthorityFieldID(Long value) throws Throwable {
        valueByColumnName(AuthorityFieldID, value);
        return this;
    }
    
    /**
     * Both AuthorityFieldLoweValue and AuthorityFieldUpperValue are read as Strings, so any
     * numeric or date comparison between the two is left to the caller.
     */
    public String getAuthorityFieldLoweValue() throws Throwable {
        return value_String(AuthorityFieldLoweValue);
    }
    
    public EAU_RoleAuthorityFieldValueDtl setAuthorityFieldLoweValue(String value) throws Throwable {
        valueByColumnName(AuthorityFieldLoweValue, value);
        return this;
    }
    
    public String getAuthorityFieldUpperValue() throws Throwable {
        return value_String(AuthorityFieldUpperValue);
    }
    
    public EAU_RoleAuthorityFieldValueDtl setAuthorityFieldUpperValue(String value) throws Throwable {
        valueByColumnName(AuthorityFieldUpperValue, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAU_RoleAuthorityFieldValueDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public String getObjectStatus() throws Throwable {
        return value_String(ObjectStatus);
    }
    
    public EAU_RoleAuthorityFieldValueDtl setObjectStatus(String value) throws Throwable {
        valueByColumnName(ObjectStatus, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EAU_RoleAuthorityFieldValueDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EAU_RoleAuthorityFieldValueDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * The primary id is this row's OID column, the same value getTableEntitie and the loader use
     * to locate a row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The Loader constructor is protected, so callers get one here and chain its filter methods
     * before load or loadList.
     */
    public static EAU_RoleAuthorityFieldValueDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_RoleAuthorityFieldValueDtl_Loader(context);
    }
    /**
     * Builds the entity list for tableKey inside parent's document. parent must be non-null
     * because its document is read directly, and clz and map are handed to EntityArrayList
     * unchanged.
     */
    public static List<EAU_RoleAuthorityFieldValueDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAU_RoleAuthorityFieldValueDtl> clz, final Map<Long, EAU_RoleAuthorityFieldValueDtl> map) throws Throwable {
        List<EAU_RoleAuthorityFieldValueDtl> result = null;

        // get_impl gives null when the document holds no table under tableKey; that case returns
        // EntityUtil.newSmallArrayList() instead of an EntityArrayList, so each branch assigns
        // result.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAU_RoleAuthorityFieldValueDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose OID equals oid.
     * Otherwise it wraps the matching row with parent as its bill and tableKey as its key.
     */
    public static EAU_RoleAuthorityFieldValueDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAU_RoleAuthorityFieldValueDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID matches. Only the first is used, so
            // {4, 9} gives an entity on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAU_RoleAuthorityFieldValueDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
