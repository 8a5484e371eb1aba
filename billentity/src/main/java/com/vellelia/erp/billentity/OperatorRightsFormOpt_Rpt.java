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
 * OperatorRightsFormOpt_Rpt(OperatorRightsFormOpt_Rpt)<br>
 * 
 * @author 示例团队
 */
public class OperatorRightsFormOpt_Rpt extends AbstractBillEntity {
    /**
     * Protected, so code outside this package that is not a subclass obtains instances through
     * parseEntity or parseDocument, which attach the document all other members rely on.
     */
    protected OperatorRightsFormOpt_Rpt() {}

    /**
     * Form key checked against IDLookup.getSourceKey in parseDocument; the constant shares the
     * class name, so inside the class the bare name refers to this string.
     */
    public static final String OperatorRightsFormOpt_Rpt = "OperatorRightsFormOpt_Rpt";
    /**
     * Header field keys; each getter below passes its key to value_String or value_Int.
     */
    public static final String Head_FormKey = "Head_FormKey";
    public static final String Head_FormName = "Head_FormName";
    public static final String Head_FormOpt = "Head_FormOpt";
    public static final String Head_IsCombine = "Head_IsCombine";
    public static final String Head_OperatorCode = "Head_OperatorCode";
    public static final String Head_OperatorName = "Head_OperatorName";
    public static final String Head_OptKey = "Head_OptKey";
    /**
     * Cached detail rows, null until loaded by initEOperatorRightsFormOpt_Rpts or started by
     * newEOperatorRightsFormOpt_Rpt.
     */
    private List<EOperatorRightsFormOpt_Rpt> eoperatorrightsformopt_rpts;
    /**
     * Deleted rows not yet taken out of the cached list; deleteALLTmp removes them and sets this
     * back to null.
     */
    private List<EOperatorRightsFormOpt_Rpt> eoperatorrightsformopt_rpt_tmp;
    /**
     * Detail rows by OID; a new row's OID is put here on creation and removed immediately on
     * delete.
     */
    private Map<Long, EOperatorRightsFormOpt_Rpt> eoperatorrightsformopt_rptMap;
    /**
     * Set only after a real load, not when newEOperatorRightsFormOpt_Rpt creates an empty list.
     */
    private boolean eoperatorrightsformopt_rpt_init;
    
    /**
     * Loads the rows once; a later call returns at the flag. A new map goes to getTableEntities
     * along with the table key and row class, and the returned list is cached.
     */
    public void initEOperatorRightsFormOpt_Rpts() throws Throwable {
        if (eoperatorrightsformopt_rpt_init) {
            return;
        }
        eoperatorrightsformopt_rptMap = new HashMap<>();
        eoperatorrightsformopt_rpts = EOperatorRightsFormOpt_Rpt.getTableEntities(this.document.getContext(), this, EOperatorRightsFormOpt_Rpt.EOperatorRightsFormOpt_Rpt, EOperatorRightsFormOpt_Rpt.class, eoperatorrightsformopt_rptMap);
        eoperatorrightsformopt_rpt_init = true;
    }
    
    /**
     * Delegates to parseDocument with the context's RichDocument.
     */
    public static OperatorRightsFormOpt_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        OperatorRightsFormOpt_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document whose form source key is not this form key is refused with a RuntimeException;
     * otherwise a new entity is bound to it and no rows are read until first use.
     */
    public static OperatorRightsFormOpt_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(OperatorRightsFormOpt_Rpt)) {
            throw new RuntimeException("数据对象不是OperatorRightsFormOpt_Rpt(OperatorRightsFormOpt_Rpt)的数据对象,无法生成OperatorRightsFormOpt_Rpt(OperatorRightsFormOpt_Rpt)实体.");
        }
        OperatorRightsFormOpt_Rpt result = new OperatorRightsFormOpt_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletes to the cached list with a single removeAll, then drops the queue;
     * while the list is still null the queue is kept, so deletes issued before loading are applied
     * by a later call.
     */
    private void deleteALLTmp() {
        if (eoperatorrightsformopt_rpts != null && eoperatorrightsformopt_rpt_tmp != null && eoperatorrightsformopt_rpt_tmp.size() > 0) {
            eoperatorrightsformopt_rpts.removeAll(eoperatorrightsformopt_rpt_tmp);
            eoperatorrightsformopt_rpt_tmp.clear();
            eoperatorrightsformopt_rpt_tmp = null;
        }
    }
    
    /**
     * Order matters: queued deletes are flushed and the rows loaded before copying, and the caller
     * receives a new ArrayList, so changes to it do not reach the cache.
     */
    public List<EOperatorRightsFormOpt_Rpt> eoperatorrightsformopt_rpts() throws Throwable {
        deleteALLTmp();
        initEOperatorRightsFormOpt_Rpts();
        return new ArrayList<EOperatorRightsFormOpt_Rpt>(eoperatorrightsformopt_rpts);
    }
    
    public EOperatorRightsFormOpt_Rpt newEOperatorRightsFormOpt_Rpt() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first; the returned index locates it in the table
        // fetched next, from which its OID is read; runValueChanged comes from the base class.
        int rowIndex = document.appendDetail(EOperatorRightsFormOpt_Rpt.EOperatorRightsFormOpt_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EOperatorRightsFormOpt_Rpt.EOperatorRightsFormOpt_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EOperatorRightsFormOpt_Rpt dtl = new EOperatorRightsFormOpt_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EOperatorRightsFormOpt_Rpt.EOperatorRightsFormOpt_Rpt);
        // Without a prior load, an empty list and map are created but the flag is left false, so a
        // later init call replaces them with the list getTableEntities returns.
        if (!eoperatorrightsformopt_rpt_init) {
            eoperatorrightsformopt_rpts = new ArrayList<>();
            eoperatorrightsformopt_rptMap = new HashMap<>();
        }
        eoperatorrightsformopt_rpts.add(dtl);
        eoperatorrightsformopt_rptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The row leaves the document table and the OID map immediately but the cached list only on
     * the next accessor or new-row call, when deleteALLTmp runs.
     */
    public void deleteEOperatorRightsFormOpt_Rpt(EOperatorRightsFormOpt_Rpt dtl) throws Throwable {
        if (eoperatorrightsformopt_rpt_tmp == null) {
            eoperatorrightsformopt_rpt_tmp = new ArrayList<>();
        }
        eoperatorrightsformopt_rpt_tmp.add(dtl);

        // initAll is called only for an EntityArrayList cache, and before deleteDetail removes the
        // row from the document.
        if (eoperatorrightsformopt_rpts instanceof EntityArrayList) {
            ((EntityArrayList<EOperatorRightsFormOpt_Rpt>)eoperatorrightsformopt_rpts).initAll();
        }
        if (eoperatorrightsformopt_rptMap != null) {
            eoperatorrightsformopt_rptMap.remove(dtl.oid);
        }
        document.deleteDetail(EOperatorRightsFormOpt_Rpt.EOperatorRightsFormOpt_Rpt, dtl.oid);
    }
    
    public String getHead_FormKey() throws Throwable {
        return value_String(Head_FormKey);
    }
    
    public String getHead_FormName() throws Throwable {
        return value_String(Head_FormName);
    }
    
    public String getHead_FormOpt() throws Throwable {
        return value_String(Head_FormOpt);
    }
    
    /**
     * The only header value read as an int; the rest are strings.
     */
    public int getHead_IsCombine() throws Throwable {
        return value_Int(Head_IsCombine);
    }
    
    public String getHead_OperatorCode() throws Throwable {
        return value_String(Head_OperatorCode);
    }
    
    public String getHead_OperatorName() throws Throwable {
        return value_String(Head_OperatorName);
    }
    
    public String getHead_OptKey() throws Throwable {
        return value_String(Head_OptKey);
    }
    
    /**
     * Loads if needed and returns the cached list itself, not a copy, and does not flush queued
     * deletes first; other classes throw a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsFormOpt_Rpt.class) {
            initEOperatorRightsFormOpt_Rpts();
            return (List<T>)eoperatorrightsformopt_rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Class-keyed route to newEOperatorRightsFormOpt_Rpt; unknown classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsFormOpt_Rpt.class) {
            return (T)this.newEOperatorRightsFormOpt_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Routes an EOperatorRightsFormOpt_Rpt to its delete method; any other entity type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EOperatorRightsFormOpt_Rpt) {
            this.deleteEOperatorRightsFormOpt_Rpt((EOperatorRightsFormOpt_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One detail row class, so the small list is created with size 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EOperatorRightsFormOpt_Rpt.class);
        return result;
    }
    
}
