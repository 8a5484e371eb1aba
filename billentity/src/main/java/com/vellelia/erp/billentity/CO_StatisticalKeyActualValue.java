/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * CO_StatisticalKeyActualValue(CO_StatisticalKeyActualValue)<br>
 * 
 * @author 示例团队
 */
public class CO_StatisticalKeyActualValue extends AbstractBillEntity {
    /**
     * Protected; instances are created through parseDocument.
     */
    protected CO_StatisticalKeyActualValue() {}

    /**
     * Source key that parseDocument requires of the document's form.
     */
    public static final String CO_StatisticalKeyActualValue = "CO_StatisticalKeyActualValue";
    /**
     * Header field keys passed to setValue and to the value_ getters below.
     */
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String ReversalDocumentNumber = "ReversalDocumentNumber";
    /**
     * Actual-value detail rows, read lazily from the document.
     */
    private List<ECO_StatisticKeyActualValDtl> eco_statisticKeyActualValDtls;
    /**
     * Rows already deleted from the document that are waiting to be taken out of the cached list.
     */
    private List<ECO_StatisticKeyActualValDtl> eco_statisticKeyActualValDtl_tmp;
    /**
     * Detail rows keyed by OID; a delete removes the entry at once.
     */
    private Map<Long, ECO_StatisticKeyActualValDtl> eco_statisticKeyActualValDtlMap;
    /**
     * Becomes true after a successful load; until then, each init call loads again.
     */
    private boolean eco_statisticKeyActualValDtl_init;
    
    /**
     * Loads once; the map is passed in so getTableEntities can fill it while building the list.
     */
    public void initECO_StatisticKeyActualValDtls() throws Throwable {
        if (eco_statisticKeyActualValDtl_init) {
            return;
        }
        eco_statisticKeyActualValDtlMap = new HashMap<>();
        eco_statisticKeyActualValDtls = ECO_StatisticKeyActualValDtl.getTableEntities(this.document.getContext(), this, ECO_StatisticKeyActualValDtl.ECO_StatisticKeyActualValDtl, ECO_StatisticKeyActualValDtl.class, eco_statisticKeyActualValDtlMap);
        eco_statisticKeyActualValDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException for any other form's document; the resulting entity reads and
     * writes the given document directly.
     */
    public static CO_StatisticalKeyActualValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_StatisticalKeyActualValue)) {
            throw new RuntimeException("数据对象不是CO_StatisticalKeyActualValue(CO_StatisticalKeyActualValue)的数据对象,无法生成CO_StatisticalKeyActualValue(CO_StatisticalKeyActualValue)实体.");
        }
        CO_StatisticalKeyActualValue result = new CO_StatisticalKeyActualValue();
        result.document = doc;
        return result;
    }
    
    /**
     * No-op unless rows are loaded and the queue holds at least one entry; the queue is nulled
     * after use.
     */
    private void deleteALLTmp() {
        if (eco_statisticKeyActualValDtls != null && eco_statisticKeyActualValDtl_tmp != null && eco_statisticKeyActualValDtl_tmp.size() > 0) {
            eco_statisticKeyActualValDtls.removeAll(eco_statisticKeyActualValDtl_tmp);
            eco_statisticKeyActualValDtl_tmp.clear();
            eco_statisticKeyActualValDtl_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions before copying, so rows removed through
     * deleteECO_StatisticKeyActualValDtl are absent from the result.
     */
    public List<ECO_StatisticKeyActualValDtl> eco_statisticKeyActualValDtls() throws Throwable {
        deleteALLTmp();
        initECO_StatisticKeyActualValDtls();
        return new ArrayList<ECO_StatisticKeyActualValDtl>(eco_statisticKeyActualValDtls);
    }
    
    /**
     * Removes the row from the map straight away and from the document last; the cached list drops
     * it only when the next flush runs.
     */
    public void deleteECO_StatisticKeyActualValDtl(ECO_StatisticKeyActualValDtl dtl) throws Throwable {
        if (eco_statisticKeyActualValDtl_tmp == null) {
            eco_statisticKeyActualValDtl_tmp = new ArrayList<>();
        }
        eco_statisticKeyActualValDtl_tmp.add(dtl);

        // initAll is invoked while the row still exists in the document, because deleteDetail
        // comes after it.
        if (eco_statisticKeyActualValDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_StatisticKeyActualValDtl>)eco_statisticKeyActualValDtls).initAll();
        }
        if (eco_statisticKeyActualValDtlMap != null) {
            eco_statisticKeyActualValDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_StatisticKeyActualValDtl.ECO_StatisticKeyActualValDtl, dtl.oid);
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained, e.g.
     * setDocumentNumber(n).setIsReversed(1).
     */
    public CO_StatisticalKeyActualValue setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    public CO_StatisticalKeyActualValue setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public CO_StatisticalKeyActualValue setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_StatisticalKeyActualValue setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Returned as an int through value_Int; the paired setter takes an int as well.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public CO_StatisticalKeyActualValue setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public CO_StatisticalKeyActualValue setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public CO_StatisticalKeyActualValue setReversalDocumentNumber(String value) throws Throwable {
        setValue(ReversalDocumentNumber, value);
        return this;
    }
    
    /**
     * Returns the live cached list, not a copy, and does not flush queued deletions; any other
     * class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StatisticKeyActualValDtl.class) {
            initECO_StatisticKeyActualValDtls();
            return (List<T>)eco_statisticKeyActualValDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Refuses every class, so no detail row can be created through this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StatisticKeyActualValDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows take the deferred delete path; every other type throws as an unknown table.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_StatisticKeyActualValDtl) {
            this.deleteECO_StatisticKeyActualValDtl((ECO_StatisticKeyActualValDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports one table class, the actual-value detail.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_StatisticKeyActualValDtl.class);
        return result;
    }
    
}
