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
 * FM_EditParaFileTole(FM_EditParaFileTole)<br>
 * 
 * @author 示例团队
 */
public class FM_EditParaFileTole extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument with the document attached.
     */
    protected FM_EditParaFileTole() {}

    /**
     * Bill key, compared in parseDocument and passed by FM_EditParaFileTole_Loader to its
     * superclass.
     */
    public static final String FM_EditParaFileTole = "FM_EditParaFileTole";
    /**
     * Field key used by FM_EditParaFileTole_Loader.AppComponent to add a condition.
     */
    public static final String AppComponent = "AppComponent";
    /**
     * Detail rows cached on first access. tableEntities shares this list, and
     * efm_editParaFileDtls() copies it.
     */
    private List<EFM_EditParaFileDtl> efm_editParaFileDtls;
    /**
     * Pending removals. deleteALLTmp subtracts them from the cached list and then resets this
     * field to null.
     */
    private List<EFM_EditParaFileDtl> efm_editParaFileDtl_tmp;
    private Map<Long, EFM_EditParaFileDtl> efm_editParaFileDtlMap;
    /**
     * True only after a load that did not throw, so a failed load is attempted again next time.
     */
    private boolean efm_editParaFileDtl_init;
    
    /**
     * Lazy load: a new map and the rows from getTableEntities replace the fields once, after which
     * the method returns early.
     */
    public void initEFM_EditParaFileDtls() throws Throwable {
        if (efm_editParaFileDtl_init) {
            return;
        }
        efm_editParaFileDtlMap = new HashMap<>();
        efm_editParaFileDtls = EFM_EditParaFileDtl.getTableEntities(this.document.getContext(), this, EFM_EditParaFileDtl.EFM_EditParaFileDtl, EFM_EditParaFileDtl.class, efm_editParaFileDtlMap);
        efm_editParaFileDtl_init = true;
    }
    
    public static FM_EditParaFileTole parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Example: source key "FM_EditParaFileTole" passes; anything else throws and no entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_EditParaFileTole)) {
            throw new RuntimeException("数据对象不是FM_EditParaFileTole(FM_EditParaFileTole)的数据对象,无法生成FM_EditParaFileTole(FM_EditParaFileTole)实体.");
        }
        FM_EditParaFileTole result = new FM_EditParaFileTole();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing unless the list is loaded and at least one row is pending. removeAll drops
        // every equal row, so a row queued twice is still removed.
        if (efm_editParaFileDtls != null && efm_editParaFileDtl_tmp != null && efm_editParaFileDtl_tmp.size() > 0) {
            efm_editParaFileDtls.removeAll(efm_editParaFileDtl_tmp);
            efm_editParaFileDtl_tmp.clear();
            efm_editParaFileDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads if needed, and returns a new ArrayList the caller may change
     * freely.
     */
    public List<EFM_EditParaFileDtl> efm_editParaFileDtls() throws Throwable {
        deleteALLTmp();
        initEFM_EditParaFileDtls();
        return new ArrayList<EFM_EditParaFileDtl>(efm_editParaFileDtls);
    }
    
    /**
     * Hands out the cached list itself, without applying pending removals.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_EditParaFileDtl.class) {
            initEFM_EditParaFileDtls();
            return (List<T>)efm_editParaFileDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so detail rows cannot be created through this entity.
        if (tableEntityClass == EFM_EditParaFileDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so detail rows cannot be deleted through this entity.
        if (tableEntity instanceof EFM_EditParaFileDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_EditParaFileDtl.class);
        return result;
    }
    
    /**
     * The loader's constructor is protected, so this factory is the route for outside callers. It
     * returns an unconfigured loader whose calls can be chained, as in
     * loader(ctx).AppComponent(v).load().
     */
    public static FM_EditParaFileTole_Loader loader(RichDocumentContext context) throws Throwable {
        return new FM_EditParaFileTole_Loader(context);
    }
    
}
