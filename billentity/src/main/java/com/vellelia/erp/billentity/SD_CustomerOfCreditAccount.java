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
 * SD_CustomerOfCreditAccount(SD_CustomerOfCreditAccount)<br>
 * 
 * @author 示例团队
 */
public class SD_CustomerOfCreditAccount extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseEntity or parseDocument with the document attached.
     */
    protected SD_CustomerOfCreditAccount() {}

    public static final String SD_CustomerOfCreditAccount = "SD_CustomerOfCreditAccount";
    /**
     * Holds the detail row entities, filled lazily by initESD_CreditAccountCustomers or started by
     * newESD_CreditAccountCustomer. tableEntities hands out this list itself, so changes a caller
     * makes to it show up in the entity.
     */
    private List<ESD_CreditAccountCustomer> esd_creditAccountCustomers;
    /**
     * Holds entries that deleteALLTmp strips from the main list before a new row is appended.
     */
    private List<ESD_CreditAccountCustomer> esd_creditAccountCustomer_tmp;
    /**
     * Holds the detail entities keyed by OID. newESD_CreditAccountCustomer records each new row
     * here under the OID it reads from the table.
     */
    private Map<Long, ESD_CreditAccountCustomer> esd_creditAccountCustomerMap;
    /**
     * Set only by initESD_CreditAccountCustomers, after both the list and the map have been
     * loaded.
     */
    private boolean esd_creditAccountCustomer_init;
    
    /**
     * Runs the load once per entity. It creates an empty map, then lets
     * ESD_CreditAccountCustomer.getTableEntities build the row list from the document, passing the
     * map in for that call. The flag is set last, so if loading throws, the next call tries again.
     */
    public void initESD_CreditAccountCustomers() throws Throwable {
        if (esd_creditAccountCustomer_init) {
            return;
        }
        esd_creditAccountCustomerMap = new HashMap<>();
        esd_creditAccountCustomers = ESD_CreditAccountCustomer.getTableEntities(this.document.getContext(), this, ESD_CreditAccountCustomer.ESD_CreditAccountCustomer, ESD_CreditAccountCustomer.class, esd_creditAccountCustomerMap);
        esd_creditAccountCustomer_init = true;
    }
    
    public static SD_CustomerOfCreditAccount parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CustomerOfCreditAccount result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CustomerOfCreditAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CustomerOfCreditAccount)) {
            throw new RuntimeException("数据对象不是SD_CustomerOfCreditAccount(SD_CustomerOfCreditAccount)的数据对象,无法生成SD_CustomerOfCreditAccount(SD_CustomerOfCreditAccount)实体.");
        }
        SD_CustomerOfCreditAccount result = new SD_CustomerOfCreditAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary one has entries. It then removes those
     * entries from the main list, clears the temporary list and sets it to null.
     */
    private void deleteALLTmp() {
        if (esd_creditAccountCustomers != null && esd_creditAccountCustomer_tmp != null && esd_creditAccountCustomer_tmp.size() > 0) {
            esd_creditAccountCustomers.removeAll(esd_creditAccountCustomer_tmp);
            esd_creditAccountCustomer_tmp.clear();
            esd_creditAccountCustomer_tmp = null;
        }
    }
    
    /**
     * Appends a row to the detail table through document.appendDetail, reads that row's OID by the
     * returned index, wraps the row and records it in both the list and the map. For example, if
     * appendDetail returns index 2, the OID comes from row 2 and the entity is created with row
     * index 2.
     */
    public ESD_CreditAccountCustomer newESD_CreditAccountCustomer() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_CreditAccountCustomer.ESD_CreditAccountCustomer, runValueChanged);
        DataTable rst = document.get_impl(ESD_CreditAccountCustomer.ESD_CreditAccountCustomer);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_CreditAccountCustomer dtl = new ESD_CreditAccountCustomer(this.document.getContext(), this, rst, oid, rowIndex, ESD_CreditAccountCustomer.ESD_CreditAccountCustomer);
        // When the rows have not been loaded yet, fresh collections are created here, but the flag
        // stays false. A later initESD_CreditAccountCustomers call therefore rebuilds both from
        // the document table.
        if (!esd_creditAccountCustomer_init) {
            esd_creditAccountCustomers = new ArrayList<>();
            esd_creditAccountCustomerMap = new HashMap<>();
        }
        esd_creditAccountCustomers.add(dtl);
        esd_creditAccountCustomerMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_CreditAccountCustomer.class) {
            initESD_CreditAccountCustomers();
            return (List<T>)esd_creditAccountCustomers;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // A detail row is added through newESD_CreditAccountCustomer, and any other class throws
        // "不存在的表类型".
        if (tableEntityClass == ESD_CreditAccountCustomer.class) {
            return (T)this.newESD_CreditAccountCustomer();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw the same RuntimeException, so no row of any type can be removed
        // through this method.
        if (tableEntity instanceof ESD_CreditAccountCustomer) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * ESD_CreditAccountCustomer is the only table entity class listed, and it matches the one
     * class that tableEntities and newTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CreditAccountCustomer.class);
        return result;
    }
    
}
