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
 * FM_DerivationRulesDict(FM_DerivationRulesDict)<br>
 * 
 * @author 示例团队
 */
public class FM_DerivationRulesDict extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances from parseDocument, which also
     * attaches the document.
     */
    protected FM_DerivationRulesDict() {}

    /**
     * Bill key, compared with the form's source key in parseDocument and handed by
     * FM_DerivationRulesDict_Loader to its superclass.
     */
    public static final String FM_DerivationRulesDict = "FM_DerivationRulesDict";
    /**
     * Field keys that the accessors below pass to the inherited value_String and setValue.
     */
    public static final String Code = "Code";
    public static final String DerivationMapKey = "DerivationMapKey";
    public static final String Name = "Name";
    public static final String RulesFormKey = "RulesFormKey";
    /**
     * Cached detail rows, loaded lazily by initEFM_DerivationRulesDtls. tableEntities returns this
     * same list; efm_derivationRulesDtls() returns a copy of it.
     */
    private List<EFM_DerivationRulesDtl> efm_derivationRulesDtls;
    /**
     * Rows waiting to be dropped from the cached list. deleteALLTmp removes them and then resets
     * this field to null.
     */
    private List<EFM_DerivationRulesDtl> efm_derivationRulesDtl_tmp;
    /**
     * Created empty on each load and passed to getTableEntities together with the list.
     */
    private Map<Long, EFM_DerivationRulesDtl> efm_derivationRulesDtlMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean efm_derivationRulesDtl_init;
    
    /**
     * Returns at once after the first successful load, so later calls reuse the cached list and
     * map.
     */
    public void initEFM_DerivationRulesDtls() throws Throwable {
        if (efm_derivationRulesDtl_init) {
            return;
        }
        efm_derivationRulesDtlMap = new HashMap<>();
        efm_derivationRulesDtls = EFM_DerivationRulesDtl.getTableEntities(this.document.getContext(), this, EFM_DerivationRulesDtl.EFM_DerivationRulesDtl, EFM_DerivationRulesDtl.class, efm_derivationRulesDtlMap);
        efm_derivationRulesDtl_init = true;
    }
    
    /**
     * Wraps the context's current document. It fails the same way as parseDocument when that
     * document belongs to another form.
     */
    public static FM_DerivationRulesDict parseEntity(RichDocumentContext _context) throws Throwable {
        FM_DerivationRulesDict result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FM_DerivationRulesDict parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Example: a form with source key "FM_DerivationRulesDict" passes this check; any other
        // key throws before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_DerivationRulesDict)) {
            throw new RuntimeException("数据对象不是FM_DerivationRulesDict(FM_DerivationRulesDict)的数据对象,无法生成FM_DerivationRulesDict(FM_DerivationRulesDict)实体.");
        }
        FM_DerivationRulesDict result = new FM_DerivationRulesDict();
        // document is the inherited field that the init methods read through getContext and
        // get_impl.
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache is loaded and the pending list is non-empty. removeAll drops every
     * cached row equal to a pending one; the pending list is then cleared and nulled, so the next
     * call skips this work.
     */
    private void deleteALLTmp() {
        if (efm_derivationRulesDtls != null && efm_derivationRulesDtl_tmp != null && efm_derivationRulesDtl_tmp.size() > 0) {
            efm_derivationRulesDtls.removeAll(efm_derivationRulesDtl_tmp);
            efm_derivationRulesDtl_tmp.clear();
            efm_derivationRulesDtl_tmp = null;
        }
    }
    
    /**
     * Pending rows are purged before the lazy load. The method then returns a new ArrayList, so
     * callers can change the result without touching the cache.
     */
    public List<EFM_DerivationRulesDtl> efm_derivationRulesDtls() throws Throwable {
        deleteALLTmp();
        initEFM_DerivationRulesDtls();
        return new ArrayList<EFM_DerivationRulesDtl>(efm_derivationRulesDtls);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Returns this so that setter calls can be chained.
     */
    public FM_DerivationRulesDict setDerivationMapKey(String value) throws Throwable {
        setValue(DerivationMapKey, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public FM_DerivationRulesDict setRulesFormKey(String value) throws Throwable {
        setValue(RulesFormKey, value);
        return this;
    }
    
    /**
     * Returns the cached list itself rather than a copy, and does not call deleteALLTmp first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_DerivationRulesDtl.class) {
            initEFM_DerivationRulesDtls();
            return (List<T>)efm_derivationRulesDtls;
        }
        // Any class other than the one detail class gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no detail row can be added through this entity.
        if (tableEntityClass == EFM_DerivationRulesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no detail row can be removed through this entity.
        if (tableEntity instanceof EFM_DerivationRulesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for the single table class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_DerivationRulesDtl.class);
        return result;
    }
    
    /**
     * Creates a throwaway loader and loads by key, so the loader's null check handles a missing
     * bill.
     */
    public static FM_DerivationRulesDict load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FM_DerivationRulesDict_Loader(context).load(primaryValue);
    }
    
}
