/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * ECS_ExpenseReimbursement(ECS_ExpenseReimbursement)<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseReimbursement extends AbstractBillEntity {
    /**
     * The only creator shown is parseDocument, which sets document; every detail method below
     * reads this.document, so it needs an entity built that way.
     */
    protected ECS_ExpenseReimbursement() {}

    /**
     * Bill key compared in parseDocument; the constants after it are the header field keys used by
     * the getters and setters.
     */
    public static final String ECS_ExpenseReimbursement = "ECS_ExpenseReimbursement";
    public static final String ApplicantID = "ApplicantID";
    public static final String ApprovalCompletionDate = "ApprovalCompletionDate";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CountryID = "CountryID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EmployeeMoney = "EmployeeMoney";
    public static final String ExceptionMessage = "ExceptionMessage";
    public static final String ExpenseRejectionID = "ExpenseRejectionID";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String FillerID = "FillerID";
    public static final String FinancialManagementAreaID = "FinancialManagementAreaID";
    public static final String IsCostOrProject = "IsCostOrProject";
    public static final String IsReversed = "IsReversed";
    public static final String IsWriteOffLoan = "IsWriteOffLoan";
    public static final String SOID = "SOID";
    public static final String Status = "Status";
    public static final String TotalMoney = "TotalMoney";
    public static final String WriteOffLoansMoney = "WriteOffLoansMoney";
    /**
     * Each detail table has four fields: the cached entity list, a pending list of entities
     * deleted but still in that cache, a map from OID to entity, and a flag set once the full
     * table has been loaded.
     */
    private List<EECS_ExpenseReimbursementAmountDtl> eecs_expenseReimbursementAmountDtls;
    private List<EECS_ExpenseReimbursementAmountDtl> eecs_expenseReimbursementAmountDtl_tmp;
    private Map<Long, EECS_ExpenseReimbursementAmountDtl> eecs_expenseReimbursementAmountDtlMap;
    private boolean eecs_expenseReimbursementAmountDtl_init;
    private List<EECS_ExpenseReimbursementDtl> eecs_expenseReimbursementDtls;
    private List<EECS_ExpenseReimbursementDtl> eecs_expenseReimbursementDtl_tmp;
    private Map<Long, EECS_ExpenseReimbursementDtl> eecs_expenseReimbursementDtlMap;
    private boolean eecs_expenseReimbursementDtl_init;
    private List<EECS_ExpenseWriteOffDtl> eecs_expenseWriteOffDtls;
    private List<EECS_ExpenseWriteOffDtl> eecs_expenseWriteOffDtl_tmp;
    private Map<Long, EECS_ExpenseWriteOffDtl> eecs_expenseWriteOffDtlMap;
    private boolean eecs_expenseWriteOffDtl_init;
    
    /**
     * Loads the whole amount-detail table once: with the flag set it returns at once, otherwise a
     * fresh map and the list from getTableEntities replace both cache fields, dropping entities
     * gathered by single lookups or new rows; the flag is set last, so an exception in
     * getTableEntities leaves it false and a later call tries again.
     */
    public void initEECS_ExpenseReimbursementAmountDtls() throws Throwable {
        if (eecs_expenseReimbursementAmountDtl_init) {
            return;
        }
        eecs_expenseReimbursementAmountDtlMap = new HashMap<>();
        eecs_expenseReimbursementAmountDtls = EECS_ExpenseReimbursementAmountDtl.getTableEntities(this.document.getContext(), this, EECS_ExpenseReimbursementAmountDtl.EECS_ExpenseReimbursementAmountDtl, EECS_ExpenseReimbursementAmountDtl.class, eecs_expenseReimbursementAmountDtlMap);
        eecs_expenseReimbursementAmountDtl_init = true;
    }
    
    /**
     * Same one-time full load for the reimbursement-detail table.
     */
    public void initEECS_ExpenseReimbursementDtls() throws Throwable {
        if (eecs_expenseReimbursementDtl_init) {
            return;
        }
        eecs_expenseReimbursementDtlMap = new HashMap<>();
        eecs_expenseReimbursementDtls = EECS_ExpenseReimbursementDtl.getTableEntities(this.document.getContext(), this, EECS_ExpenseReimbursementDtl.EECS_ExpenseReimbursementDtl, EECS_ExpenseReimbursementDtl.class, eecs_expenseReimbursementDtlMap);
        eecs_expenseReimbursementDtl_init = true;
    }
    
    /**
     * Same one-time full load for the write-off detail table.
     */
    public void initEECS_ExpenseWriteOffDtls() throws Throwable {
        if (eecs_expenseWriteOffDtl_init) {
            return;
        }
        eecs_expenseWriteOffDtlMap = new HashMap<>();
        eecs_expenseWriteOffDtls = EECS_ExpenseWriteOffDtl.getTableEntities(this.document.getContext(), this, EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl, EECS_ExpenseWriteOffDtl.class, eecs_expenseWriteOffDtlMap);
        eecs_expenseWriteOffDtl_init = true;
    }
    
    /**
     * Only a document whose form has the source key ECS_ExpenseReimbursement is accepted; other
     * documents throw RuntimeException, and the new entity starts with every cache empty and every
     * flag false.
     */
    public static ECS_ExpenseReimbursement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_ExpenseReimbursement)) {
            throw new RuntimeException("数据对象不是ECS_ExpenseReimbursement(ECS_ExpenseReimbursement)的数据对象,无法生成ECS_ExpenseReimbursement(ECS_ExpenseReimbursement)实体.");
        }
        ECS_ExpenseReimbursement result = new ECS_ExpenseReimbursement();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions: for each table whose cached list and pending list are both
     * non-null and the pending list is non-empty, removeAll drops those entities from the cached
     * list and the pending list is cleared and set to null; with no cached list yet the pending
     * list is kept for a later call.
     */
    private void deleteALLTmp() {
        if (eecs_expenseReimbursementAmountDtls != null && eecs_expenseReimbursementAmountDtl_tmp != null && eecs_expenseReimbursementAmountDtl_tmp.size() > 0) {
            eecs_expenseReimbursementAmountDtls.removeAll(eecs_expenseReimbursementAmountDtl_tmp);
            eecs_expenseReimbursementAmountDtl_tmp.clear();
            eecs_expenseReimbursementAmountDtl_tmp = null;
        }
        if (eecs_expenseReimbursementDtls != null && eecs_expenseReimbursementDtl_tmp != null && eecs_expenseReimbursementDtl_tmp.size() > 0) {
            eecs_expenseReimbursementDtls.removeAll(eecs_expenseReimbursementDtl_tmp);
            eecs_expenseReimbursementDtl_tmp.clear();
            eecs_expenseReimbursementDtl_tmp = null;
        }
        if (eecs_expenseWriteOffDtls != null && eecs_expenseWriteOffDtl_tmp != null && eecs_expenseWriteOffDtl_tmp.size() > 0) {
            eecs_expenseWriteOffDtls.removeAll(eecs_expenseWriteOffDtl_tmp);
            eecs_expenseWriteOffDtl_tmp.clear();
            eecs_expenseWriteOffDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions, loads the table if needed and returns a copy, so adding to or
     * removing from the returned list leaves the cache untouched.
     */
    public List<EECS_ExpenseReimbursementAmountDtl> eecs_expenseReimbursementAmountDtls() throws Throwable {
        deleteALLTmp();
        initEECS_ExpenseReimbursementAmountDtls();
        return new ArrayList<EECS_ExpenseReimbursementAmountDtl>(eecs_expenseReimbursementAmountDtls);
    }
    
    public EECS_ExpenseReimbursementAmountDtl eecs_expenseReimbursementAmountDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // primaryValue is unboxed here, so null throws NullPointerException; zero and negative
        // values give null without a lookup.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map answers known OIDs; an unknown OID is fetched singly and
        // stored in the map even when the fetch returns null, so repeating that OID returns the
        // stored value without fetching, and the entity is not added to the list.
        if (eecs_expenseReimbursementAmountDtl_init) {
            if (eecs_expenseReimbursementAmountDtlMap.containsKey(primaryValue)) {
                return eecs_expenseReimbursementAmountDtlMap.get(primaryValue);
            } else {
                EECS_ExpenseReimbursementAmountDtl dtl = EECS_ExpenseReimbursementAmountDtl.getTableEntitie(this.document.getContext(), this, EECS_ExpenseReimbursementAmountDtl.EECS_ExpenseReimbursementAmountDtl, primaryValue);
                eecs_expenseReimbursementAmountDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first single lookup creates an empty list and map, and later
        // lookups check the map first.
        if (eecs_expenseReimbursementAmountDtls == null) {
            eecs_expenseReimbursementAmountDtls = new ArrayList<>();
            eecs_expenseReimbursementAmountDtlMap = new HashMap<>();
        } else {
            if (eecs_expenseReimbursementAmountDtlMap.containsKey(primaryValue)) {
                return eecs_expenseReimbursementAmountDtlMap.get(primaryValue);
            }
        }
        
        // A null fetch returns null without caching; a found entity joins both list and map, so
        // fetching OIDs 5 and 7 before any full load, both found, leaves a list of two that the
        // next full load replaces.
        EECS_ExpenseReimbursementAmountDtl dtl = EECS_ExpenseReimbursementAmountDtl.getTableEntitie(this.document.getContext(), this, EECS_ExpenseReimbursementAmountDtl.EECS_ExpenseReimbursementAmountDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        eecs_expenseReimbursementAmountDtls.add(dtl);
        eecs_expenseReimbursementAmountDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * filterKey is translated through the detail entity's key2ColumnNames, so an unknown key
     * reaches EntityUtil.filter as a null column name; filtering runs on the copy returned by the
     * list accessor.
     */
    public List<EECS_ExpenseReimbursementAmountDtl> eecs_expenseReimbursementAmountDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EECS_ExpenseReimbursementAmountDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eecs_expenseReimbursementAmountDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document with the runValueChanged flag, then reads the new row's
     * OID from the table by the system OID key and wraps that row.
     */
    public EECS_ExpenseReimbursementAmountDtl newEECS_ExpenseReimbursementAmountDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EECS_ExpenseReimbursementAmountDtl.EECS_ExpenseReimbursementAmountDtl, runValueChanged);
        DataTable rst = document.get_impl(EECS_ExpenseReimbursementAmountDtl.EECS_ExpenseReimbursementAmountDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EECS_ExpenseReimbursementAmountDtl dtl = new EECS_ExpenseReimbursementAmountDtl(this.document.getContext(), this, rst, oid, rowIndex, EECS_ExpenseReimbursementAmountDtl.EECS_ExpenseReimbursementAmountDtl);
        // Without a full load the caches are replaced by fresh ones before the new entity is
        // added, so earlier single lookups are dropped; the flag stays false, so the next list
        // access loads the whole table and replaces these fields again.
        if (!eecs_expenseReimbursementAmountDtl_init) {
            eecs_expenseReimbursementAmountDtls = new ArrayList<>();
            eecs_expenseReimbursementAmountDtlMap = new HashMap<>();
        }
        eecs_expenseReimbursementAmountDtls.add(dtl);
        eecs_expenseReimbursementAmountDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for the reimbursement-detail table, run after pending deletions are
     * applied.
     */
    public List<EECS_ExpenseReimbursementDtl> eecs_expenseReimbursementDtls() throws Throwable {
        deleteALLTmp();
        initEECS_ExpenseReimbursementDtls();
        return new ArrayList<EECS_ExpenseReimbursementDtl>(eecs_expenseReimbursementDtls);
    }
    
    public List<EECS_ExpenseReimbursementDtl> eecs_expenseReimbursementDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EECS_ExpenseReimbursementDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eecs_expenseReimbursementDtls(), columnName, filterValue);
    }
    
    /**
     * Deletion takes two steps: the entity goes onto the pending list and out of the map at once
     * and its row is deleted from the document, but it stays in the cached list until deleteALLTmp
     * runs at the start of the next accessor, lookup or new call.
     */
    public void deleteEECS_ExpenseReimbursementDtl(EECS_ExpenseReimbursementDtl dtl) throws Throwable {
        if (eecs_expenseReimbursementDtl_tmp == null) {
            eecs_expenseReimbursementDtl_tmp = new ArrayList<>();
        }
        eecs_expenseReimbursementDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the entity
        // leaves the map and the document.
        if (eecs_expenseReimbursementDtls instanceof EntityArrayList) {
            ((EntityArrayList<EECS_ExpenseReimbursementDtl>)eecs_expenseReimbursementDtls).initAll();
        }
        if (eecs_expenseReimbursementDtlMap != null) {
            eecs_expenseReimbursementDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EECS_ExpenseReimbursementDtl.EECS_ExpenseReimbursementDtl, dtl.oid);
    }
    
    /**
     * Copy-returning accessor for the write-off detail table, run after pending deletions are
     * applied.
     */
    public List<EECS_ExpenseWriteOffDtl> eecs_expenseWriteOffDtls() throws Throwable {
        deleteALLTmp();
        initEECS_ExpenseWriteOffDtls();
        return new ArrayList<EECS_ExpenseWriteOffDtl>(eecs_expenseWriteOffDtls);
    }
    
    /**
     * Single write-off lookup with the same paths as the amount-detail lookup: a non-positive OID
     * gives null, after a full load the map answers or a fetch is stored, and otherwise the
     * partial cache grows with each entity found.
     */
    public EECS_ExpenseWriteOffDtl eecs_expenseWriteOffDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eecs_expenseWriteOffDtl_init) {
            if (eecs_expenseWriteOffDtlMap.containsKey(primaryValue)) {
                return eecs_expenseWriteOffDtlMap.get(primaryValue);
            } else {
                EECS_ExpenseWriteOffDtl dtl = EECS_ExpenseWriteOffDtl.getTableEntitie(this.document.getContext(), this, EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl, primaryValue);
                eecs_expenseWriteOffDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (eecs_expenseWriteOffDtls == null) {
            eecs_expenseWriteOffDtls = new ArrayList<>();
            eecs_expenseWriteOffDtlMap = new HashMap<>();
        } else {
            if (eecs_expenseWriteOffDtlMap.containsKey(primaryValue)) {
                return eecs_expenseWriteOffDtlMap.get(primaryValue);
            }
        }
        
        EECS_ExpenseWriteOffDtl dtl = EECS_ExpenseWriteOffDtl.getTableEntitie(this.document.getContext(), this, EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        eecs_expenseWriteOffDtls.add(dtl);
        eecs_expenseWriteOffDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Creates a write-off row in the document the same way as the amount-detail creator, including
     * the reset of caches that were never fully loaded.
     */
    public EECS_ExpenseWriteOffDtl newEECS_ExpenseWriteOffDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl, runValueChanged);
        DataTable rst = document.get_impl(EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EECS_ExpenseWriteOffDtl dtl = new EECS_ExpenseWriteOffDtl(this.document.getContext(), this, rst, oid, rowIndex, EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl);
        if (!eecs_expenseWriteOffDtl_init) {
            eecs_expenseWriteOffDtls = new ArrayList<>();
            eecs_expenseWriteOffDtlMap = new HashMap<>();
        }
        eecs_expenseWriteOffDtls.add(dtl);
        eecs_expenseWriteOffDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Write-off deletion follows the same pending-list steps as the reimbursement-detail deletion.
     */
    public void deleteEECS_ExpenseWriteOffDtl(EECS_ExpenseWriteOffDtl dtl) throws Throwable {
        if (eecs_expenseWriteOffDtl_tmp == null) {
            eecs_expenseWriteOffDtl_tmp = new ArrayList<>();
        }
        eecs_expenseWriteOffDtl_tmp.add(dtl);

        if (eecs_expenseWriteOffDtls instanceof EntityArrayList) {
            ((EntityArrayList<EECS_ExpenseWriteOffDtl>)eecs_expenseWriteOffDtls).initAll();
        }
        if (eecs_expenseWriteOffDtlMap != null) {
            eecs_expenseWriteOffDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EECS_ExpenseWriteOffDtl.EECS_ExpenseWriteOffDtl, dtl.oid);
    }
    
    /**
     * Header values are read by field key with value_Long, value_String, value_BigDecimal or
     * value_Int; dates such as DocumentDate are carried as Long.
     */
    public Long getApplicantID() throws Throwable {
        return value_Long(ApplicantID);
    }
    
    /**
     * Setters write through setValue and return this, so several can chain, as in
     * setBusinessStatus(s).setExceptionMessage(m).
     */
    public ECS_ExpenseReimbursement setApprovalCompletionDate(Long value) throws Throwable {
        setValue(ApprovalCompletionDate, value);
        return this;
    }
    
    public ECS_ExpenseReimbursement setBusinessStatus(int value) throws Throwable {
        setValue(BusinessStatus, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCountryID() throws Throwable {
        return value_Long(CountryID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getEmployeeMoney() throws Throwable {
        return value_BigDecimal(EmployeeMoney);
    }
    
    public ECS_ExpenseReimbursement setEmployeeMoney(BigDecimal value) throws Throwable {
        setValue(EmployeeMoney, value);
        return this;
    }
    
    public ECS_ExpenseReimbursement setExceptionMessage(String value) throws Throwable {
        setValue(ExceptionMessage, value);
        return this;
    }
    
    public Long getExpenseRejectionID() throws Throwable {
        return value_Long(ExpenseRejectionID);
    }
    
    public ECS_ExpenseReimbursement setExpenseRejectionID(Long value) throws Throwable {
        setValue(ExpenseRejectionID, value);
        return this;
    }
    
    public ECS_ExpenseReimbursement setFIVoucherSOID(Long value) throws Throwable {
        setValue(FIVoucherSOID, value);
        return this;
    }
    
    public Long getFillerID() throws Throwable {
        return value_Long(FillerID);
    }
    
    public Long getFinancialManagementAreaID() throws Throwable {
        return value_Long(FinancialManagementAreaID);
    }
    
    public int getIsCostOrProject() throws Throwable {
        return value_Int(IsCostOrProject);
    }
    
    public ECS_ExpenseReimbursement setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public int getIsWriteOffLoan() throws Throwable {
        return value_Int(IsWriteOffLoan);
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public ECS_ExpenseReimbursement setTotalMoney(BigDecimal value) throws Throwable {
        setValue(TotalMoney, value);
        return this;
    }
    
    public BigDecimal getWriteOffLoansMoney() throws Throwable {
        return value_BigDecimal(WriteOffLoansMoney);
    }
    
    public ECS_ExpenseReimbursement setWriteOffLoansMoney(BigDecimal value) throws Throwable {
        setValue(WriteOffLoansMoney, value);
        return this;
    }
    
    /**
     * Chooses the table by exact class identity, loads it fully if needed and returns the cached
     * list itself, not a copy, without calling deleteALLTmp, so it can still hold entities deleted
     * since the last accessor call; any other class throws RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_ExpenseReimbursementAmountDtl.class) {
            initEECS_ExpenseReimbursementAmountDtls();
            return (List<T>)eecs_expenseReimbursementAmountDtls;
        }
        if (tableEntityClass == EECS_ExpenseReimbursementDtl.class) {
            initEECS_ExpenseReimbursementDtls();
            return (List<T>)eecs_expenseReimbursementDtls;
        }
        if (tableEntityClass == EECS_ExpenseWriteOffDtl.class) {
            initEECS_ExpenseWriteOffDtls();
            return (List<T>)eecs_expenseWriteOffDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Amount-detail and write-off rows can be created here; the reimbursement-detail class throws
     * the same message as an unknown class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_ExpenseReimbursementAmountDtl.class) {
            return (T)this.newEECS_ExpenseReimbursementAmountDtl();
        }
        if (tableEntityClass == EECS_ExpenseReimbursementDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EECS_ExpenseWriteOffDtl.class) {
            return (T)this.newEECS_ExpenseWriteOffDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matching uses instanceof, so subclasses of the detail types match too; amount-detail
     * entities cannot be deleted and throw, while reimbursement-detail and write-off entities go
     * to their delete methods.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EECS_ExpenseReimbursementAmountDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EECS_ExpenseReimbursementDtl) {
            this.deleteEECS_ExpenseReimbursementDtl((EECS_ExpenseReimbursementDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EECS_ExpenseWriteOffDtl) {
            this.deleteEECS_ExpenseWriteOffDtl((EECS_ExpenseWriteOffDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three detail classes in a fixed order: amount detail, reimbursement detail,
     * write-off detail.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EECS_ExpenseReimbursementAmountDtl.class);
        result.add((Class<T>)EECS_ExpenseReimbursementDtl.class);
        result.add((Class<T>)EECS_ExpenseWriteOffDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the given context.
     */
    public static ECS_ExpenseReimbursement_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECS_ExpenseReimbursement_Loader(context);
    }
    
}
