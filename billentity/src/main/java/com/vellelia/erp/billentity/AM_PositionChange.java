/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * AM_PositionChange(AM_PositionChange)<br>
 * 
 * @author 示例团队
 */
public class AM_PositionChange extends AbstractBillEntity {
    /**
     * Not public; parseDocument or parseEntity supply instances.
     */
    protected AM_PositionChange() {}

    /**
     * Form key that parseDocument compares with the form's source key.
     */
    public static final String AM_PositionChange = "AM_PositionChange";
    /**
     * Field keys read and written through value_Long, value_String and setValue.
     */
    public static final String AssetID = "AssetID";
    public static final String AssetRelateTimeDtlID = "AssetRelateTimeDtlID";
    public static final String Position = "Position";
    public static final String PostingDate = "PostingDate";
    /**
     * Cached single row of the EAM_PositionChange table; null until found.
     */
    private EAM_PositionChange eam_positionChange;
    
    /**
     * When the table has no row the field stays null, so each call reads the table again until a
     * row appears.
     */
    private void initEAM_PositionChange() throws Throwable {
        if (eam_positionChange != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_PositionChange.EAM_PositionChange);
        if (rst.first()) {
            // The row object is built from the first row's oid at row index 0.
            eam_positionChange = new EAM_PositionChange(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_PositionChange.EAM_PositionChange);
        }
    }
    
    /**
     * Takes the context's current rich document and applies the same form-key check as
     * parseDocument.
     */
    public static AM_PositionChange parseEntity(RichDocumentContext _context) throws Throwable {
        AM_PositionChange result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document whose form source key is not AM_PositionChange throws a RuntimeException and
     * yields no entity.
     */
    public static AM_PositionChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_PositionChange)) {
            throw new RuntimeException("数据对象不是AM_PositionChange(AM_PositionChange)的数据对象,无法生成AM_PositionChange(AM_PositionChange)实体.");
        }
        AM_PositionChange result = new AM_PositionChange();
        // The entity only keeps the document; all getters and the row cache read from it.
        result.document = doc;
        return result;
    }
    
    /**
     * Loads the row on first use and returns it, or null when the table is empty.
     */
    public EAM_PositionChange eam_positionChange() throws Throwable {
        initEAM_PositionChange();
        return eam_positionChange;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public Long getAssetRelateTimeDtlID() throws Throwable {
        return value_Long(AssetRelateTimeDtlID);
    }
    
    /**
     * Writes the field on the document and returns this for chaining.
     */
    public AM_PositionChange setAssetRelateTimeDtlID(Long value) throws Throwable {
        setValue(AssetRelateTimeDtlID, value);
        return this;
    }
    
    public String getPosition() throws Throwable {
        return value_String(Position);
    }
    
    /**
     * The posting date is read as a Long value.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The only class accepted; its row is returned in a new one-element list that holds null
        // if the table is empty.
        if (tableEntityClass == EAM_PositionChange.class) {
            initEAM_PositionChange();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_positionChange);
            return result;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The single row cannot be added here; any other class is reported as unknown.
        if (tableEntityClass == EAM_PositionChange.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The single row cannot be deleted here either; every branch throws.
        if (tableEntity instanceof EAM_PositionChange) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A one-slot list naming the single table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_PositionChange.class);
        return result;
    }
    
}
