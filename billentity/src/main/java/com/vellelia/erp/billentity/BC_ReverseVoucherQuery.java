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
 * BC_ReverseVoucherQuery(BC_ReverseVoucherQuery)<br>
 * 
 * @author 示例团队
 */
public class BC_ReverseVoucherQuery extends AbstractBillEntity {
    protected BC_ReverseVoucherQuery() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; an entity
     * is built only when the two strings are equal.
     */
    public static final String BC_ReverseVoucherQuery = "BC_ReverseVoucherQuery";
    /**
     * Head field keys passed to setValue and value_Int; each accessor below uses one of these
     * strings as the field name.
     */
    public static final String IsReversed = "IsReversed";
    public static final String ReverseFiscalPeriod = "ReverseFiscalPeriod";
    public static final String ReverseFiscalYear = "ReverseFiscalYear";
    /**
     * Cached wrappers for the detail rows, null until initEBC_ReverseVoucherRsts loads them or
     * newEBC_ReverseVoucherRst starts a list.
     */
    private List<EBC_ReverseVoucherRst> ebc_reverseVoucherRsts;
    /**
     * Rows listed here are taken out of the cached list by deleteALLTmp, which the list reader and
     * the row appender both run first.
     */
    private List<EBC_ReverseVoucherRst> ebc_reverseVoucherRst_tmp;
    /**
     * Lookup from a row's OID to its wrapper, kept in step with the list: getTableEntities fills
     * both, and each appended row is put in both.
     */
    private Map<Long, EBC_ReverseVoucherRst> ebc_reverseVoucherRstMap;
    /**
     * Set only after getTableEntities returns, so if loading throws the flag stays false and the
     * next call tries the whole load again.
     */
    private boolean ebc_reverseVoucherRst_init;
    
    /**
     * Loads the detail rows once per entity; later calls return at once and keep whatever the list
     * holds, including rows appended since.
     */
    public void initEBC_ReverseVoucherRsts() throws Throwable {
        if (ebc_reverseVoucherRst_init) {
            return;
        }
        ebc_reverseVoucherRstMap = new HashMap<>();
        // The map is made before the call because getTableEntities receives it to fill by OID
        // while it builds the list it returns.
        ebc_reverseVoucherRsts = EBC_ReverseVoucherRst.getTableEntities(this.document.getContext(), this, EBC_ReverseVoucherRst.EBC_ReverseVoucherRst, EBC_ReverseVoucherRst.class, ebc_reverseVoucherRstMap);
        ebc_reverseVoucherRst_init = true;
    }
    
    /**
     * Takes the rich document from the context and hands it to parseDocument, so the same form-key
     * check and failure apply.
     */
    public static BC_ReverseVoucherQuery parseEntity(RichDocumentContext _context) throws Throwable {
        BC_ReverseVoucherQuery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps an existing document without loading any data; detail rows are read lazily on first
     * access. A document whose form key differs gets a RuntimeException.
     */
    public static BC_ReverseVoucherQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ReverseVoucherQuery)) {
            throw new RuntimeException("数据对象不是BC_ReverseVoucherQuery(BC_ReverseVoucherQuery)的数据对象,无法生成BC_ReverseVoucherQuery(BC_ReverseVoucherQuery)实体.");
        }
        BC_ReverseVoucherQuery result = new BC_ReverseVoucherQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both the cached list and a non-empty tmp list exist; it removes those rows
     * and nulls tmp, so a second call does nothing.
     */
    private void deleteALLTmp() {
        if (ebc_reverseVoucherRsts != null && ebc_reverseVoucherRst_tmp != null && ebc_reverseVoucherRst_tmp.size() > 0) {
            ebc_reverseVoucherRsts.removeAll(ebc_reverseVoucherRst_tmp);
            ebc_reverseVoucherRst_tmp.clear();
            ebc_reverseVoucherRst_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers may add or remove items without changing the cache,
     * though the wrapper objects themselves are shared.
     */
    public List<EBC_ReverseVoucherRst> ebc_reverseVoucherRsts() throws Throwable {
        deleteALLTmp();
        initEBC_ReverseVoucherRsts();
        return new ArrayList<EBC_ReverseVoucherRst>(ebc_reverseVoucherRsts);
    }
    
    /**
     * Appends a row to the document's detail table first, then reads that row's OID from the
     * system key column, so the wrapper and its map key match the stored row.
     */
    public EBC_ReverseVoucherRst newEBC_ReverseVoucherRst() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ReverseVoucherRst.EBC_ReverseVoucherRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_ReverseVoucherRst.EBC_ReverseVoucherRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ReverseVoucherRst dtl = new EBC_ReverseVoucherRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_ReverseVoucherRst.EBC_ReverseVoucherRst);
        // If the rows were never loaded, a fresh list and map are started instead of loading; the
        // flag stays false, so a later initEBC_ReverseVoucherRsts replaces both with a full load
        // from the table.
        if (!ebc_reverseVoucherRst_init) {
            ebc_reverseVoucherRsts = new ArrayList<>();
            ebc_reverseVoucherRstMap = new HashMap<>();
        }
        ebc_reverseVoucherRsts.add(dtl);
        ebc_reverseVoucherRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the head flag through setValue and returns this, so calls can be chained, for example
     * setIsReversed(1).setReverseFiscalYear(y).
     */
    public BC_ReverseVoucherQuery setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public int getReverseFiscalPeriod() throws Throwable {
        return value_Int(ReverseFiscalPeriod);
    }
    
    public BC_ReverseVoucherQuery setReverseFiscalPeriod(int value) throws Throwable {
        setValue(ReverseFiscalPeriod, value);
        return this;
    }
    
    public int getReverseFiscalYear() throws Throwable {
        return value_Int(ReverseFiscalYear);
    }
    
    public BC_ReverseVoucherQuery setReverseFiscalYear(int value) throws Throwable {
        setValue(ReverseFiscalYear, value);
        return this;
    }
    
    /**
     * Unlike ebc_reverseVoucherRsts, this returns the live cached list rather than a copy and
     * skips deleteALLTmp. Any other class gets a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ReverseVoucherRst.class) {
            initEBC_ReverseVoucherRsts();
            return (List<T>)ebc_reverseVoucherRsts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches to newEBC_ReverseVoucherRst for the one detail class; any other class is
     * rejected.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ReverseVoucherRst.class) {
            return (T)this.newEBC_ReverseVoucherRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, the detail type included, so rows cannot be removed through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ReverseVoucherRst) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one detail class, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ReverseVoucherRst.class);
        return result;
    }
    
}
