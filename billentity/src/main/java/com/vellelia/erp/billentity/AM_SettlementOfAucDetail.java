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
 * AM_SettlementOfAucDetail(AM_SettlementOfAucDetail)<br>
 * 
 * @author 示例团队
 */
public class AM_SettlementOfAucDetail extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of form AM_SettlementOfAucDetail and gives typed access to its single
     * detail table, EAM_SettlementOfAucDetail. Row entities are cached in a list and in a map
     * keyed by row OID. initEAM_SettlementOfAucDetails loads them lazily the first time
     * tableEntities asks for them. newEAM_SettlementOfAucDetail appends a row to the document's
     * DataTable and registers the new entity in the same list and map, so both paths share that
     * cached state. The generic overrides dispatch by comparing against
     * EAM_SettlementOfAucDetail.class.
     */
    protected AM_SettlementOfAucDetail() {}

    public static final String AM_SettlementOfAucDetail = "AM_SettlementOfAucDetail";
    /**
     * Cached row entities in load order, then append order. The field stays null until the first
     * init or append.
     */
    private List<EAM_SettlementOfAucDetail> eam_settlementOfAucDetails;
    private List<EAM_SettlementOfAucDetail> eam_settlementOfAucDetail_tmp;
    /**
     * The same entities keyed by OID. getTableEntities fills it during init, and each append adds
     * its new row.
     */
    private Map<Long, EAM_SettlementOfAucDetail> eam_settlementOfAucDetailMap;
    /**
     * Set only by init. It stops a second load and tells an append whether it must create fresh
     * collections.
     */
    private boolean eam_settlementOfAucDetail_init;
    
    /**
     * After the first load this returns at once. Otherwise it hands getTableEntities an empty map
     * to fill and keeps the list that call returns.
     */
    public void initEAM_SettlementOfAucDetails() throws Throwable {
        if (eam_settlementOfAucDetail_init) {
            return;
        }
        eam_settlementOfAucDetailMap = new HashMap<>();
        eam_settlementOfAucDetails = EAM_SettlementOfAucDetail.getTableEntities(this.document.getContext(), this, EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail, EAM_SettlementOfAucDetail.class, eam_settlementOfAucDetailMap);
        eam_settlementOfAucDetail_init = true;
    }
    
    public static AM_SettlementOfAucDetail parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_SettlementOfAucDetail)) {
            throw new RuntimeException("数据对象不是AM_SettlementOfAucDetail(AM_SettlementOfAucDetail)的数据对象,无法生成AM_SettlementOfAucDetail(AM_SettlementOfAucDetail)实体.");
        }
        AM_SettlementOfAucDetail result = new AM_SettlementOfAucDetail();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the entries listed in the _tmp list from the cached list and then drops _tmp. It
     * does nothing when either list is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (eam_settlementOfAucDetails != null && eam_settlementOfAucDetail_tmp != null && eam_settlementOfAucDetail_tmp.size() > 0) {
            eam_settlementOfAucDetails.removeAll(eam_settlementOfAucDetail_tmp);
            eam_settlementOfAucDetail_tmp.clear();
            eam_settlementOfAucDetail_tmp = null;
        }
    }
    
    public EAM_SettlementOfAucDetail newEAM_SettlementOfAucDetail() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row. That index locates the row's OID and is
        // stored in the entity.
        int rowIndex = document.appendDetail(EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail, runValueChanged);
        DataTable rst = document.get_impl(EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail);
        // The OID is read back from the appended row, so the entity and its map key match the
        // DataTable.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_SettlementOfAucDetail dtl = new EAM_SettlementOfAucDetail(this.document.getContext(), this, rst, oid, rowIndex, EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail);
        // Before init the cached collections may be null, so fresh ones are made here. The init
        // flag stays false, so a later init call reassigns both fields from getTableEntities.
        if (!eam_settlementOfAucDetail_init) {
            eam_settlementOfAucDetails = new ArrayList<>();
            eam_settlementOfAucDetailMap = new HashMap<>();
        }
        eam_settlementOfAucDetails.add(dtl);
        eam_settlementOfAucDetailMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_SettlementOfAucDetail.class) {
            initEAM_SettlementOfAucDetails();
            // Returns the cached list itself, not a copy, so a caller's changes to it alter this
            // entity's cache.
            return (List<T>)eam_settlementOfAucDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_SettlementOfAucDetail.class) {
            return (T)this.newEAM_SettlementOfAucDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw the same RuntimeException, so this method deletes no row.
        if (tableEntity instanceof EAM_SettlementOfAucDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_SettlementOfAucDetail.class);
        return result;
    }
    
}
