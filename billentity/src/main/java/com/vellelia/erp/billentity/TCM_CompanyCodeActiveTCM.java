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
 * TCM_CompanyCodeActiveTCM(TCM_CompanyCodeActiveTCM)<br>
 * 
 * @author 示例团队
 */
public class TCM_CompanyCodeActiveTCM extends AbstractBillEntity {
    protected TCM_CompanyCodeActiveTCM() {}

    public static final String TCM_CompanyCodeActiveTCM = "TCM_CompanyCodeActiveTCM";
    private List<BK_CompanyCode> bk_companyCodes;
    private List<BK_CompanyCode> bk_companyCode_tmp;
    private Map<Long, BK_CompanyCode> bk_companyCodeMap;
    private boolean bk_companyCode_init;
    
    public void initBK_CompanyCodes() throws Throwable {
        if (bk_companyCode_init) {
            return;
        }
        bk_companyCodeMap = new HashMap<>();
        bk_companyCodes = BK_CompanyCode.getTableEntities(this.document.getContext(), this, BK_CompanyCode.BK_CompanyCode, BK_CompanyCode.class, bk_companyCodeMap);
        bk_companyCode_init = true;
    }
    
    public static TCM_CompanyCodeActiveTCM parseEntity(RichDocumentContext _context) throws Throwable {
        TCM_CompanyCodeActiveTCM result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static TCM_CompanyCodeActiveTCM parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(TCM_CompanyCodeActiveTCM)) {
            throw new RuntimeException("数据对象不是TCM_CompanyCodeActiveTCM(TCM_CompanyCodeActiveTCM)的数据对象,无法生成TCM_CompanyCodeActiveTCM(TCM_CompanyCodeActiveTCM)实体.");
        }
        TCM_CompanyCodeActiveTCM result = new TCM_CompanyCodeActiveTCM();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (bk_companyCodes != null && bk_companyCode_tmp != null && bk_companyCode_tmp.size() > 0) {
            bk_companyCodes.removeAll(bk_companyCode_tmp);
            bk_companyCode_tmp.clear();
            bk_companyCode_tmp = null;
        }
    }
    
    public List<BK_CompanyCode> bk_companyCodes() throws Throwable {
        deleteALLTmp();
        initBK_CompanyCodes();
        return new ArrayList<BK_CompanyCode>(bk_companyCodes);
    }
    
    public List<BK_CompanyCode> bk_companyCodes(String filterKey, Object filterValue) throws Throwable {
        String columnName = BK_CompanyCode.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(bk_companyCodes(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_CompanyCode.class) {
            initBK_CompanyCodes();
            return (List<T>)bk_companyCodes;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_CompanyCode.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_CompanyCode) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BK_CompanyCode.class);
        return result;
    }
    
}
