/*
 * Finds initialization data files on disk for forms across all ERP projects and groups them into
 * FormInitializeData objects keyed by form key. Every entry point goes through
 * scanFormInitializeData. With form keys given, it looks in each project for a single
 * initializeData/formKey.xml plus every file in an initializeData/formKey folder. Without keys, it
 * scans each project's whole initializeData folder through IDLookup. The sapdatastructuremapping
 * project is read only when dependent-form lookup is requested. When keys are given, every key
 * ends up in the result even if no file exists for it.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormInitializeDataFactory {
    /**
     * Converts the forms to their keys and scans without the SAP mapping project.
     */
    public static Map<String, FormInitializeData> getFormInitializeDataMap(IMetaFactory metaFactory,
                                                                           MetaForm... metaForms) throws Throwable {
        String[] formKeys = new String[metaForms.length];
        for (int i = 0; i < metaForms.length; i++) {
            formKeys[i] = metaForms[i].getKey();
        }
        return scanFormInitializeData(metaFactory, Arrays.asList(formKeys), false);
    }

    protected static Map<String, FormInitializeData> getFormInitializeDataByKeys(IMetaFactory metaFactory,
                                                                                 String... listOfFormKeys) throws Throwable {
        return scanFormInitializeData(metaFactory, Arrays.asList(listOfFormKeys), false);
    }

    protected static Map<String, FormInitializeData> getDependentFormInitializeDataByKeys(IMetaFactory metaFactory,
                                                                                          String... listOfFormKeys) throws Throwable {
        return scanFormInitializeData(metaFactory, Arrays.asList(listOfFormKeys), true);
    }

    private static Map<String, FormInitializeData> scanFormInitializeData(IMetaFactory metaFactory,
                                                                          List<String> listOfFormKeys, boolean isDependentFormKey) throws Throwable {
        // Projects are visited in this order, so a form's files are listed in project order.
        List<String> projectKeys = metaFactory.getProjectKeys();
        Map<String, FormInitializeData> formKey2FileListMap = new HashMap();
        for (String projectKey : projectKeys) {
            // 不是erp配置，或是SAP映射配置同时又不是为了获取SAP映射配置，则跳过
            if (!ErpConfig.isErpConfig(projectKey)
                    || (!isDependentFormKey && projectKey.equals("sapdatastructuremapping"))) {
                continue;
            }
            if (listOfFormKeys != null) {
                for (String formKey : listOfFormKeys) {
                    addFormInitializeFiles(formKey2FileListMap, metaFactory, projectKey, formKey);
                }
            } else {
                IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
                // Called once per file found. A top-level "Abc.xml" maps to form Abc. A file
                // "Abc_1.xml" inside folder "Abc" maps to form Abc with file name "Abc/Abc_1.xml".
                IDLookup.scanFileInProject("initializeData", projectKey, metaFactory, (_projectKey, type, folderPath, fullFileName, localPath) -> {
                    String formKey = null;
                    // NoUpdateMetaTables.xml, matched case-insensitively, is never treated as form
                    // data.
                    if (fullFileName.equalsIgnoreCase("NoUpdateMetaTables.xml")) {
                        return;
                    }
                    if (StringUtil.isBlankOrNull(folderPath)) {
                        if (fullFileName.endsWith(".xml")) {
                            formKey = fullFileName.substring(0, fullFileName.length() - 4);
                        }
                    } else {
                        formKey = folderPath;
                        fullFileName = folderPath + "/" + fullFileName;
                    }
                    // Files whose derived key names no existing form are ignored.
                    if (!metaFactory.hasMetaForm(formKey)) {
                        return;
                    }
                    MetaForm metaForm = metaFactory.getMetaForm(formKey);
                    if (metaForm == null) {
                        return;
                    }
                    FormInitializeData formInitializeData = formKey2FileListMap.computeIfAbsent(formKey,
                            s -> new FormInitializeData(metaForm));
                    // The resolver turns the project-relative path into a file, which is then made
                    // absolute and normalized.
                    File localFile = Paths.get(resolver.getPath(localPath)).toAbsolutePath().normalize().toFile();
                    formInitializeData
                            .addFiles(new InitializeFile(_projectKey, fullFileName, localPath, localFile, formKey));
                });
            }
        }
        // Gives every requested key an entry, possibly with no files, so lookups by a requested
        // key find a FormInitializeData.
        if (listOfFormKeys != null) {
            for (String key : listOfFormKeys) {
                if (!formKey2FileListMap.containsKey(key)) {
                    formKey2FileListMap.put(key, new FormInitializeData(metaFactory.getMetaForm(key)));
                }
            }
        }
        return formKey2FileListMap;
    }

    /**
     * Adds nothing for excluded resolvers. An entry is created only when at least one file exists;
     * scanFormInitializeData fills in the rest afterwards.
     */
    private static void addFormInitializeFiles(Map<String, FormInitializeData> formKey2FileListMap,
                                               IMetaFactory metaFactory, String projectKey, String formKey) throws Throwable {
        IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
        if (InitializeData.isExcludedResolver(resolver)) {
            return;
        }
        String separator = File.separator;
        String projectPath = resolver.getPath("");
        String singleFilePathPrefix = "initializeData" + separator;
        String localSingleFilePath = singleFilePathPrefix + formKey + ".xml";
        String singleFilePath = projectPath + localSingleFilePath;
        String folderPath = projectPath + "initializeData" + separator + formKey;
        Path singleFilePathObj = Paths.get(singleFilePath);
        final MetaForm metaForm = metaFactory.getMetaForm(formKey);
        if (Files.exists(singleFilePathObj)) {
            InitializeFile initializeFile = new InitializeFile(projectKey, formKey + ".xml", localSingleFilePath,
                    singleFilePathObj.toFile(), formKey);
            formKey2FileListMap.computeIfAbsent(formKey, _formKey -> new FormInitializeData(metaForm))
                    .addFiles(initializeFile);
        }
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String filename = file.getName();
                    // Every entry of the folder is added, subdirectories included. Its local path
                    // is built from the absolute project path, unlike the single file, whose local
                    // path is relative ("initializeData" plus separator plus file name).
                    InitializeFile initializeFile2 = new InitializeFile(projectKey, formKey + "/" + filename,
                            folderPath + separator + filename, file, formKey);
                    formKey2FileListMap.computeIfAbsent(formKey, _formKey -> new FormInitializeData(metaForm))
                            .addFiles(initializeFile2);
                }
            }
        }
    }

    /**
     * The flag decides whether the sapdatastructuremapping project is included.
     */
    public static FormInitializeData getFormInitializeData(IMetaFactory metaFactory, MetaForm metaForm,
                                                           boolean isDependentFormKey) throws Throwable {
        return scanFormInitializeData(metaFactory, Arrays.asList(metaForm.getKey()), isDependentFormKey)
                .get(metaForm.getKey());
    }

    /**
     * Never includes the sapdatastructuremapping project.
     */
    public static FormInitializeData getFormInitializeData(IMetaFactory metaFactory, MetaForm metaForm)
            throws Throwable {
        return getFormInitializeDataMap(metaFactory, metaForm).get(metaForm.getKey());
    }

    public static FormInitializeData getFormInitializeData(IMetaFactory metaFactory, String formKey)
            throws Throwable {
        return getFormInitializeDataByKeys(metaFactory, formKey).get(formKey);
    }

    /**
     * A null key list selects the full folder scan of every ERP project.
     */
    public static Map<String, FormInitializeData> getAllFormInitializeDataMap(IMetaFactory metaFactory)
            throws Throwable {
        return scanFormInitializeData(metaFactory, null, false);
    }
}
