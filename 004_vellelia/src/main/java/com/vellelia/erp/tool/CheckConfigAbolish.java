/*
 * Finds forms in selected modules that nothing appears to reference and writes them to a UTF-8
 * report in the solution root, returning its path. checkConfig first fills the static configs map
 * with every form key grouped by project key, then walks the entry tree from basisconfig. Each
 * form named by an entry item's FormKey or Parameters is removed from configs by
 * lambdaRemoveFormKey, which also follows its embeds, dictionary item keys and keys opened by
 * ERPShowModal or Open in its XML. removeFormKeyByJava then removes, the same way, any remaining
 * form whose key occurs in a .java file. What is left for the listed modules is written out,
 * followed by warnings for keys that could not be loaded.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 *  模块剔除
 *
 */
public class CheckConfigAbolish {
    /**
     * message collects the per-module lists and warnmessage the not-found warnings, which are
     * appended after them; neither is cleared between calls.
     */
    private static StringBuilder message = new StringBuilder();
    private static StringBuilder warnmessage = new StringBuilder();
    // 存放有哪些projectKey有哪些Form
    public static Map<String, Set<String>> configs = new HashMap<>();
    // 解决方案路径
    private static String[] solutionPath;
    // Meta工厂
    private static IMetaFactory metaFactory;

    public static void main(String[] args) throws Throwable {
        checkConfig(args);
    }

    /**
     * 检查各模块中未被引用的表单，并输出到文件
     * @param args
     * @throws Throwable
     */
    public static String checkConfig(final String[] args) throws Throwable {
        // solutionPath为输入路径
        solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

        // load
        metaFactory = MetaUtils.loadSolution(solutionPath);
        // Every profile adds its form key to the set for its project, so configs starts with all
        // forms of the solution grouped by project key.
        Iterator<MetaFormProfile> iterator = metaFactory.getMetaFormList().iterator();
        while (iterator.hasNext()) {
            MetaFormProfile metaFormProfile = iterator.next();
            // 获取模块字段
            String projectKey = metaFormProfile.getProject().getKey();
            metaFactory.getMetaForm(metaFormProfile.getKey());
            // 分类保存每个模块中的表单
            if (configs.containsKey(projectKey)) {
                configs.get(projectKey).add(metaFormProfile.getForm().getKey());
            } else {
                Set<String> newFormKeys = new HashSet<>();
                newFormKeys.add(metaFormProfile.getForm().getKey());
                configs.put(projectKey, newFormKeys);
            }
        }
        // The walk starts only from the basisconfig entry; forms reachable solely from other
        // entries are not removed by it.
        MetaEntry basisconfigEntry = metaFactory.getMetaEntry("basisconfig");
        // 递归形式从主干到各個功能树的叶节点删去表单
        getEntry(basisconfigEntry);

        // Runs after the entry walk, so it only looks at forms still left in configs.
        removeFormKeyByJava(System.getProperty("user.dir"));
        for (String configKeys : configs.keySet()) {
            // Only these module keys are reported; leftovers of any other project are not written.
            if (configKeys.equals("mmconfig") || configKeys.equals("qmconfig")
                    || configKeys.equals("ppconfig") || configKeys.equals("pmconfig")
                    || configKeys.equals("sdconfig") || configKeys.equals("dmconfig") || configKeys.equals("wmsconfig")) {
                // The header repeats the key, e.g. ====mmconfig模块====mmconfig, followed by one
                // remaining form key per line.
                message.append("====").append(configKeys).append("模块====").append(configKeys).append(System.lineSeparator());
                Set<String> msgs = configs.get(configKeys);
                for (String msg : msgs) {
                    message.append(msg + System.lineSeparator());
                }
            }
        }

        // Warnings come after all module lists.
        message.append(warnmessage);
        String filePath = solutionPath[0] + File.separator + "检查Form.txt";
        write(filePath);
        return filePath;
    }


    /**
     *递归从主干出发深度优先遍历搜索各枝干和它们下面的叶节点
     * @param compositeObject
     * @throws Throwable
     */
    private static void getEntry(AbstractCompositeObject compositeObject)
            throws Throwable {
        // 0: 入口项，1: 入口目录
        if (compositeObject.getCompositeType() == 0) {
            // Type 0 items go to getEntryItem, type 1 directories recurse into each child; any
            // other type is ignored.
            MetaEntryItem metaEntryItem = (MetaEntryItem) compositeObject;
            getEntryItem(metaEntryItem);
        } else if (compositeObject.getCompositeType() == 1) {
            MetaEntry metaEntry = (MetaEntry) compositeObject;
            Iterator<AbstractCompositeObject> iterator = metaEntry.iterator();
            while (iterator.hasNext()) {
                getEntry(iterator.next());
            }
            return;
        }

    }

    /**
     * 对于MetaEntryItem递归后,对formKey及Parameters中的FormKey与ItemKey递归删除
     * @param metaEntryItem
     * @throws Throwable
     */
    private static void getEntryItem(MetaEntryItem metaEntryItem) throws Throwable {
        // 获取FormKey属性值
        String formKey = metaEntryItem.getFormKey();
        // 递归删除FormKey指针指向的树的所有叶节点以及它自身
        lambdaRemoveFormKey(formKey, metaFactory);

        // 将Parameters属性值的分割在FormKey=或_FormKey=递归展开删去FormKey指针所指节点
        String parameters = metaEntryItem.getParameters();
        // Parameters are ';'-separated segments, and each segment is read as starting with its
        // marker.
        String[] split = parameters.split(";");
        for (int i = 0; i < split.length; i++) {
            // _FormKey= must be tested before FormKey=, because the former contains the latter:
            // "_FormKey=X" cut by the 8-character FormKey= prefix would give "=X" instead of "X".
            if (split[i].contains("_FormKey=")) {
                String curFormKey = split[i].substring("_FormKey=".length());
                lambdaRemoveFormKey(curFormKey, metaFactory);
            } else if (split[i].contains("FormKey=")){
                String curFormKey = split[i].substring("FormKey=".length());
                lambdaRemoveFormKey(curFormKey, metaFactory);
            } else if (split[i].contains("ItemKey=")) {
                // ItemKey values are looked up as form keys too.
                String curFormKey = split[i].substring("ItemKey=".length());
                lambdaRemoveFormKey(curFormKey, metaFactory);
            }
        }
    }

    /**
     * 根据formKey删除各个模块中的configs中
     * @param formKey
     * @param metaFactory
     * @throws Throwable
     */
    private static void lambdaRemoveFormKey(String formKey, IMetaFactory metaFactory) throws Throwable {
        MetaForm metaForm = null;
        try {
            // A load failure is swallowed and handled like a form that is not found, adding a
            // warning line; a key referenced several times warns once per reference.
            metaForm = metaFactory.getMetaForm(formKey);
        } catch (Exception e) {
            // a form that cannot be loaded is warned about below
        }
        if (metaForm == null) {
            warnmessage.append("form:" + formKey + "不存在").append(System.lineSeparator());
            return;
        }
        String projectKey = metaFactory.getMetaFormList().get(formKey).getProject().getKey();
        // Forms already removed, or whose project has no set, end the call here, so repeated
        // references are not processed again.
        if (configs.get(projectKey) != null && configs.get(projectKey).contains(metaForm.getKey())) {
            // 找到当前metaForm的Embeds并递归删除
            List<MetaEmbed> embeds = metaForm.getEmbeds();
            // Embedded forms are processed before this form is removed from configs.
            for (MetaEmbed embed : embeds) {
                String curFormKey = embed.getFormKey();
                // 递归删除内嵌的表单
                lambdaRemoveFormKey(curFormKey, metaFactory);
            }
            // 找到当前metaForm的字典DataObject并删除（动态字典除外）
            List<MetaComponent> allComponents = metaForm.getAllComponents();
            for (MetaComponent component : allComponents) {
                // Dynamic dictionaries are skipped even if they are also MetaDict instances; only
                // the item key is removed, and it is not followed further.
                if (!(component instanceof MetaDynamicDict) && component instanceof MetaDict) {
                    String itemKey = ((MetaDict) component).getItemKey();
                    if (metaFactory.getDataObject(itemKey) != null) {
                        String itemProjectKey = metaFactory.getDataObject(itemKey).getProject().getKey();
                        // getOrDefault hands back a throwaway empty set when the item's project
                        // has no entry, so configs is unchanged in that case.
                        configs.getOrDefault(itemProjectKey, new HashSet<>()).remove(itemKey);
                    }
                }
            }
            // 找到当前metaForm的表格字典属性并删除
            List<MetaGridCell> allGridCells = metaForm.getAllGridCells();
            for (MetaGridCell gridCell : allGridCells) {
                // 判断gridCell是否为字典单元格
                if(gridCell.getProperties() != null && gridCell.getProperties() instanceof MetaDictProperties) {
                    String itemKey = ((MetaDictProperties) gridCell.getProperties()).getItemKey();
                    if (metaFactory.getDataObject(itemKey) != null) {
                        String itemProjectKey = metaFactory.getDataObject(itemKey).getProject().getKey();
                        configs.getOrDefault(itemProjectKey, new HashSet<>()).remove(itemKey);
                    }
                }
            }
            // Removing the form before scanning its XML makes a form reached again through an
            // ERPShowModal or Open reference stop at the check above.
            configs.get(projectKey).remove(metaForm.getKey());
            // 用正则匹配产生FormKey的关键字，递归删除
            String xmlFilePath = solutionPath[0] + File.separator  + projectKey + File.separator + metaForm.getResource();
            // The form's XML is read from solution root, then project key, then the profile's
            // resource path.
            String fileStr = FileUtils.readFileToString(new File(xmlFilePath), StandardCharsets.UTF_8);
            // Each pattern captures the text between the opening quote and the next matching
            // quote, e.g. ERPShowModal('Foo') yields Foo; the Open patterns match any call whose
            // name ends in Open.
            List<String> regs = Arrays.asList("(?<=ERPShowModal\\(').*?(?=')", "(?<=ERPShowModal\\(\").*?(?=\")", "(?<=Open\\(').*?(?=')", "(?<=Open\\(\").*?(?=\")");
            for (String reg: regs) {
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(fileStr);
                while (matcher.find()) {
                    String curFormKey = matcher.group();
                    lambdaRemoveFormKey(curFormKey, metaFactory);
                }
            }
            return;
        }
    }

    private static void removeFormKeyByJava(String curPath) throws Throwable {
        // Java sources are searched from the parent of the working directory, not from the
        // solution path.
        String path = new File(curPath).getParent();
        ArrayList<File> fileArrayList = new ArrayList<>();
        getJavaFile(new File(path), fileArrayList);
        for (Map.Entry<String, Set<String>> configEntry : configs.entrySet()) {
            Set<String> tmpFormKeys = new HashSet<>();
            // Iterates a copy because lambdaRemoveFormKey removes keys from these same sets during
            // the loop.
            tmpFormKeys.addAll(configEntry.getValue());
            for (String formKey : tmpFormKeys) {
                String projectKey = metaFactory.getMetaFormList().get(formKey).getProject().getKey();
                // 判断某个表单是否已经被删除
                if (configs.get(projectKey) == null || !configs.get(projectKey).contains(formKey)) {
                    continue;
                }
                // 表单标识在java代码中出现则视为被引用
                for (File file : fileArrayList) {
                    String fileStr = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
                    // Plain substring test: the key counts as referenced even inside a longer
                    // identifier, string or comment; the first hit ends the file scan for that
                    // key.
                    if (fileStr.contains(formKey)) {
                        lambdaRemoveFormKey(formKey, metaFactory);
                        break;
                    }
                }
            }
        }
    }

    private static void getJavaFile(File file, List<File> files) throws IOException {
        // Collects .java files recursively, leaving out NoGenEntity.java and whole directories
        // named erp-billentity or solution in any letter case.
        if(file.isFile() && file.getName().endsWith(".java") && !file.getName().equalsIgnoreCase("NoGenEntity.java")) {
            files.add(file);
        } else if (file.isDirectory()){
            if (file.getName().equalsIgnoreCase("erp-billentity") || file.getName().equalsIgnoreCase("solution")) {
                return;
            }
            for (File listFile : file.listFiles()) {
                getJavaFile(listFile, files);
            }
        }
    }

    /**
     * 输出文件
     *
     * @param filePath
     *            文件路径
     * @throws IOException
     */
    public static void write(String filePath) throws IOException {
        // Closed in finally so the file handle is released even when writing throws.
        BufferedWriter bw = null;
        try {
            File file = new File(filePath);
            bw = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8));
            bw.write(message.toString());
            bw.flush();
        } finally {
            if (bw != null) {
                bw.close();
            }
        }
    }
}
