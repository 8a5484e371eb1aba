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
 * CellDimensionReportModel(CellDimensionReportModel)<br>
 * 
 * @author 示例团队
 */
public class CellDimensionReportModel extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from
     * CellDimensionReportModel_Loader.
     */
    protected CellDimensionReportModel() {}

    public static final String CellDimensionReportModel = "CellDimensionReportModel";
    /**
     * These header field keys are used by the getters and setters below. SOID is used by the
     * loader.
     */
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String ReportCode = "ReportCode";
    public static final String SOID = "SOID";
    /**
     * Cached content row wrappers. The field is null until initEGS_CellDimensionReportContents
     * reads them.
     */
    private List<EGS_CellDimensionReportContent> egs_cellDimensionReportContents;
    /**
     * Rows queued for removal from the cached list. deleteALLTmp removes them and sets this field
     * back to null.
     */
    private List<EGS_CellDimensionReportContent> egs_cellDimensionReportContent_tmp;
    /**
     * Index of the cached content rows by OID. getTableEntities fills it during loading.
     */
    private Map<Long, EGS_CellDimensionReportContent> egs_cellDimensionReportContentMap;
    /**
     * Set after the one-time read, so later calls reuse the cached rows.
     */
    private boolean egs_cellDimensionReportContent_init;
    
    /**
     * Reads the content table once. The map is created first because getTableEntities receives it
     * and fills it.
     */
    public void initEGS_CellDimensionReportContents() throws Throwable {
        if (egs_cellDimensionReportContent_init) {
            return;
        }
        egs_cellDimensionReportContentMap = new HashMap<>();
        egs_cellDimensionReportContents = EGS_CellDimensionReportContent.getTableEntities(this.document.getContext(), this, EGS_CellDimensionReportContent.EGS_CellDimensionReportContent, EGS_CellDimensionReportContent.class, egs_cellDimensionReportContentMap);
        egs_cellDimensionReportContent_init = true;
    }
    
    /**
     * Rejects any document whose form source key is not "CellDimensionReportModel" with a
     * RuntimeException. Otherwise it wraps the document, and content rows are read lazily.
     */
    public static CellDimensionReportModel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CellDimensionReportModel)) {
            throw new RuntimeException("数据对象不是CellDimensionReportModel(CellDimensionReportModel)的数据对象,无法生成CellDimensionReportModel(CellDimensionReportModel)实体.");
        }
        CellDimensionReportModel result = new CellDimensionReportModel();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue. It does nothing when the list
     * is null or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (egs_cellDimensionReportContents != null && egs_cellDimensionReportContent_tmp != null && egs_cellDimensionReportContent_tmp.size() > 0) {
            egs_cellDimensionReportContents.removeAll(egs_cellDimensionReportContent_tmp);
            egs_cellDimensionReportContent_tmp.clear();
            egs_cellDimensionReportContent_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads the content rows if needed, and returns a new ArrayList. Edits to
     * the result leave the cache unchanged.
     */
    public List<EGS_CellDimensionReportContent> egs_cellDimensionReportContents() throws Throwable {
        deleteALLTmp();
        initEGS_CellDimensionReportContents();
        return new ArrayList<EGS_CellDimensionReportContent>(egs_cellDimensionReportContents);
    }
    
    /**
     * Reads the header field as an int through value_Int.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, such as
     * setName(n).setReportCode(c).
     */
    public CellDimensionReportModel setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public CellDimensionReportModel setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getReportCode() throws Throwable {
        return value_String(ReportCode);
    }
    
    public CellDimensionReportModel setReportCode(String value) throws Throwable {
        setValue(ReportCode, value);
        return this;
    }
    
    /**
     * Returns the cached content list itself, not a copy, loading it first if needed. Any other
     * class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_CellDimensionReportContent.class) {
            initEGS_CellDimensionReportContents();
            return (List<T>)egs_cellDimensionReportContents;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw a RuntimeException, so no content row can be created through this
     * method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_CellDimensionReportContent.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw a RuntimeException, so no content row can be removed through this
     * method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_CellDimensionReportContent) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class this model exposes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_CellDimensionReportContent.class);
        return result;
    }
    
    /**
     * Returns a new loader for this model. SOID conditions can be added to it before loading.
     */
    public static CellDimensionReportModel_Loader loader(RichDocumentContext context) throws Throwable {
        return new CellDimensionReportModel_Loader(context);
    }
    
}
