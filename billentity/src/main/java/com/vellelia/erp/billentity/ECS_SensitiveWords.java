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
 * ECS_SensitiveWords(ECS_SensitiveWords)<br>
 * 
 * @author 示例团队
 */
public class ECS_SensitiveWords extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or the loader.
     */
    protected ECS_SensitiveWords() {}

    /**
     * Form key compared in parseDocument and handed to ECS_SensitiveWords_Loader.
     */
    public static final String ECS_SensitiveWords = "ECS_SensitiveWords";
    /**
     * Column key read as a String by getExcludeWord.
     */
    public static final String ExcludeWord = "ExcludeWord";
    /**
     * Column key used by the loader's FormKey condition. This entity has no getter for it.
     */
    public static final String FormKey = "FormKey";
    /**
     * Column key read as a String by getSensitiveWord.
     */
    public static final String SensitiveWord = "SensitiveWord";
    /**
     * Detail rows, loaded lazily on first access and null until then.
     */
    private List<EECS_SensitiveWordsDetail> eecs_sensitiveWordsDetails;
    /**
     * Rows that deleteALLTmp removes from the cached list before reads.
     */
    private List<EECS_SensitiveWordsDetail> eecs_sensitiveWordsDetail_tmp;
    /**
     * Key-to-row map passed to getTableEntities along with the list.
     */
    private Map<Long, EECS_SensitiveWordsDetail> eecs_sensitiveWordsDetailMap;
    /**
     * Once true, initEECS_SensitiveWordsDetails returns at once, so the rows are fetched only once
     * per entity.
     */
    private boolean eecs_sensitiveWordsDetail_init;
    
    /**
     * Fetches the detail rows from the document context on the first call, creating a new empty
     * map for them.
     */
    public void initEECS_SensitiveWordsDetails() throws Throwable {
        if (eecs_sensitiveWordsDetail_init) {
            return;
        }
        eecs_sensitiveWordsDetailMap = new HashMap<>();
        eecs_sensitiveWordsDetails = EECS_SensitiveWordsDetail.getTableEntities(this.document.getContext(), this, EECS_SensitiveWordsDetail.EECS_SensitiveWordsDetail, EECS_SensitiveWordsDetail.class, eecs_sensitiveWordsDetailMap);
        eecs_sensitiveWordsDetail_init = true;
    }
    
    /**
     * Wraps a document after checking that its form source key is ECS_SensitiveWords, and throws
     * RuntimeException otherwise.
     */
    public static ECS_SensitiveWords parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_SensitiveWords)) {
            throw new RuntimeException("数据对象不是ECS_SensitiveWords(ECS_SensitiveWords)的数据对象,无法生成ECS_SensitiveWords(ECS_SensitiveWords)实体.");
        }
        ECS_SensitiveWords result = new ECS_SensitiveWords();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips every _tmp row from the cached list and drops _tmp. Nothing happens while either list
     * is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (eecs_sensitiveWordsDetails != null && eecs_sensitiveWordsDetail_tmp != null && eecs_sensitiveWordsDetail_tmp.size() > 0) {
            eecs_sensitiveWordsDetails.removeAll(eecs_sensitiveWordsDetail_tmp);
            eecs_sensitiveWordsDetail_tmp.clear();
            eecs_sensitiveWordsDetail_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList holding the cached rows, so structural changes to the result leave
     * the cache intact.
     */
    public List<EECS_SensitiveWordsDetail> eecs_sensitiveWordsDetails() throws Throwable {
        deleteALLTmp();
        initEECS_SensitiveWordsDetails();
        return new ArrayList<EECS_SensitiveWordsDetail>(eecs_sensitiveWordsDetails);
    }
    
    public String getExcludeWord() throws Throwable {
        return value_String(ExcludeWord);
    }
    
    public String getSensitiveWord() throws Throwable {
        return value_String(SensitiveWord);
    }
    
    /**
     * Returns the live cached list for the detail class and throws RuntimeException for any other
     * class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_SensitiveWordsDetail.class) {
            initEECS_SensitiveWordsDetails();
            return (List<T>)eecs_sensitiveWordsDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, the detail class included, so no rows are created here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_SensitiveWordsDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row passed in.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EECS_SensitiveWordsDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class of this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EECS_SensitiveWordsDetail.class);
        return result;
    }
    
    /**
     * Creates a fresh loader bound to the given context on each call.
     */
    public static ECS_SensitiveWords_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECS_SensitiveWords_Loader(context);
    }
    
}
