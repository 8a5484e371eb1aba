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
 * SD_ApproveInvoiceToAccount(SD_ApproveInvoiceToAccount)<br>
 * 
 * @author 示例团队
 */
public class SD_ApproveInvoiceToAccount extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which binds the document before any
     * table is read.
     */
    protected SD_ApproveInvoiceToAccount() {}

    /**
     * Form key that parseDocument checks. Inside this class the bare name
     * SD_ApproveInvoiceToAccount in an expression resolves to this String and not to the class.
     */
    public static final String SD_ApproveInvoiceToAccount = "SD_ApproveInvoiceToAccount";
    /**
     * Cached ESD_SalesInvoiceHead rows, filled once by initESD_SalesInvoiceHeads. tableEntities
     * returns this list itself, so changes a caller makes through it reach the cache.
     */
    private List<ESD_SalesInvoiceHead> esd_salesInvoiceHeads;
    /**
     * Rows that deleteALLTmp strips from the cached list before the next copy is handed out; null
     * or empty means there is nothing to strip.
     */
    private List<ESD_SalesInvoiceHead> esd_salesInvoiceHead_tmp;
    private Map<Long, ESD_SalesInvoiceHead> esd_salesInvoiceHeadMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves the flag false and the
     * next call tries again.
     */
    private boolean esd_salesInvoiceHead_init;
    
    public void initESD_SalesInvoiceHeads() throws Throwable {
        if (esd_salesInvoiceHead_init) {
            return;
        }
        // A new map is made before each load and passed to getTableEntities together with the
        // document's context and this entity.
        esd_salesInvoiceHeadMap = new HashMap<>();
        esd_salesInvoiceHeads = ESD_SalesInvoiceHead.getTableEntities(this.document.getContext(), this, ESD_SalesInvoiceHead.ESD_SalesInvoiceHead, ESD_SalesInvoiceHead.class, esd_salesInvoiceHeadMap);
        esd_salesInvoiceHead_init = true;
    }
    
    public static SD_ApproveInvoiceToAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ApproveInvoiceToAccount)) {
            throw new RuntimeException("数据对象不是SD_ApproveInvoiceToAccount(SD_ApproveInvoiceToAccount)的数据对象,无法生成SD_ApproveInvoiceToAccount(SD_ApproveInvoiceToAccount)实体.");
        }
        SD_ApproveInvoiceToAccount result = new SD_ApproveInvoiceToAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and the temporary list holds rows. It removes those
     * rows from the cache, then clears and nulls the temporary list so later calls skip this step.
     */
    private void deleteALLTmp() {
        if (esd_salesInvoiceHeads != null && esd_salesInvoiceHead_tmp != null && esd_salesInvoiceHead_tmp.size() > 0) {
            esd_salesInvoiceHeads.removeAll(esd_salesInvoiceHead_tmp);
            esd_salesInvoiceHead_tmp.clear();
            esd_salesInvoiceHead_tmp = null;
        }
    }
    
    /**
     * Drops temporary rows first, then loads if needed, and returns a copy, so adding to or
     * removing from the result leaves the cache unchanged.
     */
    public List<ESD_SalesInvoiceHead> esd_salesInvoiceHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalesInvoiceHeads();
        return new ArrayList<ESD_SalesInvoiceHead>(esd_salesInvoiceHeads);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared by identity, so a subclass of ESD_SalesInvoiceHead does not match
        // and ends in the plain RuntimeException below.
        if (tableEntityClass == ESD_SalesInvoiceHead.class) {
            initESD_SalesInvoiceHeads();
            return (List<T>)esd_salesInvoiceHeads;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Throws for every class, ESD_SalesInvoiceHead included, so no row of this bill can be
        // created through this entity.
        if (tableEntityClass == ESD_SalesInvoiceHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_SalesInvoiceHead) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the one row class this bill lists.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_SalesInvoiceHead.class);
        return result;
    }
    
}
