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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FM_BudgetAddress(FM_BudgetAddress)<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetAddress extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, and loading goes through loader.
     */
    protected FM_BudgetAddress() {}

    public static final String FM_BudgetAddress = "FM_BudgetAddress";
    /**
     * Field keys shared by the getters below and by the condition methods of
     * FM_BudgetAddress_Loader.
     */
    public static final String BudgetCategory = "BudgetCategory";
    public static final String BudgetStructure = "BudgetStructure";
    public static final String CommitItemID = "CommitItemID";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String FundCenterID = "FundCenterID";
    /**
     * Cached row entities of EFM_BudgetAddressDtl; null until initEFM_BudgetAddressDtls runs.
     */
    private List<EFM_BudgetAddressDtl> efm_budgetAddressDtls;
    /**
     * Rows passed to deleteEFM_BudgetAddressDtl. They remain in the cached list until deleteALLTmp
     * removes them at the next efm_budgetAddressDtls() call.
     */
    private List<EFM_BudgetAddressDtl> efm_budgetAddressDtl_tmp;
    private Map<Long, EFM_BudgetAddressDtl> efm_budgetAddressDtlMap;
    /**
     * Set once the full load has run, so repeat loads return at once.
     */
    private boolean efm_budgetAddressDtl_init;
    
    /**
     * Loads all rows once, passing a fresh OID map to getTableEntities along with this entity and
     * the table key.
     */
    public void initEFM_BudgetAddressDtls() throws Throwable {
        if (efm_budgetAddressDtl_init) {
            return;
        }
        efm_budgetAddressDtlMap = new HashMap<>();
        efm_budgetAddressDtls = EFM_BudgetAddressDtl.getTableEntities(this.document.getContext(), this, EFM_BudgetAddressDtl.EFM_BudgetAddressDtl, EFM_BudgetAddressDtl.class, efm_budgetAddressDtlMap);
        efm_budgetAddressDtl_init = true;
    }
    
    /**
     * Wraps the document only if its MetaForm source key is FM_BudgetAddress; otherwise it throws.
     */
    public static FM_BudgetAddress parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_BudgetAddress)) {
            throw new RuntimeException("数据对象不是FM_BudgetAddress(FM_BudgetAddress)的数据对象,无法生成FM_BudgetAddress(FM_BudgetAddress)实体.");
        }
        FM_BudgetAddress result = new FM_BudgetAddress();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and rows are queued. After removing those rows, it clears and
     * drops the queue.
     */
    private void deleteALLTmp() {
        if (efm_budgetAddressDtls != null && efm_budgetAddressDtl_tmp != null && efm_budgetAddressDtl_tmp.size() > 0) {
            efm_budgetAddressDtls.removeAll(efm_budgetAddressDtl_tmp);
            efm_budgetAddressDtl_tmp.clear();
            efm_budgetAddressDtl_tmp = null;
        }
    }
    
    /**
     * Drains queued deletions, loads once and returns a copy, so the caller's changes never touch
     * the cache.
     */
    public List<EFM_BudgetAddressDtl> efm_budgetAddressDtls() throws Throwable {
        deleteALLTmp();
        initEFM_BudgetAddressDtls();
        return new ArrayList<EFM_BudgetAddressDtl>(efm_budgetAddressDtls);
    }
    
    /**
     * Deletes in this order: queue the row for removal from the cached list, call initAll when
     * that list is an EntityArrayList, remove the OID from the map, then delete the document row
     * by OID. The list shrinks only at the next deleteALLTmp, so until then tableEntities can
     * still return the deleted row while the map no longer has it.
     */
    public void deleteEFM_BudgetAddressDtl(EFM_BudgetAddressDtl dtl) throws Throwable {
        if (efm_budgetAddressDtl_tmp == null) {
            efm_budgetAddressDtl_tmp = new ArrayList<>();
        }
        efm_budgetAddressDtl_tmp.add(dtl);

        if (efm_budgetAddressDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFM_BudgetAddressDtl>)efm_budgetAddressDtls).initAll();
        }
        if (efm_budgetAddressDtlMap != null) {
            efm_budgetAddressDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFM_BudgetAddressDtl.EFM_BudgetAddressDtl, dtl.oid);
    }
    
    /**
     * The getters read header fields by key through the base class's typed accessors;
     * getFiscalYear returns a primitive int.
     */
    public String getBudgetCategory() throws Throwable {
        return value_String(BudgetCategory);
    }
    
    public Long getBudgetStructure() throws Throwable {
        return value_Long(BudgetStructure);
    }
    
    public Long getFMAreaID() throws Throwable {
        return value_Long(FMAreaID);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Loads once and returns the cached list itself, not a copy, without draining queued
     * deletions; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetAddressDtl.class) {
            initEFM_BudgetAddressDtls();
            return (List<T>)efm_budgetAddressDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * No row type can be created here: every call throws, the row type included.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetAddressDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row entities are removed through deleteEFM_BudgetAddressDtl; any other entity throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_BudgetAddressDtl) {
            this.deleteEFM_BudgetAddressDtl((EFM_BudgetAddressDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_BudgetAddressDtl.class);
        return result;
    }
    
    /**
     * Starts a query for this bill; chain conditions on the returned loader, then call load or
     * loadNotNull.
     */
    public static FM_BudgetAddress_Loader loader(RichDocumentContext context) throws Throwable {
        return new FM_BudgetAddress_Loader(context);
    }
    
}
