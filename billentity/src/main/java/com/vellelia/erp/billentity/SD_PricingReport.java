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
 * SD_PricingReport(SD_PricingReport)<br>
 * 
 * @author 示例团队
 */
public class SD_PricingReport extends AbstractBillEntity {
    protected SD_PricingReport() {}

    public static final String SD_PricingReport = "SD_PricingReport";
    private List<ESD_PricingReportDtl> esd_pricingReportDtls;
    private List<ESD_PricingReportDtl> esd_pricingReportDtl_tmp;
    private Map<Long, ESD_PricingReportDtl> esd_pricingReportDtlMap;
    private boolean esd_pricingReportDtl_init;
    private ESD_PricingReportHead esd_pricingReportHead;
    
    public void initESD_PricingReportDtls() throws Throwable {
        if (esd_pricingReportDtl_init) {
            return;
        }
        esd_pricingReportDtlMap = new HashMap<>();
        esd_pricingReportDtls = ESD_PricingReportDtl.getTableEntities(this.document.getContext(), this, ESD_PricingReportDtl.ESD_PricingReportDtl, ESD_PricingReportDtl.class, esd_pricingReportDtlMap);
        esd_pricingReportDtl_init = true;
    }
    
    private void initESD_PricingReportHead() throws Throwable {
        if (esd_pricingReportHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ESD_PricingReportHead.ESD_PricingReportHead);
        if (rst.first()) {
            esd_pricingReportHead = new ESD_PricingReportHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_PricingReportHead.ESD_PricingReportHead);
        }
    }
    
    public static SD_PricingReport parseEntity(RichDocumentContext _context) throws Throwable {
        SD_PricingReport result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_PricingReport parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PricingReport)) {
            throw new RuntimeException("数据对象不是SD_PricingReport(SD_PricingReport)的数据对象,无法生成SD_PricingReport(SD_PricingReport)实体.");
        }
        SD_PricingReport result = new SD_PricingReport();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (esd_pricingReportDtls != null && esd_pricingReportDtl_tmp != null && esd_pricingReportDtl_tmp.size() > 0) {
            esd_pricingReportDtls.removeAll(esd_pricingReportDtl_tmp);
            esd_pricingReportDtl_tmp.clear();
            esd_pricingReportDtl_tmp = null;
        }
    }
    
    public List<ESD_PricingReportDtl> esd_pricingReportDtls() throws Throwable {
        deleteALLTmp();
        initESD_PricingReportDtls();
        return new ArrayList<ESD_PricingReportDtl>(esd_pricingReportDtls);
    }
    
    public ESD_PricingReportDtl newESD_PricingReportDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_PricingReportDtl.ESD_PricingReportDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_PricingReportDtl.ESD_PricingReportDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_PricingReportDtl dtl = new ESD_PricingReportDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_PricingReportDtl.ESD_PricingReportDtl);
        if (!esd_pricingReportDtl_init) {
            esd_pricingReportDtls = new ArrayList<>();
            esd_pricingReportDtlMap = new HashMap<>();
        }
        esd_pricingReportDtls.add(dtl);
        esd_pricingReportDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteESD_PricingReportDtl(ESD_PricingReportDtl dtl) throws Throwable {
        if (esd_pricingReportDtl_tmp == null) {
            esd_pricingReportDtl_tmp = new ArrayList<>();
        }
        esd_pricingReportDtl_tmp.add(dtl);

        if (esd_pricingReportDtls instanceof EntityArrayList) {
            ((EntityArrayList<ESD_PricingReportDtl>)esd_pricingReportDtls).initAll();
        }
        if (esd_pricingReportDtlMap != null) {
            esd_pricingReportDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_PricingReportDtl.ESD_PricingReportDtl, dtl.oid);
    }
    
    public ESD_PricingReportHead esd_pricingReportHead() throws Throwable {
        initESD_PricingReportHead();
        return esd_pricingReportHead;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PricingReportDtl.class) {
            initESD_PricingReportDtls();
            return (List<T>)esd_pricingReportDtls;
        }
        if (tableEntityClass == ESD_PricingReportHead.class) {
            initESD_PricingReportHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_pricingReportHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PricingReportDtl.class) {
            return (T)this.newESD_PricingReportDtl();
        }
        if (tableEntityClass == ESD_PricingReportHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_PricingReportDtl) {
            this.deleteESD_PricingReportDtl((ESD_PricingReportDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_PricingReportHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_PricingReportDtl.class);
        result.add((Class<T>)ESD_PricingReportHead.class);
        return result;
    }
    
}
