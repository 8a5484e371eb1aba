/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * HelpDocument(HelpDocument)<br>
 * 
 * @author 示例团队
 */
public class HelpDocument extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of the HelpDocument form and gives typed access to its head fields and
     * to two detail tables, EGS_HelpDocumentDtl and EGS_HelpDocumentUpdateRst. Each table is
     * loaded lazily into a list plus an OID-keyed map behind an init flag. Both tables share one
     * deferred-removal step, deleteALLTmp, which runs before Dtl rows are listed and before a row
     * is appended to either table. Rows can be added to either table, but only Dtl rows can be
     * deleted. Instances come from parseDocument or from the static keyed load.
     */
    protected HelpDocument() {}

    public static final String HelpDocument = "HelpDocument";
    /**
     * Each getter and setter below passes one of these field keys to value_String or setValue.
     */
    public static final String CompletionProgress = "CompletionProgress";
    public static final String Define = "Define";
    public static final String DocEntryKey = "DocEntryKey";
    public static final String DocFormKey = "DocFormKey";
    public static final String DocGlossary = "DocGlossary";
    public static final String DocNormalText = "DocNormalText";
    public static final String DocTemplate = "DocTemplate";
    public static final String DocumentType = "DocumentType";
    public static final String IsComplete = "IsComplete";
    public static final String Relation = "Relation";
    public static final String Step = "Step";
    public static final String Use = "Use";
    private List<EGS_HelpDocumentDtl> egs_helpDocumentDtls;
    /**
     * Holds rows deleted through deleteEGS_HelpDocumentDtl that are still in the cached list;
     * deleteALLTmp later takes them out of it.
     */
    private List<EGS_HelpDocumentDtl> egs_helpDocumentDtl_tmp;
    /**
     * Maps OID to row; newEGS_HelpDocumentDtl and deleteEGS_HelpDocumentDtl keep it in step with
     * the rows they add and remove.
     */
    private Map<Long, EGS_HelpDocumentDtl> egs_helpDocumentDtlMap;
    private boolean egs_helpDocumentDtl_init;
    private List<EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRsts;
    private List<EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRst_tmp;
    private Map<Long, EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRstMap;
    private boolean egs_helpDocumentUpdateRst_init;
    
    public void initEGS_HelpDocumentDtls() throws Throwable {
        if (egs_helpDocumentDtl_init) {
            return;
        }
        egs_helpDocumentDtlMap = new HashMap<>();
        egs_helpDocumentDtls = EGS_HelpDocumentDtl.getTableEntities(this.document.getContext(), this, EGS_HelpDocumentDtl.EGS_HelpDocumentDtl, EGS_HelpDocumentDtl.class, egs_helpDocumentDtlMap);
        // The flag is set only after a successful load, so an exception leaves the table to be
        // loaded on the next call.
        egs_helpDocumentDtl_init = true;
    }
    
    public void initEGS_HelpDocumentUpdateRsts() throws Throwable {
        if (egs_helpDocumentUpdateRst_init) {
            return;
        }
        egs_helpDocumentUpdateRstMap = new HashMap<>();
        egs_helpDocumentUpdateRsts = EGS_HelpDocumentUpdateRst.getTableEntities(this.document.getContext(), this, EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst, EGS_HelpDocumentUpdateRst.class, egs_helpDocumentUpdateRstMap);
        egs_helpDocumentUpdateRst_init = true;
    }
    
    public static HelpDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form source key equals the HelpDocument constant is accepted. Any
        // other form stops here with a RuntimeException that names the expected entity.
        if (!IDLookup.getSourceKey(metaForm).equals(HelpDocument)) {
            throw new RuntimeException("数据对象不是HelpDocument(HelpDocument)的数据对象,无法生成HelpDocument(HelpDocument)实体.");
        }
        HelpDocument result = new HelpDocument();
        // The init methods dereference this.document, so an instance without this assignment would
        // throw a NullPointerException on first table access.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Example: with three rows cached and one deleted, the list still holds three and the
        // pending list holds one. This step removes that row, so the caller then sees two. Before
        // any load the list is null and nothing happens.
        if (egs_helpDocumentDtls != null && egs_helpDocumentDtl_tmp != null && egs_helpDocumentDtl_tmp.size() > 0) {
            egs_helpDocumentDtls.removeAll(egs_helpDocumentDtl_tmp);
            egs_helpDocumentDtl_tmp.clear();
            egs_helpDocumentDtl_tmp = null;
        }
        if (egs_helpDocumentUpdateRsts != null && egs_helpDocumentUpdateRst_tmp != null && egs_helpDocumentUpdateRst_tmp.size() > 0) {
            egs_helpDocumentUpdateRsts.removeAll(egs_helpDocumentUpdateRst_tmp);
            egs_helpDocumentUpdateRst_tmp.clear();
            egs_helpDocumentUpdateRst_tmp = null;
        }
    }
    
    public List<EGS_HelpDocumentDtl> egs_helpDocumentDtls() throws Throwable {
        deleteALLTmp();
        initEGS_HelpDocumentDtls();
        // Returns a shallow copy: changing the returned list does not change the cache, but the
        // row objects are the same instances.
        return new ArrayList<EGS_HelpDocumentDtl>(egs_helpDocumentDtls);
    }
    
    public List<EGS_HelpDocumentDtl> egs_helpDocumentDtls(String filterKey, Object filterValue) throws Throwable {
        // The filter key is a field key, translated to its column name through key2ColumnNames.
        // Filtering runs over a fresh copy from the accessor above, so pending deletions are
        // already gone from it.
        String columnName = EGS_HelpDocumentDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_helpDocumentDtls(), columnName, filterValue);
    }
    
    public EGS_HelpDocumentDtl newEGS_HelpDocumentDtl() throws Throwable {
        deleteALLTmp();
        // Appends the detail row to the document first. The row's OID, read back from the
        // DataTable at the returned index, then keys the new entity in the map.
        int rowIndex = document.appendDetail(EGS_HelpDocumentDtl.EGS_HelpDocumentDtl, runValueChanged);
        DataTable rst = document.get_impl(EGS_HelpDocumentDtl.EGS_HelpDocumentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_HelpDocumentDtl dtl = new EGS_HelpDocumentDtl(this.document.getContext(), this, rst, oid, rowIndex, EGS_HelpDocumentDtl.EGS_HelpDocumentDtl);
        // When the table has not been loaded, an empty list and map are created to hold the new
        // row.
        if (!egs_helpDocumentDtl_init) {
            egs_helpDocumentDtls = new ArrayList<>();
            egs_helpDocumentDtlMap = new HashMap<>();
        }
        egs_helpDocumentDtls.add(dtl);
        egs_helpDocumentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEGS_HelpDocumentDtl(EGS_HelpDocumentDtl dtl) throws Throwable {
        // Created on the first deletion and dropped again by deleteALLTmp once applied.
        if (egs_helpDocumentDtl_tmp == null) {
            egs_helpDocumentDtl_tmp = new ArrayList<>();
        }
        egs_helpDocumentDtl_tmp.add(dtl);

        // The cached list is not shrunk here; the row only goes into the pending list. initAll is
        // called when the list is an EntityArrayList, and a null list fails the instanceof test
        // and is skipped.
        if (egs_helpDocumentDtls instanceof EntityArrayList) {
            ((EntityArrayList<EGS_HelpDocumentDtl>)egs_helpDocumentDtls).initAll();
        }
        // The map can still be null if the table was never loaded, hence the guard.
        if (egs_helpDocumentDtlMap != null) {
            egs_helpDocumentDtlMap.remove(dtl.oid);
        }
        // The row leaves the document immediately by OID, while it leaves the cached list only at
        // the next deleteALLTmp.
        document.deleteDetail(EGS_HelpDocumentDtl.EGS_HelpDocumentDtl, dtl.oid);
    }
    
    public EGS_HelpDocumentUpdateRst newEGS_HelpDocumentUpdateRst() throws Throwable {
        deleteALLTmp();
        // Follows the same append, wrap and register steps as for EGS_HelpDocumentDtl, using the
        // EGS_HelpDocumentUpdateRst table and its own list and map.
        int rowIndex = document.appendDetail(EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst, runValueChanged);
        DataTable rst = document.get_impl(EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_HelpDocumentUpdateRst dtl = new EGS_HelpDocumentUpdateRst(this.document.getContext(), this, rst, oid, rowIndex, EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst);
        if (!egs_helpDocumentUpdateRst_init) {
            egs_helpDocumentUpdateRsts = new ArrayList<>();
            egs_helpDocumentUpdateRstMap = new HashMap<>();
        }
        egs_helpDocumentUpdateRsts.add(dtl);
        egs_helpDocumentUpdateRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write through setValue and return this so calls can be chained; several fields here
     * have only a setter.
     */
    public HelpDocument setCompletionProgress(BigDecimal value) throws Throwable {
        setValue(CompletionProgress, value);
        return this;
    }
    
    public HelpDocument setDefine(String value) throws Throwable {
        setValue(Define, value);
        return this;
    }
    
    public String getDocEntryKey() throws Throwable {
        return value_String(DocEntryKey);
    }
    
    public HelpDocument setDocEntryKey(String value) throws Throwable {
        setValue(DocEntryKey, value);
        return this;
    }
    
    public String getDocFormKey() throws Throwable {
        return value_String(DocFormKey);
    }
    
    public HelpDocument setDocFormKey(String value) throws Throwable {
        setValue(DocFormKey, value);
        return this;
    }
    
    public String getDocGlossary() throws Throwable {
        return value_String(DocGlossary);
    }
    
    public HelpDocument setDocGlossary(String value) throws Throwable {
        setValue(DocGlossary, value);
        return this;
    }
    
    public String getDocNormalText() throws Throwable {
        return value_String(DocNormalText);
    }
    
    public HelpDocument setDocNormalText(String value) throws Throwable {
        setValue(DocNormalText, value);
        return this;
    }
    
    public String getDocTemplate() throws Throwable {
        return value_String(DocTemplate);
    }
    
    public HelpDocument setDocTemplate(String value) throws Throwable {
        setValue(DocTemplate, value);
        return this;
    }
    
    public String getDocumentType() throws Throwable {
        return value_String(DocumentType);
    }
    
    public HelpDocument setDocumentType(String value) throws Throwable {
        setValue(DocumentType, value);
        return this;
    }
    
    /**
     * IsComplete takes an int, which is passed to setValue unchanged.
     */
    public HelpDocument setIsComplete(int value) throws Throwable {
        setValue(IsComplete, value);
        return this;
    }
    
    public HelpDocument setRelation(String value) throws Throwable {
        setValue(Relation, value);
        return this;
    }
    
    public HelpDocument setStep(String value) throws Throwable {
        setValue(Step, value);
        return this;
    }
    
    public HelpDocument setUse(String value) throws Throwable {
        setValue(Use, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Picks the table by exact class identity. It returns the shared list after loading, not a
        // copy, and does not run deleteALLTmp, so rows pending deletion can still be in it.
        if (tableEntityClass == EGS_HelpDocumentDtl.class) {
            initEGS_HelpDocumentDtls();
            return (List<T>)egs_helpDocumentDtls;
        }
        if (tableEntityClass == EGS_HelpDocumentUpdateRst.class) {
            initEGS_HelpDocumentUpdateRsts();
            return (List<T>)egs_helpDocumentUpdateRsts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_HelpDocumentDtl.class) {
            // Both tables support creation by delegating to the typed new methods; any other class
            // throws.
            return (T)this.newEGS_HelpDocumentDtl();
        }
        if (tableEntityClass == EGS_HelpDocumentUpdateRst.class) {
            return (T)this.newEGS_HelpDocumentUpdateRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_HelpDocumentDtl) {
            this.deleteEGS_HelpDocumentDtl((EGS_HelpDocumentDtl)tableEntity);
            return;
        }
        // EGS_HelpDocumentUpdateRst rows cannot be deleted through this entity; the call throws
        // the same exception as an unknown type.
        if (tableEntity instanceof EGS_HelpDocumentUpdateRst) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both detail table classes, in the same order as the checks in tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_HelpDocumentDtl.class);
        result.add((Class<T>)EGS_HelpDocumentUpdateRst.class);
        return result;
    }
    
    public static HelpDocument load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Delegates to a new HelpDocument_Loader's keyed lookup, so a missing key goes through
        // that loader's not-found handling.
        return new HelpDocument_Loader(context).load(primaryValue);
    }
    
}
