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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_Predict_PredictData(PP_Predict_PredictData)<br>
 * 
 * @author 示例团队
 */
public class PP_Predict_PredictData extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which binds the RichDocument that every other method
     * here reads.
     */
    protected PP_Predict_PredictData() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String PP_Predict_PredictData = "PP_Predict_PredictData";
    /**
     * Header field keys written by the setters; BaseUnitID_Head, MaterialID_Head,
     * PeriodIndicator_Head and PlantID_Head carry the same key strings as in
     * PP_Predict_ConsumeData.
     */
    public static final String BaseUnitID_Head = "BaseUnitID_Head";
    public static final String BasicValue = "BasicValue";
    public static final String Error_Head = "Error_Head";
    public static final String MAD_Head = "MAD_Head";
    public static final String MaterialID_Head = "MaterialID_Head";
    public static final String PeriodIndicator_Head = "PeriodIndicator_Head";
    public static final String PlantID_Head = "PlantID_Head";
    public static final String RecordPoint = "RecordPoint";
    public static final String SafetyStock = "SafetyStock";
    public static final String TrendValue = "TrendValue";
    /**
     * Cached EPP_Predict_PredictDtl rows; null until initEPP_Predict_PredictDtls loads them or
     * newEPP_Predict_PredictDtl starts a list.
     */
    private List<EPP_Predict_PredictDtl> epp_predict_PredictDtls;
    /**
     * Rows that deleteALLTmp removes from the cached list before resetting this to null.
     */
    private List<EPP_Predict_PredictDtl> epp_predict_PredictDtl_tmp;
    /**
     * Rows keyed by OID, filled by newEPP_Predict_PredictDtl and handed to getTableEntities on
     * load.
     */
    private Map<Long, EPP_Predict_PredictDtl> epp_predict_PredictDtlMap;
    /**
     * Set only by initEPP_Predict_PredictDtls; adding rows leaves it false.
     */
    private boolean epp_predict_PredictDtl_init;
    
    /**
     * Loads the rows once: a fresh map goes to getTableEntities with the table key and row class,
     * and the returned list becomes the cache.
     */
    public void initEPP_Predict_PredictDtls() throws Throwable {
        if (epp_predict_PredictDtl_init) {
            return;
        }
        epp_predict_PredictDtlMap = new HashMap<>();
        epp_predict_PredictDtls = EPP_Predict_PredictDtl.getTableEntities(this.document.getContext(), this, EPP_Predict_PredictDtl.EPP_Predict_PredictDtl, EPP_Predict_PredictDtl.class, epp_predict_PredictDtlMap);
        epp_predict_PredictDtl_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and hands it to parseDocument, so the same form
     * check applies.
     */
    public static PP_Predict_PredictData parseEntity(RichDocumentContext _context) throws Throwable {
        PP_Predict_PredictData result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Builds the entity only when the form source key equals PP_Predict_PredictData; a
     * PP_Predict_ConsumeData document, for instance, throws a RuntimeException.
     */
    public static PP_Predict_PredictData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Predict_PredictData)) {
            throw new RuntimeException("数据对象不是PP_Predict_PredictData(PP_Predict_PredictData)的数据对象,无法生成PP_Predict_PredictData(PP_Predict_PredictData)实体.");
        }
        PP_Predict_PredictData result = new PP_Predict_PredictData();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending temporary rows from the list, then clears and nulls the temporary list;
     * nothing happens unless the list is loaded and the temporary list has an entry.
     */
    private void deleteALLTmp() {
        if (epp_predict_PredictDtls != null && epp_predict_PredictDtl_tmp != null && epp_predict_PredictDtl_tmp.size() > 0) {
            epp_predict_PredictDtls.removeAll(epp_predict_PredictDtl_tmp);
            epp_predict_PredictDtl_tmp.clear();
            epp_predict_PredictDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table and wraps it with its table, OID and row index;
     * the wrapper joins both the list and the OID map before it is returned.
     */
    public EPP_Predict_PredictDtl newEPP_Predict_PredictDtl() throws Throwable {
        // Pending temporary rows are removed first, so the cache holds only kept rows when the new
        // one joins.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Predict_PredictDtl.EPP_Predict_PredictDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_Predict_PredictDtl.EPP_Predict_PredictDtl);
        // The new row's OID, read from the system key column, is its map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Predict_PredictDtl dtl = new EPP_Predict_PredictDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_Predict_PredictDtl.EPP_Predict_PredictDtl);
        // Without a loaded cache a new list and map start here; the init flag stays false, so a
        // later tableEntities call reloads from the document and replaces both.
        if (!epp_predict_PredictDtl_init) {
            epp_predict_PredictDtls = new ArrayList<>();
            epp_predict_PredictDtlMap = new HashMap<>();
        }
        epp_predict_PredictDtls.add(dtl);
        epp_predict_PredictDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls chain, e.g.
     * setMaterialID_Head(m).setPlantID_Head(p).setPeriodIndicator_Head(s).
     */
    public PP_Predict_PredictData setBaseUnitID_Head(Long value) throws Throwable {
        setValue(BaseUnitID_Head, value);
        return this;
    }
    
    /**
     * BigDecimal values take the same setValue path as the Long and String ones; BasicValue,
     * TrendValue, Error_Head, MAD_Head, RecordPoint and SafetyStock all share this form.
     */
    public PP_Predict_PredictData setBasicValue(BigDecimal value) throws Throwable {
        setValue(BasicValue, value);
        return this;
    }
    
    public PP_Predict_PredictData setError_Head(BigDecimal value) throws Throwable {
        setValue(Error_Head, value);
        return this;
    }
    
    public PP_Predict_PredictData setMAD_Head(BigDecimal value) throws Throwable {
        setValue(MAD_Head, value);
        return this;
    }
    
    public PP_Predict_PredictData setMaterialID_Head(Long value) throws Throwable {
        setValue(MaterialID_Head, value);
        return this;
    }
    
    public PP_Predict_PredictData setPeriodIndicator_Head(String value) throws Throwable {
        setValue(PeriodIndicator_Head, value);
        return this;
    }
    
    public PP_Predict_PredictData setPlantID_Head(Long value) throws Throwable {
        setValue(PlantID_Head, value);
        return this;
    }
    
    public PP_Predict_PredictData setRecordPoint(BigDecimal value) throws Throwable {
        setValue(RecordPoint, value);
        return this;
    }
    
    public PP_Predict_PredictData setSafetyStock(BigDecimal value) throws Throwable {
        setValue(SafetyStock, value);
        return this;
    }
    
    public PP_Predict_PredictData setTrendValue(BigDecimal value) throws Throwable {
        setValue(TrendValue, value);
        return this;
    }
    
    /**
     * For EPP_Predict_PredictDtl it loads the rows if needed and returns the cached list itself,
     * so a caller's changes reach the cache; any other class throws a RuntimeException without a
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_Predict_PredictDtl.class) {
            initEPP_Predict_PredictDtls();
            return (List<T>)epp_predict_PredictDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class can be created, through newEPP_Predict_PredictDtl; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_Predict_PredictDtl.class) {
            return (T)this.newEPP_Predict_PredictDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, detail type or not, so nothing is deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_Predict_PredictDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the single detail class in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_Predict_PredictDtl.class);
        return result;
    }
    
}
