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
 * CO_MaterialPriceCustom(CO_MaterialPriceCustom)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialPriceCustom extends AbstractBillEntity {
    /**
     * Protected constructor with no arguments. parseDocument is the shown way to get an instance,
     * because it also sets document.
     */
    protected CO_MaterialPriceCustom() {}

    public static final String CO_MaterialPriceCustom = "CO_MaterialPriceCustom";
    /**
     * Names of head fields, read with value_Int and value_Long by the getters below.
     */
    public static final String FiscalPeriod_Head_NODB4Other = "FiscalPeriod_Head_NODB4Other";
    public static final String FiscalYear_Head_NODB4Other = "FiscalYear_Head_NODB4Other";
    public static final String PlantID_Head_NODB4Other = "PlantID_Head_NODB4Other";
    /**
     * Each detail table keeps four members: the cached row list, a list of rows that deleteALLTmp
     * removes, a map from row OID to entity, and a flag saying the list was loaded from the
     * document.
     */
    private List<ECO_MaterialPriceCustomCurDtl> eco_materialPriceCustomCurDtls;
    private List<ECO_MaterialPriceCustomCurDtl> eco_materialPriceCustomCurDtl_tmp;
    private Map<Long, ECO_MaterialPriceCustomCurDtl> eco_materialPriceCustomCurDtlMap;
    private boolean eco_materialPriceCustomCurDtl_init;
    private List<ECO_MaterialPriceCustomHisDtl> eco_materialPriceCustomHisDtls;
    private List<ECO_MaterialPriceCustomHisDtl> eco_materialPriceCustomHisDtl_tmp;
    private Map<Long, ECO_MaterialPriceCustomHisDtl> eco_materialPriceCustomHisDtlMap;
    private boolean eco_materialPriceCustomHisDtl_init;
    
    /**
     * Loads the current-detail rows only once. A fresh map goes to getTableEntities together with
     * the table key and class, and the flag is set only after that call returns, so if it throws,
     * the next call tries again.
     */
    public void initECO_MaterialPriceCustomCurDtls() throws Throwable {
        if (eco_materialPriceCustomCurDtl_init) {
            return;
        }
        eco_materialPriceCustomCurDtlMap = new HashMap<>();
        eco_materialPriceCustomCurDtls = ECO_MaterialPriceCustomCurDtl.getTableEntities(this.document.getContext(), this, ECO_MaterialPriceCustomCurDtl.ECO_MaterialPriceCustomCurDtl, ECO_MaterialPriceCustomCurDtl.class, eco_materialPriceCustomCurDtlMap);
        eco_materialPriceCustomCurDtl_init = true;
    }
    
    /**
     * Same lazy, one-time loading as for the current-detail rows, applied to the history-detail
     * table.
     */
    public void initECO_MaterialPriceCustomHisDtls() throws Throwable {
        if (eco_materialPriceCustomHisDtl_init) {
            return;
        }
        eco_materialPriceCustomHisDtlMap = new HashMap<>();
        eco_materialPriceCustomHisDtls = ECO_MaterialPriceCustomHisDtl.getTableEntities(this.document.getContext(), this, ECO_MaterialPriceCustomHisDtl.ECO_MaterialPriceCustomHisDtl, ECO_MaterialPriceCustomHisDtl.class, eco_materialPriceCustomHisDtlMap);
        eco_materialPriceCustomHisDtl_init = true;
    }
    
    /**
     * Checks the form's source key before wrapping it. A document for any other form raises a
     * RuntimeException. No rows are read here, because the detail lists load when first asked for.
     */
    public static CO_MaterialPriceCustom parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialPriceCustom)) {
            throw new RuntimeException("数据对象不是CO_MaterialPriceCustom(CO_MaterialPriceCustom)的数据对象,无法生成CO_MaterialPriceCustom(CO_MaterialPriceCustom)实体.");
        }
        CO_MaterialPriceCustom result = new CO_MaterialPriceCustom();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table whose list and removal list both exist and the removal list is not empty, it
     * takes those rows out of the cached list and then drops the removal list. It is called before
     * the detail lists are read or grown.
     */
    private void deleteALLTmp() {
        if (eco_materialPriceCustomCurDtls != null && eco_materialPriceCustomCurDtl_tmp != null && eco_materialPriceCustomCurDtl_tmp.size() > 0) {
            eco_materialPriceCustomCurDtls.removeAll(eco_materialPriceCustomCurDtl_tmp);
            eco_materialPriceCustomCurDtl_tmp.clear();
            eco_materialPriceCustomCurDtl_tmp = null;
        }
        if (eco_materialPriceCustomHisDtls != null && eco_materialPriceCustomHisDtl_tmp != null && eco_materialPriceCustomHisDtl_tmp.size() > 0) {
            eco_materialPriceCustomHisDtls.removeAll(eco_materialPriceCustomHisDtl_tmp);
            eco_materialPriceCustomHisDtl_tmp.clear();
            eco_materialPriceCustomHisDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList holding the same row objects. Adding to it or removing from it does
     * not change the cached list, but changing a row does change the shared entity.
     */
    public List<ECO_MaterialPriceCustomCurDtl> eco_materialPriceCustomCurDtls() throws Throwable {
        deleteALLTmp();
        initECO_MaterialPriceCustomCurDtls();
        return new ArrayList<ECO_MaterialPriceCustomCurDtl>(eco_materialPriceCustomCurDtls);
    }
    
    public ECO_MaterialPriceCustomHisDtl newECO_MaterialPriceCustomHisDtl() throws Throwable {
        deleteALLTmp();
        // Appends a row to the history table in the document, passing the inherited
        // runValueChanged setting, and gets back the row index. That index then reads the new
        // row's OID from the table.
        int rowIndex = document.appendDetail(ECO_MaterialPriceCustomHisDtl.ECO_MaterialPriceCustomHisDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MaterialPriceCustomHisDtl.ECO_MaterialPriceCustomHisDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MaterialPriceCustomHisDtl dtl = new ECO_MaterialPriceCustomHisDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MaterialPriceCustomHisDtl.ECO_MaterialPriceCustomHisDtl);
        // If the history rows have not been loaded yet, empty holders are created here so the new
        // row can be recorded. The init flag is not changed.
        if (!eco_materialPriceCustomHisDtl_init) {
            eco_materialPriceCustomHisDtls = new ArrayList<>();
            eco_materialPriceCustomHisDtlMap = new HashMap<>();
        }
        eco_materialPriceCustomHisDtls.add(dtl);
        eco_materialPriceCustomHisDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the head value through value_Int, so the result is a primitive int.
     */
    public int getFiscalPeriod_Head_NODB4Other() throws Throwable {
        return value_Int(FiscalPeriod_Head_NODB4Other);
    }
    
    public int getFiscalYear_Head_NODB4Other() throws Throwable {
        return value_Int(FiscalYear_Head_NODB4Other);
    }
    
    public Long getPlantID_Head_NODB4Other() throws Throwable {
        return value_Long(PlantID_Head_NODB4Other);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Chooses the table by exact class identity (==), so a subclass of a detail type will not
        // match. Unlike eco_materialPriceCustomCurDtls(), it returns the cached list itself and
        // not a copy.
        if (tableEntityClass == ECO_MaterialPriceCustomCurDtl.class) {
            initECO_MaterialPriceCustomCurDtls();
            return (List<T>)eco_materialPriceCustomCurDtls;
        }
        if (tableEntityClass == ECO_MaterialPriceCustomHisDtl.class) {
            initECO_MaterialPriceCustomHisDtls();
            return (List<T>)eco_materialPriceCustomHisDtls;
        }
        // Any other class ends in a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Current-detail rows cannot be created through this entity. Only history rows can, and
        // they go to newECO_MaterialPriceCustomHisDtl.
        if (tableEntityClass == ECO_MaterialPriceCustomCurDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ECO_MaterialPriceCustomHisDtl.class) {
            return (T)this.newECO_MaterialPriceCustomHisDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for both detail types and for any other entity, so every call
        // throws.
        if (tableEntity instanceof ECO_MaterialPriceCustomCurDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MaterialPriceCustomHisDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two detail classes, current first and then history, in a small list sized for
        // two.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_MaterialPriceCustomCurDtl.class);
        result.add((Class<T>)ECO_MaterialPriceCustomHisDtl.class);
        return result;
    }
    
}
