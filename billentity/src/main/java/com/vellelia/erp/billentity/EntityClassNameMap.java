/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.IEntityClassMap;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.Bill2EntityClassReleation;
import com.vellelia.erp.entity.util.IEntityClassNameMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

/**
 * 
 * @author 示例团队
 */
public class EntityClassNameMap implements IEntityClassNameMap {
    /**
     * Shared instance. Every map below is static, so all instances read the same data.
     */
    public static final EntityClassNameMap instance = new EntityClassNameMap();
    /**
     * Maps a table entity class's simple name to its table key. getLoader also scans this map
     * backwards, from table key to class name.
     */
    private final static Map<String, String> tableEntityNames = new HashMap<>();
    /**
     * Maps a key to a bill entity class. getBillKey looks it up by a class's simple name, and
     * getEntityClassName by a key.
     */
    private final static Map<String, Class<?>> billEntityNames = new HashMap<>();
    private final static Map<String, Bill2EntityClassReleation> bill2EntityClassReleations = new HashMap<>();
    private final static Map<String, String> dataObject2Form = new HashMap<>();
    /**
     * Class maps in the order the service loader yields them. getLoader asks them in this order,
     * and the first loader that is not null wins.
     */
    private final static List<IEntityClassMap> entityClassMaps = new ArrayList<>();
    
    static {
        // Runs once, when the class is initialised. Each service found fills all four shared maps
        // and is then kept in entityClassMaps.
        Iterable<IEntityClassMap> services = YigoServiceLoader.load(IEntityClassMap.class);
        for (IEntityClassMap service : services) {
            service.initTableEntityClassMap(tableEntityNames);
            service.initBillEntityClassMap(billEntityNames);
            service.initBill2EntityClassReleationMap(bill2EntityClassReleations);
            service.initDataObject2FormMap(dataObject2Form);
            entityClassMaps.add(service);
        }
    }
    
    @Override
    public String getTableName(Class<?> clz) {
        // The lookup uses only the simple name, so entity classes with the same simple name in
        // different packages resolve to one entry. getMetaTableKey gives the same result.
        return tableEntityNames.get(clz.getSimpleName());
    }
    
    @Override
    public String getMetaTableKey(Class<?> clz) {
        return tableEntityNames.get(clz.getSimpleName());
    }
    
    @Override
    public String getBillKey(Class<?> clz) {
        // Returns the simple name of the mapped bill class. For an unmapped class, get yields null
        // and this call throws NullPointerException.
        return billEntityNames.get(clz.getSimpleName()).getSimpleName();
    }
    
    public String getBillEntityName(String key) {
        Class<?> clz = billEntityNames.get(key);
        // Null-tolerant form of the lookup: it returns null for an unknown key instead of
        // throwing.
        return clz == null ? null : clz.getSimpleName();
    }
    
    @Override
    public String getEntityClassName(String key) {
        // Returns the fully qualified class name. An unknown key throws NullPointerException.
        return billEntityNames.get(key).getName();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Class<AbstractTableEntity> getTableEntityClass(String billKey, String tableName)
        throws ClassNotFoundException {
        // If billKey has no relation, releation is null and the next line throws
        // NullPointerException.
        Bill2EntityClassReleation releation = bill2EntityClassReleations.get(billKey);
        return (Class<AbstractTableEntity>)releation.getTableEntityClassName(tableName);
    }
    
    /**
     * Each registered map is asked first. If none answers, the form and table are checked in
     * metadata. Then entity classes whose table key matches are searched, and their static
     * loader(RichDocumentContext) method is invoked by reflection.
     */
    public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        for (IEntityClassMap entityClassMap : entityClassMaps) {
            AbstractTableLoader<?> loader = entityClassMap.getLoader(context, formKey, tableKey);
            if (loader != null) {
                return loader;
            }
        }
        // GeneratorLoader只写了调用方写明的表单; 方案中其他表单的表, 按表Key取表实体的加载器
        MetaForm metaForm = context.getMetaFactory().getMetaForm(formKey);
        // An unknown form, or a table that the form does not define, returns null before any
        // reflection.
        if (metaForm == null || metaForm.getMetaTable(tableKey) == null) {
            return null;
        }
        for (IEntityClassMap entityClassMap : entityClassMaps) {
            // Strips a trailing ".classmap" from the map's package. For example,
            // com.vellelia.erp.billentity.classmap becomes com.vellelia.erp.billentity, and the
            // entity class name is appended to that.
            String packageName = entityClassMap.getClass().getPackage().getName().replaceFirst("\\.classmap$", "");
            for (Map.Entry<String, String> entry : tableEntityNames.entrySet()) {
                // The table key is compared ignoring case, so "efi_aRAging_Rpt" matches
                // "EFI_ARAGING_RPT".
                if (entry.getValue().equalsIgnoreCase(tableKey)) {
                    try {
                        Class<?> clz = Class.forName(packageName + "." + entry.getKey());
                        // The method is static, so null is the invoke target. Other reflection
                        // failures, such as InvocationTargetException, are not caught and leave
                        // getLoader.
                        return (AbstractTableLoader<?>) clz.getMethod("loader", RichDocumentContext.class).invoke(null, context);
                    } catch (ClassNotFoundException | NoSuchMethodException e) {
                        // 不在这个包中, 或这个表实体没有加载器
                    }
                }
            }
        }
        // Reached only when no class map supplies a loader and no matching class with a loader
        // method is found in any package.
        return null;
    }
}
