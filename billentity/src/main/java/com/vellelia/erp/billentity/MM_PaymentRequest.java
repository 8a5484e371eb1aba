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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_PaymentRequest(MM_PaymentRequest)<br>
 * 
 * @author 示例团队
 */
public class MM_PaymentRequest extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the only place in the shown code that creates an instance.
     */
    protected MM_PaymentRequest() {}

    public static final String MM_PaymentRequest = "MM_PaymentRequest";
    /**
     * Field key for the prepayment flag, read as an int by getIsPrepayment.
     */
    public static final String IsPrepayment = "IsPrepayment";
    /**
     * Detail rows of EMM_PaymentRequestDetail, null until initEMM_PaymentRequestDetails loads
     * them.
     */
    private List<EMM_PaymentRequestDetail> emm_paymentRequestDetails;
    /**
     * Rows waiting to be removed from the detail list; deleteALLTmp drains it, and it is reset to
     * null afterwards.
     */
    private List<EMM_PaymentRequestDetail> emm_paymentRequestDetail_tmp;
    /**
     * Detail rows keyed by Long; this map is created empty and handed to getTableEntities, which
     * is given it to fill.
     */
    private Map<Long, EMM_PaymentRequestDetail> emm_paymentRequestDetailMap;
    /**
     * Set once the detail list has been loaded; while false, the list and map may still be null.
     */
    private boolean emm_paymentRequestDetail_init;
    
    /**
     * Lazy and idempotent: the first call builds a new map, loads the rows from the document
     * context and sets the flag; later calls return at once, so the list is not reloaded from the
     * document.
     */
    public void initEMM_PaymentRequestDetails() throws Throwable {
        if (emm_paymentRequestDetail_init) {
            return;
        }
        emm_paymentRequestDetailMap = new HashMap<>();
        emm_paymentRequestDetails = EMM_PaymentRequestDetail.getTableEntities(this.document.getContext(), this, EMM_PaymentRequestDetail.EMM_PaymentRequestDetail, EMM_PaymentRequestDetail.class, emm_paymentRequestDetailMap);
        emm_paymentRequestDetail_init = true;
    }
    
    /**
     * Wraps a document only when its form source key is MM_PaymentRequest; any other form throws a
     * RuntimeException.
     */
    public static MM_PaymentRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PaymentRequest)) {
            throw new RuntimeException("数据对象不是MM_PaymentRequest(MM_PaymentRequest)的数据对象,无法生成MM_PaymentRequest(MM_PaymentRequest)实体.");
        }
        MM_PaymentRequest result = new MM_PaymentRequest();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only if the list is loaded and the pending list holds at least one row; for
        // example, a loaded list of 4 rows with 1 pending leaves 3, and the pending list is then
        // cleared and set to null.
        if (emm_paymentRequestDetails != null && emm_paymentRequestDetail_tmp != null && emm_paymentRequestDetail_tmp.size() > 0) {
            emm_paymentRequestDetails.removeAll(emm_paymentRequestDetail_tmp);
            emm_paymentRequestDetail_tmp.clear();
            emm_paymentRequestDetail_tmp = null;
        }
    }
    
    /**
     * Loads lazily after flushing pending removals, then returns a copy, so changes the caller
     * makes to the returned list do not reach the entity's own list.
     */
    public List<EMM_PaymentRequestDetail> emm_paymentRequestDetails() throws Throwable {
        deleteALLTmp();
        initEMM_PaymentRequestDetails();
        return new ArrayList<EMM_PaymentRequestDetail>(emm_paymentRequestDetails);
    }
    
    /**
     * Reads IsPrepayment as an int, not a boolean.
     */
    public int getIsPrepayment() throws Throwable {
        return value_Int(IsPrepayment);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike emm_paymentRequestDetails(), this returns the entity's own list rather than a
        // copy, and it does not flush pending removals first.
        if (tableEntityClass == EMM_PaymentRequestDetail.class) {
            initEMM_PaymentRequestDetails();
            return (List<T>)emm_paymentRequestDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created through this entity: both the matching branch and the
        // fallback throw.
        if (tableEntityClass == EMM_PaymentRequestDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a detail row also throws, whether or not the row is an
        // EMM_PaymentRequestDetail.
        if (tableEntity instanceof EMM_PaymentRequestDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one detail table class this form declares, though creation and deletion of
        // its rows are not supported here.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PaymentRequestDetail.class);
        return result;
    }
    
}
