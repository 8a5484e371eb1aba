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
 * MM_MSEG_Query(MM_MSEG_Query)<br>
 * 
 * @author 示例团队
 */
public class MM_MSEG_Query extends AbstractBillEntity {
    /**
     * Protected so callers obtain instances through parseDocument, which attaches the document
     * that every getter reads from; the bare constructor leaves it unset.
     */
    protected MM_MSEG_Query() {}

    /**
     * Form key compared with the source key of the document's form in parseDocument; the remaining
     * constants name the header fields read by the getters below.
     */
    public static final String MM_MSEG_Query = "MM_MSEG_Query";
    public static final String DocumentDate1 = "DocumentDate1";
    public static final String DocumentDate2 = "DocumentDate2";
    public static final String Head_DocumentNumber = "Head_DocumentNumber";
    public static final String Head_MaterialID = "Head_MaterialID";
    public static final String Head_MoveTypeID = "Head_MoveTypeID";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String PostingDate1 = "PostingDate1";
    public static final String PostingDate2 = "PostingDate2";
    
    /**
     * Resolves the form's source key through IDLookup and rejects any document whose key differs
     * from MM_MSEG_Query with a RuntimeException, so a getter can never read fields of another
     * form; on a match it wraps that same document in a new entity.
     */
    public static MM_MSEG_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MSEG_Query)) {
            throw new RuntimeException("数据对象不是MM_MSEG_Query(MM_MSEG_Query)的数据对象,无法生成MM_MSEG_Query(MM_MSEG_Query)实体.");
        }
        MM_MSEG_Query result = new MM_MSEG_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * The paired 1 and 2 fields are read independently of each other; nothing here checks that the
     * first is not after the second.
     */
    public Long getDocumentDate1() throws Throwable {
        return value_Long(DocumentDate1);
    }
    
    public Long getDocumentDate2() throws Throwable {
        return value_Long(DocumentDate2);
    }
    
    /**
     * The only text field of this query; every other getter returns a Long through value_Long.
     */
    public String getHead_DocumentNumber() throws Throwable {
        return value_String(Head_DocumentNumber);
    }
    
    public Long getHead_MaterialID() throws Throwable {
        return value_Long(Head_MaterialID);
    }
    
    public Long getHead_MoveTypeID() throws Throwable {
        return value_Long(Head_MoveTypeID);
    }
    
    public Long getHead_PlantID() throws Throwable {
        return value_Long(Head_PlantID);
    }
    
    public Long getPostingDate1() throws Throwable {
        return value_Long(PostingDate1);
    }
    
    public Long getPostingDate2() throws Throwable {
        return value_Long(PostingDate2);
    }
    
    /**
     * This entity has no detail tables, so fetching, creating or deleting table entities throws in
     * every case.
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
    
    /**
     * Asks for a list of capacity 0 and adds nothing, so a caller looping over the table classes
     * of this form does nothing.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
