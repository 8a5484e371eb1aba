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
 * PP_DelPlanIndeReqDataToMRP(PP_DelPlanIndeReqDataToMRP)<br>
 * 
 * @author 示例团队
 */
public class PP_DelPlanIndeReqDataToMRP extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document.
     */
    protected PP_DelPlanIndeReqDataToMRP() {}

    /**
     * Form key checked in parseDocument. The remaining constants are header field keys.
     */
    public static final String PP_DelPlanIndeReqDataToMRP = "PP_DelPlanIndeReqDataToMRP";
    public static final String EndDate = "EndDate";
    public static final String Head_MaterialID = "Head_MaterialID";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String PlanReqTotalNum = "PlanReqTotalNum";
    public static final String StartDate = "StartDate";
    /**
     * Cached detail row entities. This stays null until initEPP_DelPlanReqData_Dtls or
     * newEPP_DelPlanReqData_Dtl builds it.
     */
    private List<EPP_DelPlanReqData_Dtl> epp_delPlanReqData_Dtls;
    /**
     * Rows queued by deleteEPP_DelPlanReqData_Dtl. deleteALLTmp removes them from the cached list
     * on the next list access.
     */
    private List<EPP_DelPlanReqData_Dtl> epp_delPlanReqData_Dtl_tmp;
    /**
     * Row entities keyed by oid. It is passed into getTableEntities on the full load, then kept up
     * to date by new and deleted rows.
     */
    private Map<Long, EPP_DelPlanReqData_Dtl> epp_delPlanReqData_DtlMap;
    /**
     * Set after the full load. From then on, init does nothing and newEPP_DelPlanReqData_Dtl
     * appends to the loaded list.
     */
    private boolean epp_delPlanReqData_Dtl_init;
    
    /**
     * Reads every detail row at most once per entity, creating the map first for getTableEntities.
     * It replaces any list started by newEPP_DelPlanReqData_Dtl before the load.
     */
    public void initEPP_DelPlanReqData_Dtls() throws Throwable {
        if (epp_delPlanReqData_Dtl_init) {
            return;
        }
        epp_delPlanReqData_DtlMap = new HashMap<>();
        epp_delPlanReqData_Dtls = EPP_DelPlanReqData_Dtl.getTableEntities(this.document.getContext(), this, EPP_DelPlanReqData_Dtl.EPP_DelPlanReqData_Dtl, EPP_DelPlanReqData_Dtl.class, epp_delPlanReqData_DtlMap);
        epp_delPlanReqData_Dtl_init = true;
    }
    
    /**
     * Builds the entity from the context's current rich document.
     */
    public static PP_DelPlanIndeReqDataToMRP parseEntity(RichDocumentContext _context) throws Throwable {
        PP_DelPlanIndeReqDataToMRP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is PP_DelPlanIndeReqDataToMRP. Detail
     * rows are left unread.
     */
    public static PP_DelPlanIndeReqDataToMRP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_DelPlanIndeReqDataToMRP)) {
            throw new RuntimeException("数据对象不是PP_DelPlanIndeReqDataToMRP(PP_DelPlanIndeReqDataToMRP)的数据对象,无法生成PP_DelPlanIndeReqDataToMRP(PP_DelPlanIndeReqDataToMRP)实体.");
        }
        PP_DelPlanIndeReqDataToMRP result = new PP_DelPlanIndeReqDataToMRP();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue. Nothing happens while the list
     * is null or nothing is queued.
     */
    private void deleteALLTmp() {
        if (epp_delPlanReqData_Dtls != null && epp_delPlanReqData_Dtl_tmp != null && epp_delPlanReqData_Dtl_tmp.size() > 0) {
            epp_delPlanReqData_Dtls.removeAll(epp_delPlanReqData_Dtl_tmp);
            epp_delPlanReqData_Dtl_tmp.clear();
            epp_delPlanReqData_Dtl_tmp = null;
        }
    }
    
    /**
     * Applies queued deletions, loads rows if needed, and returns a copy, so changes to the result
     * leave the cache untouched.
     */
    public List<EPP_DelPlanReqData_Dtl> epp_delPlanReqData_Dtls() throws Throwable {
        deleteALLTmp();
        initEPP_DelPlanReqData_Dtls();
        return new ArrayList<EPP_DelPlanReqData_Dtl>(epp_delPlanReqData_Dtls);
    }
    
    /**
     * Appends a document row, reads its generated oid, and wraps the row. Without a prior full
     * load, the cache restarts with only this row in the list and map.
     */
    public EPP_DelPlanReqData_Dtl newEPP_DelPlanReqData_Dtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_DelPlanReqData_Dtl.EPP_DelPlanReqData_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_DelPlanReqData_Dtl.EPP_DelPlanReqData_Dtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_DelPlanReqData_Dtl dtl = new EPP_DelPlanReqData_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_DelPlanReqData_Dtl.EPP_DelPlanReqData_Dtl);
        if (!epp_delPlanReqData_Dtl_init) {
            epp_delPlanReqData_Dtls = new ArrayList<>();
            epp_delPlanReqData_DtlMap = new HashMap<>();
        }
        epp_delPlanReqData_Dtls.add(dtl);
        epp_delPlanReqData_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the list, drops it from the map now, and deletes the
     * document row by oid. initAll runs first when the list is an EntityArrayList.
     */
    public void deleteEPP_DelPlanReqData_Dtl(EPP_DelPlanReqData_Dtl dtl) throws Throwable {
        if (epp_delPlanReqData_Dtl_tmp == null) {
            epp_delPlanReqData_Dtl_tmp = new ArrayList<>();
        }
        epp_delPlanReqData_Dtl_tmp.add(dtl);

        if (epp_delPlanReqData_Dtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_DelPlanReqData_Dtl>)epp_delPlanReqData_Dtls).initAll();
        }
        if (epp_delPlanReqData_DtlMap != null) {
            epp_delPlanReqData_DtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_DelPlanReqData_Dtl.EPP_DelPlanReqData_Dtl, dtl.oid);
    }
    
    /**
     * Dates are read as Long values, the same as StartDate.
     */
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    /**
     * Head_MaterialID is read as a String, whereas Head_PlantID is read as a Long.
     */
    public String getHead_MaterialID() throws Throwable {
        return value_String(Head_MaterialID);
    }
    
    public Long getHead_PlantID() throws Throwable {
        return value_Long(Head_PlantID);
    }
    
    /**
     * Writes the total and returns this for chaining.
     */
    public PP_DelPlanIndeReqDataToMRP setPlanReqTotalNum(int value) throws Throwable {
        setValue(PlanReqTotalNum, value);
        return this;
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    /**
     * Returns the live cached list, with queued deletions not yet applied. Any other class throws
     * a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DelPlanReqData_Dtl.class) {
            initEPP_DelPlanReqData_Dtls();
            return (List<T>)epp_delPlanReqData_Dtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPP_DelPlanReqData_Dtl is accepted, delegated to newEPP_DelPlanReqData_Dtl.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DelPlanReqData_Dtl.class) {
            return (T)this.newEPP_DelPlanReqData_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Delegates EPP_DelPlanReqData_Dtl rows to deleteEPP_DelPlanReqData_Dtl. Anything else throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_DelPlanReqData_Dtl) {
            this.deleteEPP_DelPlanReqData_Dtl((EPP_DelPlanReqData_Dtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail entity class that the three methods above accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_DelPlanReqData_Dtl.class);
        return result;
    }
    
}
