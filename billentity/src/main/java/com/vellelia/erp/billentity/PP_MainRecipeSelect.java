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
 * PP_MainRecipeSelect(PP_MainRecipeSelect)<br>
 * 
 * @author 示例团队
 */
public class PP_MainRecipeSelect extends AbstractBillEntity {
    /**
     * Callers cannot construct this directly. parseDocument is the only way shown to wrap a
     * document in this entity.
     */
    protected PP_MainRecipeSelect() {}

    /**
     * This is the form key. parseDocument compares it with the source key of the document's form.
     */
    public static final String PP_MainRecipeSelect = "PP_MainRecipeSelect";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    /**
     * Holds the cached EPP_MainRecipeSelect detail rows, built lazily. The map indexes the same
     * row objects by their OID.
     */
    private List<EPP_MainRecipeSelect> epp_mainRecipeSelects;
    /**
     * Holds rows queued for removal from the cached list. deleteALLTmp removes them from the list
     * and then sets this field back to null.
     */
    private List<EPP_MainRecipeSelect> epp_mainRecipeSelect_tmp;
    private Map<Long, EPP_MainRecipeSelect> epp_mainRecipeSelectMap;
    /**
     * Becomes true once initEPP_MainRecipeSelects has read the rows from the document.
     * newEPP_MainRecipeSelect checks it before adding to the cache.
     */
    private boolean epp_mainRecipeSelect_init;
    
    /**
     * Reads the detail rows once per entity. A new map is created first and passed to
     * getTableEntities along with the table key and entity class. Later calls return immediately
     * because of the flag.
     */
    public void initEPP_MainRecipeSelects() throws Throwable {
        if (epp_mainRecipeSelect_init) {
            return;
        }
        epp_mainRecipeSelectMap = new HashMap<>();
        epp_mainRecipeSelects = EPP_MainRecipeSelect.getTableEntities(this.document.getContext(), this, EPP_MainRecipeSelect.EPP_MainRecipeSelect, EPP_MainRecipeSelect.class, epp_mainRecipeSelectMap);
        epp_mainRecipeSelect_init = true;
    }
    
    /**
     * The document is accepted only when its form's source key is PP_MainRecipeSelect. Otherwise a
     * RuntimeException is thrown and no entity is returned.
     */
    public static PP_MainRecipeSelect parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MainRecipeSelect)) {
            throw new RuntimeException("数据对象不是PP_MainRecipeSelect(PP_MainRecipeSelect)的数据对象,无法生成PP_MainRecipeSelect(PP_MainRecipeSelect)实体.");
        }
        PP_MainRecipeSelect result = new PP_MainRecipeSelect();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every queued row from the cached list, then empties and drops the queue. It does
     * nothing when the list was never built, or when the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (epp_mainRecipeSelects != null && epp_mainRecipeSelect_tmp != null && epp_mainRecipeSelect_tmp.size() > 0) {
            epp_mainRecipeSelects.removeAll(epp_mainRecipeSelect_tmp);
            epp_mainRecipeSelect_tmp.clear();
            epp_mainRecipeSelect_tmp = null;
        }
    }
    
    /**
     * The row is first appended to the document's detail table. Its OID is then read from that
     * table at the returned row index, so the wrapper and the map key match the stored row. If the
     * rows were not loaded yet, the list and map start empty here instead of being read from the
     * document.
     */
    public EPP_MainRecipeSelect newEPP_MainRecipeSelect() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_MainRecipeSelect.EPP_MainRecipeSelect, runValueChanged);
        DataTable rst = document.get_impl(EPP_MainRecipeSelect.EPP_MainRecipeSelect);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MainRecipeSelect dtl = new EPP_MainRecipeSelect(this.document.getContext(), this, rst, oid, rowIndex, EPP_MainRecipeSelect.EPP_MainRecipeSelect);
        if (!epp_mainRecipeSelect_init) {
            epp_mainRecipeSelects = new ArrayList<>();
            epp_mainRecipeSelectMap = new HashMap<>();
        }
        epp_mainRecipeSelects.add(dtl);
        epp_mainRecipeSelectMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes straight into the document through setValue and returns this, so calls
     * can be chained.
     */
    public PP_MainRecipeSelect setMaterialCode(String value) throws Throwable {
        setValue(MaterialCode, value);
        return this;
    }
    
    public PP_MainRecipeSelect setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public PP_MainRecipeSelect setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * EPP_MainRecipeSelect is the only detail class known here, and it is matched by class
     * identity. The method returns the cached list itself, not a copy, after loading it if needed.
     * Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MainRecipeSelect.class) {
            initEPP_MainRecipeSelects();
            return (List<T>)epp_mainRecipeSelects;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MainRecipeSelect.class) {
            return (T)this.newEPP_MainRecipeSelect();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting rows is refused for every entity. The EPP_MainRecipeSelect branch and the fallback
     * both throw the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_MainRecipeSelect) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the single detail class, in a list sized for exactly one entry, matching the one
     * class that tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_MainRecipeSelect.class);
        return result;
    }
    
}
