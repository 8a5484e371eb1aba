/*
 * Holds one form's initialization data files and the bookkeeping for merging entities into them. A
 * lazily built map from PK string to file, filled in parallel from each file's pk2EntityMap, lets
 * coverXMLEntity replace an entity in the file that already holds it. newInitializeFile places new
 * entities into the matching group file or into the form's single file and records them in that
 * map. migrateDiffStoreFiles moves entities out of files whose grouped layout does not match
 * whether the form has export group keys. As an INodeElement the object exposes the form key, plus
 * its dependent forms from FormDependence as input keys.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FormInitializeData implements INodeElement {
    MetaForm metaForm;
    List<InitializeFile> initializeFiles = new ArrayList<>();
    /**
     * Double-checked lazy field: null until first needed and built from the files present at that
     * moment. Files added later through addFiles are not reflected; only newInitializeFile keeps
     * it current.
     */
    volatile Map<String, InitializeFile> pkToFileMap;
    List<String> inputKeys;

    protected FormInitializeData(MetaForm metaForm) {
        this.metaForm = metaForm;
    }

    public MetaForm getMetaForm() {
        return metaForm;
    }

    public List<InitializeFile> getInitializeFiles() {
        return initializeFiles;
    }

    /**
     * Requires that EntityPrimaryKeyManager holds an entry for this form key.
     */
    public String getPrimaryTableKey() throws Throwable {
        return EntityPrimaryKeyManager.getEntityPrimaryKey(this.metaForm.getKey()).getPrimaryTableKey();
    }

    public boolean containPrimaryKey(String pk) throws Throwable {
        initPkToFileMap();
        return this.pkToFileMap.containsKey(pk);
    }

    private void initPkToFileMap() throws Throwable {
        if (this.pkToFileMap == null) {
            synchronized (this) {
                if (this.pkToFileMap == null) {
                    // A ConcurrentHashMap, because processListMultiThread runs the per-file work
                    // on several threads that all write into this map.
                    Map<String, InitializeFile> map = new ConcurrentHashMap<>();
                    GraphParallelProcessor.processListMultiThread(this.initializeFiles, (file) -> {
                        for (String pk : ((InitializeFile) file).getAction().getPk2EntityMap().keySet()) {
                            map.put(pk, (InitializeFile) file);
                        }
                    });
                    // Assigned only after filling, so other threads see either null or the
                    // complete map.
                    this.pkToFileMap = map;
                }
            }
        }
    }

    /**
     * Returns false and changes nothing when no loaded file holds an entity with the same PK
     * string. On a hit, the entity in that file is replaced and the file is flagged through
     * setBeCoveredFile.
     */
    public boolean coverXMLEntity(Entity toBeCoveredEntity) throws Throwable {
        initPkToFileMap();
        String pk = toBeCoveredEntity.getPKString();
        boolean covered = false;
        if (this.pkToFileMap.containsKey(pk)) {
            InitializeFile fileToBeCovered = this.pkToFileMap.get(pk);
            fileToBeCovered.setBeCoveredFile(true);
            // 替换XMLEntity
            fileToBeCovered.getAction().getPk2EntityMap().put(pk, toBeCoveredEntity);
            covered = true;
        }
        return covered;
    }

    public String[] getGroupKeys() {
        return GenInitializeData.getInitializeFormExportGroupKeys().get(this.metaForm.getKey());
    }

    public void migrateDiffStoreFiles() throws Throwable {
        // Grouped storage applies when GenInitializeData lists export group keys for this form.
        // Any file whose isGroupStore flag disagrees is migrated.
        boolean groupStore = getGroupKeys() != null;
        List<InitializeFile> diffFiles = new ArrayList<>();
        List<InitializeFile> files = new ArrayList<>(this.initializeFiles);
        for (InitializeFile file : files) {
            if (file.isGroupStore() != groupStore) {
                diffFiles.add(file);
            }
        }
        if (!diffFiles.isEmpty()) {
            // The mismatched files are taken out before their entities are re-added, so
            // newInitializeFile cannot choose one of them as the target file.
            this.initializeFiles.removeAll(diffFiles);
            // newInitializeFile writes into pkToFileMap without initializing it, so the map must
            // exist first.
            initPkToFileMap();
            for (InitializeFile file : diffFiles) {
                for (Entity entity : file.getAction().getPk2EntityMap().values()) {
                    newInitializeFile(file.getProjectKey(), entity);
                }
                file.getAction().writeOrDeleteFile();
            }
        }
    }

    /**
     * Precondition: pkToFileMap must already be built, since it is written here without
     * initialization. With group keys the target is "formKey/formKey_groupKeyString.xml", or
     * "formKey/formKey.xml" when the group string is blank. Example: form F with group string G1
     * goes to F/F_G1.xml. When several files match, the last one in the list wins.
     */
    public void newInitializeFile(String projectKey, Entity entity) throws Throwable {
        String formKey = this.metaForm.getKey();
        String[] groupKeys = getGroupKeys();
        if (groupKeys != null) {
            InitializeFile groupFile = null;
            String groupKeyStr = entity.getGroupKeyString(groupKeys);
            String filePath = formKey + "/";
            String fileName = filePath + (StringUtil.isBlankOrNull(groupKeyStr) ? formKey : (formKey + "_" + groupKeyStr)) + ".xml";
            for (InitializeFile file : this.initializeFiles) {
                if (file.getFileName().equals(fileName) && file.getProjectKey().equals(projectKey)) {
                    groupFile = file;
                }
            }
            if (groupFile == null) {
                String projectPath = InitializeData.getMetaFactory().getProjectResolver(projectKey).getPath("");
                // The new group file lives under the project's initializeData folder, with
                // "initializeData/" plus the file name as its local path.
                groupFile = new InitializeFile(projectKey, fileName, "initializeData/" + fileName, new File(projectPath + "initializeData" + File.separator + fileName), formKey);
                this.initializeFiles.add(groupFile);
            }
            groupFile.setBeCoveredFile(true);
            String pk = entity.getPKString();
            this.pkToFileMap.put(pk, groupFile);
            groupFile.getAction().putEntity(pk, entity);
            return;
        }
        // Without group keys, any file of this form in the same project is the target, the last
        // match winning. Otherwise a new formKey.xml is created with an empty local path.
        InitializeFile firstFile = null;
        for (InitializeFile file : this.initializeFiles) {
            if (file.getFormKey().equals(formKey) && file.getProjectKey().equals(projectKey)) {
                firstFile = file;
            }
        }
        if (firstFile == null) {
            IMetaFactory metaFactory = InitializeData.getMetaFactory();
            String fileName = formKey + ".xml";
            String projectPath = metaFactory.getProjectResolver(projectKey).getPath("");
            firstFile = new InitializeFile(projectKey, formKey + ".xml", "", new File(projectPath + "initializeData" + File.separator + fileName), formKey);
            this.initializeFiles.add(firstFile);
        }
        firstFile.setBeCoveredFile(true);
        String pk = entity.getPKString();
        this.pkToFileMap.put(pk, firstFile);
        firstFile.getAction().putEntity(pk, entity);
    }

    public void writeToXMLFile() throws Throwable {
        // Entities of each file are sorted by PK before writing; files are processed in parallel.
        GraphParallelProcessor.processListMultiThread(initializeFiles, (file) -> {
            ((InitializeFile) file).getAction().sortEntitiesByPK().writeOrDeleteFile();
        });
    }

    @Override
    public String getKey() {
        return this.metaForm.getKey();
    }

    /**
     * Wraps the checked Throwable in a RuntimeException because this interface method cannot throw
     * it.
     */
    @Override
    public List<String> getInputKeys() {
        try {
            initInputKeys();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        return inputKeys;
    }

    /**
     * Computed once and cached without synchronization.
     */
    public void initInputKeys() throws Throwable {
        if (inputKeys == null) {
            FormDependence dependence = new FormDependence(InitializeData.getMetaFactory(), this.initializeFiles, this.metaForm.getKey());
            Set<String> dependForms = dependence.getFormDependence();
            inputKeys = new ArrayList<>(dependForms);
        }
    }

    /**
     * For every existing key, appends "key - AfterEvent"; it iterates over a copy because the list
     * grows inside the loop. Example: [A] becomes [A, A - AfterEvent].
     */
    public void addAfterEventInputKeys() throws Throwable {
        initInputKeys();
        List<String> shallowCopyList = new ArrayList<>(inputKeys);
        for (String key : shallowCopyList) {
            inputKeys.add(key + " - " + "AfterEvent");
        }
    }

    @Override
    public List<InitializeFile> getFiles() {
        return this.initializeFiles;
    }

    /**
     * Does not update pkToFileMap if that map was already built.
     */
    @Override
    public void addFiles(InitializeFile initializeFile) {
        this.initializeFiles.add(initializeFile);
    }
}
