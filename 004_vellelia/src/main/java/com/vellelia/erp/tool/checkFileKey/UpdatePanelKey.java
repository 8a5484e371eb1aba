/*
 * Renames control, operation, macro and grid keys in form metadata using rows read from Excel
 * workbooks, then rewrites the places that still name the old keys. main first indexes, for each
 * form, the forms that embed it and the forms that extend it or use it as source form. It then
 * loads every workbook row into static maps keyed by form and old control key. write goes through
 * each form of the target project: it caches the form's renamable metadata objects, applies the
 * wanted keys, saves the form, and then edits the saved XML text and the dependent forms so their
 * references follow the new keys. Every step reads the same static maps, so readEmbed and read
 * must finish before write starts.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.util.ListUtils;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class UpdatePanelKey extends CheckPanelKey {
    /**
     * write rewrites only forms whose project key equals this value, ignoring case.
     */
    public static final String CONFIG_NAME = "qmconfig";

    /**
     * read scans this directory for .xlsx workbooks and throws if it cannot be listed.
     */
    private static final String FILE_PATH = "D:\\boke\\eri-erp\\document\\design\\detail\\BASIS\\产品升级\\控件字段梳理\\各模块控件Key信息清单";

    /**
     * 所有工具栏控件Key
     */
    private static final String ToolBar = "ToolBar";

    /**
     * 所有可修改的控件 使用 唯一的Key
     */
    private static Map<String/*表单Key*/, Map<String/*原控件Key*/, AbstractMetaObject>> fieldKey2MetaComponent = new LinkedHashMap<String, Map<String, AbstractMetaObject>>();

    /**
     * 老数据结果记录 Key值：表单Key+控件Key+主要属性   value读取到的老结果
     */
    public static Map<String, ControlObject> oldResultMap = new HashMap<>();


    /**
     * Maps form key to old control key to workbook row. Unlike oldResultMap it ignores the primary
     * property, so when one form has two rows with the same control key, only the last one read is
     * kept. updateVest uses it to apply a base form's renames to its derived forms.
     */
    public static Map<String/*表单Key */, Map<String/*原控件key*/, ControlObject>> keysList = new HashMap<>();
    /**
     * 主从表梳理 Key 表单Key 原父Grid控件Key 新Key
     */
    public static Map<String, Map<String, String>> subDetailKeys = new HashMap<>();

    /**
     * 使用过的嵌入表单 Key表单Key Value嵌入使用过的表单Key
     */
    static Map<String, List<String>> usedEmbedMap = new HashMap<>();

    /**
     * 使用过的表单方法 Key表单Key Value老Macro 新Macro
     */
    static Map<String, Map<String, String>> usedMacro = new HashMap<>();

    /**
     * 使用过的Grid控件 Key FormKey
     */
    static Map<String, Map<String, String>> usedGridKey = new HashMap<>();

    /**
     * vest扩展
     */
    static Map<String, List<String>> vestMap = new HashMap<>();

    public static void main(String[] args) throws Throwable {
        new CheckPanelKey();
        IMetaFactory metaFactory = init(args);

        UpdatePanelKey updatePanelKey = new UpdatePanelKey();
        // readEmbed runs before write, so usedEmbedMap and vestMap already list every host and
        // derived form by the time each form is processed.
        updatePanelKey.readEmbed(metaFactory);
        // 读取所有模块
        read();

        // write depends on the maps that read fills; if write ran first, oldResultMap would be
        // empty and no control key would change.
        updatePanelKey.write(metaFactory);
    }

    /**
     * 表单
     * 公式
     * 操作
     *
     * @param metaFactory
     * @throws Throwable
     */
    private static void updateCommondDef(IMetaFactory metaFactory) throws Throwable {
        /**
         * 公式  查询所有CommondDef
         * <Macro Key="YB021" Caption="企业库存处理">
         * 换成
         * <Macro Key="Macro_YB021" Caption="企业库存处理">
         */
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(null);
        // Each solution path from MetaUtils is walked recursively for CommonDef.xml files, whose
        // macro keys then get the Macro_ prefix.
        for (String path : solutionPath) {
            File file = new File(path);
            listFile(file.listFiles());
        }
    }

    /**
     * 递归修改文件夹下的CommondDef
     *
     * @param files
     * @throws Throwable
     */
    private static void listFile(File[] files) throws Throwable {
        // A null array from listFiles (path missing or not a directory) and an empty folder both
        // end this branch of the recursion.
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File[] files1 = file.listFiles();
                listFile(files1);
            } else {
                String fileName = file.getName();
                // Only files named CommonDef.xml, in any letter case, are rewritten; all other
                // files are ignored.
                if (fileName.equalsIgnoreCase("CommonDef.xml")) {
                    updateFile(file);
                }
            }
        }
    }

    /**
     * 修改File
     *
     * @param file
     * @throws Throwable
     */
    private static void updateFile(File file) throws Throwable {
        boolean isUpdate = false;
        // Blank content returns at once and leaves the file untouched.
        String fileStr = FileUtil.File2String(file.getAbsolutePath(), "utf-8");
        if (ERPStringUtil.isBlankOrNull(fileStr)) {
            return;
        }
        // The lazy groups capture the first double-quoted value on the line, so the Key attribute
        // must come first: <Macro Key="YB021" Caption="..."> yields YB021 as group 2.
        String formatKey = "^(.*?\")(.*?)\"";
        // Splitting on \n alone keeps any \r at the end of each line, so joining back with \n
        // preserves Windows line breaks.
        String[] lines = fileStr.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String trim = lines[i].trim();
            // A <MacroCollection> line also starts with <Macro, so the contains check is what
            // keeps the collection tag out.
            if (!trim.startsWith("<Macro") || trim.contains("MacroCollection")) {
                continue;
            }
            Pattern compile = Pattern.compile(formatKey);
            Matcher matcher = compile.matcher(trim);
            if (matcher.find()) {
                String key = matcher.group(2);
                // Keys that already carry the prefix are skipped, so running the method a second
                // time changes nothing.
                if (key.startsWith("Macro_")) {
                    continue;
                }
                System.out.println(key + "\t" + file.getAbsolutePath());
                String newKey = "Macro_" + key;
                // StringUtils.replace works on the untrimmed line, so indentation is kept. It
                // replaces every occurrence of the key text on that line, including any inside
                // other attributes.
                String replace = StringUtils.replace(lines[i], key, newKey);
                lines[i] = replace;
                isUpdate = true;
            }
        }

        String newXML = String.join("\n", lines);
        // The file is written back only when at least one macro line changed.
        if (isUpdate) {
            FileUtil.String2File(newXML, file.getAbsolutePath());
        }
    }

    /**
     * Builds two reverse indexes over all forms. usedEmbedMap maps an embedded form key to the
     * forms that embed it. vestMap maps a base form key, taken from Extend or SourceForm, to the
     * forms built on it. A form that embeds the same form twice, or names the same base in both
     * fields, is listed twice.
     */
    private void readEmbed(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            String projectKey = metaFormProfile.getProject().getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            List<MetaEmbed> embeds = metaForm.getEmbeds();

            if (embeds != null && embeds.size() > 0) {
                for (MetaEmbed embed : embeds) {
                    String embedFormKey = embed.getFormKey();
                    // getOrDefault followed by put creates the list on first use; later forms
                    // append to that same list.
                    List<String> strings = usedEmbedMap.getOrDefault(embedFormKey, new ArrayList<>());
                    strings.add(formKey);
                    usedEmbedMap.put(embedFormKey, strings);
                }
            }

            String extend = metaForm.getExtend();
            if (ERPStringUtil.isNotBlankOrNull(extend)) {
                List<String> strings = vestMap.getOrDefault(extend, new ArrayList<>());
                strings.add(formKey);
                vestMap.put(extend, strings);
            }
            String sourceForm = metaForm.getSourceForm();
            if (ERPStringUtil.isNotBlankOrNull(sourceForm)) {
                List<String> strings = vestMap.getOrDefault(sourceForm, new ArrayList<>());
                strings.add(formKey);
                vestMap.put(sourceForm, strings);
            }
        }
    }

    /**
     * 读取预览需要更改Key值
     */
    public static void read() {
        File file = new File(FILE_PATH);
        File[] files = file.listFiles();
        // listFiles returns null when the path is missing or is not a directory. The whole run
        // then stops here, before any form is touched.
        if (files == null) {
            throw new RuntimeException("请检查控件文件所在路径是否正确！");
        }
        for (File file1 : files) {
            String file1Name = file1.getName();
            // The workbook whose name starts with the combined-list name is skipped, and so is
            // every non-.xlsx file below.
            if (file1Name.startsWith("全部控件字段信息清单.xlsx")) {
                continue;
            }

            String absolutePath = file1.getAbsolutePath();
            if (!file1Name.endsWith(".xlsx")) {
                continue;
            }
            // EasyExcel maps each row of the first sheet onto a ControlObject and streams it to
            // the listener. A row from a later file overwrites an earlier row with the same keys.
            EasyExcel.read(new File(absolutePath), ControlObject.class, new ReadListener() {
                /**
                 * 每隔100条处理一次数据，然后清理list ，方便内存回收
                 */
                public static final int BATCH_COUNT = 100;

                /**
                 * 缓存的数据
                 */
                private List<ControlObject> cachedDataList = new LinkedList<>();

                @Override
                public void invoke(Object data, AnalysisContext analysisContext) {
                    // Rows are buffered and passed to putInData in batches of BATCH_COUNT. After
                    // each batch the buffer is replaced with a new list rather than cleared.
                    cachedDataList.add((ControlObject) data);
                    if (cachedDataList.size() >= BATCH_COUNT) {
                        putInData();
                        // 存储完成清理 list
                        cachedDataList = ListUtils.newArrayListWithExpectedSize(BATCH_COUNT);
                    }
                }

                /**
                 * 全部完成 最后处理一次数据
                 */
                @Override
                public void doAfterAllAnalysed(AnalysisContext analysisContext) {
                    // Flushes the last partial batch. With 250 rows, invoke has already flushed
                    // 200 and this call handles the remaining 50; an empty buffer does nothing.
                    putInData();
                }

                /**
                 * 真正的处理数据
                 */
                public void putInData() {
                    for (ControlObject controlObject : cachedDataList) {
                        String oldFormKey = controlObject.getFormKey();
                        String oldControlKey = controlObject.getControlKey();
                        String primaryProperty = controlObject.getPrimaryProperty();
                        // The composite key joins form key, old control key and primary property.
                        // Rows that share a control key but differ in primary property, such as
                        // grid rows, therefore stay separate in oldResultMap.
                        String newKey = join(oldFormKey, oldControlKey, primaryProperty);

                        // Every row is stored here and in keysList even without a wanted key.
                        // updateUsedEmbed can then find such a row and keep the current root key
                        // instead of reporting it as missing.
                        oldResultMap.put(newKey, controlObject);

                        Map<String, ControlObject> stringObjectMap = keysList.getOrDefault(oldFormKey, new HashMap<>());
                        stringObjectMap.put(oldControlKey, controlObject);
                        keysList.put(oldFormKey, stringObjectMap);

                        String controlType = controlObject.getControlType();
                        // A blank control type aborts the read, after the row has already been
                        // stored in both maps. This check is what lets updateControlKey call
                        // equalsIgnoreCase on the type without a null test.
                        if (ERPStringUtil.isBlankOrNull(controlType)) {
                            throw new RuntimeException("控件类型为空，请检查excel文档是否正确！");
                        }
                        String wantKey = controlObject.getWantKey();
                        // Rows without a wanted key stay available for lookups but are not added
                        // to the macro or grid rename maps.
                        if (ERPStringUtil.isBlankOrNull(wantKey)) {
                            continue;
                        }
                        // Macro and Grid rows, matched ignoring case, go into usedMacro and
                        // usedGridKey, which later drive text replacement in the form XML.
                        if ("Macro".equalsIgnoreCase(controlType)) {
                            Map<String, String> orDefault = usedMacro.getOrDefault(oldFormKey, new HashMap<>());
                            orDefault.put(oldControlKey, wantKey);
                            usedMacro.put(oldFormKey, orDefault);
                        } else if ("Grid".equalsIgnoreCase(controlType)) {
                            Map<String, String> orDefault = usedGridKey.getOrDefault(oldFormKey, new HashMap<>());
                            orDefault.put(oldControlKey, wantKey);
                            usedGridKey.put(oldFormKey, orDefault);
                        }
                    }
                }
            }).sheet().doRead();
        }
    }

    /**
     * 修改表单控件Key值
     *
     * @param metaFactory
     * @throws Throwable
     */
    public void write(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            String projectKey = metaFormProfile.getProject().getKey();
            // Forms whose key starts with ECS_ or Cond_ECS_ are treated as project ecsconfig. With
            // CONFIG_NAME set to qmconfig they are therefore skipped, whatever their real project
            // is.
            if (org.jfree.util.StringUtils.startsWithIgnoreCase(formKey, "ECS_") || org.jfree.util.StringUtils.startsWithIgnoreCase(formKey, "Cond_ECS_")) {
                projectKey = "ecsconfig";
            }
            if (!projectKey.equalsIgnoreCase(CONFIG_NAME)) {
                continue;
            }
            MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
            // Forms that MetaUtils cannot load are skipped.
            if (metaForm == null) {
                continue;
            }
            // formKey keeps the key from the form list even if updateControlKey renames the form
            // itself. That old key is the one every map from read and readEmbed is keyed by.
            // getAllComponent must run before updateControlKey, because the renaming finds its
            // objects only in the cache that getAllComponent fills.
            try {
                // 处理表单
                System.out.println("---正在处理表单 " + metaForm.getKey());
                // 找寻所有组件
                getAllComponent(metaForm);
                // 更新控件key值
                updateControlKey(metaForm, formKey);
                // Saving comes before the steps below because updateUsedGridKey and
                // updateUsedMacro read the form's XML file from disk and edit it as text.
                MetaUtils.saveMetaForm(metaFactory, metaForm, false);

                // 更新嵌入表单
                updateUsedEmbed(metaFactory, metaForm, formKey);
                // 更新公式
                updateUsedMacro(metaFactory, metaForm, formKey);
                // 更新Grid控件
                updateUsedGridKey(metaFactory, metaForm, formKey);
                // 更新vest
                updateVest(metaFactory, formKey);
            } catch (Throwable e) {
                System.err.println("----处理报错");
                // Any failure stops the whole run, wrapped with the form key. Forms processed
                // earlier in the loop have already been saved.
                throw new RuntimeException(formKey + " 处理报错", e);
            } finally {
                // This message prints even when the form failed.
                System.out.println("-------处理完成");
            }

        }
    }

    /**
     * Applies a base form's renames, taken from its keysList entry, to each form that extends it
     * or uses it as source form. Operations, body components, grid rows and macros whose keys
     * equal an old key get the wanted key, and toolbars get ToolBar. A derived form is saved only
     * when something in it changed.
     */
    private void updateVest(IMetaFactory metaFactory, String fromKey) throws Throwable {
        List<String> formKeys = vestMap.get(fromKey);
        if (formKeys == null || formKeys.size() <= 0) {
            return;
        }
        for (String formKey : formKeys) {
            MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

            boolean isUpdate = false;
            Map<String, ControlObject> stringControlObjectMap = keysList.get(fromKey);
            // The check sits inside the loop, so when the base form has no workbook rows, each
            // derived form is loaded and then skipped.
            if (stringControlObjectMap == null) {
                continue;
            }
            //  修改标准按钮
            MetaOperationCollection operations = metaForm.getOperationCollection();
            if (operations != null) {
                // Operations are matched one level deep: direct operations, and the entries of a
                // nested collection, which are cast to MetaOperation.
                for (KeyPairCompositeObject metaOperation : operations) {
                    if (metaOperation instanceof MetaOperation) {
                        MetaOperation operation = (MetaOperation) metaOperation;
                        String operationKey = operation.getKey();
                        if (!stringControlObjectMap.containsKey(operationKey)) {
                            continue;
                        }
                        ControlObject controlObject = stringControlObjectMap.get(operationKey);
                        String wantKey = controlObject.getWantKey();
                        if (ERPStringUtil.isBlankOrNull(wantKey)) {
                            continue;
                        }
                        isUpdate = true;
                        operation.setKey(wantKey);
                    } else if (metaOperation instanceof MetaOperationCollection) {
                        MetaOperationCollection operationCollection = (MetaOperationCollection) metaOperation;
                        for (KeyPairCompositeObject keyPair : operationCollection) {
                            MetaOperation operation = (MetaOperation) keyPair;
                            String operationKey = operation.getKey();
                            if (!stringControlObjectMap.containsKey(operationKey)) {
                                continue;
                            }
                            ControlObject controlObject = stringControlObjectMap.get(operationKey);
                            String wantKey = controlObject.getWantKey();
                            if (ERPStringUtil.isBlankOrNull(wantKey)) {
                                continue;
                            }
                            isUpdate = true;
                            operation.setKey(wantKey);
                        }
                    }
                }
            }

            //  修改body
            MetaBody metaBody = metaForm.getMetaBody();
            // Depth-first walk with an explicit stack. Children are pushed after their parent is
            // handled, so the children of a renamed parent are still visited.
            Stack<MetaComponent> stack = new Stack<>();
            int bodyCount = metaBody.size();
            for (int i = 0; i < bodyCount; i++) {
                stack.push(metaBody.get(i));
            }
            while (!stack.isEmpty()) {
                MetaComponent metaComponent = stack.pop();
                String controlStr = ControlType.toString(metaComponent.getControlType());
                String componentKey = metaComponent.getKey();
                String tagName = metaComponent.getTagName();

                //  本身key值修改
                if (stringControlObjectMap.containsKey(componentKey)) {
                    ControlObject controlObject = stringControlObjectMap.get(componentKey);
                    String wantKey = controlObject.getWantKey();
                    if (ERPStringUtil.isNotBlankOrNull(wantKey)) {
                        isUpdate = true;
                        metaComponent.setKey(wantKey);
                    }
                }

                switch (metaComponent.getControlType()) {
                    case 217: // Grid
                        MetaGrid metaGrid = (MetaGrid) metaComponent;
                        String metaGridKey = metaGrid.getKey();
                        // 修改行key
                        MetaGridRowCollection metaGridRowCollection = metaGrid.getRowCollection();
                        for (MetaGridRow metaGridRow : metaGridRowCollection) {
                            String key1 = metaGridRow.getKey();
                            if (!stringControlObjectMap.containsKey(key1)) {
                                continue;
                            }
                            ControlObject controlObject = stringControlObjectMap.get(key1);
                            String wantKey = controlObject.getWantKey();
                            if (ERPStringUtil.isNotBlankOrNull(wantKey)) {
                                isUpdate = true;
                                metaGridRow.setKey(wantKey);
                            }
                        }
                        break;
                    // The toolbar always ends up keyed ToolBar. It counts as a change only when
                    // its key differed, so a toolbar that already has that key does not on its own
                    // trigger a save.
                    case 223: // ToolBar
                        MetaToolBar metaToolBar = (MetaToolBar) metaComponent;
                        if (!ToolBar.equals(metaToolBar.getKey())) {
                            isUpdate = true;
                        }
                        metaToolBar.setKey(ToolBar);
                        break;
                    default:
                        break;
                }

                if (metaComponent.getComponentCount() != 0 || tagName.equalsIgnoreCase("Grid")) {
                    int componentCount = metaComponent.getComponentCount();
                    for (int i = 0; i < componentCount; i++) {
                        MetaComponent component = metaComponent.getComponent(i);
                        stack.push(component);
                    }
                }
            }

            //  修改公式
            MetaMacroCollection macroCollection = metaForm.getMacroCollection();
            if (macroCollection != null) {
                for (MetaMacro metaMacro : macroCollection) {
                    String macroKey = metaMacro.getKey();

                    if (stringControlObjectMap.containsKey(macroKey)) {
                        ControlObject controlObject = stringControlObjectMap.get(macroKey);
                        String wantKey = controlObject.getWantKey();
                        if (ERPStringUtil.isNotBlankOrNull(wantKey)) {
                            isUpdate = true;
                            metaMacro.setKey(wantKey);
                        }
                    }
                }
            }
            // Forms with no matching key are not saved again.
            if (isUpdate) {
                MetaUtils.saveMetaForm(metaFactory, metaForm, false);
            }
        }
    }

    /**
     * 修改表单Grid控件Key值 修改Grid控件Key值之后，需要修改表单文件对应地方
     *
     * @param metaFactory
     * @param metaForm
     * @param formKey
     * @throws Throwable
     */
    private void updateUsedGridKey(IMetaFactory metaFactory, MetaForm metaForm, String formKey) throws Throwable {
        // Returns at once unless the workbook gave Grid rows with wanted keys for this form.
        Map<String, String> oldKey2Key = usedGridKey.get(formKey);
        if (oldKey2Key == null || oldKey2Key.isEmpty()) {
            return;
        }
        String projectKey = metaForm.getProjectKey();
        // The XML path joins the solution path, the project key and the form resource with the
        // platform separator. dealMetaFormMacroXML and dealDoAfterOkClick build the same path.
        String path = metaFactory.getSolutionPath() + File.separator + projectKey + File.separator + metaForm.getResource();

        String fileStr = FileUtil.File2String(path, "utf-8");
        String[] split = fileStr.split("\n");
        boolean isUpdate = false;
        // Each old/new pair is applied to every line in turn. Because the map is a HashMap, the
        // pairs run in no fixed order.
        for (Map.Entry<String, String> entry : oldKey2Key.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String formatKey1 = "'" + key + "'";
            String formatKey2 = "\"" + key + "\"";
            for (int i = 0; i < split.length; i++) {
                String line = split[i];
                // A line is touched only if the old key appears in single or double quotes. Each
                // occurrence of the key as a whole name on that line is then replaced: with Grid1
                // renamed to DtlGrid, Key="Grid1" becomes Key="DtlGrid".
                if (!line.contains(formatKey1) && !line.contains(formatKey2)) {
                    continue;
                }
                // isUpdate becomes true as soon as a quoted occurrence exists, even if the bounded
                // replace leaves the line unchanged, so the file can be rewritten with identical
                // content.
                isUpdate = true;
                // Pattern.quote and Matcher.quoteReplacement make dots, dollar signs or
                // backslashes in either key literal.
                String replace = line.replaceAll("(?<![A-Za-z0-9_])" + Pattern.quote(key) + "(?![A-Za-z0-9_])", Matcher.quoteReplacement(value));
                split[i] = replace;
                System.out.println("原GridKey" + line);
                System.out.println("新GridKey" + replace);
            }
        }
        String newXML = String.join("\n", split);
        if (isUpdate) {
            FileUtil.String2File(newXML, path);
        }
    }

    /**
     * 修改表单方法,需要修改PanelKey中使用该方法的地方
     * 1：修改 DoAfterOkClick
     * 2：修改 Macro_DoAfterOKClick()
     * 3：修改 PanelKey
     *
     * @param metaFactory
     * @param metaForm
     * @param formKey
     * @throws Throwable
     */
    private void updateUsedMacro(IMetaFactory metaFactory, MetaForm metaForm, String formKey) throws Throwable {
        // dealDoAfterOkClick runs for every processed form, including one that has no macro
        // renames.
        dealDoAfterOkClick(metaFactory, metaForm);
        Map<String, String> oldKey2Key = usedMacro.get(formKey);
        if (oldKey2Key == null || oldKey2Key.isEmpty()) {
            return;
        }
        // A form that other forms embed is rewritten with each host form's macro renames instead
        // of its own, and hosts without renames are skipped. A form embedded nowhere is rewritten
        // with its own renames.
        if (usedEmbedMap.containsKey(formKey)) {
            List<String> dealFormKeys = usedEmbedMap.get(formKey);
            for (String dealFormKey : dealFormKeys) {
                Map<String, String> dealOldKey2Key = usedMacro.get(dealFormKey);
                if (dealOldKey2Key == null) {
                    continue;
                }
                dealMetaFormMacroXML(metaFactory, metaForm, formKey, dealOldKey2Key);
            }
        } else {
            dealMetaFormMacroXML(metaFactory, metaForm, formKey, oldKey2Key);
        }
    }

    /**
     * 修改PanelKey对应公式
     *
     * @param metaFactory
     * @param metaForm
     * @param formKey
     * @param oldKey2Key
     * @throws Throwable
     */
    private void dealMetaFormMacroXML(IMetaFactory metaFactory, MetaForm metaForm, String formKey, Map<String, String> oldKey2Key) throws Throwable {
        String projectKey = metaForm.getProjectKey();

        String path = metaFactory.getSolutionPath() + File.separator + projectKey + File.separator + metaForm.getResource();
        String fileStr = FileUtil.File2String(path, "utf-8");
        // The lookbehind needs one preceding character that is not a letter, underscore, backslash
        // or dot. A call at the very start of a line, an already prefixed Macro_YB021(), and a
        // member call such as parent.YB021() are therefore all left alone.
        String regex = "(?<=[^a-zA-ZMacro_\\\\.])";
        String[] split = fileStr.split("\n");
        boolean isUpdate = false;
        for (Map.Entry<String, String> entry : oldKey2Key.entrySet()) {
            String key = entry.getKey();
            // Only calls with empty parentheses match. With YB021 mapped to Macro_YB021,
            // Formula="YB021()" becomes Formula="Macro_YB021()".
            String value = entry.getValue() + "()";
            String newMacroStrRegex = regex + key + "\\(\\)";
            Pattern compile = Pattern.compile(newMacroStrRegex);
            for (int i = 0; i < split.length; i++) {
                String line = split[i];
                Matcher matcher = compile.matcher(line);
                if (matcher.find()) {
                    isUpdate = true;
                    // replaceAll rewrites every match on the line, not only the one that find
                    // located.
                    String replace = matcher.replaceAll(value);
                    split[i] = replace;
                    System.out.println("原Macro" + line);
                    System.out.println("新Macro" + replace);
                }
            }
        }
        String newXML = String.join("\n", split);
        if (isUpdate) {
            FileUtil.String2File(newXML, path);
        }
    }

    private void dealDoAfterOkClick(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
        String projectKey = metaForm.getProjectKey();
        String path = metaFactory.getSolutionPath() + File.separator + projectKey + File.separator + metaForm.getResource();
        boolean isUpdate = false;
        String fileStr = FileUtil.File2String(path, "utf-8");
        String[] split = fileStr.split("\n");

        // The match is literal and case-sensitive. A line that already holds
        // parent.Macro_DoAfterOKClick() no longer contains this text, so later runs leave the file
        // unchanged.
        String reg = "parent.DoAfterOKClick()";
        String newReg = "parent.Macro_DoAfterOKClick()";
        for (int i = 0; i < split.length; i++) {
            String line = split[i];
            if (!line.contains(reg)) {
                continue;
            }
            String replace = StringUtils.replace(line, reg, newReg);
            split[i] = replace;
            isUpdate = true;
        }

        String newXML = String.join("\n", split);
        if (isUpdate) {
            FileUtil.String2File(newXML, path);
        }
    }


    /**
     * 更新已用嵌入表单
     * 修改使用该嵌入表单的表单中嵌入控件的RootKey
     *
     * @param metaFactory     metaFactory
     * @param oldEmbedFormKey 老的嵌入表单Key
     * @throws Throwable
     */
    private void updateUsedEmbed(IMetaFactory metaFactory, MetaForm embedMetaForm, String oldEmbedFormKey) throws Throwable {
        int formType2 = embedMetaForm.getFormType();
        // Only forms that readEmbed recorded as embedding this form are touched. Each one is
        // loaded, walked depth-first and saved, even if none of its Embed controls matched.
        if (usedEmbedMap.containsKey(oldEmbedFormKey)) {
            List<String> formKeys = usedEmbedMap.get(oldEmbedFormKey);
            for (String formKey : formKeys) {
                MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
                MetaBody metaBody = metaForm.getMetaBody();
                Stack<MetaComponent> stack = new Stack<>();
                int bodyCount = metaBody.size();
                for (int i = 0; i < bodyCount; i++) {
                    stack.push(metaBody.get(i));
                }
                while (!stack.isEmpty()) {
                    MetaComponent metaComponent = stack.pop();
                    switch (metaComponent.getControlType()) {
                        case 253: // Embed
                            MetaEmbed metaEmbed = (MetaEmbed) metaComponent;
                            String embedFormKey = metaEmbed.getFormKey();
                            // Only Embed controls that point at this form, compared ignoring case,
                            // get their RootKey changed.
                            if (embedFormKey.equalsIgnoreCase(oldEmbedFormKey)) {
                                String rootKey = metaEmbed.getRootKey();
                                String primaryProperty = null;

                                // The row is looked up with the embedded form key, the root key
                                // and a null primary property. It therefore matches an
                                // oldResultMap key only when join built that row's key from the
                                // same three values.
                                String newKey = join(oldEmbedFormKey, rootKey, primaryProperty);
                                ControlObject controlObject = oldResultMap.get(newKey);
                                if (controlObject == null) {
                                    System.err.println("嵌入表单控件key已经发生变动，无法完成修改！！！嵌入表单Key：" + oldEmbedFormKey + " 控件Key：" + rootKey);
                                    // This continue also skips pushing the Embed's children, so
                                    // nothing under an unmatched embed is visited.
                                    continue;
                                }

                                String wantKey = controlObject.getWantKey();
                                if (ERPStringUtil.isBlankOrNull(wantKey)) {
                                    // A row with no wanted key keeps the current root key, so the
                                    // embed still points at the same control.
                                    wantKey = rootKey;
                                }

                                metaEmbed.setRootKey(wantKey);
                            }
                            break;
                        default:
                            break;
                    }
                    int componentCount = metaComponent.getComponentCount();
                    for (int i = 0; i < componentCount; i++) {
                        MetaComponent component = metaComponent.getComponent(i);
                        stack.push(component);
                    }
                }
                MetaUtils.saveMetaForm(metaFactory, metaForm, false);
            }
        }
    }

    /**
     * 获取所有可修改的组件并记录
     * 注：保存原始元数据
     * 1：嵌入表单、主从明细 原始控件
     * 2：主从明细 Grid主值
     *
     * @param metaForm 表单元数据
     */
    public void getAllComponent(MetaForm metaForm) {
        // 要缓存的Key值 表单Key+原控件Key  value控件元数据
        String formKey = metaForm.getKey();
        // getOrDefault reuses a cache already built for this form key, so a second call adds to
        // it. Entries with equal keys overwrite each other; for example, a macro keyed like a
        // container replaces that container in the cache.
        Map<String, AbstractMetaObject> key2MetaObject = fieldKey2MetaComponent.getOrDefault(formKey, new LinkedHashMap<>());

        // 表单
        key2MetaObject.put(formKey, metaForm);

        // 1：嵌入表单控件
        List<MetaEmbed> embeds = metaForm.getEmbeds();
        for (MetaEmbed metaObject : embeds) {
            String key1 = metaObject.getKey();
            key2MetaObject.put(key1, metaObject);
        }

        // 2：操作
        MetaOperationCollection operations = metaForm.getOperationCollection();
        if (operations != null) {
            for (KeyPairCompositeObject metaOperation : operations) {
                if (metaOperation instanceof MetaOperation) {
                    MetaOperation operation = (MetaOperation) metaOperation;
                    String controlKey = operation.getKey();
                    key2MetaObject.put(controlKey, operation);
                } else if (metaOperation instanceof MetaOperationCollection) {
                    MetaOperationCollection operationCollection = (MetaOperationCollection) metaOperation;
                    for (KeyPairCompositeObject keyPair : operationCollection) {
                        MetaOperation operation = (MetaOperation) keyPair;
                        String controlKey = operation.getKey();
                        key2MetaObject.put(controlKey, operation);
                    }
                }
            }
        }

        MetaBody metaBody = metaForm.getMetaBody();
        Stack<MetaComponent> stack = new Stack<>();
        int bodyCount = metaBody.size();
        for (int i = 0; i < bodyCount; i++) {
            stack.push(metaBody.get(i));
        }
        while (!stack.isEmpty()) {
            MetaComponent metaComponent = stack.pop();
            String componentKey = metaComponent.getKey();
            String tagName = metaComponent.getTagName();
            switch (metaComponent.getControlType()) {
                case 217: // Grid
                    MetaGrid metaGrid = (MetaGrid) metaComponent;
                    // 记录行key
                    MetaGridRowCollection metaGridRowCollection = metaGrid.getRowCollection();
                    // Grid rows are cached under a composite key whose primary property is built
                    // from row type, group key and table key, each followed by four spaces. For
                    // example, a row with table key T1 and no group key gives "RowType = <type>
                    // TableKey = T1    ".
                    for (MetaGridRow metaGridRow : metaGridRowCollection) {
                        String key = metaGridRow.getKey();
                        String rowType = RowType.toString(metaGridRow.getRowType());
                        String groupKey = metaGridRow.getGroupKey();
                        String tableKey = metaGridRow.getTableKey();
                        StringBuilder primaryProperty = new StringBuilder();
                        if (ERPStringUtil.isNotBlankOrNull(rowType)) {
                            primaryProperty.append("RowType = ").append(rowType).append("    ");
                        }
                        if (ERPStringUtil.isNotBlankOrNull(groupKey)) {
                            primaryProperty.append("GroupKey = ").append(groupKey).append("    ");
                        }
                        if (ERPStringUtil.isNotBlankOrNull(tableKey)) {
                            primaryProperty.append("TableKey = ").append(tableKey).append("    ");
                        }
                        String newKey = join(formKey, key, primaryProperty.toString());
                        // Cuts five characters from the end and appends ￥. updateControlKey falls
                        // back to the full oldResultMap key when the plain control key misses, so
                        // this key must equal the one read builds for the same row.
                        newKey = newKey.substring(0, newKey.length() - 5) + "￥";
                        key2MetaObject.put(newKey, metaGridRow);
                    }
                    break;
                case 247: // SubDetail
                    MetaSubDetail metaSubDetail = (MetaSubDetail) metaComponent;
                    String parentGridKey = metaSubDetail.getBindingGridKey();
                    Map<String, String> stringMap = subDetailKeys.getOrDefault(formKey, new HashMap<>());
                    // The binding grid key is first mapped to itself. updateControlKey later
                    // replaces the value with the grid's wanted key, so a SubDetail whose grid is
                    // not renamed keeps its binding.
                    stringMap.put(parentGridKey, parentGridKey);
                    subDetailKeys.put(formKey, stringMap);
                    break;
                default:
                    break;
            }

            // Components without children are neither cached nor descended into unless their tag
            // is Grid or ToolBar. updateControlKey therefore reports such leaf fields as not
            // found. A SubDetail is still recorded by the switch above even when it is skipped
            // here.
            if (metaComponent.getComponentCount() == 0 && !tagName.equalsIgnoreCase("Grid") && !tagName.equalsIgnoreCase(ToolBar)) {
                continue;
            }
            // Block containers are walked through but not cached.
            if (!"Block".equalsIgnoreCase(tagName)) {
                key2MetaObject.put(componentKey, metaComponent);
            }

            int componentCount = metaComponent.getComponentCount();
            for (int i = 0; i < componentCount; i++) {
                MetaComponent component = metaComponent.getComponent(i);
                stack.push(component);
            }
        }

        // 3：表单方法
        MetaMacroCollection macroCollection = metaForm.getMacroCollection();
        if (macroCollection != null) {
            for (MetaMacro metaMacro : macroCollection) {
                String key = metaMacro.getKey();
                key2MetaObject.put(key, metaMacro);
            }
        }
        // Putting the map back is what stores it when getOrDefault created a new one.
        fieldKey2MetaComponent.put(formKey, key2MetaObject);
    }


    /**
     * Matches runs of CJK unified ideographs; updateControlKey uses it to skip wanted keys that
     * contain such characters.
     */
    final String regex = "[\\u4e00-\\u9fff]+";
    Pattern pattern = Pattern.compile(regex);

    /**
     * 按读取到的新Key值修改表单控件Key值
     *
     * @param metaForm
     * @param formKey
     * @throws Throwable
     */
    public void updateControlKey(MetaForm metaForm, String formKey) throws Throwable {

        /**
         * 1：存储grid控件key值 原子现表控件key值 新控件key值
         * 2：修改subDetail主控件key值 修改控件主grid key值
         */

        for (Map.Entry<String, ControlObject> entry : oldResultMap.entrySet()) {
            // This first pass scans rows of every form, not only formKey, and records the wanted
            // key of each grid that a SubDetail binds to. It must finish before the second pass so
            // a SubDetail sees its grid's new key whatever the map order. Example: subDetailKeys
            // {Grid1=Grid1} plus a row renaming Grid1 to DtlGrid gives {Grid1=DtlGrid}.
            String oldAllKey = entry.getKey();
            // Each composite key must split on ￥ into exactly three parts, or the run stops. The
            // first part is the form key and the second the old control key.
            String[] split = oldAllKey.split("￥");
            if (split.length != 3) {
                throw new RuntimeException("分割错误\t" + oldAllKey);
            }
            String oldKey2Key = split[0];//表单Key
            String oldControlKey = split[1];//原控件Key
            ControlObject controlObject = entry.getValue();

            // 得到新控件Key，不为空则替换
            String wantControlKey = controlObject.getWantKey();
            // 新Key值为空 无需修改
            if (ERPStringUtil.isBlankOrNull(wantControlKey)) {
                continue;
            }
            // 修改表单子现表控件，需要存储父控件现Key与新Key值
            Map<String, String> oldControlKey2WantControlKey = subDetailKeys.get(oldKey2Key);
            // Only forms already cached by getAllComponent have an entry here; rows of all other
            // forms are skipped.
            if (oldControlKey2WantControlKey == null) {
                continue;
            }
            if (oldControlKey2WantControlKey.containsKey(oldControlKey)) {
                oldControlKey2WantControlKey.put(oldControlKey, wantControlKey);
            }
        }

        //   记录修改标准操作菜单
        boolean isUpdateToolbar = false;

        // The second pass handles only rows of this form, with form keys compared ignoring case.
        for (Map.Entry<String, ControlObject> entry : oldResultMap.entrySet()) {
            String oldAllKey = entry.getKey();
            String[] split = oldAllKey.split("￥");
            if (split.length != 3) {
                throw new RuntimeException("分割错误\t" + oldAllKey);
            }
            String oldKey2Key = split[0];//表单Key
            String oldControlKey = split[1];//原控件Key
            if (!formKey.equalsIgnoreCase(oldKey2Key)) {
                continue;
            }

            // 取出原控件Key和元数据的缓存
            Map<String, AbstractMetaObject> abstractMetaObjectMap = fieldKey2MetaComponent.get(oldKey2Key);

            if (abstractMetaObjectMap == null) {
                continue;
            }
            // 改变元素属性
            // 操作 + 控件 + 表单

            // 修改标准工具类 不管是否修改key值，公用工具栏是存在的
            if (!isUpdateToolbar) {
                // Runs once, on the first matching row whose form has a cache. Every cached
                // toolbar is renamed ToolBar, except that a form without operations loses its
                // toolbar unless its key ends with DictEdit. A form with no workbook rows never
                // reaches this block.
                for (Map.Entry<String, AbstractMetaObject> tool : abstractMetaObjectMap.entrySet()) {
                    AbstractMetaObject metaObject = tool.getValue();
                    if (metaObject instanceof MetaToolBar) {
                        MetaToolBar metaObject1 = (MetaToolBar) metaObject;

                        if (metaForm.getOperationCollection() == null || metaForm.getOperationCollection().size() == 0) {
                            if (StringUtils.endsWithIgnoreCase(formKey, "DictEdit")) {
                                metaObject1.setKey(ToolBar);
                            } else {
                                MetaUtils.removeComponent(metaForm, metaObject1.getKey(), true);

                            }
                        } else {
                            metaObject1.setKey(ToolBar);
                        }
                    }
                }
                isUpdateToolbar = true;
            }


            ControlObject controlObject = entry.getValue();
            // 得到新控件Key，不为空则替换
            String wantControlKey = controlObject.getWantKey();
            // 新Key值为空 无需修改
            if (ERPStringUtil.isBlankOrNull(wantControlKey) && !controlObject.getControlType().equalsIgnoreCase("SubDetail")) {
                // Rows with a blank wanted key are skipped, except SubDetail rows, which still
                // need their binding grid key updated. read has already rejected rows with a blank
                // control type.
                continue;
            }

            // 新Key值含中文字符 不修改
            if (!ERPStringUtil.isBlankOrNull(wantControlKey) && pattern.matcher(wantControlKey).find()) {
                // Wanted keys containing CJK characters are skipped.
                continue;
            }

            // 修改表单子现表控件，需要存储父控件现Key与新Key值
            Map<String, String> oldControlKey2WantControlKey = subDetailKeys.get(oldKey2Key);

            // 得到元数据
            AbstractMetaObject obj = abstractMetaObjectMap.getOrDefault(oldControlKey, null);
            // The plain control key is tried first. Grid rows are cached only under the composite
            // key, so they are found through this fallback.
            if (obj == null) {
                obj = abstractMetaObjectMap.getOrDefault(oldAllKey, null);
            }
            if (obj instanceof MetaForm) {
                MetaForm metaForm1 = (MetaForm) obj;
                // 修改控件Key
                metaForm1.setKey(wantControlKey);
            } else if (obj instanceof MetaOperation) {
                MetaOperation metaOperation = (MetaOperation) obj;
                // 修改控件Key
                metaOperation.setKey(wantControlKey);
            } else if (obj instanceof MetaGridRow) {
                MetaGridRow metaGridRow = (MetaGridRow) obj;
                // 修改控件Key
                metaGridRow.setKey(wantControlKey);
            } else if (obj instanceof MetaMacro) {
                MetaMacro metaMacro = (MetaMacro) obj;
                // 修改公式Key
                metaMacro.setKey(wantControlKey);
            } else if (obj instanceof MetaToolBar) {
                MetaToolBar metaToolBar = (MetaToolBar) obj;
                // A cached toolbar gets the uniform key whatever the workbook's wanted key says.
                metaToolBar.setKey(ToolBar);
            } else if (obj instanceof MetaSubDetail) {
                MetaSubDetail subDetail = (MetaSubDetail) obj;
                String bindingGridKey = subDetail.getBindingGridKey();
                // Because the first pass has finished, the map yields the grid's wanted key, or
                // its old key when the grid is not renamed.
                String newMainGridKey = oldControlKey2WantControlKey.get(bindingGridKey);
                subDetail.setBindingGridKey(newMainGridKey);
                if (!ERPStringUtil.isBlankOrNull(wantControlKey)) {
                    subDetail.setKey(wantControlKey);
                }
                // 修改主从明细
            } else {
                // Any other object is treated as a component. A lookup that found nothing, such as
                // an uncached leaf field, prints the error below instead of renaming anything.
                MetaComponent component = (MetaComponent) obj;
                if (component != null) {
                    component.setKey(wantControlKey);
                } else {
                    System.err.println("控件key已经发生变动，无法完成修改！！！表单Key：" + oldKey2Key + " 原控件Key：" + oldControlKey);
                }
            }
        }

    }

}
