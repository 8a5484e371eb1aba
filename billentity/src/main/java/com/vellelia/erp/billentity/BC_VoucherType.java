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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_VoucherType(BC_VoucherType)<br>
 * 
 * @author 示例团队
 */
public class BC_VoucherType extends AbstractBillEntity {
    /**
     * The constructor is protected; within this file only parseDocument creates an instance, and
     * it sets document straight after, which every accessor below reads.
     */
    protected BC_VoucherType() {}

    /**
     * Bill key: parseDocument compares the form's source key against it, and BC_VoucherType_Loader
     * passes it to its base class.
     */
    public static final String BC_VoucherType = "BC_VoucherType";
    /**
     * Header column keys, passed by the getters and setters below to value_String, value_Int and
     * setValue.
     */
    public static final String BalCheck = "BalCheck";
    public static final String BusiApplication = "BusiApplication";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String IsDeferTax = "IsDeferTax";
    public static final String IsGroupCurrency = "IsGroupCurrency";
    public static final String IsManualPost = "IsManualPost";
    public static final String IsNoCompositeTaxRate = "IsNoCompositeTaxRate";
    public static final String IsPostGroupCry = "IsPostGroupCry";
    public static final String IsPostLocalCry = "IsPostLocalCry";
    public static final String IsPostQuantity = "IsPostQuantity";
    public static final String IsPostTransCry = "IsPostTransCry";
    public static final String Name = "Name";
    public static final String PostLevel = "PostLevel";
    public static final String UseCode = "UseCode";
    /**
     * Cached header row entity. initEBC_VoucherType fills it on first use and leaves it null while
     * the header table has no first row.
     */
    private EBC_VoucherType ebc_voucherType;
    /**
     * Each detail table keeps four fields: the entity list, a list of entities deleted but not yet
     * purged from it, a map from OID to entity, and a flag telling whether the list was loaded
     * from the document.
     */
    private List<EBC_VoucherType_Account> ebc_voucherType_Accounts;
    /**
     * Filled by deleteEBC_VoucherType_Account and emptied by deleteALLTmp; until that purge runs,
     * a deleted entity stays in the main list.
     */
    private List<EBC_VoucherType_Account> ebc_voucherType_Account_tmp;
    private Map<Long, EBC_VoucherType_Account> ebc_voucherType_AccountMap;
    private boolean ebc_voucherType_Account_init;
    private List<EBC_VoucherType_ItemType> ebc_voucherType_ItemTypes;
    private List<EBC_VoucherType_ItemType> ebc_voucherType_ItemType_tmp;
    private Map<Long, EBC_VoucherType_ItemType> ebc_voucherType_ItemTypeMap;
    private boolean ebc_voucherType_ItemType_init;
    private List<EBC_VoucherType_Version> ebc_voucherType_Versions;
    private List<EBC_VoucherType_Version> ebc_voucherType_Version_tmp;
    private Map<Long, EBC_VoucherType_Version> ebc_voucherType_VersionMap;
    private boolean ebc_voucherType_Version_init;
    
    /**
     * Builds the header entity at most once, from the first row of the header table, using that
     * row's OID and row index 0. When first() finds no row the field stays null, so
     * ebc_voucherType() returns null and the next call tries again.
     */
    private void initEBC_VoucherType() throws Throwable {
        if (ebc_voucherType != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_VoucherType.EBC_VoucherType);
        if (rst.first()) {
            ebc_voucherType = new EBC_VoucherType(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_VoucherType.EBC_VoucherType);
        }
    }
    
    /**
     * Loads the Account detail list from the document once. The map is created first and handed to
     * getTableEntities together with the list. The flag is set only after that call returns, so a
     * thrown error leaves it false and the next call retries.
     */
    public void initEBC_VoucherType_Accounts() throws Throwable {
        if (ebc_voucherType_Account_init) {
            return;
        }
        ebc_voucherType_AccountMap = new HashMap<>();
        ebc_voucherType_Accounts = EBC_VoucherType_Account.getTableEntities(this.document.getContext(), this, EBC_VoucherType_Account.EBC_VoucherType_Account, EBC_VoucherType_Account.class, ebc_voucherType_AccountMap);
        ebc_voucherType_Account_init = true;
    }
    
    /**
     * Same one-time loading as the Account list, for the ItemType table.
     */
    public void initEBC_VoucherType_ItemTypes() throws Throwable {
        if (ebc_voucherType_ItemType_init) {
            return;
        }
        ebc_voucherType_ItemTypeMap = new HashMap<>();
        ebc_voucherType_ItemTypes = EBC_VoucherType_ItemType.getTableEntities(this.document.getContext(), this, EBC_VoucherType_ItemType.EBC_VoucherType_ItemType, EBC_VoucherType_ItemType.class, ebc_voucherType_ItemTypeMap);
        ebc_voucherType_ItemType_init = true;
    }
    
    /**
     * Same one-time loading as the Account list, for the Version table.
     */
    public void initEBC_VoucherType_Versions() throws Throwable {
        if (ebc_voucherType_Version_init) {
            return;
        }
        ebc_voucherType_VersionMap = new HashMap<>();
        ebc_voucherType_Versions = EBC_VoucherType_Version.getTableEntities(this.document.getContext(), this, EBC_VoucherType_Version.EBC_VoucherType_Version, EBC_VoucherType_Version.class, ebc_voucherType_VersionMap);
        ebc_voucherType_Version_init = true;
    }
    
    /**
     * Wraps an existing document without reading any table; header and detail entities are built
     * lazily on first access. A document whose form has a different source key is rejected with a
     * RuntimeException.
     */
    public static BC_VoucherType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_VoucherType)) {
            throw new RuntimeException("数据对象不是BC_VoucherType(BC_VoucherType)的数据对象,无法生成BC_VoucherType(BC_VoucherType)实体.");
        }
        BC_VoucherType result = new BC_VoucherType();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges entities recorded by the delete methods from their lists. Deleting only records the
     * entity, so a live list handed out by tableEntities keeps its entries until an accessor or a
     * new-row method calls this. A table is skipped while its list is still null or nothing is
     * pending, and its pending list is reset to null after the purge.
     */
    private void deleteALLTmp() {
        if (ebc_voucherType_Accounts != null && ebc_voucherType_Account_tmp != null && ebc_voucherType_Account_tmp.size() > 0) {
            ebc_voucherType_Accounts.removeAll(ebc_voucherType_Account_tmp);
            ebc_voucherType_Account_tmp.clear();
            ebc_voucherType_Account_tmp = null;
        }
        if (ebc_voucherType_ItemTypes != null && ebc_voucherType_ItemType_tmp != null && ebc_voucherType_ItemType_tmp.size() > 0) {
            ebc_voucherType_ItemTypes.removeAll(ebc_voucherType_ItemType_tmp);
            ebc_voucherType_ItemType_tmp.clear();
            ebc_voucherType_ItemType_tmp = null;
        }
        if (ebc_voucherType_Versions != null && ebc_voucherType_Version_tmp != null && ebc_voucherType_Version_tmp.size() > 0) {
            ebc_voucherType_Versions.removeAll(ebc_voucherType_Version_tmp);
            ebc_voucherType_Version_tmp.clear();
            ebc_voucherType_Version_tmp = null;
        }
    }
    
    /**
     * Shared by all instances: the first call caches the form from that call's context, and later
     * calls return it without using their midContext.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("BC_VoucherType");
        }
        return metaForm;
    }
    
    /**
     * May return null when the header table has no row.
     */
    public EBC_VoucherType ebc_voucherType() throws Throwable {
        initEBC_VoucherType();
        return ebc_voucherType;
    }
    
    /**
     * Purges pending deletions, loads the list if needed and returns a copy, so adding to or
     * removing from the returned list leaves the entity's own list unchanged.
     */
    public List<EBC_VoucherType_Account> ebc_voucherType_Accounts() throws Throwable {
        deleteALLTmp();
        initEBC_VoucherType_Accounts();
        return new ArrayList<EBC_VoucherType_Account>(ebc_voucherType_Accounts);
    }
    
    /**
     * filterKey is translated through EBC_VoucherType_Account.key2ColumnNames; a key absent from
     * that map passes a null column name to EntityUtil.filter. Filtering runs over a fresh copy
     * from the accessor above.
     */
    public List<EBC_VoucherType_Account> ebc_voucherType_Accounts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_VoucherType_Account.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_voucherType_Accounts(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's Account table, reads the OID of that new row by the returned
     * index and wraps it. If the list was never loaded, this method creates a plain list and map
     * without setting the init flag. The next initEBC_VoucherType_Accounts call then replaces both
     * with a list read from the document table, which by then holds the appended row.
     */
    public EBC_VoucherType_Account newEBC_VoucherType_Account() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_VoucherType_Account.EBC_VoucherType_Account, runValueChanged);
        DataTable rst = document.get_impl(EBC_VoucherType_Account.EBC_VoucherType_Account);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_VoucherType_Account dtl = new EBC_VoucherType_Account(this.document.getContext(), this, rst, oid, rowIndex, EBC_VoucherType_Account.EBC_VoucherType_Account);
        if (!ebc_voucherType_Account_init) {
            ebc_voucherType_Accounts = new ArrayList<>();
            ebc_voucherType_AccountMap = new HashMap<>();
        }
        ebc_voucherType_Accounts.add(dtl);
        ebc_voucherType_AccountMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removal is split. The entity is recorded as pending and dropped from the OID map now, but it
     * leaves the main list only on the next deleteALLTmp. initAll runs before deleteDetail, while
     * the row is still in the document table, and the row is deleted from the document by its OID
     * last.
     */
    public void deleteEBC_VoucherType_Account(EBC_VoucherType_Account dtl) throws Throwable {
        if (ebc_voucherType_Account_tmp == null) {
            ebc_voucherType_Account_tmp = new ArrayList<>();
        }
        ebc_voucherType_Account_tmp.add(dtl);

        if (ebc_voucherType_Accounts instanceof EntityArrayList) {
            ((EntityArrayList<EBC_VoucherType_Account>)ebc_voucherType_Accounts).initAll();
        }
        if (ebc_voucherType_AccountMap != null) {
            ebc_voucherType_AccountMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_VoucherType_Account.EBC_VoucherType_Account, dtl.oid);
    }
    
    /**
     * Same purge, load and copy steps as ebc_voucherType_Accounts, for the ItemType list.
     */
    public List<EBC_VoucherType_ItemType> ebc_voucherType_ItemTypes() throws Throwable {
        deleteALLTmp();
        initEBC_VoucherType_ItemTypes();
        return new ArrayList<EBC_VoucherType_ItemType>(ebc_voucherType_ItemTypes);
    }
    
    /**
     * Same append-and-wrap steps as newEBC_VoucherType_Account. This includes creating a plain
     * list when the ItemType list was never loaded.
     */
    public EBC_VoucherType_ItemType newEBC_VoucherType_ItemType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_VoucherType_ItemType.EBC_VoucherType_ItemType, runValueChanged);
        DataTable rst = document.get_impl(EBC_VoucherType_ItemType.EBC_VoucherType_ItemType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_VoucherType_ItemType dtl = new EBC_VoucherType_ItemType(this.document.getContext(), this, rst, oid, rowIndex, EBC_VoucherType_ItemType.EBC_VoucherType_ItemType);
        if (!ebc_voucherType_ItemType_init) {
            ebc_voucherType_ItemTypes = new ArrayList<>();
            ebc_voucherType_ItemTypeMap = new HashMap<>();
        }
        ebc_voucherType_ItemTypes.add(dtl);
        ebc_voucherType_ItemTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same deferred removal as deleteEBC_VoucherType_Account, for an ItemType entity.
     */
    public void deleteEBC_VoucherType_ItemType(EBC_VoucherType_ItemType dtl) throws Throwable {
        if (ebc_voucherType_ItemType_tmp == null) {
            ebc_voucherType_ItemType_tmp = new ArrayList<>();
        }
        ebc_voucherType_ItemType_tmp.add(dtl);

        if (ebc_voucherType_ItemTypes instanceof EntityArrayList) {
            ((EntityArrayList<EBC_VoucherType_ItemType>)ebc_voucherType_ItemTypes).initAll();
        }
        if (ebc_voucherType_ItemTypeMap != null) {
            ebc_voucherType_ItemTypeMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_VoucherType_ItemType.EBC_VoucherType_ItemType, dtl.oid);
    }
    
    /**
     * Same purge, load and copy steps as ebc_voucherType_Accounts, for the Version list.
     */
    public List<EBC_VoucherType_Version> ebc_voucherType_Versions() throws Throwable {
        deleteALLTmp();
        initEBC_VoucherType_Versions();
        return new ArrayList<EBC_VoucherType_Version>(ebc_voucherType_Versions);
    }
    
    /**
     * Same append-and-wrap steps as newEBC_VoucherType_Account, for the Version table.
     */
    public EBC_VoucherType_Version newEBC_VoucherType_Version() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_VoucherType_Version.EBC_VoucherType_Version, runValueChanged);
        DataTable rst = document.get_impl(EBC_VoucherType_Version.EBC_VoucherType_Version);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_VoucherType_Version dtl = new EBC_VoucherType_Version(this.document.getContext(), this, rst, oid, rowIndex, EBC_VoucherType_Version.EBC_VoucherType_Version);
        if (!ebc_voucherType_Version_init) {
            ebc_voucherType_Versions = new ArrayList<>();
            ebc_voucherType_VersionMap = new HashMap<>();
        }
        ebc_voucherType_Versions.add(dtl);
        ebc_voucherType_VersionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same deferred removal as deleteEBC_VoucherType_Account, for a Version entity.
     */
    public void deleteEBC_VoucherType_Version(EBC_VoucherType_Version dtl) throws Throwable {
        if (ebc_voucherType_Version_tmp == null) {
            ebc_voucherType_Version_tmp = new ArrayList<>();
        }
        ebc_voucherType_Version_tmp.add(dtl);

        if (ebc_voucherType_Versions instanceof EntityArrayList) {
            ((EntityArrayList<EBC_VoucherType_Version>)ebc_voucherType_Versions).initAll();
        }
        if (ebc_voucherType_VersionMap != null) {
            ebc_voucherType_VersionMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_VoucherType_Version.EBC_VoucherType_Version, dtl.oid);
    }
    
    /**
     * Each header getter reads its column by the key constant. Each setter writes the column and
     * returns this, so calls chain, e.g. setCode(c).setName(n). The Is-prefixed flags are read and
     * written as int.
     */
    public String getBalCheck() throws Throwable {
        return value_String(BalCheck);
    }
    
    public BC_VoucherType setBalCheck(String value) throws Throwable {
        setValue(BalCheck, value);
        return this;
    }
    
    public int getBusiApplication() throws Throwable {
        return value_Int(BusiApplication);
    }
    
    public BC_VoucherType setBusiApplication(int value) throws Throwable {
        setValue(BusiApplication, value);
        return this;
    }
    
    /**
     * ClientID, DimensionID and Enable have only setters in this class; no getters exist for them.
     */
    public BC_VoucherType setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public BC_VoucherType setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_VoucherType setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public BC_VoucherType setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public int getIsDeferTax() throws Throwable {
        return value_Int(IsDeferTax);
    }
    
    public BC_VoucherType setIsDeferTax(int value) throws Throwable {
        setValue(IsDeferTax, value);
        return this;
    }
    
    public int getIsGroupCurrency() throws Throwable {
        return value_Int(IsGroupCurrency);
    }
    
    public BC_VoucherType setIsGroupCurrency(int value) throws Throwable {
        setValue(IsGroupCurrency, value);
        return this;
    }
    
    public int getIsManualPost() throws Throwable {
        return value_Int(IsManualPost);
    }
    
    public BC_VoucherType setIsManualPost(int value) throws Throwable {
        setValue(IsManualPost, value);
        return this;
    }
    
    public int getIsNoCompositeTaxRate() throws Throwable {
        return value_Int(IsNoCompositeTaxRate);
    }
    
    public BC_VoucherType setIsNoCompositeTaxRate(int value) throws Throwable {
        setValue(IsNoCompositeTaxRate, value);
        return this;
    }
    
    public int getIsPostGroupCry() throws Throwable {
        return value_Int(IsPostGroupCry);
    }
    
    public BC_VoucherType setIsPostGroupCry(int value) throws Throwable {
        setValue(IsPostGroupCry, value);
        return this;
    }
    
    public int getIsPostLocalCry() throws Throwable {
        return value_Int(IsPostLocalCry);
    }
    
    public BC_VoucherType setIsPostLocalCry(int value) throws Throwable {
        setValue(IsPostLocalCry, value);
        return this;
    }
    
    public int getIsPostQuantity() throws Throwable {
        return value_Int(IsPostQuantity);
    }
    
    public BC_VoucherType setIsPostQuantity(int value) throws Throwable {
        setValue(IsPostQuantity, value);
        return this;
    }
    
    public int getIsPostTransCry() throws Throwable {
        return value_Int(IsPostTransCry);
    }
    
    public BC_VoucherType setIsPostTransCry(int value) throws Throwable {
        setValue(IsPostTransCry, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_VoucherType setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getPostLevel() throws Throwable {
        return value_String(PostLevel);
    }
    
    public BC_VoucherType setPostLevel(String value) throws Throwable {
        setValue(PostLevel, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_VoucherType setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Unlike the public accessors, this returns the live detail lists rather than copies, and it
     * does not purge pending deletions, so entities deleted since the last purge still appear. The
     * header comes back as a one-element list whose element is null when the header table has no
     * row. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_VoucherType.class) {
            initEBC_VoucherType();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_voucherType);
            return result;
        }
        if (tableEntityClass == EBC_VoucherType_Account.class) {
            initEBC_VoucherType_Accounts();
            return (List<T>)ebc_voucherType_Accounts;
        }
        if (tableEntityClass == EBC_VoucherType_ItemType.class) {
            initEBC_VoucherType_ItemTypes();
            return (List<T>)ebc_voucherType_ItemTypes;
        }
        if (tableEntityClass == EBC_VoucherType_Version.class) {
            initEBC_VoucherType_Versions();
            return (List<T>)ebc_voucherType_Versions;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates detail rows by delegating to the matching new method. The header class is rejected
     * because the header table cannot gain rows, and an unknown class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_VoucherType.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EBC_VoucherType_Account.class) {
            return (T)this.newEBC_VoucherType_Account();
        }
        if (tableEntityClass == EBC_VoucherType_ItemType.class) {
            return (T)this.newEBC_VoucherType_ItemType();
        }
        if (tableEntityClass == EBC_VoucherType_Version.class) {
            return (T)this.newEBC_VoucherType_Version();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches on the entity's runtime type to the matching delete method. Deleting the header
     * is refused, and an entity of any other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_VoucherType) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EBC_VoucherType_Account) {
            this.deleteEBC_VoucherType_Account((EBC_VoucherType_Account)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_VoucherType_ItemType) {
            this.deleteEBC_VoucherType_ItemType((EBC_VoucherType_ItemType)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_VoucherType_Version) {
            this.deleteEBC_VoucherType_Version((EBC_VoucherType_Version)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the header class first, then the three detail classes; these are the same four classes
     * that tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EBC_VoucherType.class);
        result.add((Class<T>)EBC_VoucherType_Account.class);
        result.add((Class<T>)EBC_VoucherType_ItemType.class);
        result.add((Class<T>)EBC_VoucherType_Version.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader, which passes a missing bill to
     * throwBillEntityNotNullError.
     */
    public static BC_VoucherType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_VoucherType_Loader(context).load(primaryValue);
    }
    
}
