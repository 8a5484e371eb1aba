/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * CO_MLBatchCreateVoucher(CO_MLBatchCreateVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_MLBatchCreateVoucher extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances here; it attaches the document every getter reads.
     */
    protected CO_MLBatchCreateVoucher() {}

    /**
     * Form key required by parseDocument as the source key of the document's form metadata.
     */
    public static final String CO_MLBatchCreateVoucher = "CO_MLBatchCreateVoucher";
    /**
     * Head field keys; each getter reads the field stored under the key of the same name.
     */
    public static final String AccountID = "AccountID";
    public static final String CostCenterID = "CostCenterID";
    public static final String InnerOrderID = "InnerOrderID";
    public static final String MaterialCode = "MaterialCode";
    public static final String PlantID = "PlantID";
    public static final String WBSID = "WBSID";
    
    /**
     * Rejects, with a RuntimeException, any document whose form source key differs, and otherwise
     * wraps doc by reference so reads see its current values.
     */
    public static CO_MLBatchCreateVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLBatchCreateVoucher)) {
            throw new RuntimeException("数据对象不是CO_MLBatchCreateVoucher(CO_MLBatchCreateVoucher)的数据对象,无法生成CO_MLBatchCreateVoucher(CO_MLBatchCreateVoucher)实体.");
        }
        CO_MLBatchCreateVoucher result = new CO_MLBatchCreateVoucher();
        result.document = doc;
        return result;
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getInnerOrderID() throws Throwable {
        return value_Long(InnerOrderID);
    }
    
    /**
     * MaterialCode and PlantID are read as strings through value_String, while the other keys here
     * come back as Long.
     */
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public String getPlantID() throws Throwable {
        return value_String(PlantID);
    }
    
    public Long getWBSID() throws Throwable {
        return value_Long(WBSID);
    }
    
    /**
     * No detail tables exist for this form, so each table request throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added to the new list, so no detail table classes are reported.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
