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
 * RoleRightsFormOpt_Rpt(RoleRightsFormOpt_Rpt)<br>
 * 
 * @author 示例团队
 */
public class RoleRightsFormOpt_Rpt extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances, so the document is always bound before any accessor
     * runs.
     */
    protected RoleRightsFormOpt_Rpt() {}

    /**
     * Key compared with the form's source key in parseDocument; the remaining constants name the
     * head fields read by the getters.
     */
    public static final String RoleRightsFormOpt_Rpt = "RoleRightsFormOpt_Rpt";
    public static final String Head_FormKey = "Head_FormKey";
    public static final String Head_FormName = "Head_FormName";
    public static final String Head_FormOpt = "Head_FormOpt";
    public static final String Head_OptKey = "Head_OptKey";
    public static final String Head_RoleCode = "Head_RoleCode";
    public static final String Head_RoleName = "Head_RoleName";
    /**
     * Lazily loaded row wrappers; null until initERoleRightsFormOpt_Rpts or
     * newERoleRightsFormOpt_Rpt first runs.
     */
    private List<ERoleRightsFormOpt_Rpt> erolerightsformopt_rpts;
    /**
     * Queue of rows already removed from the document and the map but not yet from the list above;
     * deleteALLTmp empties it.
     */
    private List<ERoleRightsFormOpt_Rpt> erolerightsformopt_rpt_tmp;
    /**
     * Wrappers keyed by row OID; the loader fills it, and new and deleted rows keep it current.
     */
    private Map<Long, ERoleRightsFormOpt_Rpt> erolerightsformopt_rptMap;
    /**
     * Becomes true only after the loader returns, so an exception during the load leaves the list
     * to be loaded again next time.
     */
    private boolean erolerightsformopt_rpt_init;
    
    public void initERoleRightsFormOpt_Rpts() throws Throwable {
        if (erolerightsformopt_rpt_init) {
            return;
        }
        erolerightsformopt_rptMap = new HashMap<>();
        // The new empty map is handed to the loader, which fills it along with the returned list.
        erolerightsformopt_rpts = ERoleRightsFormOpt_Rpt.getTableEntities(this.document.getContext(), this, ERoleRightsFormOpt_Rpt.ERoleRightsFormOpt_Rpt, ERoleRightsFormOpt_Rpt.class, erolerightsformopt_rptMap);
        erolerightsformopt_rpt_init = true;
    }
    
    public static RoleRightsFormOpt_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        RoleRightsFormOpt_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static RoleRightsFormOpt_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is refused with an exception, not wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(RoleRightsFormOpt_Rpt)) {
            throw new RuntimeException("数据对象不是RoleRightsFormOpt_Rpt(RoleRightsFormOpt_Rpt)的数据对象,无法生成RoleRightsFormOpt_Rpt(RoleRightsFormOpt_Rpt)实体.");
        }
        RoleRightsFormOpt_Rpt result = new RoleRightsFormOpt_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when a list exists and at least one deletion is queued; the queue is then
        // cleared and set to null.
        if (erolerightsformopt_rpts != null && erolerightsformopt_rpt_tmp != null && erolerightsformopt_rpt_tmp.size() > 0) {
            erolerightsformopt_rpts.removeAll(erolerightsformopt_rpt_tmp);
            erolerightsformopt_rpt_tmp.clear();
            erolerightsformopt_rpt_tmp = null;
        }
    }
    
    public List<ERoleRightsFormOpt_Rpt> erolerightsformopt_rpts() throws Throwable {
        // Queued deletions are purged first; the caller gets a new ArrayList, so changes to it
        // leave the cache untouched.
        deleteALLTmp();
        initERoleRightsFormOpt_Rpts();
        return new ArrayList<ERoleRightsFormOpt_Rpt>(erolerightsformopt_rpts);
    }
    
    public ERoleRightsFormOpt_Rpt newERoleRightsFormOpt_Rpt() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document, then reads back the OID stored at the returned row index
        // to build the wrapper.
        int rowIndex = document.appendDetail(ERoleRightsFormOpt_Rpt.ERoleRightsFormOpt_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ERoleRightsFormOpt_Rpt.ERoleRightsFormOpt_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ERoleRightsFormOpt_Rpt dtl = new ERoleRightsFormOpt_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ERoleRightsFormOpt_Rpt.ERoleRightsFormOpt_Rpt);
        // With no prior load, the list starts with just this row; since the flag is still false,
        // the next init call reloads the full list from the document.
        if (!erolerightsformopt_rpt_init) {
            erolerightsformopt_rpts = new ArrayList<>();
            erolerightsformopt_rptMap = new HashMap<>();
        }
        erolerightsformopt_rpts.add(dtl);
        erolerightsformopt_rptMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteERoleRightsFormOpt_Rpt(ERoleRightsFormOpt_Rpt dtl) throws Throwable {
        // The row leaves the list lazily, through the queue and deleteALLTmp, but leaves the map
        // and the document immediately.
        if (erolerightsformopt_rpt_tmp == null) {
            erolerightsformopt_rpt_tmp = new ArrayList<>();
        }
        erolerightsformopt_rpt_tmp.add(dtl);

        // initAll is called before deleteDetail, while the row still exists in the document.
        if (erolerightsformopt_rpts instanceof EntityArrayList) {
            ((EntityArrayList<ERoleRightsFormOpt_Rpt>)erolerightsformopt_rpts).initAll();
        }
        if (erolerightsformopt_rptMap != null) {
            erolerightsformopt_rptMap.remove(dtl.oid);
        }
        document.deleteDetail(ERoleRightsFormOpt_Rpt.ERoleRightsFormOpt_Rpt, dtl.oid);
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
    
    public String getHead_OptKey() throws Throwable {
        return value_String(Head_OptKey);
    }
    
    public String getHead_RoleCode() throws Throwable {
        return value_String(Head_RoleCode);
    }
    
    public String getHead_RoleName() throws Throwable {
        return value_String(Head_RoleName);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands back the internal list without copying or purging, so it can still contain rows
        // deleted after the last read.
        if (tableEntityClass == ERoleRightsFormOpt_Rpt.class) {
            initERoleRightsFormOpt_Rpts();
            return (List<T>)erolerightsformopt_rpts;
        }
        // Any class other than the single detail type throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ERoleRightsFormOpt_Rpt.class) {
            return (T)this.newERoleRightsFormOpt_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ERoleRightsFormOpt_Rpt) {
            this.deleteERoleRightsFormOpt_Rpt((ERoleRightsFormOpt_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One slot for the single detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ERoleRightsFormOpt_Rpt.class);
        return result;
    }
    
}
