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
 * CO_AccountDetailSubjectDifferenceDtl_Rpt(CO_AccountDetailSubjectDifferenceDtl_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_AccountDetailSubjectDifferenceDtl_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are built by parseDocument once the form key
     * matches.
     */
    protected CO_AccountDetailSubjectDifferenceDtl_Rpt() {}

    /**
     * This is the form key compared with the document form's source key in parseDocument.
     */
    public static final String CO_AccountDetailSubjectDifferenceDtl_Rpt = "CO_AccountDetailSubjectDifferenceDtl_Rpt";
    /**
     * The header row wrapper. It stays null until initECO_AccDetailSubjectDiffHead_Rpt finds a
     * header row.
     */
    private ECO_AccDetailSubjectDiffHead_Rpt eco_accDetailSubjectDiffHead_Rpt;
    /**
     * The cache of detail row wrappers. It stays null until the detail rows are loaded or the
     * first row is appended.
     */
    private List<ECO_AccountDetailSubjectDifferenceDtl_Rpt> eco_accountDetailSubjectDifferenceDtl_Rpts;
    /**
     * Rows that deleteALLTmp removes from the cached detail list, before it empties this list and
     * sets it to null.
     */
    private List<ECO_AccountDetailSubjectDifferenceDtl_Rpt> eco_accountDetailSubjectDifferenceDtl_Rpt_tmp;
    /**
     * Maps the cached detail rows by OID. It is filled during loading and extended by
     * newECO_AccountDetailSubjectDifferenceDtl_Rpt.
     */
    private Map<Long, ECO_AccountDetailSubjectDifferenceDtl_Rpt> eco_accountDetailSubjectDifferenceDtl_RptMap;
    /**
     * Only initECO_AccountDetailSubjectDifferenceDtl_Rpts sets this flag. Appending before a load
     * leaves it false.
     */
    private boolean eco_accountDetailSubjectDifferenceDtl_Rpt_init;
    
    /**
     * Reads the header only while the cache is null. An empty header table keeps it null, so the
     * table is read again on each call.
     */
    private void initECO_AccDetailSubjectDiffHead_Rpt() throws Throwable {
        if (eco_accDetailSubjectDiffHead_Rpt != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_AccDetailSubjectDiffHead_Rpt.ECO_AccDetailSubjectDiffHead_Rpt);
        // A wrapper is created only when first() finds a row. It is built from that row's OID,
        // with a fixed row index of 0.
        if (rst.first()) {
            eco_accDetailSubjectDiffHead_Rpt = new ECO_AccDetailSubjectDiffHead_Rpt(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_AccDetailSubjectDiffHead_Rpt.ECO_AccDetailSubjectDiffHead_Rpt);
        }
    }
    
    /**
     * Loads the detail rows once. The map is created first because getTableEntities fills it, and
     * the flag is set only after the load returns, so a failure is retried on the next call.
     */
    public void initECO_AccountDetailSubjectDifferenceDtl_Rpts() throws Throwable {
        if (eco_accountDetailSubjectDifferenceDtl_Rpt_init) {
            return;
        }
        eco_accountDetailSubjectDifferenceDtl_RptMap = new HashMap<>();
        eco_accountDetailSubjectDifferenceDtl_Rpts = ECO_AccountDetailSubjectDifferenceDtl_Rpt.getTableEntities(this.document.getContext(), this, ECO_AccountDetailSubjectDifferenceDtl_Rpt.ECO_AccountDetailSubjectDifferenceDtl_Rpt, ECO_AccountDetailSubjectDifferenceDtl_Rpt.class, eco_accountDetailSubjectDifferenceDtl_RptMap);
        eco_accountDetailSubjectDifferenceDtl_Rpt_init = true;
    }
    
    /**
     * Accepts only this report's form key and throws a RuntimeException for any other. Neither
     * table is read here.
     */
    public static CO_AccountDetailSubjectDifferenceDtl_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_AccountDetailSubjectDifferenceDtl_Rpt)) {
            throw new RuntimeException("数据对象不是CO_AccountDetailSubjectDifferenceDtl_Rpt(CO_AccountDetailSubjectDifferenceDtl_Rpt)的数据对象,无法生成CO_AccountDetailSubjectDifferenceDtl_Rpt(CO_AccountDetailSubjectDifferenceDtl_Rpt)实体.");
        }
        CO_AccountDetailSubjectDifferenceDtl_Rpt result = new CO_AccountDetailSubjectDifferenceDtl_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips the temp rows from the cached detail list, then empties and drops the temp list. It
     * acts only when the list is loaded and the temp list holds at least one row.
     */
    private void deleteALLTmp() {
        if (eco_accountDetailSubjectDifferenceDtl_Rpts != null && eco_accountDetailSubjectDifferenceDtl_Rpt_tmp != null && eco_accountDetailSubjectDifferenceDtl_Rpt_tmp.size() > 0) {
            eco_accountDetailSubjectDifferenceDtl_Rpts.removeAll(eco_accountDetailSubjectDifferenceDtl_Rpt_tmp);
            eco_accountDetailSubjectDifferenceDtl_Rpt_tmp.clear();
            eco_accountDetailSubjectDifferenceDtl_Rpt_tmp = null;
        }
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public ECO_AccDetailSubjectDiffHead_Rpt eco_accDetailSubjectDiffHead_Rpt() throws Throwable {
        initECO_AccDetailSubjectDiffHead_Rpt();
        return eco_accDetailSubjectDiffHead_Rpt;
    }
    
    /**
     * Appends a detail row to the document and wraps it. The OID is read at the returned row index
     * of the freshly fetched table, so the wrapper and the map key refer to the new row.
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt newECO_AccountDetailSubjectDifferenceDtl_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_AccountDetailSubjectDifferenceDtl_Rpt.ECO_AccountDetailSubjectDifferenceDtl_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_AccountDetailSubjectDifferenceDtl_Rpt.ECO_AccountDetailSubjectDifferenceDtl_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_AccountDetailSubjectDifferenceDtl_Rpt dtl = new ECO_AccountDetailSubjectDifferenceDtl_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_AccountDetailSubjectDifferenceDtl_Rpt.ECO_AccountDetailSubjectDifferenceDtl_Rpt);
        // If the rows were never loaded, this starts a list and a map with only the new row and
        // leaves the flag false. A later initECO_AccountDetailSubjectDifferenceDtl_Rpts call then
        // replaces both with a full load.
        if (!eco_accountDetailSubjectDifferenceDtl_Rpt_init) {
            eco_accountDetailSubjectDifferenceDtl_Rpts = new ArrayList<>();
            eco_accountDetailSubjectDifferenceDtl_RptMap = new HashMap<>();
        }
        eco_accountDetailSubjectDifferenceDtl_Rpts.add(dtl);
        eco_accountDetailSubjectDifferenceDtl_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Matches the class exactly with ==. A header request always gets a one-element list, while a
     * detail request gets the cached list itself, not a copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_AccDetailSubjectDiffHead_Rpt.class) {
            initECO_AccDetailSubjectDiffHead_Rpt();
            List<T> result = new ArrayList<T>(1);
            // If the table has no header row, the single element added here is null.
            result.add((T)eco_accDetailSubjectDiffHead_Rpt);
            return result;
        }
        if (tableEntityClass == ECO_AccountDetailSubjectDifferenceDtl_Rpt.class) {
            initECO_AccountDetailSubjectDifferenceDtl_Rpts();
            return (List<T>)eco_accountDetailSubjectDifferenceDtl_Rpts;
        }
        // Any other class, subclasses of the two table classes included, ends in a
        // RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    /**
     * A header request is refused with a message that the header table cannot be added to. A
     * detail request goes to newECO_AccountDetailSubjectDifferenceDtl_Rpt.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_AccDetailSubjectDiffHead_Rpt.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ECO_AccountDetailSubjectDifferenceDtl_Rpt.class) {
            return (T)this.newECO_AccountDetailSubjectDifferenceDtl_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws. A header row gets its own message, and detail rows and any other entity
     * get the generic one.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_AccDetailSubjectDiffHead_Rpt) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ECO_AccountDetailSubjectDifferenceDtl_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The capacity matches the two classes that are added, header first and then detail, the
     * reverse of the order in COVoucher.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_AccDetailSubjectDiffHead_Rpt.class);
        result.add((Class<T>)ECO_AccountDetailSubjectDifferenceDtl_Rpt.class);
        return result;
    }
    
}
