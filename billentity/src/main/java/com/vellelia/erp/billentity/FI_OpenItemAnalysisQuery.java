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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_OpenItemAnalysisQuery(FI_OpenItemAnalysisQuery)<br>
 * 
 * @author 示例团队
 */
public class FI_OpenItemAnalysisQuery extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets the document before returning.
     */
    protected FI_OpenItemAnalysisQuery() {}

    /**
     * Form key checked by parseDocument against the source key of the document's form.
     */
    public static final String FI_OpenItemAnalysisQuery = "FI_OpenItemAnalysisQuery";
    /**
     * Names of header fields, each read by the matching getter through the base class value
     * accessors.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsShowALLStatus = "IsShowALLStatus";
    /**
     * Cached report rows, null until initEFI_OpenItemAnalysis_Rpts or newEFI_OpenItemAnalysis_Rpt
     * creates them.
     */
    private List<EFI_OpenItemAnalysis_Rpt> efi_openItemAnalysis_Rpts;
    /**
     * Rows handed to deleteEFI_OpenItemAnalysis_Rpt that are still in the cached list until
     * deleteALLTmp runs.
     */
    private List<EFI_OpenItemAnalysis_Rpt> efi_openItemAnalysis_Rpt_tmp;
    /**
     * Rows keyed by OID; kept in step by the add and delete methods.
     */
    private Map<Long, EFI_OpenItemAnalysis_Rpt> efi_openItemAnalysis_RptMap;
    /**
     * True once getTableEntities has filled the cache; appending a row does not set it.
     */
    private boolean efi_openItemAnalysis_Rpt_init;
    
    /**
     * Returns at once after the first successful load, so rows already cached are not rebuilt.
     */
    public void initEFI_OpenItemAnalysis_Rpts() throws Throwable {
        if (efi_openItemAnalysis_Rpt_init) {
            return;
        }
        efi_openItemAnalysis_RptMap = new HashMap<>();
        // The map is passed in so the loader fills both collections in one pass.
        efi_openItemAnalysis_Rpts = EFI_OpenItemAnalysis_Rpt.getTableEntities(this.document.getContext(), this, EFI_OpenItemAnalysis_Rpt.EFI_OpenItemAnalysis_Rpt, EFI_OpenItemAnalysis_Rpt.class, efi_openItemAnalysis_RptMap);
        efi_openItemAnalysis_Rpt_init = true;
    }
    
    public static FI_OpenItemAnalysisQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document from another form is refused with a RuntimeException instead of being
        // wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OpenItemAnalysisQuery)) {
            throw new RuntimeException("数据对象不是FI_OpenItemAnalysisQuery(FI_OpenItemAnalysisQuery)的数据对象,无法生成FI_OpenItemAnalysisQuery(FI_OpenItemAnalysisQuery)实体.");
        }
        FI_OpenItemAnalysisQuery result = new FI_OpenItemAnalysisQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list by equals, then drops the queue. With no list
     * loaded, the queue waits for a later call.
     */
    private void deleteALLTmp() {
        if (efi_openItemAnalysis_Rpts != null && efi_openItemAnalysis_Rpt_tmp != null && efi_openItemAnalysis_Rpt_tmp.size() > 0) {
            efi_openItemAnalysis_Rpts.removeAll(efi_openItemAnalysis_Rpt_tmp);
            efi_openItemAnalysis_Rpt_tmp.clear();
            efi_openItemAnalysis_Rpt_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions, loads if needed, then returns a copy that callers may change
     * freely.
     */
    public List<EFI_OpenItemAnalysis_Rpt> efi_openItemAnalysis_Rpts() throws Throwable {
        deleteALLTmp();
        initEFI_OpenItemAnalysis_Rpts();
        return new ArrayList<EFI_OpenItemAnalysis_Rpt>(efi_openItemAnalysis_Rpts);
    }
    
    /**
     * Queued deletions are flushed first, so the list the new row joins holds no deleted rows.
     */
    public EFI_OpenItemAnalysis_Rpt newEFI_OpenItemAnalysis_Rpt() throws Throwable {
        deleteALLTmp();
        // The document adds the row to the detail table and returns its index, which is then used
        // to read that row's OID.
        int rowIndex = document.appendDetail(EFI_OpenItemAnalysis_Rpt.EFI_OpenItemAnalysis_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EFI_OpenItemAnalysis_Rpt.EFI_OpenItemAnalysis_Rpt);
        // The system OID column of the new row becomes the key in the OID map and the entity's
        // identity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_OpenItemAnalysis_Rpt dtl = new EFI_OpenItemAnalysis_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EFI_OpenItemAnalysis_Rpt.EFI_OpenItemAnalysis_Rpt);
        // If nothing was loaded yet, empty collections are created to hold the new row. The flag
        // stays false, so a later init call replaces them with what getTableEntities builds.
        if (!efi_openItemAnalysis_Rpt_init) {
            efi_openItemAnalysis_Rpts = new ArrayList<>();
            efi_openItemAnalysis_RptMap = new HashMap<>();
        }
        efi_openItemAnalysis_Rpts.add(dtl);
        efi_openItemAnalysis_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion has three parts: the row is queued for lazy removal from the cached list, dropped
     * from the OID map, and deleted from the document's detail table by OID.
     */
    public void deleteEFI_OpenItemAnalysis_Rpt(EFI_OpenItemAnalysis_Rpt dtl) throws Throwable {
        if (efi_openItemAnalysis_Rpt_tmp == null) {
            efi_openItemAnalysis_Rpt_tmp = new ArrayList<>();
        }
        efi_openItemAnalysis_Rpt_tmp.add(dtl);

        // An EntityArrayList gets initAll before the row goes away.
        if (efi_openItemAnalysis_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EFI_OpenItemAnalysis_Rpt>)efi_openItemAnalysis_Rpts).initAll();
        }
        // The map is null when no row has been loaded or appended yet, so the removal is skipped
        // then.
        if (efi_openItemAnalysis_RptMap != null) {
            efi_openItemAnalysis_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_OpenItemAnalysis_Rpt.EFI_OpenItemAnalysis_Rpt, dtl.oid);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Integer header fields read through value_Int; IsShowALLStatus is also returned as an int,
     * not a boolean.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getIsShowALLStatus() throws Throwable {
        return value_Int(IsShowALLStatus);
    }
    
    /**
     * Returns the live cached list without flushing queued deletions; any class but the report row
     * class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemAnalysis_Rpt.class) {
            initEFI_OpenItemAnalysis_Rpts();
            return (List<T>)efi_openItemAnalysis_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEFI_OpenItemAnalysis_Rpt for the row class; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemAnalysis_Rpt.class) {
            return (T)this.newEFI_OpenItemAnalysis_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Routes the report row type to deleteEFI_OpenItemAnalysis_Rpt and returns; other types throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OpenItemAnalysis_Rpt) {
            this.deleteEFI_OpenItemAnalysis_Rpt((EFI_OpenItemAnalysis_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element list naming the only table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OpenItemAnalysis_Rpt.class);
        return result;
    }
    
}
