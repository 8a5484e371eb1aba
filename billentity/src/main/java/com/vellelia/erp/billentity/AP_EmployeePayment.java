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
 * AP_EmployeePayment(AP_EmployeePayment)<br>
 * 
 * @author 示例团队
 */
public class AP_EmployeePayment extends AbstractBillEntity {
    /**
     * The constructor is protected; callers obtain instances through parseDocument, which attaches
     * the backing document.
     */
    protected AP_EmployeePayment() {}

    /**
     * Form key checked against the document's source key in parseDocument and handed to the
     * loader; the other constants are field keys that the getters and setters pass to value_* and
     * setValue.
     */
    public static final String AP_EmployeePayment = "AP_EmployeePayment";
    public static final String AccountID = "AccountID";
    public static final String BankAccountID = "BankAccountID";
    public static final String BillID = "BillID";
    public static final String ChangeRate = "ChangeRate";
    public static final String ClearMoney = "ClearMoney";
    public static final String ClearStatus = "ClearStatus";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Description = "Description";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadPayType = "HeadPayType";
    public static final String IsHookMoney = "IsHookMoney";
    public static final String Money = "Money";
    public static final String PostingDate = "PostingDate";
    public static final String VendorID = "VendorID";
    /**
     * Cached detail rows, filled on first use by initEAP_EmployeePaymentDtls. tableEntities hands
     * out this list itself, while eap_employeePaymentDtls() returns a copy.
     */
    private List<EAP_EmployeePaymentDtl> eap_employeePaymentDtls;
    /**
     * Rows that deleteALLTmp strips from the detail list before it is read; nothing in this class
     * adds to it.
     */
    private List<EAP_EmployeePaymentDtl> eap_employeePaymentDtl_tmp;
    /**
     * Filled by getTableEntities together with the detail list and keyed by Long; a fresh map is
     * created only on the first load.
     */
    private Map<Long, EAP_EmployeePaymentDtl> eap_employeePaymentDtlMap;
    /**
     * Marks the detail list as loaded, so later calls do not reread the table or replace the map
     * and list already handed out.
     */
    private boolean eap_employeePaymentDtl_init;
    /**
     * The head row wrapper stays null until initEAP_EmployeePaymentHead finds at least one row.
     */
    private EAP_EmployeePaymentHead eap_employeePaymentHead;
    
    /**
     * Loads the detail rows once; after that it returns at once, so rows added to the document
     * table later are not picked up.
     */
    public void initEAP_EmployeePaymentDtls() throws Throwable {
        if (eap_employeePaymentDtl_init) {
            return;
        }
        eap_employeePaymentDtlMap = new HashMap<>();
        eap_employeePaymentDtls = EAP_EmployeePaymentDtl.getTableEntities(this.document.getContext(), this, EAP_EmployeePaymentDtl.EAP_EmployeePaymentDtl, EAP_EmployeePaymentDtl.class, eap_employeePaymentDtlMap);
        eap_employeePaymentDtl_init = true;
    }
    
    /**
     * Null means "not loaded", so an empty head table is read again on each call and the field
     * stays null.
     */
    private void initEAP_EmployeePaymentHead() throws Throwable {
        if (eap_employeePaymentHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EAP_EmployeePaymentHead.EAP_EmployeePaymentHead);
        // Only the first row is wrapped, using that row's OID system key and row index 0.
        if (rst.first()) {
            eap_employeePaymentHead = new EAP_EmployeePaymentHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAP_EmployeePaymentHead.EAP_EmployeePaymentHead);
        }
    }
    
    /**
     * Rejects any document whose form source key is not AP_EmployeePayment with a
     * RuntimeException. The entity keeps a reference to doc, so its reads and writes go to that
     * same document.
     */
    public static AP_EmployeePayment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_EmployeePayment)) {
            throw new RuntimeException("数据对象不是AP_EmployeePayment(AP_EmployeePayment)的数据对象,无法生成AP_EmployeePayment(AP_EmployeePayment)实体.");
        }
        AP_EmployeePayment result = new AP_EmployeePayment();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the detail list is loaded and the temporary list is non-empty; it removes
     * those rows and then drops the temporary list, so a second call does nothing.
     */
    private void deleteALLTmp() {
        if (eap_employeePaymentDtls != null && eap_employeePaymentDtl_tmp != null && eap_employeePaymentDtl_tmp.size() > 0) {
            eap_employeePaymentDtls.removeAll(eap_employeePaymentDtl_tmp);
            eap_employeePaymentDtl_tmp.clear();
            eap_employeePaymentDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so adding to or removing from the result leaves the cache alone;
     * the row objects themselves are shared with the entity.
     */
    public List<EAP_EmployeePaymentDtl> eap_employeePaymentDtls() throws Throwable {
        deleteALLTmp();
        initEAP_EmployeePaymentDtls();
        return new ArrayList<EAP_EmployeePaymentDtl>(eap_employeePaymentDtls);
    }
    
    /**
     * Can return null when the head table has no rows.
     */
    public EAP_EmployeePaymentHead eap_employeePaymentHead() throws Throwable {
        initEAP_EmployeePaymentHead();
        return eap_employeePaymentHead;
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public BigDecimal getChangeRate() throws Throwable {
        return value_BigDecimal(ChangeRate);
    }
    
    public BigDecimal getClearMoney() throws Throwable {
        return value_BigDecimal(ClearMoney);
    }
    
    /**
     * Setters write through setValue and return this, so calls can be chained, as in
     * setClearMoney(x).setClearStatus(1).
     */
    public AP_EmployeePayment setClearMoney(BigDecimal value) throws Throwable {
        setValue(ClearMoney, value);
        return this;
    }
    
    public AP_EmployeePayment setClearStatus(int value) throws Throwable {
        setValue(ClearStatus, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getHeadPayType() throws Throwable {
        return value_Int(HeadPayType);
    }
    
    public BigDecimal getIsHookMoney() throws Throwable {
        return value_BigDecimal(IsHookMoney);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAP_EmployeePaymentDtl.class) {
            initEAP_EmployeePaymentDtls();
            return (List<T>)eap_employeePaymentDtls;
        }
        if (tableEntityClass == EAP_EmployeePaymentHead.class) {
            initEAP_EmployeePaymentHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eap_employeePaymentHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAP_EmployeePaymentDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAP_EmployeePaymentHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAP_EmployeePaymentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAP_EmployeePaymentHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAP_EmployeePaymentDtl.class);
        result.add((Class<T>)EAP_EmployeePaymentHead.class);
        return result;
    }
    
    /**
     * Creates a fresh loader on which conditions such as BillID can be chained.
     */
    public static AP_EmployeePayment_Loader loader(RichDocumentContext context) throws Throwable {
        return new AP_EmployeePayment_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load, which refuses to run if conditions have been set and sends
     * a missing row to the not-found error path.
     */
    public static AP_EmployeePayment load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AP_EmployeePayment_Loader(context).load(primaryValue);
    }
    
}
