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
 * AP_PaymentHookResult(AP_PaymentHookResult)<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentHookResult extends AbstractBillEntity {
    protected AP_PaymentHookResult() {}

    public static final String AP_PaymentHookResult = "AP_PaymentHookResult";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Description = "Description";
    public static final String DocumentDate = "DocumentDate";
    public static final String HeadPaymentBillID = "HeadPaymentBillID";
    public static final String HeadPaymentDoc = "HeadPaymentDoc";
    public static final String Money_Head = "Money_Head";
    public static final String PostingDate = "PostingDate";
    public static final String VendorID = "VendorID";
    private List<EAP_PaymentHookResult_Dtl> eap_paymentHookResult_Dtls;
    private List<EAP_PaymentHookResult_Dtl> eap_paymentHookResult_Dtl_tmp;
    private Map<Long, EAP_PaymentHookResult_Dtl> eap_paymentHookResult_DtlMap;
    private boolean eap_paymentHookResult_Dtl_init;
    
    public void initEAP_PaymentHookResult_Dtls() throws Throwable {
        if (eap_paymentHookResult_Dtl_init) {
            return;
        }
        eap_paymentHookResult_DtlMap = new HashMap<>();
        eap_paymentHookResult_Dtls = EAP_PaymentHookResult_Dtl.getTableEntities(this.document.getContext(), this, EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl, EAP_PaymentHookResult_Dtl.class, eap_paymentHookResult_DtlMap);
        eap_paymentHookResult_Dtl_init = true;
    }
    
    public static AP_PaymentHookResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_PaymentHookResult)) {
            throw new RuntimeException("数据对象不是AP_PaymentHookResult(AP_PaymentHookResult)的数据对象,无法生成AP_PaymentHookResult(AP_PaymentHookResult)实体.");
        }
        AP_PaymentHookResult result = new AP_PaymentHookResult();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (eap_paymentHookResult_Dtls != null && eap_paymentHookResult_Dtl_tmp != null && eap_paymentHookResult_Dtl_tmp.size() > 0) {
            eap_paymentHookResult_Dtls.removeAll(eap_paymentHookResult_Dtl_tmp);
            eap_paymentHookResult_Dtl_tmp.clear();
            eap_paymentHookResult_Dtl_tmp = null;
        }
    }
    
    public EAP_PaymentHookResult_Dtl newEAP_PaymentHookResult_Dtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAP_PaymentHookResult_Dtl dtl = new EAP_PaymentHookResult_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl);
        if (!eap_paymentHookResult_Dtl_init) {
            eap_paymentHookResult_Dtls = new ArrayList<>();
            eap_paymentHookResult_DtlMap = new HashMap<>();
        }
        eap_paymentHookResult_Dtls.add(dtl);
        eap_paymentHookResult_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    public AP_PaymentHookResult setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public AP_PaymentHookResult setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public AP_PaymentHookResult setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public AP_PaymentHookResult setDescription(String value) throws Throwable {
        setValue(Description, value);
        return this;
    }
    
    public AP_PaymentHookResult setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public Long getHeadPaymentBillID() throws Throwable {
        return value_Long(HeadPaymentBillID);
    }
    
    public AP_PaymentHookResult setHeadPaymentBillID(Long value) throws Throwable {
        setValue(HeadPaymentBillID, value);
        return this;
    }
    
    public String getHeadPaymentDoc() throws Throwable {
        return value_String(HeadPaymentDoc);
    }
    
    public AP_PaymentHookResult setHeadPaymentDoc(String value) throws Throwable {
        setValue(HeadPaymentDoc, value);
        return this;
    }
    
    public BigDecimal getMoney_Head() throws Throwable {
        return value_BigDecimal(Money_Head);
    }
    
    public AP_PaymentHookResult setMoney_Head(BigDecimal value) throws Throwable {
        setValue(Money_Head, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public AP_PaymentHookResult setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public AP_PaymentHookResult setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAP_PaymentHookResult_Dtl.class) {
            initEAP_PaymentHookResult_Dtls();
            return (List<T>)eap_paymentHookResult_Dtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAP_PaymentHookResult_Dtl.class) {
            return (T)this.newEAP_PaymentHookResult_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAP_PaymentHookResult_Dtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAP_PaymentHookResult_Dtl.class);
        return result;
    }
    
    public static AP_PaymentHookResult_Loader loader(RichDocumentContext context) throws Throwable {
        return new AP_PaymentHookResult_Loader(context);
    }
    
}
