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
 * FI_ViewPaymentAdvice_Query(FI_ViewPaymentAdvice_Query)<br>
 * 
 * @author 示例团队
 */
public class FI_ViewPaymentAdvice_Query extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is FI_ViewPaymentAdvice_Query as a typed bill
     * entity with one row table, EFI_ViewPaymentAdvice_Query, and one head value,
     * Head_DocumentNumber. parseDocument checks the form key and attaches the document. No rows
     * are read until the first accessor call, which loads them through
     * initEFI_ViewPaymentAdvice_Querys. The row list, the OID-keyed map and the init flag are
     * shared state set together by that load. Rows can be read, but the generic create and delete
     * hooks reject them.
     */
    protected FI_ViewPaymentAdvice_Query() {}

    /**
     * Form key that parseDocument compares with the document's source key. It shares the class's
     * name, so inside this class the bare identifier FI_ViewPaymentAdvice_Query used as an
     * expression means this string, not the type.
     */
    public static final String FI_ViewPaymentAdvice_Query = "FI_ViewPaymentAdvice_Query";
    public static final String Head_DocumentNumber = "Head_DocumentNumber";
    /**
     * Cached row entities; null until the first load.
     */
    private List<EFI_ViewPaymentAdvice_Query> efi_viewPaymentAdvice_Querys;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp subtracts them and then resets
     * this to null.
     */
    private List<EFI_ViewPaymentAdvice_Query> efi_viewPaymentAdvice_Query_tmp;
    /**
     * OID-keyed lookup for the same rows, created just before the load.
     */
    private Map<Long, EFI_ViewPaymentAdvice_Query> efi_viewPaymentAdvice_QueryMap;
    private boolean efi_viewPaymentAdvice_Query_init;
    
    /**
     * The flag decides whether to load, not the list. A load that returns no rows still counts as
     * done. An exception from getTableEntities leaves the flag false, so the next call retries.
     */
    public void initEFI_ViewPaymentAdvice_Querys() throws Throwable {
        if (efi_viewPaymentAdvice_Query_init) {
            return;
        }
        efi_viewPaymentAdvice_QueryMap = new HashMap<>();
        efi_viewPaymentAdvice_Querys = EFI_ViewPaymentAdvice_Query.getTableEntities(this.document.getContext(), this, EFI_ViewPaymentAdvice_Query.EFI_ViewPaymentAdvice_Query, EFI_ViewPaymentAdvice_Query.class, efi_viewPaymentAdvice_QueryMap);
        efi_viewPaymentAdvice_Query_init = true;
    }
    
    /**
     * Throws RuntimeException when the form's source key differs, so the entity never wraps
     * another form's document. The new entity holds only the document.
     */
    public static FI_ViewPaymentAdvice_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ViewPaymentAdvice_Query)) {
            throw new RuntimeException("数据对象不是FI_ViewPaymentAdvice_Query(FI_ViewPaymentAdvice_Query)的数据对象,无法生成FI_ViewPaymentAdvice_Query(FI_ViewPaymentAdvice_Query)实体.");
        }
        FI_ViewPaymentAdvice_Query result = new FI_ViewPaymentAdvice_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the list is loaded and at least one removal is queued. Otherwise it
     * purges the queued rows.
     */
    private void deleteALLTmp() {
        if (efi_viewPaymentAdvice_Querys != null && efi_viewPaymentAdvice_Query_tmp != null && efi_viewPaymentAdvice_Query_tmp.size() > 0) {
            efi_viewPaymentAdvice_Querys.removeAll(efi_viewPaymentAdvice_Query_tmp);
            efi_viewPaymentAdvice_Query_tmp.clear();
            efi_viewPaymentAdvice_Query_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so changes to the result leave the cached list alone. The row objects
     * themselves are still shared.
     */
    public List<EFI_ViewPaymentAdvice_Query> efi_viewPaymentAdvice_Querys() throws Throwable {
        deleteALLTmp();
        initEFI_ViewPaymentAdvice_Querys();
        return new ArrayList<EFI_ViewPaymentAdvice_Query>(efi_viewPaymentAdvice_Querys);
    }
    
    public String getHead_DocumentNumber() throws Throwable {
        return value_String(Head_DocumentNumber);
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not run deleteALLTmp first. Any other
     * class throws RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ViewPaymentAdvice_Query.class) {
            initEFI_ViewPaymentAdvice_Querys();
            return (List<T>)efi_viewPaymentAdvice_Querys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so this table takes no new rows through the generic hook.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ViewPaymentAdvice_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_ViewPaymentAdvice_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The capacity hint of 1 matches the single table class added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_ViewPaymentAdvice_Query.class);
        return result;
    }
    
}
