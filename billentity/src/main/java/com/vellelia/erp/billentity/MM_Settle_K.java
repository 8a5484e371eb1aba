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
 * MM_Settle_K(MM_Settle_K)<br>
 * 
 * @author 示例团队
 */
public class MM_Settle_K extends AbstractBillEntity {
    protected MM_Settle_K() {}

    public static final String MM_Settle_K = "MM_Settle_K";
    public static final String BillDate = "BillDate";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    public static final String IsGenVender = "IsGenVender";
    public static final String PostingDate = "PostingDate";
    private List<EMM_Settle_KDetail> emm_settle_KDetails;
    private List<EMM_Settle_KDetail> emm_settle_KDetail_tmp;
    private Map<Long, EMM_Settle_KDetail> emm_settle_KDetailMap;
    private boolean emm_settle_KDetail_init;
    private List<EMM_Settle_KDtl> emm_settle_KDtls;
    private List<EMM_Settle_KDtl> emm_settle_KDtl_tmp;
    private Map<Long, EMM_Settle_KDtl> emm_settle_KDtlMap;
    private boolean emm_settle_KDtl_init;
    private EMM_Settle_KHead emm_settle_KHead;
    
    public void initEMM_Settle_KDetails() throws Throwable {
        if (emm_settle_KDetail_init) {
            return;
        }
        emm_settle_KDetailMap = new HashMap<>();
        emm_settle_KDetails = EMM_Settle_KDetail.getTableEntities(this.document.getContext(), this, EMM_Settle_KDetail.EMM_Settle_KDetail, EMM_Settle_KDetail.class, emm_settle_KDetailMap);
        emm_settle_KDetail_init = true;
    }
    
    public void initEMM_Settle_KDtls() throws Throwable {
        if (emm_settle_KDtl_init) {
            return;
        }
        emm_settle_KDtlMap = new HashMap<>();
        emm_settle_KDtls = EMM_Settle_KDtl.getTableEntities(this.document.getContext(), this, EMM_Settle_KDtl.EMM_Settle_KDtl, EMM_Settle_KDtl.class, emm_settle_KDtlMap);
        emm_settle_KDtl_init = true;
    }
    
    private void initEMM_Settle_KHead() throws Throwable {
        if (emm_settle_KHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_Settle_KHead.EMM_Settle_KHead);
        if (rst.first()) {
            emm_settle_KHead = new EMM_Settle_KHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_Settle_KHead.EMM_Settle_KHead);
        }
    }
    
    public static MM_Settle_K parseEntity(RichDocumentContext _context) throws Throwable {
        MM_Settle_K result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_Settle_K parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Settle_K)) {
            throw new RuntimeException("数据对象不是MM_Settle_K(MM_Settle_K)的数据对象,无法生成MM_Settle_K(MM_Settle_K)实体.");
        }
        MM_Settle_K result = new MM_Settle_K();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (emm_settle_KDetails != null && emm_settle_KDetail_tmp != null && emm_settle_KDetail_tmp.size() > 0) {
            emm_settle_KDetails.removeAll(emm_settle_KDetail_tmp);
            emm_settle_KDetail_tmp.clear();
            emm_settle_KDetail_tmp = null;
        }
        if (emm_settle_KDtls != null && emm_settle_KDtl_tmp != null && emm_settle_KDtl_tmp.size() > 0) {
            emm_settle_KDtls.removeAll(emm_settle_KDtl_tmp);
            emm_settle_KDtl_tmp.clear();
            emm_settle_KDtl_tmp = null;
        }
    }
    
    public List<EMM_Settle_KDetail> emm_settle_KDetails() throws Throwable {
        deleteALLTmp();
        initEMM_Settle_KDetails();
        return new ArrayList<EMM_Settle_KDetail>(emm_settle_KDetails);
    }
    
    public EMM_Settle_KDetail newEMM_Settle_KDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_Settle_KDetail.EMM_Settle_KDetail, runValueChanged);
        DataTable rst = document.get_impl(EMM_Settle_KDetail.EMM_Settle_KDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_Settle_KDetail dtl = new EMM_Settle_KDetail(this.document.getContext(), this, rst, oid, rowIndex, EMM_Settle_KDetail.EMM_Settle_KDetail);
        if (!emm_settle_KDetail_init) {
            emm_settle_KDetails = new ArrayList<>();
            emm_settle_KDetailMap = new HashMap<>();
        }
        emm_settle_KDetails.add(dtl);
        emm_settle_KDetailMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EMM_Settle_KDtl> emm_settle_KDtls() throws Throwable {
        deleteALLTmp();
        initEMM_Settle_KDtls();
        return new ArrayList<EMM_Settle_KDtl>(emm_settle_KDtls);
    }
    
    public EMM_Settle_KHead emm_settle_KHead() throws Throwable {
        initEMM_Settle_KHead();
        return emm_settle_KHead;
    }
    
    public Long getBillDate() throws Throwable {
        return value_Long(BillDate);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getHeadCompanyCodeID() throws Throwable {
        return value_Long(HeadCompanyCodeID);
    }
    
    public MM_Settle_K setIsGenVender(int value) throws Throwable {
        setValue(IsGenVender, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_Settle_KDetail.class) {
            initEMM_Settle_KDetails();
            return (List<T>)emm_settle_KDetails;
        }
        if (tableEntityClass == EMM_Settle_KDtl.class) {
            initEMM_Settle_KDtls();
            return (List<T>)emm_settle_KDtls;
        }
        if (tableEntityClass == EMM_Settle_KHead.class) {
            initEMM_Settle_KHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_settle_KHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_Settle_KDetail.class) {
            return (T)this.newEMM_Settle_KDetail();
        }
        if (tableEntityClass == EMM_Settle_KDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_Settle_KHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_Settle_KDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Settle_KDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Settle_KHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EMM_Settle_KDetail.class);
        result.add((Class<T>)EMM_Settle_KDtl.class);
        result.add((Class<T>)EMM_Settle_KHead.class);
        return result;
    }
    
    public static MM_Settle_K_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_Settle_K_Loader(context);
    }
    
    public static MM_Settle_K load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_Settle_K_Loader(context).load(primaryValue);
    }
    
}
