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
 * SD_SalesVoucherFlow(SD_SalesVoucherFlow)<br>
 * 
 * @author 示例团队
 */
public class SD_SalesVoucherFlow extends AbstractBillEntity {
    protected SD_SalesVoucherFlow() {}

    public static final String SD_SalesVoucherFlow = "SD_SalesVoucherFlow";
    public static final String BusinessPartnerID = "BusinessPartnerID";
    private List<ESD_SalesVoucherFlowDtl> esd_salesVoucherFlowDtls;
    private List<ESD_SalesVoucherFlowDtl> esd_salesVoucherFlowDtl_tmp;
    private Map<Long, ESD_SalesVoucherFlowDtl> esd_salesVoucherFlowDtlMap;
    private boolean esd_salesVoucherFlowDtl_init;
    private List<SD_SalesVoucherFlowgrid1_NODB> sd_salesVoucherFlowgrid1_NODBs;
    private List<SD_SalesVoucherFlowgrid1_NODB> sd_salesVoucherFlowgrid1_NODB_tmp;
    private Map<Long, SD_SalesVoucherFlowgrid1_NODB> sd_salesVoucherFlowgrid1_NODBMap;
    private boolean sd_salesVoucherFlowgrid1_NODB_init;
    
    public void initESD_SalesVoucherFlowDtls() throws Throwable {
        if (esd_salesVoucherFlowDtl_init) {
            return;
        }
        esd_salesVoucherFlowDtlMap = new HashMap<>();
        esd_salesVoucherFlowDtls = ESD_SalesVoucherFlowDtl.getTableEntities(this.document.getContext(), this, ESD_SalesVoucherFlowDtl.ESD_SalesVoucherFlowDtl, ESD_SalesVoucherFlowDtl.class, esd_salesVoucherFlowDtlMap);
        esd_salesVoucherFlowDtl_init = true;
    }
    
    public void initSD_SalesVoucherFlowgrid1_NODBs() throws Throwable {
        if (sd_salesVoucherFlowgrid1_NODB_init) {
            return;
        }
        sd_salesVoucherFlowgrid1_NODBMap = new HashMap<>();
        sd_salesVoucherFlowgrid1_NODBs = SD_SalesVoucherFlowgrid1_NODB.getTableEntities(this.document.getContext(), this, SD_SalesVoucherFlowgrid1_NODB.SD_SalesVoucherFlowgrid1_NODB, SD_SalesVoucherFlowgrid1_NODB.class, sd_salesVoucherFlowgrid1_NODBMap);
        sd_salesVoucherFlowgrid1_NODB_init = true;
    }
    
    public static SD_SalesVoucherFlow parseEntity(RichDocumentContext _context) throws Throwable {
        SD_SalesVoucherFlow result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_SalesVoucherFlow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_SalesVoucherFlow)) {
            throw new RuntimeException("数据对象不是SD_SalesVoucherFlow(SD_SalesVoucherFlow)的数据对象,无法生成SD_SalesVoucherFlow(SD_SalesVoucherFlow)实体.");
        }
        SD_SalesVoucherFlow result = new SD_SalesVoucherFlow();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (esd_salesVoucherFlowDtls != null && esd_salesVoucherFlowDtl_tmp != null && esd_salesVoucherFlowDtl_tmp.size() > 0) {
            esd_salesVoucherFlowDtls.removeAll(esd_salesVoucherFlowDtl_tmp);
            esd_salesVoucherFlowDtl_tmp.clear();
            esd_salesVoucherFlowDtl_tmp = null;
        }
        if (sd_salesVoucherFlowgrid1_NODBs != null && sd_salesVoucherFlowgrid1_NODB_tmp != null && sd_salesVoucherFlowgrid1_NODB_tmp.size() > 0) {
            sd_salesVoucherFlowgrid1_NODBs.removeAll(sd_salesVoucherFlowgrid1_NODB_tmp);
            sd_salesVoucherFlowgrid1_NODB_tmp.clear();
            sd_salesVoucherFlowgrid1_NODB_tmp = null;
        }
    }
    
    public List<ESD_SalesVoucherFlowDtl> esd_salesVoucherFlowDtls() throws Throwable {
        deleteALLTmp();
        initESD_SalesVoucherFlowDtls();
        return new ArrayList<ESD_SalesVoucherFlowDtl>(esd_salesVoucherFlowDtls);
    }
    
    public ESD_SalesVoucherFlowDtl newESD_SalesVoucherFlowDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalesVoucherFlowDtl.ESD_SalesVoucherFlowDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalesVoucherFlowDtl.ESD_SalesVoucherFlowDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalesVoucherFlowDtl dtl = new ESD_SalesVoucherFlowDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalesVoucherFlowDtl.ESD_SalesVoucherFlowDtl);
        if (!esd_salesVoucherFlowDtl_init) {
            esd_salesVoucherFlowDtls = new ArrayList<>();
            esd_salesVoucherFlowDtlMap = new HashMap<>();
        }
        esd_salesVoucherFlowDtls.add(dtl);
        esd_salesVoucherFlowDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteESD_SalesVoucherFlowDtl(ESD_SalesVoucherFlowDtl dtl) throws Throwable {
        if (esd_salesVoucherFlowDtl_tmp == null) {
            esd_salesVoucherFlowDtl_tmp = new ArrayList<>();
        }
        esd_salesVoucherFlowDtl_tmp.add(dtl);

        if (esd_salesVoucherFlowDtls instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalesVoucherFlowDtl>)esd_salesVoucherFlowDtls).initAll();
        }
        if (esd_salesVoucherFlowDtlMap != null) {
            esd_salesVoucherFlowDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalesVoucherFlowDtl.ESD_SalesVoucherFlowDtl, dtl.oid);
    }
    
    public List<SD_SalesVoucherFlowgrid1_NODB> sd_salesVoucherFlowgrid1_NODBs() throws Throwable {
        deleteALLTmp();
        initSD_SalesVoucherFlowgrid1_NODBs();
        return new ArrayList<SD_SalesVoucherFlowgrid1_NODB>(sd_salesVoucherFlowgrid1_NODBs);
    }
    
    public void deleteSD_SalesVoucherFlowgrid1_NODB(SD_SalesVoucherFlowgrid1_NODB dtl) throws Throwable {
        if (sd_salesVoucherFlowgrid1_NODB_tmp == null) {
            sd_salesVoucherFlowgrid1_NODB_tmp = new ArrayList<>();
        }
        sd_salesVoucherFlowgrid1_NODB_tmp.add(dtl);

        if (sd_salesVoucherFlowgrid1_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<SD_SalesVoucherFlowgrid1_NODB>)sd_salesVoucherFlowgrid1_NODBs).initAll();
        }
        if (sd_salesVoucherFlowgrid1_NODBMap != null) {
            sd_salesVoucherFlowgrid1_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(SD_SalesVoucherFlowgrid1_NODB.SD_SalesVoucherFlowgrid1_NODB, dtl.oid);
    }
    
    public SD_SalesVoucherFlow setBusinessPartnerID(Long value) throws Throwable {
        setValue(BusinessPartnerID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_SalesVoucherFlowDtl.class) {
            initESD_SalesVoucherFlowDtls();
            return (List<T>)esd_salesVoucherFlowDtls;
        }
        if (tableEntityClass == SD_SalesVoucherFlowgrid1_NODB.class) {
            initSD_SalesVoucherFlowgrid1_NODBs();
            return (List<T>)sd_salesVoucherFlowgrid1_NODBs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_SalesVoucherFlowDtl.class) {
            return (T)this.newESD_SalesVoucherFlowDtl();
        }
        if (tableEntityClass == SD_SalesVoucherFlowgrid1_NODB.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_SalesVoucherFlowDtl) {
            this.deleteESD_SalesVoucherFlowDtl((ESD_SalesVoucherFlowDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof SD_SalesVoucherFlowgrid1_NODB) {
            this.deleteSD_SalesVoucherFlowgrid1_NODB((SD_SalesVoucherFlowgrid1_NODB)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_SalesVoucherFlowDtl.class);
        result.add((Class<T>)SD_SalesVoucherFlowgrid1_NODB.class);
        return result;
    }
    
}
