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
 * FM_CommitItemGroup(FM_CommitItemGroup)<br>
 * 
 * @author 示例团队
 */
public class FM_CommitItemGroup extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument with the document set before any setter
     * runs.
     */
    protected FM_CommitItemGroup() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String FM_CommitItemGroup = "FM_CommitItemGroup";
    /**
     * Field keys written by the setters below through the inherited setValue.
     */
    public static final String Code = "Code";
    public static final String FMAreaID = "FMAreaID";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String StandardHy = "StandardHy";
    
    /**
     * Wraps a loaded RichDocument; a document of another form causes a RuntimeException before an
     * entity exists.
     */
    public static FM_CommitItemGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_CommitItemGroup)) {
            throw new RuntimeException("数据对象不是FM_CommitItemGroup(FM_CommitItemGroup)的数据对象,无法生成FM_CommitItemGroup(FM_CommitItemGroup)实体.");
        }
        FM_CommitItemGroup result = new FM_CommitItemGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes Code through setValue and returns this, so calls chain, e.g.
     * setCode(c).setName(n).setFMAreaID(id) sets three fields on the same document.
     */
    public FM_CommitItemGroup setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * Takes a Long, so a null area ID can be passed on to setValue.
     */
    public FM_CommitItemGroup setFMAreaID(Long value) throws Throwable {
        setValue(FMAreaID, value);
        return this;
    }
    
    public FM_CommitItemGroup setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * NodeType and StandardHy take primitive ints, so unlike FMAreaID they cannot be given null.
     */
    public FM_CommitItemGroup setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    public FM_CommitItemGroup setStandardHy(int value) throws Throwable {
        setValue(StandardHy, value);
        return this;
    }
    
    /**
     * This form has no detail tables: any table class fails here, and the creation and delete
     * entries below fail with "nonexistent table type".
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
     * Nothing is added, in line with the methods above that reject every table class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
