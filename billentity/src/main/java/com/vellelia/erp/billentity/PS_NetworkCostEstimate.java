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
 * PS_NetworkCostEstimate(PS_NetworkCostEstimate)<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkCostEstimate extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument or the loader, both of which leave the entity backed
     * by a document.
     */
    protected PS_NetworkCostEstimate() {}

    /**
     * Form key checked by parseDocument and handed to the loader's base class.
     */
    public static final String PS_NetworkCostEstimate = "PS_NetworkCostEstimate";
    public static final String ClientID = "ClientID";
    public static final String ID = "ID";
    public static final String NetworkID = "NetworkID";
    /**
     * Cost estimate detail rows; null until a lazy load or the first newEPS_NetworkCostEstimateDtl
     * call.
     */
    private List<EPS_NetworkCostEstimateDtl> eps_networkCostEstimateDtls;
    /**
     * Rows held here are removed from the row list by deleteALLTmp before the next read or append.
     */
    private List<EPS_NetworkCostEstimateDtl> eps_networkCostEstimateDtl_tmp;
    /**
     * Detail rows keyed by OID, filled by getTableEntities and by newEPS_NetworkCostEstimateDtl.
     */
    private Map<Long, EPS_NetworkCostEstimateDtl> eps_networkCostEstimateDtlMap;
    /**
     * Set only after a load succeeds; appending a row leaves it false.
     */
    private boolean eps_networkCostEstimateDtl_init;
    
    /**
     * Loads the rows once; later calls return at once, keeping the same row objects.
     */
    public void initEPS_NetworkCostEstimateDtls() throws Throwable {
        if (eps_networkCostEstimateDtl_init) {
            return;
        }
        eps_networkCostEstimateDtlMap = new HashMap<>();
        eps_networkCostEstimateDtls = EPS_NetworkCostEstimateDtl.getTableEntities(this.document.getContext(), this, EPS_NetworkCostEstimateDtl.EPS_NetworkCostEstimateDtl, EPS_NetworkCostEstimateDtl.class, eps_networkCostEstimateDtlMap);
        eps_networkCostEstimateDtl_init = true;
    }
    
    /**
     * A document of any other form throws a RuntimeException instead of being wrapped.
     */
    public static PS_NetworkCostEstimate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_NetworkCostEstimate)) {
            throw new RuntimeException("数据对象不是PS_NetworkCostEstimate(PS_NetworkCostEstimate)的数据对象,无法生成PS_NetworkCostEstimate(PS_NetworkCostEstimate)实体.");
        }
        PS_NetworkCostEstimate result = new PS_NetworkCostEstimate();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list holds rows, then drops the temporary
     * list.
     */
    private void deleteALLTmp() {
        if (eps_networkCostEstimateDtls != null && eps_networkCostEstimateDtl_tmp != null && eps_networkCostEstimateDtl_tmp.size() > 0) {
            eps_networkCostEstimateDtls.removeAll(eps_networkCostEstimateDtl_tmp);
            eps_networkCostEstimateDtl_tmp.clear();
            eps_networkCostEstimateDtl_tmp = null;
        }
    }
    
    /**
     * Loads the rows if needed and returns a shallow copy, so changing the returned list leaves
     * the cache alone.
     */
    public List<EPS_NetworkCostEstimateDtl> eps_networkCostEstimateDtls() throws Throwable {
        deleteALLTmp();
        initEPS_NetworkCostEstimateDtls();
        return new ArrayList<EPS_NetworkCostEstimateDtl>(eps_networkCostEstimateDtls);
    }
    
    /**
     * Appends a row to the detail table in the document, reads its OID and wraps it as an
     * EPS_NetworkCostEstimateDtl for that row index.
     */
    public EPS_NetworkCostEstimateDtl newEPS_NetworkCostEstimateDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_NetworkCostEstimateDtl.EPS_NetworkCostEstimateDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_NetworkCostEstimateDtl.EPS_NetworkCostEstimateDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_NetworkCostEstimateDtl dtl = new EPS_NetworkCostEstimateDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_NetworkCostEstimateDtl.EPS_NetworkCostEstimateDtl);
        // If the rows were never loaded, empty collections are made and the flag stays false, so a
        // later initEPS_NetworkCostEstimateDtls call loads the table and replaces them.
        if (!eps_networkCostEstimateDtl_init) {
            eps_networkCostEstimateDtls = new ArrayList<>();
            eps_networkCostEstimateDtlMap = new HashMap<>();
        }
        // The new row goes into both the list and the OID map, so later lookups by either one find
        // it.
        eps_networkCostEstimateDtls.add(dtl);
        eps_networkCostEstimateDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes ClientID into the document and returns this entity so that setters can be chained.
     */
    public PS_NetworkCostEstimate setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * Writes NetworkID into the document and returns this entity for chaining; the loader's
     * NetworkID condition reads this same field.
     */
    public PS_NetworkCostEstimate setNetworkID(Long value) throws Throwable {
        setValue(NetworkID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy; any other class throws a RuntimeException with
     * no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkCostEstimateDtl.class) {
            initEPS_NetworkCostEstimateDtls();
            return (List<T>)eps_networkCostEstimateDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_NetworkCostEstimateDtl is accepted, delegated to newEPS_NetworkCostEstimateDtl;
     * other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkCostEstimateDtl.class) {
            return (T)this.newEPS_NetworkCostEstimateDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, the detail class included, so rows cannot be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_NetworkCostEstimateDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class this entity handles.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_NetworkCostEstimateDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader on which a NetworkID condition can be set before load().
     */
    public static PS_NetworkCostEstimate_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_NetworkCostEstimate_Loader(context);
    }
    
    /**
     * Loads by primary key; a key with no bill ends in the loader's not-null error.
     */
    public static PS_NetworkCostEstimate load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_NetworkCostEstimate_Loader(context).load(primaryValue);
    }
    
}
