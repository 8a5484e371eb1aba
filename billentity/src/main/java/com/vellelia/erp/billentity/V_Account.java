/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * V_Account(V_Account)<br>
 * 
 * @author 示例团队
 */
public class V_Account extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or parseEntity.
     */
    protected V_Account() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String V_Account = "V_Account";
    /**
     * Field keys read by the getters through value_Long, value_String or value_Int.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AccountGroupID = "AccountGroupID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String GroupAccountID = "GroupAccountID";
    public static final String ID = "ID";
    public static final String IsBalanceSheetAccount = "IsBalanceSheetAccount";
    public static final String IsCreateBlock = "IsCreateBlock";
    public static final String IsPLStatementAccount = "IsPLStatementAccount";
    public static final String IsUnClearMgt = "IsUnClearMgt";
    public static final String Name = "Name";
    public static final String NodeLevel = "NodeLevel";
    public static final String ParentID = "ParentID";
    public static final String ReconAccountType = "ReconAccountType";
    public static final String UseCode = "UseCode";
    /**
     * Head row. It stays null until initBK_Account finds a row; no flag is used, so the null check
     * alone decides whether to read again.
     */
    private BK_Account bk_account;
    /**
     * Detail table fields: cached list, removal queue, map from Long key to row, and loaded flag.
     */
    private List<EFI_Account_CpyCodeDtl> efi_account_CpyCodeDtls;
    private List<EFI_Account_CpyCodeDtl> efi_account_CpyCodeDtl_tmp;
    private Map<Long, EFI_Account_CpyCodeDtl> efi_account_CpyCodeDtlMap;
    private boolean efi_account_CpyCodeDtl_init;
    /**
     * The same four fields for the EFI_Account_CpyCode_FldState table.
     */
    private List<EFI_Account_CpyCode_FldState> efi_account_CpyCode_FldStates;
    private List<EFI_Account_CpyCode_FldState> efi_account_CpyCode_FldState_tmp;
    private Map<Long, EFI_Account_CpyCode_FldState> efi_account_CpyCode_FldStateMap;
    private boolean efi_account_CpyCode_FldState_init;
    
    /**
     * Returns at once once the head is set. Otherwise it reads the BK_Account table and, only if
     * first() finds a row, wraps that row with its OID at row index 0. With an empty table
     * bk_account stays null, and each later call reads the table again.
     */
    private void initBK_Account() throws Throwable {
        if (bk_account != null) {
            return;
        }
        DataTable rst = document.get_impl(BK_Account.BK_Account);
        if (rst.first()) {
            bk_account = new BK_Account(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, BK_Account.BK_Account);
        }
    }
    
    /**
     * Loads the rows once, guarded by the flag; a fresh map goes to getTableEntities with this
     * entity.
     */
    public void initEFI_Account_CpyCodeDtls() throws Throwable {
        if (efi_account_CpyCodeDtl_init) {
            return;
        }
        efi_account_CpyCodeDtlMap = new HashMap<>();
        efi_account_CpyCodeDtls = EFI_Account_CpyCodeDtl.getTableEntities(this.document.getContext(), this, EFI_Account_CpyCodeDtl.EFI_Account_CpyCodeDtl, EFI_Account_CpyCodeDtl.class, efi_account_CpyCodeDtlMap);
        efi_account_CpyCodeDtl_init = true;
    }
    
    /**
     * Same lazy load for the field-state rows, independent of the other table.
     */
    public void initEFI_Account_CpyCode_FldStates() throws Throwable {
        if (efi_account_CpyCode_FldState_init) {
            return;
        }
        efi_account_CpyCode_FldStateMap = new HashMap<>();
        efi_account_CpyCode_FldStates = EFI_Account_CpyCode_FldState.getTableEntities(this.document.getContext(), this, EFI_Account_CpyCode_FldState.EFI_Account_CpyCode_FldState, EFI_Account_CpyCode_FldState.class, efi_account_CpyCode_FldStateMap);
        efi_account_CpyCode_FldState_init = true;
    }
    
    /**
     * Takes the context's current RichDocument and runs the same check as parseDocument, so a
     * document of another form throws here too.
     */
    public static V_Account parseEntity(RichDocumentContext _context) throws Throwable {
        V_Account result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The source key of the form must equal V_Account; otherwise a RuntimeException is thrown.
     */
    public static V_Account parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_Account)) {
            throw new RuntimeException("数据对象不是V_Account(V_Account)的数据对象,无法生成V_Account(V_Account)实体.");
        }
        V_Account result = new V_Account();
        result.document = doc;
        return result;
    }
    
    /**
     * Same queued-removal handling as the other entities. No method of this class adds to either
     * queue.
     */
    private void deleteALLTmp() {
        if (efi_account_CpyCodeDtls != null && efi_account_CpyCodeDtl_tmp != null && efi_account_CpyCodeDtl_tmp.size() > 0) {
            efi_account_CpyCodeDtls.removeAll(efi_account_CpyCodeDtl_tmp);
            efi_account_CpyCodeDtl_tmp.clear();
            efi_account_CpyCodeDtl_tmp = null;
        }
        if (efi_account_CpyCode_FldStates != null && efi_account_CpyCode_FldState_tmp != null && efi_account_CpyCode_FldState_tmp.size() > 0) {
            efi_account_CpyCode_FldStates.removeAll(efi_account_CpyCode_FldState_tmp);
            efi_account_CpyCode_FldState_tmp.clear();
            efi_account_CpyCode_FldState_tmp = null;
        }
    }
    
    /**
     * May return null when the BK_Account table has no row.
     */
    public BK_Account bk_account() throws Throwable {
        initBK_Account();
        return bk_account;
    }
    
    /**
     * Applies pending removals, loads if needed and returns a copy that callers may change freely.
     */
    public List<EFI_Account_CpyCodeDtl> efi_account_CpyCodeDtls() throws Throwable {
        deleteALLTmp();
        initEFI_Account_CpyCodeDtls();
        return new ArrayList<EFI_Account_CpyCodeDtl>(efi_account_CpyCodeDtls);
    }
    
    public List<EFI_Account_CpyCode_FldState> efi_account_CpyCode_FldStates() throws Throwable {
        deleteALLTmp();
        initEFI_Account_CpyCode_FldStates();
        return new ArrayList<EFI_Account_CpyCode_FldState>(efi_account_CpyCode_FldStates);
    }
    
    /**
     * ID-type fields such as AccountChartID, AccountGroupID, CompanyCodeID, GroupAccountID and
     * ParentID are read as Long through value_Long.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getAccountGroupID() throws Throwable {
        return value_Long(AccountGroupID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getGroupAccountID() throws Throwable {
        return value_Long(GroupAccountID);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The Is* flags and NodeLevel are read as int through value_Int, not as boolean.
     */
    public int getIsBalanceSheetAccount() throws Throwable {
        return value_Int(IsBalanceSheetAccount);
    }
    
    public int getIsCreateBlock() throws Throwable {
        return value_Int(IsCreateBlock);
    }
    
    public int getIsPLStatementAccount() throws Throwable {
        return value_Int(IsPLStatementAccount);
    }
    
    public int getIsUnClearMgt() throws Throwable {
        return value_Int(IsUnClearMgt);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getNodeLevel() throws Throwable {
        return value_Int(NodeLevel);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public String getReconAccountType() throws Throwable {
        return value_String(ReconAccountType);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The head is returned as a new one-element list; if the table has no row, that single element
     * is null. Detail lists are returned as the cached lists themselves, without deleteALLTmp. Any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_Account.class) {
            initBK_Account();
            List<T> result = new ArrayList<T>(1);
            result.add((T)bk_account);
            return result;
        }
        if (tableEntityClass == EFI_Account_CpyCodeDtl.class) {
            initEFI_Account_CpyCodeDtls();
            return (List<T>)efi_account_CpyCodeDtls;
        }
        if (tableEntityClass == EFI_Account_CpyCode_FldState.class) {
            initEFI_Account_CpyCode_FldStates();
            return (List<T>)efi_account_CpyCode_FldStates;
        }
        throw new RuntimeException();
    }
    
    /**
     * The head has its own message when creation is refused. Both detail classes and any other
     * class throw as well, so nothing can be created here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_Account.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EFI_Account_CpyCodeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_Account_CpyCode_FldState.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Mirrors newTableEntity: a head row throws with its own message, and every other row throws
     * too.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_Account) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EFI_Account_CpyCodeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_Account_CpyCode_FldState) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row classes in fixed order, head first, then the two detail tables; the capacity hint of 3
     * matches the adds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)BK_Account.class);
        result.add((Class<T>)EFI_Account_CpyCodeDtl.class);
        result.add((Class<T>)EFI_Account_CpyCode_FldState.class);
        return result;
    }
    
}
