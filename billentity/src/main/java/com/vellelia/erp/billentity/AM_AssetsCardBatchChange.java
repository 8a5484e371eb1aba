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
 * AM_AssetsCardBatchChange(AM_AssetsCardBatchChange)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetsCardBatchChange extends AbstractBillEntity {
    /**
     * Protected so that instances are created by parseDocument, which attaches the document before
     * any value is read.
     */
    protected AM_AssetsCardBatchChange() {}

    /**
     * Form key; parseDocument accepts a document only when the source key of its form equals this
     * string exactly.
     */
    public static final String AM_AssetsCardBatchChange = "AM_AssetsCardBatchChange";
    /**
     * Header field keys start here; each getter passes its key to the matching value_ reader of
     * the base class.
     */
    public static final String AssetsClassID = "AssetsClassID";
    public static final String ChangeDate = "ChangeDate";
    public static final String ChangeField = "ChangeField";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DictChangedValue = "DictChangedValue";
    public static final String EconomicUseID = "EconomicUseID";
    public static final String TxtChangedValue = "TxtChangedValue";
    public static final String UseStateID = "UseStateID";
    /**
     * Detail rows cached by initEAM_AssetsCardBatchChangeDtls; the map beside it is keyed by Long
     * and filled in the same call.
     */
    private List<EAM_AssetsCardBatchChangeDtl> eam_assetsCardBatchChangeDtls;
    /**
     * Rows held here are removed from the cached list by deleteALLTmp before the list is read.
     */
    private List<EAM_AssetsCardBatchChangeDtl> eam_assetsCardBatchChangeDtl_tmp;
    private Map<Long, EAM_AssetsCardBatchChangeDtl> eam_assetsCardBatchChangeDtlMap;
    /**
     * Guards the lazy load; once true, init returns at once and the cache is not rebuilt for this
     * entity.
     */
    private boolean eam_assetsCardBatchChangeDtl_init;
    
    /**
     * Loads the detail rows from the document context at most once per entity; a new map is
     * created first so that getTableEntities fills an empty one.
     */
    public void initEAM_AssetsCardBatchChangeDtls() throws Throwable {
        if (eam_assetsCardBatchChangeDtl_init) {
            return;
        }
        eam_assetsCardBatchChangeDtlMap = new HashMap<>();
        eam_assetsCardBatchChangeDtls = EAM_AssetsCardBatchChangeDtl.getTableEntities(this.document.getContext(), this, EAM_AssetsCardBatchChangeDtl.EAM_AssetsCardBatchChangeDtl, EAM_AssetsCardBatchChangeDtl.class, eam_assetsCardBatchChangeDtlMap);
        // Set only after getTableEntities returns, so if that call throws, the next call tries the
        // load again.
        eam_assetsCardBatchChangeDtl_init = true;
    }
    
    /**
     * Wraps a document in this entity after checking its form; for example, a document whose form
     * source key is AM_AssetsCard is rejected with a RuntimeException.
     */
    public static AM_AssetsCardBatchChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetsCardBatchChange)) {
            throw new RuntimeException("数据对象不是AM_AssetsCardBatchChange(AM_AssetsCardBatchChange)的数据对象,无法生成AM_AssetsCardBatchChange(AM_AssetsCardBatchChange)实体.");
        }
        AM_AssetsCardBatchChange result = new AM_AssetsCardBatchChange();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and the tmp list holds at least one row; it strips
     * those rows from the cache, then sets tmp to null so later calls skip.
     */
    private void deleteALLTmp() {
        if (eam_assetsCardBatchChangeDtls != null && eam_assetsCardBatchChangeDtl_tmp != null && eam_assetsCardBatchChangeDtl_tmp.size() > 0) {
            eam_assetsCardBatchChangeDtls.removeAll(eam_assetsCardBatchChangeDtl_tmp);
            eam_assetsCardBatchChangeDtl_tmp.clear();
            eam_assetsCardBatchChangeDtl_tmp = null;
        }
    }
    
    /**
     * Strips tmp rows, runs the lazy load, then returns a copy, so adding or removing items in the
     * result leaves the cache untouched.
     */
    public List<EAM_AssetsCardBatchChangeDtl> eam_assetsCardBatchChangeDtls() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCardBatchChangeDtls();
        return new ArrayList<EAM_AssetsCardBatchChangeDtl>(eam_assetsCardBatchChangeDtls);
    }
    
    public Long getAssetsClassID() throws Throwable {
        return value_Long(AssetsClassID);
    }
    
    /**
     * The date comes back as a Long, not as a date type.
     */
    public Long getChangeDate() throws Throwable {
        return value_Long(ChangeDate);
    }
    
    public String getChangeField() throws Throwable {
        return value_String(ChangeField);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getDictChangedValue() throws Throwable {
        return value_Long(DictChangedValue);
    }
    
    public Long getEconomicUseID() throws Throwable {
        return value_Long(EconomicUseID);
    }
    
    public String getTxtChangedValue() throws Throwable {
        return value_String(TxtChangedValue);
    }
    
    public Long getUseStateID() throws Throwable {
        return value_Long(UseStateID);
    }
    
    /**
     * Unlike eam_assetsCardBatchChangeDtls, this returns the cached list itself and does not strip
     * tmp rows, so changes made by the caller reach the cache; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetsCardBatchChangeDtl.class) {
            initEAM_AssetsCardBatchChangeDtls();
            return (List<T>)eam_assetsCardBatchChangeDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every call throws, the detail class included, so no row can be added through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetsCardBatchChangeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws here as well, so rows cannot be deleted through this entity either.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AssetsCardBatchChangeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class this entity exposes, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AssetsCardBatchChangeDtl.class);
        return result;
    }
    
}
