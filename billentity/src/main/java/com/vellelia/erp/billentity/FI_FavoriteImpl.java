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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_FavoriteImpl(FI_FavoriteImpl)<br>
 * 
 * @author 示例团队
 */
public class FI_FavoriteImpl extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument builds the instance and sets its document.
     */
    protected FI_FavoriteImpl() {}

    /**
     * This form key is checked in parseDocument. The entity has no head field constants.
     */
    public static final String FI_FavoriteImpl = "FI_FavoriteImpl";
    /**
     * Cached favorite rows, a pending-delete list, an OID-to-entity map and a loaded flag.
     */
    private List<EFI_Favorite> efi_favorites;
    private List<EFI_Favorite> efi_favorite_tmp;
    private Map<Long, EFI_Favorite> efi_favoriteMap;
    private boolean efi_favorite_init;
    
    /**
     * Loads the favorites from the document once. Later calls keep the cached list.
     */
    public void initEFI_Favorites() throws Throwable {
        if (efi_favorite_init) {
            return;
        }
        efi_favoriteMap = new HashMap<>();
        efi_favorites = EFI_Favorite.getTableEntities(this.document.getContext(), this, EFI_Favorite.EFI_Favorite, EFI_Favorite.class, efi_favoriteMap);
        efi_favorite_init = true;
    }
    
    public static FI_FavoriteImpl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws if the document's form source key is not "FI_FavoriteImpl".
        if (!IDLookup.getSourceKey(metaForm).equals(FI_FavoriteImpl)) {
            throw new RuntimeException("数据对象不是FI_FavoriteImpl(FI_FavoriteImpl)的数据对象,无法生成FI_FavoriteImpl(FI_FavoriteImpl)实体.");
        }
        FI_FavoriteImpl result = new FI_FavoriteImpl();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending entities from the cached list, then sets the pending list to null. It is
     * skipped when either list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (efi_favorites != null && efi_favorite_tmp != null && efi_favorite_tmp.size() > 0) {
            efi_favorites.removeAll(efi_favorite_tmp);
            efi_favorite_tmp.clear();
            efi_favorite_tmp = null;
        }
    }
    
    /**
     * Adds a document row, reads its OID from the system key column and wraps it. The new entity
     * is also added to the list and the map.
     */
    public EFI_Favorite newEFI_Favorite() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_Favorite.EFI_Favorite, runValueChanged);
        DataTable rst = document.get_impl(EFI_Favorite.EFI_Favorite);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_Favorite dtl = new EFI_Favorite(this.document.getContext(), this, rst, oid, rowIndex, EFI_Favorite.EFI_Favorite);
        // If the favorites were never loaded, an empty list and map are started here to hold the
        // new row.
        if (!efi_favorite_init) {
            efi_favorites = new ArrayList<>();
            efi_favoriteMap = new HashMap<>();
        }
        efi_favorites.add(dtl);
        efi_favoriteMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, after loading it if needed.
        if (tableEntityClass == EFI_Favorite.class) {
            initEFI_Favorites();
            return (List<T>)efi_favorites;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Favorites are the only table type that can be created; any other class throws.
        if (tableEntityClass == EFI_Favorite.class) {
            return (T)this.newEFI_Favorite();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Favorites cannot be deleted through this entity, and any other type also throws.
        if (tableEntity instanceof EFI_Favorite) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns the single favorite table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_Favorite.class);
        return result;
    }
    
}
