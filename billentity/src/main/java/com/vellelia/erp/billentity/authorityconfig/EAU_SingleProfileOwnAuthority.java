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
 * EAU_SingleProfileOwnAuthority(EAU_SingleProfileOwnAuthority)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_SingleProfileOwnAuthority extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it, and
     * EAU_SingleProfileOwnAuthority_Loader queries it.
     */
    public static final String EAU_SingleProfileOwnAuthority = "EAU_SingleProfileOwnAuthority";
    protected EAU_SingleProfileOwnAuthority() {
        super();
    }
    
    /**
     * Row of a detail table inside a parent bill. tableKey is kept as passed, so an entity made by
     * getTableEntitie carries the key it was found under, not necessarily the class constant.
     */
    public EAU_SingleProfileOwnAuthority(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Loader form: tableKey is fixed to the class constant and billEntity is not assigned here.
     */
    public EAU_SingleProfileOwnAuthority(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_SingleProfileOwnAuthority;
    }
    
    /**
     * Returns the inherited billEntity field, which in this class only the six-argument
     * constructor sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names AuthoritySingleProfile as the bill for this table, the same bill key the field value
     * detail table returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AuthoritySingleProfile.AuthoritySingleProfile;
    }
    
    public static final String AuthorityInstance = "AuthorityInstance";
    public static final String AuthorityObjectID = "AuthorityObjectID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Four keys, each mapped to the identical string; getColumnNameByKey returns null for any key
     * outside them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityInstance", AuthorityInstance);
        key2ColumnNames.put("AuthorityObjectID", AuthorityObjectID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AuthorityInstance is read as a String through value_String.
     */
    public String getAuthorityInstance() throws Throwable {
        return value_String(AuthorityInstance);
    }
    
    /**
     * Writes the row's AuthorityInstance column and returns this, so calls such as
     * setAuthorityObjectID(o).setAuthorityInstance(s).setSOID(b) can chain.
     */
    public EAU_SingleProfileOwnAuthority setAuthorityInstance(String value) throws Throwable {
        valueByColumnName(AuthorityInstance, value);
        return this;
    }
    
    public Long getAuthorityObjectID() throws Throwable {
        return value_Long(AuthorityObjectID);
    }
    
    public EAU_SingleProfileOwnAuthority setAuthorityObjectID(Long value) throws Throwable {
        valueByColumnName(AuthorityObjectID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAU_SingleProfileOwnAuthority setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * Sets SOID on this row. The class has no SOID getter, so reading it back goes through other
     * means.
     */
    public EAU_SingleProfileOwnAuthority setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column, the key getTableEntitie filters on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries; the loader's constructor is protected.
     */
    public static EAU_SingleProfileOwnAuthority_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_SingleProfileOwnAuthority_Loader(context);
    }
    /**
     * parent must be non-null, since parent.document is read directly; clz and map pass through to
     * EntityArrayList as given.
     */
    public static List<EAU_SingleProfileOwnAuthority> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAU_SingleProfileOwnAuthority> clz, final Map<Long, EAU_SingleProfileOwnAuthority> map) throws Throwable {
        List<EAU_SingleProfileOwnAuthority> result = null;

        // A missing table yields EntityUtil.newSmallArrayList() rather than null, and an existing
        // table yields an EntityArrayList over it.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAU_SingleProfileOwnAuthority>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in parent's copy of tableKey. The result is null when the table is
     * absent, is empty, or has no match.
     */
    public static EAU_SingleProfileOwnAuthority getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAU_SingleProfileOwnAuthority result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When fastFilter reports several matching rows, such as {2, 5}, only the first index,
            // 2, is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAU_SingleProfileOwnAuthority(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
