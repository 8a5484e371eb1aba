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
 * PA_CharDerivationMove(PA_CharDerivationMove)<br>
 * 
 * @author 示例团队
 */
public class PA_CharDerivationMove extends AbstractBillEntity {
    /**
     * Protected; instances are obtained through parseDocument or the static load, each of which
     * sets the document.
     */
    protected PA_CharDerivationMove() {}

    /**
     * Form key compared in parseDocument and given to the loader's superclass; inside this class
     * the bare name means this string.
     */
    public static final String PA_CharDerivationMove = "PA_CharDerivationMove";
    /**
     * Source-field rows, queued deletes, OID map and loaded flag, all handled by
     * initEPA_CharDerivate_SrcFlds.
     */
    private List<EPA_CharDerivate_SrcFld> epa_charDerivate_SrcFlds;
    private List<EPA_CharDerivate_SrcFld> epa_charDerivate_SrcFld_tmp;
    private Map<Long, EPA_CharDerivate_SrcFld> epa_charDerivate_SrcFldMap;
    private boolean epa_charDerivate_SrcFld_init;
    /**
     * The same four pieces of state for target-field rows; each table is loaded and tracked on its
     * own.
     */
    private List<EPA_CharDerivate_TargetFld> epa_charDerivate_TargetFlds;
    private List<EPA_CharDerivate_TargetFld> epa_charDerivate_TargetFld_tmp;
    private Map<Long, EPA_CharDerivate_TargetFld> epa_charDerivate_TargetFldMap;
    private boolean epa_charDerivate_TargetFld_init;
    
    /**
     * Loads source-field rows once; a new map goes to getTableEntities with the table key and row
     * class, and the returned list is cached.
     */
    public void initEPA_CharDerivate_SrcFlds() throws Throwable {
        if (epa_charDerivate_SrcFld_init) {
            return;
        }
        epa_charDerivate_SrcFldMap = new HashMap<>();
        epa_charDerivate_SrcFlds = EPA_CharDerivate_SrcFld.getTableEntities(this.document.getContext(), this, EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld, EPA_CharDerivate_SrcFld.class, epa_charDerivate_SrcFldMap);
        epa_charDerivate_SrcFld_init = true;
    }
    
    /**
     * Same as the source-field init, but for the target-field table; loading one table never loads
     * the other.
     */
    public void initEPA_CharDerivate_TargetFlds() throws Throwable {
        if (epa_charDerivate_TargetFld_init) {
            return;
        }
        epa_charDerivate_TargetFldMap = new HashMap<>();
        epa_charDerivate_TargetFlds = EPA_CharDerivate_TargetFld.getTableEntities(this.document.getContext(), this, EPA_CharDerivate_TargetFld.EPA_CharDerivate_TargetFld, EPA_CharDerivate_TargetFld.class, epa_charDerivate_TargetFldMap);
        epa_charDerivate_TargetFld_init = true;
    }
    
    /**
     * Refuses a document whose form source key is not this form key with a RuntimeException;
     * neither detail table is read here.
     */
    public static PA_CharDerivationMove parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PA_CharDerivationMove)) {
            throw new RuntimeException("数据对象不是PA_CharDerivationMove(PA_CharDerivationMove)的数据对象,无法生成PA_CharDerivationMove(PA_CharDerivationMove)实体.");
        }
        PA_CharDerivationMove result = new PA_CharDerivationMove();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles each table on its own: a table's queued rows are removed with removeAll only when
     * its cached list exists and its queue is non-empty, and then the queue is reset to null.
     */
    private void deleteALLTmp() {
        if (epa_charDerivate_SrcFlds != null && epa_charDerivate_SrcFld_tmp != null && epa_charDerivate_SrcFld_tmp.size() > 0) {
            epa_charDerivate_SrcFlds.removeAll(epa_charDerivate_SrcFld_tmp);
            epa_charDerivate_SrcFld_tmp.clear();
            epa_charDerivate_SrcFld_tmp = null;
        }
        if (epa_charDerivate_TargetFlds != null && epa_charDerivate_TargetFld_tmp != null && epa_charDerivate_TargetFld_tmp.size() > 0) {
            epa_charDerivate_TargetFlds.removeAll(epa_charDerivate_TargetFld_tmp);
            epa_charDerivate_TargetFld_tmp.clear();
            epa_charDerivate_TargetFld_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletes, loads source rows if needed, and returns a new ArrayList so the
     * cache is not changed through the result.
     */
    public List<EPA_CharDerivate_SrcFld> epa_charDerivate_SrcFlds() throws Throwable {
        deleteALLTmp();
        initEPA_CharDerivate_SrcFlds();
        return new ArrayList<EPA_CharDerivate_SrcFld>(epa_charDerivate_SrcFlds);
    }
    
    /**
     * Same steps for target rows; calling it does not load the source-field table.
     */
    public List<EPA_CharDerivate_TargetFld> epa_charDerivate_TargetFlds() throws Throwable {
        deleteALLTmp();
        initEPA_CharDerivate_TargetFlds();
        return new ArrayList<EPA_CharDerivate_TargetFld>(epa_charDerivate_TargetFlds);
    }
    
    /**
     * Picks the table by row class, loads it if needed and returns its cached list itself, not a
     * copy; any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPA_CharDerivate_SrcFld.class) {
            initEPA_CharDerivate_SrcFlds();
            return (List<T>)epa_charDerivate_SrcFlds;
        }
        if (tableEntityClass == EPA_CharDerivate_TargetFld.class) {
            initEPA_CharDerivate_TargetFlds();
            return (List<T>)epa_charDerivate_TargetFlds;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws RuntimeException for every class, both detail row classes included, so no rows can be
     * created through this method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPA_CharDerivate_SrcFld.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPA_CharDerivate_TargetFld.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise throws for any entity type, so generic deletes are refused.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPA_CharDerivate_SrcFld) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPA_CharDerivate_TargetFld) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both detail row classes in a list sized 2, source first, then target.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPA_CharDerivate_SrcFld.class);
        result.add((Class<T>)EPA_CharDerivate_TargetFld.class);
        return result;
    }
    
    /**
     * Creates a loader on the context and fetches by primary key, failing as
     * PA_CharDerivationMove_Loader.load(Long) does.
     */
    public static PA_CharDerivationMove load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PA_CharDerivationMove_Loader(context).load(primaryValue);
    }
    
}
