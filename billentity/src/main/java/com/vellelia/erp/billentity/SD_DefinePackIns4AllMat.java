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
 * SD_DefinePackIns4AllMat(SD_DefinePackIns4AllMat)<br>
 * 
 * @author 示例团队
 */
public class SD_DefinePackIns4AllMat extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances from parseDocument, which checks the
     * form key before setting the inherited document field.
     */
    protected SD_DefinePackIns4AllMat() {}

    /**
     * This form key is compared with the source key of the document's MetaForm in parseDocument,
     * and any other key is rejected.
     */
    public static final String SD_DefinePackIns4AllMat = "SD_DefinePackIns4AllMat";
    public static final String BillID = "BillID";
    public static final String MaterialID = "MaterialID";
    /**
     * This is the cached row list for the ESD_MatPackInstructions table. It stays null until
     * initESD_MatPackInstructionss runs. After that, tableEntities hands out this list itself,
     * while esd_matPackInstructionss() hands out a copy.
     */
    private List<ESD_MatPackInstructions> esd_matPackInstructionss;
    /**
     * When this list is non-null and non-empty, deleteALLTmp removes its rows from the cached
     * list, clears it and sets the field back to null.
     */
    private List<ESD_MatPackInstructions> esd_matPackInstructions_tmp;
    /**
     * The map is created empty just before loading and is passed to getTableEntities together with
     * the row list, so the two are built in the same call.
     */
    private Map<Long, ESD_MatPackInstructions> esd_matPackInstructionsMap;
    /**
     * The flag is set only after getTableEntities returns. If loading throws, the flag stays false
     * and the next call tries again.
     */
    private boolean esd_matPackInstructions_init;
    
    /**
     * Loads the rows at most once. The first successful call builds the list and map from the
     * document's context, and later calls return at once.
     */
    public void initESD_MatPackInstructionss() throws Throwable {
        if (esd_matPackInstructions_init) {
            return;
        }
        esd_matPackInstructionsMap = new HashMap<>();
        esd_matPackInstructionss = ESD_MatPackInstructions.getTableEntities(this.document.getContext(), this, ESD_MatPackInstructions.ESD_MatPackInstructions, ESD_MatPackInstructions.class, esd_matPackInstructionsMap);
        esd_matPackInstructions_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and hands it to parseDocument, so the same form-key
     * check applies.
     */
    public static SD_DefinePackIns4AllMat parseEntity(RichDocumentContext _context) throws Throwable {
        SD_DefinePackIns4AllMat result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_DefinePackIns4AllMat parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not "SD_DefinePackIns4AllMat" makes this throw a
        // RuntimeException before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_DefinePackIns4AllMat)) {
            throw new RuntimeException("数据对象不是SD_DefinePackIns4AllMat(SD_DefinePackIns4AllMat)的数据对象,无法生成SD_DefinePackIns4AllMat(SD_DefinePackIns4AllMat)实体.");
        }
        SD_DefinePackIns4AllMat result = new SD_DefinePackIns4AllMat();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // All three checks are needed. A null list means the rows were never loaded, and a null or
        // empty temp list means there is nothing to remove.
        if (esd_matPackInstructionss != null && esd_matPackInstructions_tmp != null && esd_matPackInstructions_tmp.size() > 0) {
            esd_matPackInstructionss.removeAll(esd_matPackInstructions_tmp);
            esd_matPackInstructions_tmp.clear();
            esd_matPackInstructions_tmp = null;
        }
    }
    
    /**
     * Clears any temp rows, loads if needed, then returns a new ArrayList. Adding or removing
     * items in the returned list leaves the cached list unchanged.
     */
    public List<ESD_MatPackInstructions> esd_matPackInstructionss() throws Throwable {
        deleteALLTmp();
        initESD_MatPackInstructionss();
        return new ArrayList<ESD_MatPackInstructions>(esd_matPackInstructionss);
    }
    
    /**
     * Writes the value into the row identified by oid and returns this entity, so setters can be
     * chained.
     */
    public SD_DefinePackIns4AllMat setBillID(Long oid, Long value) throws Throwable {
        setValue(BillID, oid, value);
        return this;
    }
    
    public SD_DefinePackIns4AllMat setMaterialID(Long oid, Long value) throws Throwable {
        setValue(MaterialID, oid, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is compared by identity, so only ESD_MatPackInstructions.class itself matches.
        // Unlike esd_matPackInstructionss(), this returns the cached list without a copy and
        // without flushing temp rows.
        if (tableEntityClass == ESD_MatPackInstructions.class) {
            initESD_MatPackInstructionss();
            return (List<T>)esd_matPackInstructionss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so rows of this form cannot be added through the generic method.
        if (tableEntityClass == ESD_MatPackInstructions.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so rows cannot be removed through the generic method either.
        if (tableEntity instanceof ESD_MatPackInstructions) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single table class that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_MatPackInstructions.class);
        return result;
    }
    
}
