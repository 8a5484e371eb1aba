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
 * SD_CustomerCreditInfoQuery_Rpt(SD_CustomerCreditInfoQuery_Rpt)<br>
 * 
 * @author 示例团队
 */
public class SD_CustomerCreditInfoQuery_Rpt extends AbstractBillEntity {
    protected SD_CustomerCreditInfoQuery_Rpt() {}

    public static final String SD_CustomerCreditInfoQuery_Rpt = "SD_CustomerCreditInfoQuery_Rpt";
    public static final String Head_CreditControlAreaID = "Head_CreditControlAreaID";
    public static final String Head_CustomerID = "Head_CustomerID";
    public static final String Head_TempCreditDate = "Head_TempCreditDate";
    private List<ESD_CustomerCreditInfoQuery_Rpt> esd_customerCreditInfoQuery_Rpts;
    private List<ESD_CustomerCreditInfoQuery_Rpt> esd_customerCreditInfoQuery_Rpt_tmp;
    private Map<Long, ESD_CustomerCreditInfoQuery_Rpt> esd_customerCreditInfoQuery_RptMap;
    private boolean esd_customerCreditInfoQuery_Rpt_init;
    
    public void initESD_CustomerCreditInfoQuery_Rpts() throws Throwable {
        if (esd_customerCreditInfoQuery_Rpt_init) {
            return;
        }
        esd_customerCreditInfoQuery_RptMap = new HashMap<>();
        esd_customerCreditInfoQuery_Rpts = ESD_CustomerCreditInfoQuery_Rpt.getTableEntities(this.document.getContext(), this, ESD_CustomerCreditInfoQuery_Rpt.ESD_CustomerCreditInfoQuery_Rpt, ESD_CustomerCreditInfoQuery_Rpt.class, esd_customerCreditInfoQuery_RptMap);
        esd_customerCreditInfoQuery_Rpt_init = true;
    }
    
    public static SD_CustomerCreditInfoQuery_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CustomerCreditInfoQuery_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CustomerCreditInfoQuery_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CustomerCreditInfoQuery_Rpt)) {
            throw new RuntimeException("数据对象不是SD_CustomerCreditInfoQuery_Rpt(SD_CustomerCreditInfoQuery_Rpt)的数据对象,无法生成SD_CustomerCreditInfoQuery_Rpt(SD_CustomerCreditInfoQuery_Rpt)实体.");
        }
        SD_CustomerCreditInfoQuery_Rpt result = new SD_CustomerCreditInfoQuery_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (esd_customerCreditInfoQuery_Rpts != null && esd_customerCreditInfoQuery_Rpt_tmp != null && esd_customerCreditInfoQuery_Rpt_tmp.size() > 0) {
            esd_customerCreditInfoQuery_Rpts.removeAll(esd_customerCreditInfoQuery_Rpt_tmp);
            esd_customerCreditInfoQuery_Rpt_tmp.clear();
            esd_customerCreditInfoQuery_Rpt_tmp = null;
        }
    }
    
    public List<ESD_CustomerCreditInfoQuery_Rpt> esd_customerCreditInfoQuery_Rpts() throws Throwable {
        deleteALLTmp();
        initESD_CustomerCreditInfoQuery_Rpts();
        return new ArrayList<ESD_CustomerCreditInfoQuery_Rpt>(esd_customerCreditInfoQuery_Rpts);
    }
    
    public String getHead_CreditControlAreaID() throws Throwable {
        return value_String(Head_CreditControlAreaID);
    }
    
    public String getHead_CustomerID() throws Throwable {
        return value_String(Head_CustomerID);
    }
    
    public Long getHead_TempCreditDate() throws Throwable {
        return value_Long(Head_TempCreditDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_CustomerCreditInfoQuery_Rpt.class) {
            initESD_CustomerCreditInfoQuery_Rpts();
            return (List<T>)esd_customerCreditInfoQuery_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_CustomerCreditInfoQuery_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_CustomerCreditInfoQuery_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CustomerCreditInfoQuery_Rpt.class);
        return result;
    }
    
}
