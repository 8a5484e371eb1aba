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
 * FI_PLBalanceCarryForward(FI_PLBalanceCarryForward)<br>
 * 
 * @author 示例团队
 */
public class FI_PLBalanceCarryForward extends AbstractBillEntity {
    /**
     * Protected, so instances are created through parseDocument or parseEntity with the document
     * already set.
     */
    protected FI_PLBalanceCarryForward() {}

    /**
     * Form key that parseDocument checks before wrapping a document.
     */
    public static final String FI_PLBalanceCarryForward = "FI_PLBalanceCarryForward";
    /**
     * Header field names read by the getters; each getter's return type decides which value
     * accessor is used.
     */
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ID = "ID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached detail rows, null until loaded or until a row is appended.
     */
    private List<EFI_PLBaCarryForwardDtl> efi_pLBaCarryForwardDtls;
    /**
     * Rows passed to deleteEFI_PLBaCarryForwardDtl that stay in the cached list until deleteALLTmp
     * removes them.
     */
    private List<EFI_PLBaCarryForwardDtl> efi_pLBaCarryForwardDtl_tmp;
    /**
     * Detail rows keyed by OID.
     */
    private Map<Long, EFI_PLBaCarryForwardDtl> efi_pLBaCarryForwardDtlMap;
    /**
     * Set only by a completed load; appending rows does not set it.
     */
    private boolean efi_pLBaCarryForwardDtl_init;
    
    /**
     * Loads once, then keeps the cached rows on every later call.
     */
    public void initEFI_PLBaCarryForwardDtls() throws Throwable {
        if (efi_pLBaCarryForwardDtl_init) {
            return;
        }
        efi_pLBaCarryForwardDtlMap = new HashMap<>();
        // getTableEntities builds the list and fills the map in one step.
        efi_pLBaCarryForwardDtls = EFI_PLBaCarryForwardDtl.getTableEntities(this.document.getContext(), this, EFI_PLBaCarryForwardDtl.EFI_PLBaCarryForwardDtl, EFI_PLBaCarryForwardDtl.class, efi_pLBaCarryForwardDtlMap);
        efi_pLBaCarryForwardDtl_init = true;
    }
    
    /**
     * Takes the context's rich document and runs the same form check as parseDocument.
     */
    public static FI_PLBalanceCarryForward parseEntity(RichDocumentContext _context) throws Throwable {
        FI_PLBalanceCarryForward result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_PLBalanceCarryForward parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of another form causes a RuntimeException, so an instance always wraps a
        // document of this form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PLBalanceCarryForward)) {
            throw new RuntimeException("数据对象不是FI_PLBalanceCarryForward(FI_PLBalanceCarryForward)的数据对象,无法生成FI_PLBalanceCarryForward(FI_PLBalanceCarryForward)实体.");
        }
        FI_PLBalanceCarryForward result = new FI_PLBalanceCarryForward();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows by equals and drops the queue. If the list was never loaded, the queue
     * is kept for a later flush.
     */
    private void deleteALLTmp() {
        if (efi_pLBaCarryForwardDtls != null && efi_pLBaCarryForwardDtl_tmp != null && efi_pLBaCarryForwardDtl_tmp.size() > 0) {
            efi_pLBaCarryForwardDtls.removeAll(efi_pLBaCarryForwardDtl_tmp);
            efi_pLBaCarryForwardDtl_tmp.clear();
            efi_pLBaCarryForwardDtl_tmp = null;
        }
    }
    
    /**
     * Flushes, loads if needed and returns a copy; changes to the copy do not reach the cache.
     */
    public List<EFI_PLBaCarryForwardDtl> efi_pLBaCarryForwardDtls() throws Throwable {
        deleteALLTmp();
        initEFI_PLBaCarryForwardDtls();
        return new ArrayList<EFI_PLBaCarryForwardDtl>(efi_pLBaCarryForwardDtls);
    }
    
    /**
     * Queued deletions are flushed before the append, so the list holds no deleted rows when the
     * new one is added.
     */
    public EFI_PLBaCarryForwardDtl newEFI_PLBaCarryForwardDtl() throws Throwable {
        deleteALLTmp();
        // The row index returned here is used to read the new row's OID from the same DataTable.
        int rowIndex = document.appendDetail(EFI_PLBaCarryForwardDtl.EFI_PLBaCarryForwardDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_PLBaCarryForwardDtl.EFI_PLBaCarryForwardDtl);
        // This system OID becomes the map key and the value that deleteEFI_PLBaCarryForwardDtl
        // later uses to find the row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_PLBaCarryForwardDtl dtl = new EFI_PLBaCarryForwardDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_PLBaCarryForwardDtl.EFI_PLBaCarryForwardDtl);
        // Without a prior load, empty collections are made for the new row. The flag stays false,
        // so a later init call replaces them with what getTableEntities builds.
        if (!efi_pLBaCarryForwardDtl_init) {
            efi_pLBaCarryForwardDtls = new ArrayList<>();
            efi_pLBaCarryForwardDtlMap = new HashMap<>();
        }
        efi_pLBaCarryForwardDtls.add(dtl);
        efi_pLBaCarryForwardDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for lazy removal from the cached list, drops it from the OID map, and then
     * deletes it from the document's detail table by OID.
     */
    public void deleteEFI_PLBaCarryForwardDtl(EFI_PLBaCarryForwardDtl dtl) throws Throwable {
        if (efi_pLBaCarryForwardDtl_tmp == null) {
            efi_pLBaCarryForwardDtl_tmp = new ArrayList<>();
        }
        efi_pLBaCarryForwardDtl_tmp.add(dtl);

        // An EntityArrayList gets initAll before the row is removed.
        if (efi_pLBaCarryForwardDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_PLBaCarryForwardDtl>)efi_pLBaCarryForwardDtls).initAll();
        }
        // The map exists only after a load or an append, hence the null guard.
        if (efi_pLBaCarryForwardDtlMap != null) {
            efi_pLBaCarryForwardDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_PLBaCarryForwardDtl.EFI_PLBaCarryForwardDtl, dtl.oid);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * ID is read as a Long like the other key fields; Code is the only String header field here.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Hands out the cached list itself, without a flush, for the detail class; any other class
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_PLBaCarryForwardDtl.class) {
            initEFI_PLBaCarryForwardDtls();
            return (List<T>)efi_pLBaCarryForwardDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEFI_PLBaCarryForwardDtl for the detail class; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_PLBaCarryForwardDtl.class) {
            return (T)this.newEFI_PLBaCarryForwardDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows go to deleteEFI_PLBaCarryForwardDtl, followed by a return; other types throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_PLBaCarryForwardDtl) {
            this.deleteEFI_PLBaCarryForwardDtl((EFI_PLBaCarryForwardDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_PLBaCarryForwardDtl.class);
        return result;
    }
    
}
