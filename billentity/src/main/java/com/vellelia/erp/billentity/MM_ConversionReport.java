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
 * MM_ConversionReport(MM_ConversionReport)<br>
 * 
 * @author 示例团队
 */
public class MM_ConversionReport extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which attaches the document.
     */
    protected MM_ConversionReport() {}

    /**
     * Form key that parseDocument requires and that the grid row entity returns as its bill key.
     */
    public static final String MM_ConversionReport = "MM_ConversionReport";
    /**
     * Cached grid rows, a _tmp list purged by deleteALLTmp, an OID-to-entity map, and a flag
     * recording that the list was built from the document table.
     */
    private List<MM_ConversionReportgrid0_NODB> mm_conversionReportgrid0_NODBs;
    private List<MM_ConversionReportgrid0_NODB> mm_conversionReportgrid0_NODB_tmp;
    private Map<Long, MM_ConversionReportgrid0_NODB> mm_conversionReportgrid0_NODBMap;
    private boolean mm_conversionReportgrid0_NODB_init;
    
    /**
     * Builds the row list and map once through MM_ConversionReportgrid0_NODB.getTableEntities;
     * when the document has no such table, the list comes back empty.
     */
    public void initMM_ConversionReportgrid0_NODBs() throws Throwable {
        if (mm_conversionReportgrid0_NODB_init) {
            return;
        }
        mm_conversionReportgrid0_NODBMap = new HashMap<>();
        mm_conversionReportgrid0_NODBs = MM_ConversionReportgrid0_NODB.getTableEntities(this.document.getContext(), this, MM_ConversionReportgrid0_NODB.MM_ConversionReportgrid0_NODB, MM_ConversionReportgrid0_NODB.class, mm_conversionReportgrid0_NODBMap);
        mm_conversionReportgrid0_NODB_init = true;
    }
    
    /**
     * Wraps the given document; rows are loaded only when first asked for.
     */
    public static MM_ConversionReport parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs throws a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ConversionReport)) {
            throw new RuntimeException("数据对象不是MM_ConversionReport(MM_ConversionReport)的数据对象,无法生成MM_ConversionReport(MM_ConversionReport)实体.");
        }
        MM_ConversionReport result = new MM_ConversionReport();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips any _tmp entries from the cached list and sets the _tmp field to null; skipped while
     * either list is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (mm_conversionReportgrid0_NODBs != null && mm_conversionReportgrid0_NODB_tmp != null && mm_conversionReportgrid0_NODB_tmp.size() > 0) {
            mm_conversionReportgrid0_NODBs.removeAll(mm_conversionReportgrid0_NODB_tmp);
            mm_conversionReportgrid0_NODB_tmp.clear();
            mm_conversionReportgrid0_NODB_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's grid table, passing runValueChanged on to appendDetail,
     * reads the OID the new row received, and wraps that row as an entity tied to this report.
     */
    public MM_ConversionReportgrid0_NODB newMM_ConversionReportgrid0_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(MM_ConversionReportgrid0_NODB.MM_ConversionReportgrid0_NODB, runValueChanged);
        DataTable rst = document.get_impl(MM_ConversionReportgrid0_NODB.MM_ConversionReportgrid0_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        MM_ConversionReportgrid0_NODB dtl = new MM_ConversionReportgrid0_NODB(this.document.getContext(), this, rst, oid, rowIndex, MM_ConversionReportgrid0_NODB.MM_ConversionReportgrid0_NODB);
        // With no loaded list, fresh collections hold just the new row; the flag stays false, so a
        // later initMM_ConversionReportgrid0_NODBs call replaces them with ones built from the
        // table, which still includes this appended row.
        if (!mm_conversionReportgrid0_NODB_init) {
            mm_conversionReportgrid0_NODBs = new ArrayList<>();
            mm_conversionReportgrid0_NODBMap = new HashMap<>();
        }
        mm_conversionReportgrid0_NODBs.add(dtl);
        mm_conversionReportgrid0_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Builds the list on first use and returns it without copying; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == MM_ConversionReportgrid0_NODB.class) {
            initMM_ConversionReportgrid0_NODBs();
            return (List<T>)mm_conversionReportgrid0_NODBs;
        }
        throw new RuntimeException();
    }
    
    /**
     * The grid row is the one type that can be created here; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == MM_ConversionReportgrid0_NODB.class) {
            return (T)this.newMM_ConversionReportgrid0_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so grid rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof MM_ConversionReportgrid0_NODB) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The grid row class is the single table entity of this report.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)MM_ConversionReportgrid0_NODB.class);
        return result;
    }
    
}
