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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECS_ExpenseRequisition(ECS_ExpenseRequisition)<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseRequisition extends AbstractBillEntity {
    /**
     * Wraps a RichDocument as an expense requisition bill. parseDocument checks the form's source
     * key and attaches the document. Header values are read and written through value_* and
     * setValue with the key constants below. Three child tables load lazily on first access into a
     * list, an OID map and an init flag, while the head entity comes from the head table's first
     * row. deleteALLTmp runs before the list accessors and newEECS_RepaymentDtl to strip *_tmp
     * entries. The generic tableEntities, newTableEntity and deleteTableEntity dispatch by class;
     * only repayment details can be added, and deleteTableEntity throws for every entity.
     */
    protected ECS_ExpenseRequisition() {}

    /**
     * Form key compared with the form's source key in parseDocument; the field constants after it
     * are the keys passed to value_* and setValue.
     */
    public static final String ECS_ExpenseRequisition = "ECS_ExpenseRequisition";
    public static final String ApplicantID = "ApplicantID";
    public static final String ApprovalCompletionDate = "ApprovalCompletionDate";
    public static final String BorrowBalance = "BorrowBalance";
    public static final String BorrowMoney = "BorrowMoney";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CountryID = "CountryID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExceptionMessage = "ExceptionMessage";
    public static final String FinancialManagementAreaID = "FinancialManagementAreaID";
    public static final String HasRepaymentMoney = "HasRepaymentMoney";
    public static final String HasWriteOffMoney = "HasWriteOffMoney";
    public static final String IsCostOrProject = "IsCostOrProject";
    public static final String IsUrgent = "IsUrgent";
    public static final String RefundMoney = "RefundMoney";
    public static final String Status = "Status";
    /**
     * Each child table keeps a main list of entities, a *_tmp list whose entries deleteALLTmp
     * strips from the main list, an OID-keyed map handed to getTableEntities, and an init flag
     * that makes the load happen once.
     */
    private List<EECS_ExpenseRequisitionAmountDtl> eecs_expenseRequisitionAmountDtls;
    private List<EECS_ExpenseRequisitionAmountDtl> eecs_expenseRequisitionAmountDtl_tmp;
    private Map<Long, EECS_ExpenseRequisitionAmountDtl> eecs_expenseRequisitionAmountDtlMap;
    private boolean eecs_expenseRequisitionAmountDtl_init;
    private List<EECS_ExpenseRequisitionDtl> eecs_expenseRequisitionDtls;
    private List<EECS_ExpenseRequisitionDtl> eecs_expenseRequisitionDtl_tmp;
    private Map<Long, EECS_ExpenseRequisitionDtl> eecs_expenseRequisitionDtlMap;
    private boolean eecs_expenseRequisitionDtl_init;
    /**
     * Stays null until initEECS_ExpenseRequisitionHead finds a row; if the head table is empty it
     * remains null and the lookup is repeated on each later call.
     */
    private EECS_ExpenseRequisitionHead eecs_expenseRequisitionHead;
    private List<EECS_RepaymentDtl> eecs_repaymentDtls;
    private List<EECS_RepaymentDtl> eecs_repaymentDtl_tmp;
    private Map<Long, EECS_RepaymentDtl> eecs_repaymentDtlMap;
    private boolean eecs_repaymentDtl_init;
    
    /**
     * Loads on the first call only; later calls keep the cached list and map even if the
     * document's table has changed since.
     */
    public void initEECS_ExpenseRequisitionAmountDtls() throws Throwable {
        if (eecs_expenseRequisitionAmountDtl_init) {
            return;
        }
        // A fresh map goes into getTableEntities along with the list it returns; the flag is set
        // only after the call succeeds, so a throw leaves the table unloaded and the next call
        // retries.
        eecs_expenseRequisitionAmountDtlMap = new HashMap<>();
        eecs_expenseRequisitionAmountDtls = EECS_ExpenseRequisitionAmountDtl.getTableEntities(this.document.getContext(), this, EECS_ExpenseRequisitionAmountDtl.EECS_ExpenseRequisitionAmountDtl, EECS_ExpenseRequisitionAmountDtl.class, eecs_expenseRequisitionAmountDtlMap);
        eecs_expenseRequisitionAmountDtl_init = true;
    }
    
    public void initEECS_ExpenseRequisitionDtls() throws Throwable {
        if (eecs_expenseRequisitionDtl_init) {
            return;
        }
        eecs_expenseRequisitionDtlMap = new HashMap<>();
        eecs_expenseRequisitionDtls = EECS_ExpenseRequisitionDtl.getTableEntities(this.document.getContext(), this, EECS_ExpenseRequisitionDtl.EECS_ExpenseRequisitionDtl, EECS_ExpenseRequisitionDtl.class, eecs_expenseRequisitionDtlMap);
        eecs_expenseRequisitionDtl_init = true;
    }
    
    private void initEECS_ExpenseRequisitionHead() throws Throwable {
        if (eecs_expenseRequisitionHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EECS_ExpenseRequisitionHead.EECS_ExpenseRequisitionHead);
        // rst.first() decides whether a head row exists; the OID is then read from the current
        // row, and the entity is bound to row 0.
        if (rst.first()) {
            eecs_expenseRequisitionHead = new EECS_ExpenseRequisitionHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EECS_ExpenseRequisitionHead.EECS_ExpenseRequisitionHead);
        }
    }
    
    public void initEECS_RepaymentDtls() throws Throwable {
        if (eecs_repaymentDtl_init) {
            return;
        }
        eecs_repaymentDtlMap = new HashMap<>();
        eecs_repaymentDtls = EECS_RepaymentDtl.getTableEntities(this.document.getContext(), this, EECS_RepaymentDtl.EECS_RepaymentDtl, EECS_RepaymentDtl.class, eecs_repaymentDtlMap);
        eecs_repaymentDtl_init = true;
    }
    
    public static ECS_ExpenseRequisition parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects documents whose form's source key is not ECS_ExpenseRequisition, so a document
        // of another form is never wrapped; no child table is read here, since each loads on first
        // access.
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_ExpenseRequisition)) {
            throw new RuntimeException("数据对象不是ECS_ExpenseRequisition(ECS_ExpenseRequisition)的数据对象,无法生成ECS_ExpenseRequisition(ECS_ExpenseRequisition)实体.");
        }
        ECS_ExpenseRequisition result = new ECS_ExpenseRequisition();
        result.document = doc;
        return result;
    }
    
    /**
     * For each child table, removes the entries listed in its *_tmp list from the main list and
     * then drops the *_tmp list; a null or empty *_tmp list, or a main list that was never loaded,
     * leaves that table as it is.
     */
    private void deleteALLTmp() {
        if (eecs_expenseRequisitionAmountDtls != null && eecs_expenseRequisitionAmountDtl_tmp != null && eecs_expenseRequisitionAmountDtl_tmp.size() > 0) {
            eecs_expenseRequisitionAmountDtls.removeAll(eecs_expenseRequisitionAmountDtl_tmp);
            eecs_expenseRequisitionAmountDtl_tmp.clear();
            eecs_expenseRequisitionAmountDtl_tmp = null;
        }
        if (eecs_expenseRequisitionDtls != null && eecs_expenseRequisitionDtl_tmp != null && eecs_expenseRequisitionDtl_tmp.size() > 0) {
            eecs_expenseRequisitionDtls.removeAll(eecs_expenseRequisitionDtl_tmp);
            eecs_expenseRequisitionDtl_tmp.clear();
            eecs_expenseRequisitionDtl_tmp = null;
        }
        if (eecs_repaymentDtls != null && eecs_repaymentDtl_tmp != null && eecs_repaymentDtl_tmp.size() > 0) {
            eecs_repaymentDtls.removeAll(eecs_repaymentDtl_tmp);
            eecs_repaymentDtl_tmp.clear();
            eecs_repaymentDtl_tmp = null;
        }
    }
    
    public List<EECS_ExpenseRequisitionAmountDtl> eecs_expenseRequisitionAmountDtls() throws Throwable {
        deleteALLTmp();
        initEECS_ExpenseRequisitionAmountDtls();
        // Returns a copy, so adding to or removing from the result leaves the cached list
        // untouched, though the entities in it are the same objects.
        return new ArrayList<EECS_ExpenseRequisitionAmountDtl>(eecs_expenseRequisitionAmountDtls);
    }
    
    public List<EECS_ExpenseRequisitionAmountDtl> eecs_expenseRequisitionAmountDtls(String filterKey, Object filterValue) throws Throwable {
        // Translates filterKey into a column name through the detail class's key2ColumnNames; an
        // unknown key yields null, which is passed on to EntityUtil.filter as is.
        String columnName = EECS_ExpenseRequisitionAmountDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eecs_expenseRequisitionAmountDtls(), columnName, filterValue);
    }
    
    public List<EECS_ExpenseRequisitionDtl> eecs_expenseRequisitionDtls() throws Throwable {
        deleteALLTmp();
        initEECS_ExpenseRequisitionDtls();
        return new ArrayList<EECS_ExpenseRequisitionDtl>(eecs_expenseRequisitionDtls);
    }
    
    /**
     * May return null when the head table has no row.
     */
    public EECS_ExpenseRequisitionHead eecs_expenseRequisitionHead() throws Throwable {
        initEECS_ExpenseRequisitionHead();
        return eecs_expenseRequisitionHead;
    }
    
    public EECS_RepaymentDtl newEECS_RepaymentDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first, so the new entity's row index and OID come
        // from the document's table; runValueChanged is passed through to appendDetail.
        int rowIndex = document.appendDetail(EECS_RepaymentDtl.EECS_RepaymentDtl, runValueChanged);
        DataTable rst = document.get_impl(EECS_RepaymentDtl.EECS_RepaymentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EECS_RepaymentDtl dtl = new EECS_RepaymentDtl(this.document.getContext(), this, rst, oid, rowIndex, EECS_RepaymentDtl.EECS_RepaymentDtl);
        // If repayment details were never loaded, a fresh list and map hold only the rows added
        // here and the init flag stays false, so a later initEECS_RepaymentDtls replaces both with
        // whatever getTableEntities returns.
        if (!eecs_repaymentDtl_init) {
            eecs_repaymentDtls = new ArrayList<>();
            eecs_repaymentDtlMap = new HashMap<>();
        }
        eecs_repaymentDtls.add(dtl);
        eecs_repaymentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getApplicantID() throws Throwable {
        return value_Long(ApplicantID);
    }
    
    /**
     * Dates are held as Long, the same type getDocumentDate returns.
     */
    public ECS_ExpenseRequisition setApprovalCompletionDate(Long value) throws Throwable {
        setValue(ApprovalCompletionDate, value);
        return this;
    }
    
    public BigDecimal getBorrowBalance() throws Throwable {
        return value_BigDecimal(BorrowBalance);
    }
    
    /**
     * Setters return this so calls chain, for example setBorrowBalance(b).setRefundMoney(r).
     */
    public ECS_ExpenseRequisition setBorrowBalance(BigDecimal value) throws Throwable {
        setValue(BorrowBalance, value);
        return this;
    }
    
    public BigDecimal getBorrowMoney() throws Throwable {
        return value_BigDecimal(BorrowMoney);
    }
    
    public ECS_ExpenseRequisition setBusinessStatus(int value) throws Throwable {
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
    
    public String getExceptionMessage() throws Throwable {
        return value_String(ExceptionMessage);
    }
    
    public ECS_ExpenseRequisition setExceptionMessage(String value) throws Throwable {
        setValue(ExceptionMessage, value);
        return this;
    }
    
    public Long getFinancialManagementAreaID() throws Throwable {
        return value_Long(FinancialManagementAreaID);
    }
    
    public BigDecimal getHasRepaymentMoney() throws Throwable {
        return value_BigDecimal(HasRepaymentMoney);
    }
    
    public BigDecimal getHasWriteOffMoney() throws Throwable {
        return value_BigDecimal(HasWriteOffMoney);
    }
    
    public ECS_ExpenseRequisition setHasWriteOffMoney(BigDecimal value) throws Throwable {
        setValue(HasWriteOffMoney, value);
        return this;
    }
    
    public int getIsCostOrProject() throws Throwable {
        return value_Int(IsCostOrProject);
    }
    
    public int getIsUrgent() throws Throwable {
        return value_Int(IsUrgent);
    }
    
    public BigDecimal getRefundMoney() throws Throwable {
        return value_BigDecimal(RefundMoney);
    }
    
    public ECS_ExpenseRequisition setRefundMoney(BigDecimal value) throws Throwable {
        setValue(RefundMoney, value);
        return this;
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the public list accessors, these branches return the cached list itself rather
        // than a copy and skip deleteALLTmp, so a caller that changes the returned list changes
        // this entity's state.
        if (tableEntityClass == EECS_ExpenseRequisitionAmountDtl.class) {
            initEECS_ExpenseRequisitionAmountDtls();
            return (List<T>)eecs_expenseRequisitionAmountDtls;
        }
        if (tableEntityClass == EECS_ExpenseRequisitionDtl.class) {
            initEECS_ExpenseRequisitionDtls();
            return (List<T>)eecs_expenseRequisitionDtls;
        }
        if (tableEntityClass == EECS_ExpenseRequisitionHead.class) {
            initEECS_ExpenseRequisitionHead();
            // The head is wrapped in a one-element list; if no head row exists, the list holds a
            // single null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eecs_expenseRequisitionHead);
            return result;
        }
        if (tableEntityClass == EECS_RepaymentDtl.class) {
            initEECS_RepaymentDtls();
            return (List<T>)eecs_repaymentDtls;
        }
        // Any class other than the four child types fails with an exception that carries no
        // message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only EECS_RepaymentDtl can be created here; the amount-detail and requisition-detail
        // types throw, and the head has its own message because it cannot be added.
        if (tableEntityClass == EECS_ExpenseRequisitionAmountDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EECS_ExpenseRequisitionDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EECS_ExpenseRequisitionHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EECS_RepaymentDtl.class) {
            return (T)this.newEECS_RepaymentDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, including the last, so no child entity can be deleted through this
        // bill entity; only the head gets a distinct message.
        if (tableEntity instanceof EECS_ExpenseRequisitionAmountDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EECS_ExpenseRequisitionDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EECS_ExpenseRequisitionHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EECS_RepaymentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the four child classes in a fixed order: amount details, requisition details,
        // head, then repayment details.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EECS_ExpenseRequisitionAmountDtl.class);
        result.add((Class<T>)EECS_ExpenseRequisitionDtl.class);
        result.add((Class<T>)EECS_ExpenseRequisitionHead.class);
        result.add((Class<T>)EECS_RepaymentDtl.class);
        return result;
    }
    
    public static ECS_ExpenseRequisition_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECS_ExpenseRequisition_Loader(context);
    }
    
    /**
     * Builds a fresh loader and looks up the bill by primary value in one call.
     */
    public static ECS_ExpenseRequisition load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ECS_ExpenseRequisition_Loader(context).load(primaryValue);
    }
    
}
