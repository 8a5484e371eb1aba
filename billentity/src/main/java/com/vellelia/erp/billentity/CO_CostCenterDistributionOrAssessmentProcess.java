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
 * CO_CostCenterDistributionOrAssessmentProcess(CO_CostCenterDistributionOrAssessmentProcess)<br>
 * 
 * @author 示例团队
 */
public class CO_CostCenterDistributionOrAssessmentProcess extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the backing document.
     */
    protected CO_CostCenterDistributionOrAssessmentProcess() {}

    /**
     * Form key that parseDocument compares against the document's source key; the constants below
     * are header field keys read by the getters.
     */
    public static final String CO_CostCenterDistributionOrAssessmentProcess = "CO_CostCenterDistributionOrAssessmentProcess";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail rows, filled lazily by initECO_DistributeAssessProcessDTLs; null until then.
     */
    private List<ECO_DistributeAssessProcessDTL> eco_distributeAssessProcessDTLs;
    /**
     * Rows that deleteALLTmp strips from the cached list before the next read; null or empty means
     * there is nothing to strip.
     */
    private List<ECO_DistributeAssessProcessDTL> eco_distributeAssessProcessDTL_tmp;
    /**
     * Detail rows keyed by OID, filled by getTableEntities during the lazy load.
     */
    private Map<Long, ECO_DistributeAssessProcessDTL> eco_distributeAssessProcessDTLMap;
    /**
     * Set only after a load succeeds, so a load that throws is retried on the next call.
     */
    private boolean eco_distributeAssessProcessDTL_init;
    
    /**
     * The first call builds a fresh map and loads every detail row of the document through
     * getTableEntities. Later calls return at once, so rows appended to the underlying table
     * afterwards are not picked up here.
     */
    public void initECO_DistributeAssessProcessDTLs() throws Throwable {
        if (eco_distributeAssessProcessDTL_init) {
            return;
        }
        eco_distributeAssessProcessDTLMap = new HashMap<>();
        eco_distributeAssessProcessDTLs = ECO_DistributeAssessProcessDTL.getTableEntities(this.document.getContext(), this, ECO_DistributeAssessProcessDTL.ECO_DistributeAssessProcessDTL, ECO_DistributeAssessProcessDTL.class, eco_distributeAssessProcessDTLMap);
        eco_distributeAssessProcessDTL_init = true;
    }
    
    /**
     * Only checks that the form's source key matches this bill and then wraps the document; no
     * field values are read at this point.
     */
    public static CO_CostCenterDistributionOrAssessmentProcess parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostCenterDistributionOrAssessmentProcess)) {
            throw new RuntimeException("数据对象不是CO_CostCenterDistributionOrAssessmentProcess(CO_CostCenterDistributionOrAssessmentProcess)的数据对象,无法生成CO_CostCenterDistributionOrAssessmentProcess(CO_CostCenterDistributionOrAssessmentProcess)实体.");
        }
        CO_CostCenterDistributionOrAssessmentProcess result = new CO_CostCenterDistributionOrAssessmentProcess();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending temporary rows from the cached list and drops the temporary list. It does
     * nothing unless both lists exist and the temporary one is non-empty.
     */
    private void deleteALLTmp() {
        if (eco_distributeAssessProcessDTLs != null && eco_distributeAssessProcessDTL_tmp != null && eco_distributeAssessProcessDTL_tmp.size() > 0) {
            eco_distributeAssessProcessDTLs.removeAll(eco_distributeAssessProcessDTL_tmp);
            eco_distributeAssessProcessDTL_tmp.clear();
            eco_distributeAssessProcessDTL_tmp = null;
        }
    }
    
    /**
     * Strips temporary rows, loads lazily, then returns a copy, so adding to or removing from the
     * returned list leaves the cache unchanged.
     */
    public List<ECO_DistributeAssessProcessDTL> eco_distributeAssessProcessDTLs() throws Throwable {
        deleteALLTmp();
        initECO_DistributeAssessProcessDTLs();
        return new ArrayList<ECO_DistributeAssessProcessDTL>(eco_distributeAssessProcessDTLs);
    }
    
    /**
     * Reads straight from the document's header field on each call; nothing is cached.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Returned as an int flag rather than a boolean, matching how value_Int reads the field.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike eco_distributeAssessProcessDTLs(), this returns the cached list itself, not a
        // copy, and skips the temporary-row cleanup.
        if (tableEntityClass == ECO_DistributeAssessProcessDTL.class) {
            initECO_DistributeAssessProcessDTLs();
            return (List<T>)eco_distributeAssessProcessDTLs;
        }
        // Any other table class fails with a message-less RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created through this entity: the matching class and an unknown
        // class both end in the same exception.
        if (tableEntityClass == ECO_DistributeAssessProcessDTL.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused the same way for this table and for any other.
        if (tableEntity instanceof ECO_DistributeAssessProcessDTL) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for exactly one entry, the single detail table class this bill exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_DistributeAssessProcessDTL.class);
        return result;
    }
    
}
