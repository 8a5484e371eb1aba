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
 * CO_MLPriceAndValueResult(CO_MLPriceAndValueResult)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPriceAndValueResult extends AbstractBillEntity {
    protected CO_MLPriceAndValueResult() {}

    public static final String CO_MLPriceAndValueResult = "CO_MLPriceAndValueResult";
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadPlantID = "HeadPlantID";
    private List<ECO_MLPriceAndValueResult> eco_mLPriceAndValueResults;
    private List<ECO_MLPriceAndValueResult> eco_mLPriceAndValueResult_tmp;
    private Map<Long, ECO_MLPriceAndValueResult> eco_mLPriceAndValueResultMap;
    private boolean eco_mLPriceAndValueResult_init;
    
    public void initECO_MLPriceAndValueResults() throws Throwable {
        if (eco_mLPriceAndValueResult_init) {
            return;
        }
        eco_mLPriceAndValueResultMap = new HashMap<>();
        eco_mLPriceAndValueResults = ECO_MLPriceAndValueResult.getTableEntities(this.document.getContext(), this, ECO_MLPriceAndValueResult.ECO_MLPriceAndValueResult, ECO_MLPriceAndValueResult.class, eco_mLPriceAndValueResultMap);
        eco_mLPriceAndValueResult_init = true;
    }
    
    public static CO_MLPriceAndValueResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPriceAndValueResult)) {
            throw new RuntimeException("数据对象不是CO_MLPriceAndValueResult(CO_MLPriceAndValueResult)的数据对象,无法生成CO_MLPriceAndValueResult(CO_MLPriceAndValueResult)实体.");
        }
        CO_MLPriceAndValueResult result = new CO_MLPriceAndValueResult();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (eco_mLPriceAndValueResults != null && eco_mLPriceAndValueResult_tmp != null && eco_mLPriceAndValueResult_tmp.size() > 0) {
            eco_mLPriceAndValueResults.removeAll(eco_mLPriceAndValueResult_tmp);
            eco_mLPriceAndValueResult_tmp.clear();
            eco_mLPriceAndValueResult_tmp = null;
        }
    }
    
    public List<ECO_MLPriceAndValueResult> eco_mLPriceAndValueResults() throws Throwable {
        deleteALLTmp();
        initECO_MLPriceAndValueResults();
        return new ArrayList<ECO_MLPriceAndValueResult>(eco_mLPriceAndValueResults);
    }
    
    public ECO_MLPriceAndValueResult newECO_MLPriceAndValueResult() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLPriceAndValueResult.ECO_MLPriceAndValueResult, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLPriceAndValueResult.ECO_MLPriceAndValueResult);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLPriceAndValueResult dtl = new ECO_MLPriceAndValueResult(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLPriceAndValueResult.ECO_MLPriceAndValueResult);
        if (!eco_mLPriceAndValueResult_init) {
            eco_mLPriceAndValueResults = new ArrayList<>();
            eco_mLPriceAndValueResultMap = new HashMap<>();
        }
        eco_mLPriceAndValueResults.add(dtl);
        eco_mLPriceAndValueResultMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteECO_MLPriceAndValueResult(ECO_MLPriceAndValueResult dtl) throws Throwable {
        if (eco_mLPriceAndValueResult_tmp == null) {
            eco_mLPriceAndValueResult_tmp = new ArrayList<>();
        }
        eco_mLPriceAndValueResult_tmp.add(dtl);

        if (eco_mLPriceAndValueResults instanceof EntityArrayList) {
            ((EntityArrayList<ECO_MLPriceAndValueResult>)eco_mLPriceAndValueResults).initAll();
        }
        if (eco_mLPriceAndValueResultMap != null) {
            eco_mLPriceAndValueResultMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_MLPriceAndValueResult.ECO_MLPriceAndValueResult, dtl.oid);
    }
    
    public CO_MLPriceAndValueResult setHeadCompanyCodeID(Long value) throws Throwable {
        setValue(HeadCompanyCodeID, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAndValueResult.class) {
            initECO_MLPriceAndValueResults();
            return (List<T>)eco_mLPriceAndValueResults;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAndValueResult.class) {
            return (T)this.newECO_MLPriceAndValueResult();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLPriceAndValueResult) {
            this.deleteECO_MLPriceAndValueResult((ECO_MLPriceAndValueResult)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLPriceAndValueResult.class);
        return result;
    }
    
}
