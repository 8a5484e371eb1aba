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
 * SD_CreditManagement(SD_CreditManagement)<br>
 * 
 * @author 示例团队
 */
public class SD_CreditManagement extends AbstractBillEntity {
    /**
     * Protected; instances are built by parseDocument after the form key check.
     */
    protected SD_CreditManagement() {}

    public static final String SD_CreditManagement = "SD_CreditManagement";
    /**
     * Cached rows of the ESD_CreditManagement table, filled once by initESD_CreditManagements.
     */
    private List<ESD_CreditManagement> esd_creditManagements;
    /**
     * Rows to drop from the cached list; deleteALLTmp removes them and then sets this field to
     * null.
     */
    private List<ESD_CreditManagement> esd_creditManagement_tmp;
    /**
     * Filled by ESD_CreditManagement.getTableEntities during the first load, alongside the list.
     */
    private Map<Long, ESD_CreditManagement> esd_creditManagementMap;
    /**
     * Guards the lazy load: once true, initESD_CreditManagements returns at once and the cached
     * list and map are reused.
     */
    private boolean esd_creditManagement_init;
    
    /**
     * Lazy, one-time load. The map is created first because getTableEntities receives it as an
     * argument to fill; the flag is set only after that call returns, so if the call throws, a
     * later call tries again.
     */
    public void initESD_CreditManagements() throws Throwable {
        if (esd_creditManagement_init) {
            return;
        }
        esd_creditManagementMap = new HashMap<>();
        esd_creditManagements = ESD_CreditManagement.getTableEntities(this.document.getContext(), this, ESD_CreditManagement.ESD_CreditManagement, ESD_CreditManagement.class, esd_creditManagementMap);
        esd_creditManagement_init = true;
    }
    
    public static SD_CreditManagement parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CreditManagement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CreditManagement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreditManagement)) {
            throw new RuntimeException("数据对象不是SD_CreditManagement(SD_CreditManagement)的数据对象,无法生成SD_CreditManagement(SD_CreditManagement)实体.");
        }
        SD_CreditManagement result = new SD_CreditManagement();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before the list is handed out: pending rows are removed from the cached list, then the
     * pending list is cleared and set to null, so a second call does nothing.
     */
    private void deleteALLTmp() {
        if (esd_creditManagements != null && esd_creditManagement_tmp != null && esd_creditManagement_tmp.size() > 0) {
            esd_creditManagements.removeAll(esd_creditManagement_tmp);
            esd_creditManagement_tmp.clear();
            esd_creditManagement_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the cached rows, so a caller adding to or removing from the result does
     * not change the entity's list.
     */
    public List<ESD_CreditManagement> esd_creditManagements() throws Throwable {
        deleteALLTmp();
        initESD_CreditManagements();
        return new ArrayList<ESD_CreditManagement>(esd_creditManagements);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike esd_creditManagements, this returns the cached list itself rather than a copy,
        // and it skips deleteALLTmp.
        if (tableEntityClass == ESD_CreditManagement.class) {
            initESD_CreditManagements();
            return (List<T>)esd_creditManagements;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The known table type cannot be created or deleted here either: both branches of this
        // override and the next throw the same message.
        if (tableEntityClass == ESD_CreditManagement.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_CreditManagement) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists ESD_CreditManagement as the only table class, matching the single type recognised by
     * tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CreditManagement.class);
        return result;
    }
    
}
