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
 * PS_EditDeliveryItem(PS_EditDeliveryItem)<br>
 * 
 * @author 示例团队
 */
public class PS_EditDeliveryItem extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or parseEntity, and both check the form key.
     */
    protected PS_EditDeliveryItem() {}

    public static final String PS_EditDeliveryItem = "PS_EditDeliveryItem";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String PlanGoodsMovementDate = "PlanGoodsMovementDate";
    public static final String ProjectID = "ProjectID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShippingPointID = "ShippingPointID";
    /**
     * Cached delivery item detail rows, loaded lazily. They are kept in step with the OID map and
     * the pending-delete list below.
     */
    private List<EPS_EditDeliveryItemDtl> eps_editDeliveryItemDtls;
    private List<EPS_EditDeliveryItemDtl> eps_editDeliveryItemDtl_tmp;
    private Map<Long, EPS_EditDeliveryItemDtl> eps_editDeliveryItemDtlMap;
    private boolean eps_editDeliveryItemDtl_init;
    /**
     * The head row entity. While this field is null, initEPS_EditDeliveryItemHead retries the
     * lookup on each call.
     */
    private EPS_EditDeliveryItemHead eps_editDeliveryItemHead;
    
    /**
     * Loads the detail rows once. The map is created first and handed to getTableEntities so it is
     * filled alongside the list.
     */
    public void initEPS_EditDeliveryItemDtls() throws Throwable {
        if (eps_editDeliveryItemDtl_init) {
            return;
        }
        eps_editDeliveryItemDtlMap = new HashMap<>();
        eps_editDeliveryItemDtls = EPS_EditDeliveryItemDtl.getTableEntities(this.document.getContext(), this, EPS_EditDeliveryItemDtl.EPS_EditDeliveryItemDtl, EPS_EditDeliveryItemDtl.class, eps_editDeliveryItemDtlMap);
        eps_editDeliveryItemDtl_init = true;
    }
    
    /**
     * Builds the head entity from the first row of the head table, at row index 0, and keys it by
     * that row's OID. If the table has no first row, the field stays null, so
     * eps_editDeliveryItemHead returns null.
     */
    private void initEPS_EditDeliveryItemHead() throws Throwable {
        if (eps_editDeliveryItemHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_EditDeliveryItemHead.EPS_EditDeliveryItemHead);
        if (rst.first()) {
            eps_editDeliveryItemHead = new EPS_EditDeliveryItemHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_EditDeliveryItemHead.EPS_EditDeliveryItemHead);
        }
    }
    
    /**
     * Takes the RichDocument from the context and sends it through the same form-key check as
     * parseDocument.
     */
    public static PS_EditDeliveryItem parseEntity(RichDocumentContext _context) throws Throwable {
        PS_EditDeliveryItem result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PS_EditDeliveryItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_EditDeliveryItem)) {
            throw new RuntimeException("数据对象不是PS_EditDeliveryItem(PS_EditDeliveryItem)的数据对象,无法生成PS_EditDeliveryItem(PS_EditDeliveryItem)实体.");
        }
        PS_EditDeliveryItem result = new PS_EditDeliveryItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Pending deletes are removed from the cached list only when that list exists. Afterwards the
     * temporary list is dropped, so the next delete starts a new one.
     */
    private void deleteALLTmp() {
        if (eps_editDeliveryItemDtls != null && eps_editDeliveryItemDtl_tmp != null && eps_editDeliveryItemDtl_tmp.size() > 0) {
            eps_editDeliveryItemDtls.removeAll(eps_editDeliveryItemDtl_tmp);
            eps_editDeliveryItemDtl_tmp.clear();
            eps_editDeliveryItemDtl_tmp = null;
        }
    }
    
    public List<EPS_EditDeliveryItemDtl> eps_editDeliveryItemDtls() throws Throwable {
        deleteALLTmp();
        initEPS_EditDeliveryItemDtls();
        return new ArrayList<EPS_EditDeliveryItemDtl>(eps_editDeliveryItemDtls);
    }
    
    /**
     * Adds a detail row to the document first. The row's OID is read from the table at the
     * returned index before the entity is cached under that OID.
     */
    public EPS_EditDeliveryItemDtl newEPS_EditDeliveryItemDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_EditDeliveryItemDtl.EPS_EditDeliveryItemDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_EditDeliveryItemDtl.EPS_EditDeliveryItemDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_EditDeliveryItemDtl dtl = new EPS_EditDeliveryItemDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_EditDeliveryItemDtl.EPS_EditDeliveryItemDtl);
        // Without a prior load, the cache starts with only this new row. The flag is not set, so a
        // later init replaces the cache with rows from getTableEntities.
        if (!eps_editDeliveryItemDtl_init) {
            eps_editDeliveryItemDtls = new ArrayList<>();
            eps_editDeliveryItemDtlMap = new HashMap<>();
        }
        eps_editDeliveryItemDtls.add(dtl);
        eps_editDeliveryItemDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Drops the map entry and the document row right away. The cached list keeps the row until
     * deleteALLTmp runs on the next list read or row add.
     */
    public void deleteEPS_EditDeliveryItemDtl(EPS_EditDeliveryItemDtl dtl) throws Throwable {
        if (eps_editDeliveryItemDtl_tmp == null) {
            eps_editDeliveryItemDtl_tmp = new ArrayList<>();
        }
        eps_editDeliveryItemDtl_tmp.add(dtl);

        if (eps_editDeliveryItemDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPS_EditDeliveryItemDtl>)eps_editDeliveryItemDtls).initAll();
        }
        if (eps_editDeliveryItemDtlMap != null) {
            eps_editDeliveryItemDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_EditDeliveryItemDtl.EPS_EditDeliveryItemDtl, dtl.oid);
    }
    
    /**
     * Builds the head entity on first access and returns the same instance after that. The result
     * is null when the head table has no row.
     */
    public EPS_EditDeliveryItemHead eps_editDeliveryItemHead() throws Throwable {
        initEPS_EditDeliveryItemHead();
        return eps_editDeliveryItemHead;
    }
    
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    /**
     * An ID of 0 returns BK_DistributionChannel.getInstance() with no lookup. Any other ID is
     * loaded through the context. The == 0L comparison unboxes the Long that value_Long returns.
     */
    public BK_DistributionChannel getDistributionChannel() throws Throwable {
        if (value_Long(DistributionChannelID) == 0L) {
            return BK_DistributionChannel.getInstance();
        } else {
            return BK_DistributionChannel.load(this.document.getContext(), value_Long(DistributionChannelID));
        }
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getPlanGoodsMovementDate() throws Throwable {
        return value_Long(PlanGoodsMovementDate);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    /**
     * Follows the same rule as getDistributionChannel. An ID of 0 returns
     * BK_SaleOrganization.getInstance(), and any other ID is loaded by key.
     */
    public BK_SaleOrganization getSaleOrganization() throws Throwable {
        if (value_Long(SaleOrganizationID) == 0L) {
            return BK_SaleOrganization.getInstance();
        } else {
            return BK_SaleOrganization.load(this.document.getContext(), value_Long(SaleOrganizationID));
        }
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // For the detail table, this returns the live cached list, with pending deletes not yet
        // applied.
        if (tableEntityClass == EPS_EditDeliveryItemDtl.class) {
            initEPS_EditDeliveryItemDtls();
            return (List<T>)eps_editDeliveryItemDtls;
        }
        // The head table is returned as a new one-element list. The element is whatever the head
        // field holds, which is null when the head table has no row.
        if (tableEntityClass == EPS_EditDeliveryItemHead.class) {
            initEPS_EditDeliveryItemHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_editDeliveryItemHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_EditDeliveryItemDtl.class) {
            return (T)this.newEPS_EditDeliveryItemDtl();
        }
        // The head table supports no creation here. Only the detail table can have rows added.
        if (tableEntityClass == EPS_EditDeliveryItemHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_EditDeliveryItemDtl) {
            this.deleteEPS_EditDeliveryItemDtl((EPS_EditDeliveryItemDtl)tableEntity);
            return;
        }
        // Head deletion is refused. A table entity of any other type gets the unknown-table
        // exception.
        if (tableEntity instanceof EPS_EditDeliveryItemHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Both table classes, detail first and head second, so the list is sized 2.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_EditDeliveryItemDtl.class);
        result.add((Class<T>)EPS_EditDeliveryItemHead.class);
        return result;
    }
    
}
