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
 * MM_DocumentType(MM_DocumentType)<br>
 * 
 * @author 示例团队
 */
public class MM_DocumentType extends AbstractBillEntity {
    /**
     * Not public; in the code here, instances are built by parseDocument after its form check.
     */
    protected MM_DocumentType() {}

    /**
     * Form key checked by parseDocument and passed by MM_DocumentType_Loader to its base. Code is
     * the field the loader filters on, and Control is read by getControl.
     */
    public static final String MM_DocumentType = "MM_DocumentType";
    public static final String Code = "Code";
    public static final String Control = "Control";
    /**
     * Each of the five detail tables keeps four fields: the cached row list, a queue of rows
     * waiting to be removed from that cache, a map from row OID to entity, and a flag that tells
     * whether the list has been loaded.
     */
    private List<EMM_DocumentTypeDtl> emm_documentTypeDtls;
    private List<EMM_DocumentTypeDtl> emm_documentTypeDtl_tmp;
    private Map<Long, EMM_DocumentTypeDtl> emm_documentTypeDtlMap;
    private boolean emm_documentTypeDtl_init;
    private List<EMM_DocumentTypeLinkContra> emm_documentTypeLinkContras;
    private List<EMM_DocumentTypeLinkContra> emm_documentTypeLinkContra_tmp;
    private Map<Long, EMM_DocumentTypeLinkContra> emm_documentTypeLinkContraMap;
    private boolean emm_documentTypeLinkContra_init;
    private List<EMM_DocumentTypeLink_PO> emm_documentTypeLink_POs;
    private List<EMM_DocumentTypeLink_PO> emm_documentTypeLink_PO_tmp;
    private Map<Long, EMM_DocumentTypeLink_PO> emm_documentTypeLink_POMap;
    private boolean emm_documentTypeLink_PO_init;
    private List<EMM_DocumentTypeLink_RFQ> emm_documentTypeLink_RFQs;
    private List<EMM_DocumentTypeLink_RFQ> emm_documentTypeLink_RFQ_tmp;
    private Map<Long, EMM_DocumentTypeLink_RFQ> emm_documentTypeLink_RFQMap;
    private boolean emm_documentTypeLink_RFQ_init;
    private List<EMM_DocumentTypeLink_SA> emm_documentTypeLink_SAs;
    private List<EMM_DocumentTypeLink_SA> emm_documentTypeLink_SA_tmp;
    private Map<Long, EMM_DocumentTypeLink_SA> emm_documentTypeLink_SAMap;
    private boolean emm_documentTypeLink_SA_init;
    
    /**
     * Loads the rows at most once per entity. A fresh empty map goes to getTableEntities together
     * with this entity as parent. The flag is set only after that call returns, so a load that
     * throws leaves the flag false and the next call tries again. The four init methods below
     * repeat these steps for their own tables.
     */
    public void initEMM_DocumentTypeDtls() throws Throwable {
        if (emm_documentTypeDtl_init) {
            return;
        }
        emm_documentTypeDtlMap = new HashMap<>();
        emm_documentTypeDtls = EMM_DocumentTypeDtl.getTableEntities(this.document.getContext(), this, EMM_DocumentTypeDtl.EMM_DocumentTypeDtl, EMM_DocumentTypeDtl.class, emm_documentTypeDtlMap);
        emm_documentTypeDtl_init = true;
    }
    
    /**
     * Same once-only load as initEMM_DocumentTypeDtls, for the LinkContra table.
     */
    public void initEMM_DocumentTypeLinkContras() throws Throwable {
        if (emm_documentTypeLinkContra_init) {
            return;
        }
        emm_documentTypeLinkContraMap = new HashMap<>();
        emm_documentTypeLinkContras = EMM_DocumentTypeLinkContra.getTableEntities(this.document.getContext(), this, EMM_DocumentTypeLinkContra.EMM_DocumentTypeLinkContra, EMM_DocumentTypeLinkContra.class, emm_documentTypeLinkContraMap);
        emm_documentTypeLinkContra_init = true;
    }
    
    /**
     * Same once-only load, for the PO link table.
     */
    public void initEMM_DocumentTypeLink_POs() throws Throwable {
        if (emm_documentTypeLink_PO_init) {
            return;
        }
        emm_documentTypeLink_POMap = new HashMap<>();
        emm_documentTypeLink_POs = EMM_DocumentTypeLink_PO.getTableEntities(this.document.getContext(), this, EMM_DocumentTypeLink_PO.EMM_DocumentTypeLink_PO, EMM_DocumentTypeLink_PO.class, emm_documentTypeLink_POMap);
        emm_documentTypeLink_PO_init = true;
    }
    
    /**
     * Same once-only load, for the RFQ link table.
     */
    public void initEMM_DocumentTypeLink_RFQs() throws Throwable {
        if (emm_documentTypeLink_RFQ_init) {
            return;
        }
        emm_documentTypeLink_RFQMap = new HashMap<>();
        emm_documentTypeLink_RFQs = EMM_DocumentTypeLink_RFQ.getTableEntities(this.document.getContext(), this, EMM_DocumentTypeLink_RFQ.EMM_DocumentTypeLink_RFQ, EMM_DocumentTypeLink_RFQ.class, emm_documentTypeLink_RFQMap);
        emm_documentTypeLink_RFQ_init = true;
    }
    
    /**
     * Same once-only load, for the SA link table.
     */
    public void initEMM_DocumentTypeLink_SAs() throws Throwable {
        if (emm_documentTypeLink_SA_init) {
            return;
        }
        emm_documentTypeLink_SAMap = new HashMap<>();
        emm_documentTypeLink_SAs = EMM_DocumentTypeLink_SA.getTableEntities(this.document.getContext(), this, EMM_DocumentTypeLink_SA.EMM_DocumentTypeLink_SA, EMM_DocumentTypeLink_SA.class, emm_documentTypeLink_SAMap);
        emm_documentTypeLink_SA_init = true;
    }
    
    /**
     * Rejects, with a RuntimeException, a document whose form source key is not MM_DocumentType.
     * Otherwise the new entity holds doc, and no detail table is loaded until an accessor or init
     * method asks for it.
     */
    public static MM_DocumentType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_DocumentType)) {
            throw new RuntimeException("数据对象不是MM_DocumentType(MM_DocumentType)的数据对象,无法生成MM_DocumentType(MM_DocumentType)实体.");
        }
        MM_DocumentType result = new MM_DocumentType();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, removes the queued rows from the cached list and then drops the queue. A
     * table is skipped when its list is not loaded yet or its queue is null or empty, so a second
     * call with nothing queued changes nothing.
     */
    private void deleteALLTmp() {
        if (emm_documentTypeDtls != null && emm_documentTypeDtl_tmp != null && emm_documentTypeDtl_tmp.size() > 0) {
            emm_documentTypeDtls.removeAll(emm_documentTypeDtl_tmp);
            emm_documentTypeDtl_tmp.clear();
            emm_documentTypeDtl_tmp = null;
        }
        if (emm_documentTypeLinkContras != null && emm_documentTypeLinkContra_tmp != null && emm_documentTypeLinkContra_tmp.size() > 0) {
            emm_documentTypeLinkContras.removeAll(emm_documentTypeLinkContra_tmp);
            emm_documentTypeLinkContra_tmp.clear();
            emm_documentTypeLinkContra_tmp = null;
        }
        if (emm_documentTypeLink_POs != null && emm_documentTypeLink_PO_tmp != null && emm_documentTypeLink_PO_tmp.size() > 0) {
            emm_documentTypeLink_POs.removeAll(emm_documentTypeLink_PO_tmp);
            emm_documentTypeLink_PO_tmp.clear();
            emm_documentTypeLink_PO_tmp = null;
        }
        if (emm_documentTypeLink_RFQs != null && emm_documentTypeLink_RFQ_tmp != null && emm_documentTypeLink_RFQ_tmp.size() > 0) {
            emm_documentTypeLink_RFQs.removeAll(emm_documentTypeLink_RFQ_tmp);
            emm_documentTypeLink_RFQ_tmp.clear();
            emm_documentTypeLink_RFQ_tmp = null;
        }
        if (emm_documentTypeLink_SAs != null && emm_documentTypeLink_SA_tmp != null && emm_documentTypeLink_SA_tmp.size() > 0) {
            emm_documentTypeLink_SAs.removeAll(emm_documentTypeLink_SA_tmp);
            emm_documentTypeLink_SA_tmp.clear();
            emm_documentTypeLink_SA_tmp = null;
        }
    }
    
    /**
     * Purges queued rows from every table first, then loads this table if needed, and returns a
     * new ArrayList. Adding to or removing from the returned list leaves the cache untouched, but
     * its elements are the same entity objects.
     */
    public List<EMM_DocumentTypeDtl> emm_documentTypeDtls() throws Throwable {
        deleteALLTmp();
        initEMM_DocumentTypeDtls();
        return new ArrayList<EMM_DocumentTypeDtl>(emm_documentTypeDtls);
    }
    
    /**
     * Same purge, lazy load and copy as emm_documentTypeDtls, for the LinkContra rows.
     */
    public List<EMM_DocumentTypeLinkContra> emm_documentTypeLinkContras() throws Throwable {
        deleteALLTmp();
        initEMM_DocumentTypeLinkContras();
        return new ArrayList<EMM_DocumentTypeLinkContra>(emm_documentTypeLinkContras);
    }
    
    /**
     * Same purge, lazy load and copy, for the PO link rows.
     */
    public List<EMM_DocumentTypeLink_PO> emm_documentTypeLink_POs() throws Throwable {
        deleteALLTmp();
        initEMM_DocumentTypeLink_POs();
        return new ArrayList<EMM_DocumentTypeLink_PO>(emm_documentTypeLink_POs);
    }
    
    /**
     * Same purge, lazy load and copy, for the RFQ link rows.
     */
    public List<EMM_DocumentTypeLink_RFQ> emm_documentTypeLink_RFQs() throws Throwable {
        deleteALLTmp();
        initEMM_DocumentTypeLink_RFQs();
        return new ArrayList<EMM_DocumentTypeLink_RFQ>(emm_documentTypeLink_RFQs);
    }
    
    /**
     * Same purge, lazy load and copy, for the SA link rows.
     */
    public List<EMM_DocumentTypeLink_SA> emm_documentTypeLink_SAs() throws Throwable {
        deleteALLTmp();
        initEMM_DocumentTypeLink_SAs();
        return new ArrayList<EMM_DocumentTypeLink_SA>(emm_documentTypeLink_SAs);
    }
    
    public String getControl() throws Throwable {
        return value_String(Control);
    }
    
    /**
     * Unlike the named accessors, this returns the cached list itself rather than a copy, and it
     * does not purge queued rows first. A caller that changes the result therefore changes the
     * cache. An unrecognised class ends in a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_DocumentTypeDtl.class) {
            initEMM_DocumentTypeDtls();
            return (List<T>)emm_documentTypeDtls;
        }
        if (tableEntityClass == EMM_DocumentTypeLinkContra.class) {
            initEMM_DocumentTypeLinkContras();
            return (List<T>)emm_documentTypeLinkContras;
        }
        if (tableEntityClass == EMM_DocumentTypeLink_PO.class) {
            initEMM_DocumentTypeLink_POs();
            return (List<T>)emm_documentTypeLink_POs;
        }
        if (tableEntityClass == EMM_DocumentTypeLink_RFQ.class) {
            initEMM_DocumentTypeLink_RFQs();
            return (List<T>)emm_documentTypeLink_RFQs;
        }
        if (tableEntityClass == EMM_DocumentTypeLink_SA.class) {
            initEMM_DocumentTypeLink_SAs();
            return (List<T>)emm_documentTypeLink_SAs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws the same exception, the fall-through included, so no row of any of the
     * five tables can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_DocumentTypeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_DocumentTypeLinkContra.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_DocumentTypeLink_PO.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_DocumentTypeLink_RFQ.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_DocumentTypeLink_SA.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws here as well. A null argument fails each instanceof test and reaches the
     * final throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_DocumentTypeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_DocumentTypeLinkContra) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_DocumentTypeLink_PO) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_DocumentTypeLink_RFQ) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_DocumentTypeLink_SA) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the five detail table classes in the same order as the init methods, in a list sized
     * for exactly five.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EMM_DocumentTypeDtl.class);
        result.add((Class<T>)EMM_DocumentTypeLinkContra.class);
        result.add((Class<T>)EMM_DocumentTypeLink_PO.class);
        result.add((Class<T>)EMM_DocumentTypeLink_RFQ.class);
        result.add((Class<T>)EMM_DocumentTypeLink_SA.class);
        return result;
    }
    
    /**
     * Returns a new loader for building a query by conditions, for example Code(value) followed by
     * load().
     */
    public static MM_DocumentType_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_DocumentType_Loader(context);
    }
    
    /**
     * Looks up a record by primary key through a fresh loader. When nothing is found, the loader
     * passes the key to throwBillEntityNotNullError.
     */
    public static MM_DocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_DocumentType_Loader(context).load(primaryValue);
    }
    
}
