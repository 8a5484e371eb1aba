/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * MM_DocumentLeadBOM(MM_DocumentLeadBOM)<br>
 * 
 * @author 示例团队
 */
public class MM_DocumentLeadBOM extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument after its form key check.
     */
    protected MM_DocumentLeadBOM() {}

    /**
     * Form key checked by parseDocument; the constants after it are header field keys whose
     * strings equal their names.
     */
    public static final String MM_DocumentLeadBOM = "MM_DocumentLeadBOM";
    public static final String ApplicationID = "ApplicationID";
    public static final String ExplosionOne = "ExplosionOne";
    public static final String IsExplosionOne = "IsExplosionOne";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String SelectBOM = "SelectBOM";
    public static final String TCodeID = "TCodeID";
    
    /**
     * Takes the rich document out of the context and delegates to parseDocument.
     */
    public static MM_DocumentLeadBOM parseEntity(RichDocumentContext _context) throws Throwable {
        MM_DocumentLeadBOM result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_DocumentLeadBOM parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form fails here with a RuntimeException before an entity
        // exists.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_DocumentLeadBOM)) {
            throw new RuntimeException("数据对象不是MM_DocumentLeadBOM(MM_DocumentLeadBOM)的数据对象,无法生成MM_DocumentLeadBOM(MM_DocumentLeadBOM)实体.");
        }
        MM_DocumentLeadBOM result = new MM_DocumentLeadBOM();
        // Binds the inherited document field that every getter reads from.
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a Long through value_Long.
     */
    public Long getApplicationID() throws Throwable {
        return value_Long(ApplicationID);
    }
    
    /**
     * ExplosionOne and IsExplosionOne below are separate keys, each read as an int, so one can be
     * read without the other.
     */
    public int getExplosionOne() throws Throwable {
        return value_Int(ExplosionOne);
    }
    
    public int getIsExplosionOne() throws Throwable {
        return value_Int(IsExplosionOne);
    }
    
    /**
     * Read as a Long ID, like MoveTypeID and PlantID that follow.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Read as a Long, the same type the other bills use for their dates.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The only BigDecimal value in these bills, read through value_BigDecimal.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getSelectBOM() throws Throwable {
        return value_Int(SelectBOM);
    }
    
    /**
     * Read as a Long under the key TCodeID.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any table request throws.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row throws for any class.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a row throws for any row.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list created with capacity zero, since no table classes are declared.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
