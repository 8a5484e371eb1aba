/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AuthoritySingleProfile(AuthoritySingleProfile)<br>
 * 
 * @author 示例团队
 */
public class AuthoritySingleProfile extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or from the loader returned by loader().
     */
    protected AuthoritySingleProfile() {}

    /**
     * Data object key; parseDocument rejects forms whose source key differs.
     */
    public static final String AuthoritySingleProfile = "AuthoritySingleProfile";
    /**
     * Field keys written by setCode, setID and setName, which each return this.
     */
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String Name = "Name";
    /**
     * Cached EAU_RoleAuthorityFieldValueDtl wrappers, loaded on first use.
     */
    private List<EAU_RoleAuthorityFieldValueDtl> eau_roleAuthorityFieldValueDtls;
    /**
     * Role detail rows already deleted from the document but still present in the cached list
     * until deleteALLTmp runs.
     */
    private List<EAU_RoleAuthorityFieldValueDtl> eau_roleAuthorityFieldValueDtl_tmp;
    /**
     * Role detail rows keyed by OID; deletion removes the entry here immediately.
     */
    private Map<Long, EAU_RoleAuthorityFieldValueDtl> eau_roleAuthorityFieldValueDtlMap;
    private boolean eau_roleAuthorityFieldValueDtl_init;
    /**
     * The second detail table gets its own list, queue, map and flag, so the two tables are loaded
     * and flushed independently.
     */
    private List<EAU_SingleProfileOwnAuthority> eau_singleProfileOwnAuthoritys;
    private List<EAU_SingleProfileOwnAuthority> eau_singleProfileOwnAuthority_tmp;
    private Map<Long, EAU_SingleProfileOwnAuthority> eau_singleProfileOwnAuthorityMap;
    private boolean eau_singleProfileOwnAuthority_init;
    
    /**
     * Loads the role detail rows once; the flag makes every later call return at once.
     */
    public void initEAU_RoleAuthorityFieldValueDtls() throws Throwable {
        if (eau_roleAuthorityFieldValueDtl_init) {
            return;
        }
        eau_roleAuthorityFieldValueDtlMap = new HashMap<>();
        eau_roleAuthorityFieldValueDtls = EAU_RoleAuthorityFieldValueDtl.getTableEntities(this.document.getContext(), this, EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl, EAU_RoleAuthorityFieldValueDtl.class, eau_roleAuthorityFieldValueDtlMap);
        eau_roleAuthorityFieldValueDtl_init = true;
    }
    
    /**
     * Loads the owned-authority rows once through getTableEntities, filling the map that is passed
     * in.
     */
    public void initEAU_SingleProfileOwnAuthoritys() throws Throwable {
        if (eau_singleProfileOwnAuthority_init) {
            return;
        }
        eau_singleProfileOwnAuthorityMap = new HashMap<>();
        eau_singleProfileOwnAuthoritys = EAU_SingleProfileOwnAuthority.getTableEntities(this.document.getContext(), this, EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority, EAU_SingleProfileOwnAuthority.class, eau_singleProfileOwnAuthorityMap);
        eau_singleProfileOwnAuthority_init = true;
    }
    
    public static AuthoritySingleProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A form with any source key other than "AuthoritySingleProfile" causes a
        // RuntimeException, and no entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(AuthoritySingleProfile)) {
            throw new RuntimeException("数据对象不是AuthoritySingleProfile(AuthoritySingleProfile)的数据对象,无法生成AuthoritySingleProfile(AuthoritySingleProfile)实体.");
        }
        AuthoritySingleProfile result = new AuthoritySingleProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes each table's queue separately: a table with no cached list or an empty queue is
     * skipped, while the other is still processed.
     */
    private void deleteALLTmp() {
        if (eau_roleAuthorityFieldValueDtls != null && eau_roleAuthorityFieldValueDtl_tmp != null && eau_roleAuthorityFieldValueDtl_tmp.size() > 0) {
            eau_roleAuthorityFieldValueDtls.removeAll(eau_roleAuthorityFieldValueDtl_tmp);
            eau_roleAuthorityFieldValueDtl_tmp.clear();
            eau_roleAuthorityFieldValueDtl_tmp = null;
        }
        if (eau_singleProfileOwnAuthoritys != null && eau_singleProfileOwnAuthority_tmp != null && eau_singleProfileOwnAuthority_tmp.size() > 0) {
            eau_singleProfileOwnAuthoritys.removeAll(eau_singleProfileOwnAuthority_tmp);
            eau_singleProfileOwnAuthority_tmp.clear();
            eau_singleProfileOwnAuthority_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions for both tables, loads if needed, and returns a copy, so rows
     * deleted earlier no longer appear.
     */
    public List<EAU_RoleAuthorityFieldValueDtl> eau_roleAuthorityFieldValueDtls() throws Throwable {
        deleteALLTmp();
        initEAU_RoleAuthorityFieldValueDtls();
        return new ArrayList<EAU_RoleAuthorityFieldValueDtl>(eau_roleAuthorityFieldValueDtls);
    }
    
    /**
     * Deletion is staged: the row is queued, removed from the OID map and deleted from the
     * document at once, while the cached list keeps it until the next flush. Example: with rows A,
     * B and C cached, deleting B removes B's OID from the map and the document;
     * eau_roleAuthorityFieldValueDtls() then flushes and returns a copy holding A and C.
     */
    public void deleteEAU_RoleAuthorityFieldValueDtl(EAU_RoleAuthorityFieldValueDtl dtl) throws Throwable {
        // The queue is created on the first deletion, since deleteALLTmp leaves it null after each
        // flush.
        if (eau_roleAuthorityFieldValueDtl_tmp == null) {
            eau_roleAuthorityFieldValueDtl_tmp = new ArrayList<>();
        }
        eau_roleAuthorityFieldValueDtl_tmp.add(dtl);

        // The cast and the initAll call happen only when the cached list is an EntityArrayList at
        // run time.
        if (eau_roleAuthorityFieldValueDtls instanceof EntityArrayList) {
            ((EntityArrayList<EAU_RoleAuthorityFieldValueDtl>)eau_roleAuthorityFieldValueDtls).initAll();
        }
        // The map is null if the table was never loaded, so the removal is guarded.
        if (eau_roleAuthorityFieldValueDtlMap != null) {
            eau_roleAuthorityFieldValueDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl, dtl.oid);
    }
    
    public List<EAU_SingleProfileOwnAuthority> eau_singleProfileOwnAuthoritys() throws Throwable {
        deleteALLTmp();
        initEAU_SingleProfileOwnAuthoritys();
        return new ArrayList<EAU_SingleProfileOwnAuthority>(eau_singleProfileOwnAuthoritys);
    }
    
    /**
     * Same staged deletion as for role rows: queue the row, drop its map entry, delete it from the
     * document, and leave list removal to the next flush.
     */
    public void deleteEAU_SingleProfileOwnAuthority(EAU_SingleProfileOwnAuthority dtl) throws Throwable {
        if (eau_singleProfileOwnAuthority_tmp == null) {
            eau_singleProfileOwnAuthority_tmp = new ArrayList<>();
        }
        eau_singleProfileOwnAuthority_tmp.add(dtl);

        if (eau_singleProfileOwnAuthoritys instanceof EntityArrayList) {
            ((EntityArrayList<EAU_SingleProfileOwnAuthority>)eau_singleProfileOwnAuthoritys).initAll();
        }
        if (eau_singleProfileOwnAuthorityMap != null) {
            eau_singleProfileOwnAuthorityMap.remove(dtl.oid);
        }
        document.deleteDetail(EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority, dtl.oid);
    }
    
    public AuthoritySingleProfile setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public AuthoritySingleProfile setID(Long value) throws Throwable {
        setValue(ID, value);
        return this;
    }
    
    public AuthoritySingleProfile setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * Returns the cached list itself and does not flush, so rows deleted since the last accessor
     * call may still be in it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAU_RoleAuthorityFieldValueDtl.class) {
            initEAU_RoleAuthorityFieldValueDtls();
            return (List<T>)eau_roleAuthorityFieldValueDtls;
        }
        if (tableEntityClass == EAU_SingleProfileOwnAuthority.class) {
            initEAU_SingleProfileOwnAuthoritys();
            return (List<T>)eau_singleProfileOwnAuthoritys;
        }
        throw new RuntimeException();
    }
    
    /**
     * No detail row can be created generically here: every branch, including both known classes,
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAU_RoleAuthorityFieldValueDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAU_SingleProfileOwnAuthority.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches by runtime type to the matching staged delete method; any other entity type
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAU_RoleAuthorityFieldValueDtl) {
            this.deleteEAU_RoleAuthorityFieldValueDtl((EAU_RoleAuthorityFieldValueDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EAU_SingleProfileOwnAuthority) {
            this.deleteEAU_SingleProfileOwnAuthority((EAU_SingleProfileOwnAuthority)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the two detail classes added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAU_RoleAuthorityFieldValueDtl.class);
        result.add((Class<T>)EAU_SingleProfileOwnAuthority.class);
        return result;
    }
    
    /**
     * Starts a loader bound to this bill's data object key in the given context.
     */
    public static AuthoritySingleProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new AuthoritySingleProfile_Loader(context);
    }
    
}
