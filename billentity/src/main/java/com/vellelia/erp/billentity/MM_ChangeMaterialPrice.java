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
 * MM_ChangeMaterialPrice(MM_ChangeMaterialPrice)<br>
 * 
 * @author 示例团队
 */
public class MM_ChangeMaterialPrice extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or from the load and loader methods at the bottom of the
     * class.
     */
    protected MM_ChangeMaterialPrice() {}

    /**
     * This is the form key checked by parseDocument. The remaining constants are head field keys
     * used by the getters and setters.
     */
    public static final String MM_ChangeMaterialPrice = "MM_ChangeMaterialPrice";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String TCodeCode = "TCodeCode";
    public static final String TCodeID = "TCodeID";
    /**
     * Detail entities cached for this bill. The list is loaded lazily or started by
     * newEMM_ChangeMaterialPriceDtl.
     */
    private List<EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtls;
    /**
     * Entities pending removal from the cached list. deleteALLTmp applies the removals and resets
     * this field to null.
     */
    private List<EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtl_tmp;
    /**
     * Detail entities keyed by row OID. getTableEntities fills the map on load, and
     * newEMM_ChangeMaterialPriceDtl adds to it.
     */
    private Map<Long, EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtlMap;
    /**
     * Set after the first load, so repeated reads reuse the same list and map.
     */
    private boolean emm_changeMaterialPriceDtl_init;
    /**
     * The head entity, built lazily from the head table's first row. It stays null while that
     * table has no row.
     */
    private EMM_ChangeMaterialPriceHead emm_changeMaterialPriceHead;
    
    /**
     * Loads the detail rows once. The map is created first because getTableEntities fills it while
     * it builds the list.
     */
    public void initEMM_ChangeMaterialPriceDtls() throws Throwable {
        if (emm_changeMaterialPriceDtl_init) {
            return;
        }
        emm_changeMaterialPriceDtlMap = new HashMap<>();
        emm_changeMaterialPriceDtls = EMM_ChangeMaterialPriceDtl.getTableEntities(this.document.getContext(), this, EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl, EMM_ChangeMaterialPriceDtl.class, emm_changeMaterialPriceDtlMap);
        emm_changeMaterialPriceDtl_init = true;
    }
    
    /**
     * Returns at once when the head is already built. Otherwise it moves to the head table's first
     * row and, if one exists, builds the entity with row index 0 and the OID read from that
     * current row. With an empty table the field stays null, and the lookup runs again on the next
     * call.
     */
    private void initEMM_ChangeMaterialPriceHead() throws Throwable {
        if (emm_changeMaterialPriceHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_ChangeMaterialPriceHead.EMM_ChangeMaterialPriceHead);
        if (rst.first()) {
            emm_changeMaterialPriceHead = new EMM_ChangeMaterialPriceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_ChangeMaterialPriceHead.EMM_ChangeMaterialPriceHead);
        }
    }
    
    /**
     * Attaches doc after checking that its form's source key is MM_ChangeMaterialPrice, and throws
     * for any other form.
     */
    public static MM_ChangeMaterialPrice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ChangeMaterialPrice)) {
            throw new RuntimeException("数据对象不是MM_ChangeMaterialPrice(MM_ChangeMaterialPrice)的数据对象,无法生成MM_ChangeMaterialPrice(MM_ChangeMaterialPrice)实体.");
        }
        MM_ChangeMaterialPrice result = new MM_ChangeMaterialPrice();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops pending entities from the cached list. It does nothing when the list was never built
     * or nothing is pending.
     */
    private void deleteALLTmp() {
        if (emm_changeMaterialPriceDtls != null && emm_changeMaterialPriceDtl_tmp != null && emm_changeMaterialPriceDtl_tmp.size() > 0) {
            emm_changeMaterialPriceDtls.removeAll(emm_changeMaterialPriceDtl_tmp);
            emm_changeMaterialPriceDtl_tmp.clear();
            emm_changeMaterialPriceDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals and loads the cache, then returns a copy, so changes to the result
     * leave the cache unchanged.
     */
    public List<EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ChangeMaterialPriceDtls();
        return new ArrayList<EMM_ChangeMaterialPriceDtl>(emm_changeMaterialPriceDtls);
    }
    
    /**
     * Appends a document row, reads that row's OID at the returned index, and registers the new
     * entity in both the list and the map.
     */
    public EMM_ChangeMaterialPriceDtl newEMM_ChangeMaterialPriceDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ChangeMaterialPriceDtl dtl = new EMM_ChangeMaterialPriceDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl);
        if (!emm_changeMaterialPriceDtl_init) {
            emm_changeMaterialPriceDtls = new ArrayList<>();
            emm_changeMaterialPriceDtlMap = new HashMap<>();
        }
        emm_changeMaterialPriceDtls.add(dtl);
        emm_changeMaterialPriceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Builds the head on first use. The result can be null when the head table has no row.
     */
    public EMM_ChangeMaterialPriceHead emm_changeMaterialPriceHead() throws Throwable {
        initEMM_ChangeMaterialPriceHead();
        return emm_changeMaterialPriceHead;
    }
    
    /**
     * Each setter writes through setValue and returns this, so setters can be chained.
     */
    public MM_ChangeMaterialPrice setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public MM_ChangeMaterialPrice setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public MM_ChangeMaterialPrice setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public MM_ChangeMaterialPrice setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    /**
     * A TCodeID of 0 means no code is linked, so the method returns EGS_TCode.getInstance()
     * without loading anything. Any other ID loads that record from the document's context; for
     * example, TCodeID 42 leads to EGS_TCode.load(context, 42).
     */
    public EGS_TCode getTCode() throws Throwable {
        if (value_Long(TCodeID) == 0L) {
            return EGS_TCode.getInstance();
        } else {
            return EGS_TCode.load(this.document.getContext(), value_Long(TCodeID));
        }
    }
    
    /**
     * TCodeCode is a separate string field, and getTCode does not consult it.
     */
    public String getTCodeCode() throws Throwable {
        return value_String(TCodeCode);
    }
    
    public MM_ChangeMaterialPrice setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ChangeMaterialPriceDtl.class) {
            initEMM_ChangeMaterialPriceDtls();
            return (List<T>)emm_changeMaterialPriceDtls;
        }
        if (tableEntityClass == EMM_ChangeMaterialPriceHead.class) {
            initEMM_ChangeMaterialPriceHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_changeMaterialPriceHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ChangeMaterialPriceDtl.class) {
            return (T)this.newEMM_ChangeMaterialPriceDtl();
        }
        if (tableEntityClass == EMM_ChangeMaterialPriceHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ChangeMaterialPriceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ChangeMaterialPriceHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_ChangeMaterialPriceDtl.class);
        result.add((Class<T>)EMM_ChangeMaterialPriceHead.class);
        return result;
    }
    
    /**
     * Returns a fresh loader, so a DocumentNumber condition can be added before load or
     * loadNotNull.
     */
    public static MM_ChangeMaterialPrice_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_ChangeMaterialPrice_Loader(context);
    }
    
    /**
     * A one-step load by primary key that raises the not-found error instead of returning null.
     */
    public static MM_ChangeMaterialPrice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_ChangeMaterialPrice_Loader(context).load(primaryValue);
    }
    
}
