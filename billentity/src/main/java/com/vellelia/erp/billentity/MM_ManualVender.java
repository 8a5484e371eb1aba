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
 * MM_ManualVender(MM_ManualVender)<br>
 * 
 * @author 示例团队
 */
public class MM_ManualVender extends AbstractBillEntity {
    /**
     * Protected so instances come from parseEntity or parseDocument, which set the document that
     * the setters write into.
     */
    protected MM_ManualVender() {}

    /**
     * Form key that parseDocument requires; the other constants are the field keys passed to
     * setValue by the setters.
     */
    public static final String MM_ManualVender = "MM_ManualVender";
    public static final String AgreementID = "AgreementID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String FixedVendorID = "FixedVendorID";
    public static final String FixedVendorID2 = "FixedVendorID2";
    public static final String InfoRecordID = "InfoRecordID";
    public static final String Item = "Item";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String PurchasingOrganizationID2 = "PurchasingOrganizationID2";
    
    /**
     * Takes the rich document out of the command context and hands it to parseDocument, so the
     * form-key check there applies here as well.
     */
    public static MM_ManualVender parseEntity(RichDocumentContext _context) throws Throwable {
        MM_ManualVender result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Fails with a RuntimeException when the form's source key from IDLookup is not
     * MM_ManualVender; otherwise returns a new entity bound to the given document.
     */
    public static MM_ManualVender parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ManualVender)) {
            throw new RuntimeException("数据对象不是MM_ManualVender(MM_ManualVender)的数据对象,无法生成MM_ManualVender(MM_ManualVender)实体.");
        }
        MM_ManualVender result = new MM_ManualVender();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one field through the inherited setValue and returns this, so calls
     * chain, for example entity.setMaterialID(m).setPlantID(p).setItem(s); the values are written
     * in the order the chain calls them.
     */
    public MM_ManualVender setAgreementID(Long value) throws Throwable {
        setValue(AgreementID, value);
        return this;
    }
    
    public MM_ManualVender setDeliveryDate(Long value) throws Throwable {
        setValue(DeliveryDate, value);
        return this;
    }
    
    /**
     * FixedVendorID and FixedVendorID2 are separate fields, as are PurchasingOrganizationID and
     * PurchasingOrganizationID2; setting one field of a pair leaves the other untouched.
     */
    public MM_ManualVender setFixedVendorID(Long value) throws Throwable {
        setValue(FixedVendorID, value);
        return this;
    }
    
    public MM_ManualVender setFixedVendorID2(Long value) throws Throwable {
        setValue(FixedVendorID2, value);
        return this;
    }
    
    public MM_ManualVender setInfoRecordID(Long value) throws Throwable {
        setValue(InfoRecordID, value);
        return this;
    }
    
    /**
     * Item is the only String field this entity writes; every other setter takes a Long.
     */
    public MM_ManualVender setItem(String value) throws Throwable {
        setValue(Item, value);
        return this;
    }
    
    public MM_ManualVender setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public MM_ManualVender setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public MM_ManualVender setPurchasingOrganizationID(Long value) throws Throwable {
        setValue(PurchasingOrganizationID, value);
        return this;
    }
    
    public MM_ManualVender setPurchasingOrganizationID2(Long value) throws Throwable {
        setValue(PurchasingOrganizationID2, value);
        return this;
    }
    
    /**
     * No detail tables belong to this form: fetching, creating or deleting table entities always
     * throws, and allTableEntitieClasss yields an empty list.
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
