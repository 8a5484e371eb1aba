/*
 * Scans an ERP solution for parameter writes (SetPara and similar) and reads (GetPara and
 * similar), and writes text reports of them. It looks in form metadata, Entry.xml menus, ERP meta
 * maps, common definitions and the Java sources under the parent of the working directory.
 * findPara drives the run: it first loads each selected project's declared parameter names by
 * reflection, then feeds every script, expression and file through findSetParaOrGetParaImpl. The
 * regex matchers behind that method record each name and its current location in shared static
 * lists, maps and message builders. The collected data is then compared to report names set but
 * never read, read but never set, seen in only one form, or missing from the project's
 * declarations. All state lives in static fields, so the steps depend on findPara's call order
 * within one run.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.ObjectUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Used only through static members. The collected lists, maps and reports are never cleared, so a
 * second findPara call in the same JVM adds to the first call's results.
 */
public class FindGetParaOrSetPara {

    /**
     * Maps a project key to the fully qualified name of that project's parameter-definition class.
     * It is rebuilt on each findDefinesPara call.
     */
    public static Map<String, String> classMap;
    //key projectKey value ProjectKey相关的Para
    public static Map<String, Set> defineParasMap = new HashMap<>();
    // 获取setpara和getPara的列表
    public static List<String> getParaList = new ArrayList<>();
    /**
     * setParaList and getParaList get one entry per recorded write or read name. Each matcher call
     * removes repeats only within its own scan, so a name can occur many times and the consumers
     * apply distinct().
     */
    public static List<String> setParaList = new ArrayList<>();

    //获取参数未定义
    public static Map<String, Set> distinctUndefinedKey = new HashMap<>();

    //要求
    //1.根据本地文件文件寻址。
    //2.可以知道本参数再哪个表单中出现。
    //3.对于单表单出现情况进行提示。

    public static Map<String, StringBuilder> getParaMap = new HashMap<>();
    /**
     * setParaMap and getParaMap map a name to a comma-joined list of the locations where it was
     * found, taken from formkey or an Entry.xml path. A location is appended again on every hit,
     * so 'A' found in two scans of form F gives "F,F".
     */
    public static Map<String, StringBuilder> setParaMap = new HashMap<>();

    /**
     * Location label the matchers attach to each recorded name. It is set per form, per custom
     * meta object and per Java file name before that content is scanned.
     */
    public static String formkey;

    /**
     * Lists names set but never read, and names read but never set; dealDifferencesMessage fills
     * it.
     */
    public static StringBuilder differencesMessage = new StringBuilder();
    /**
     * Lists names whose locations reduce to a single form; dealOneFormMessage fills it.
     */
    public static StringBuilder oneMessage = new StringBuilder();
    /**
     * Main report, written to para.txt. findByXml may replace this builder with a new one, so code
     * must read the field each time instead of keeping a reference.
     */
    public static StringBuilder message = new StringBuilder();
    /**
     * Names missing from the project's declared set, grouped under form and module headers. Like
     * message, findByXml may replace this builder.
     */
    public static StringBuilder undefinedParaMessage = new StringBuilder();

    /**
     * 工程别找
     */
    public static String projectKeys = "mmconfig";
    /**
     * When true, forms whose project key is not found in projectKeys are skipped. findAllPara sets
     * it false to scan every form.
     */
    public static boolean findModulePara = true;
    /**
     * Project of the form being scanned. The matchers use it to pick the declaration set while
     * javaConfigTmp is still empty.
     */
    public static String projectKey;
    /**
     * Project keys of the forms that passed the filter; dealCommondDefFile reads the common
     * definition of each.
     */
    public static Set<String> projectKeySet = new HashSet<>();


    /**
     * Set by either matcher on any regex hit. findByXml uses it to drop a form's header from
     * message when the form had no hits.
     */
    public static boolean isFind = false;
    /**
     * Set only when a name is newly added to a project's undefined set. findByXml uses it to drop
     * the form's header from undefinedParaMessage.
     */
    public static boolean isFindUndefinedPara = false;

    /**
     * 本工程的路径
     */
    public static String path = new File(System.getProperty("user.dir")).getParent();
    /**
     * Last module label written as a Java section header. readFile compares against it so a header
     * is written once per run of files from the same module. Once it is non-empty, the matchers
     * derive the project from it instead of projectKey.
     */
    static String javaConfigTmp = "";

    /**
     * Runs with findModulePara still true, so only forms of projects listed in projectKeys are
     * scanned.
     */
    public static void main(String[] args) throws Throwable {
        findPara(args);
    }

    /**
     * Scans all forms regardless of project and returns a message naming para.txt in the first
     * solution path. The other report files are written only when findPara does not return before
     * reaching them.
     */
    public static String findAllPara(String[] args) throws Throwable {
        findModulePara = false;
        findPara(args);
        // The paths are resolved again here because findPara keeps its solution paths in a local
        // variable.
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        return solutionPath[0] + File.separator + "para.txt" +
                " \n另外可能会生成：差异.txt，单Form出现的Para.txt，未定义的Para.txt 共4个文件";
    }

    /**
     * Declarations are loaded before any scan so undefined names can be detected, and Entry.xml is
     * read before the forms. The Java scan runs last; it sets javaConfigTmp, which changes how
     * later matches resolve their project. Reports are written in sequence and the method returns
     * at the first empty one: a blank message writes nothing, and a blank difference report skips
     * the one-form and undefined files.
     */
    public static void findPara(String[] args) throws Throwable {
        findDefinesPara();
        //需要检查表单
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

        //如果有Entry.xml文件，读取相关的参数
        findByEntry(metaFactory);
        Iterator<MetaFormProfile> iterator = metaFactory.getMetaFormList().iterator();
        while (iterator.hasNext()) {
            MetaFormProfile metaFormProfile = iterator.next();
            projectKey = metaFormProfile.getProject().getKey();
            // projectKeys is a comma-separated string and contains() is a substring test. With the
            // default mmconfig, a project key mm or config also passes.
            if (!(projectKeys.contains(projectKey)) && findModulePara) {
                continue;
            } else {
                projectKeySet.add(projectKey);
            }
            // A project's headers are added the first time the project has no undefined-name set
            // yet. The same step also gives the project a fresh undefined-name set.
            if (message != null && !distinctUndefinedKey.containsKey(projectKey)) {
                message.append(projectKey + "模块 Para的参数有:" + "===========================================================" + System.lineSeparator());
                undefinedParaMessage.append(projectKey + "模块 未定义的Para的参数有:" + "===========================================================" + System.lineSeparator());
                distinctUndefinedKey.put(projectKey, new HashSet<>());
            }
            // formkey is assigned before findByXml so every name found in this form is recorded
            // against the form key.
            formkey = metaFormProfile.getKey();
            findByXml(metaFactory, metaFormProfile.getKey());
        }
        // Meta maps apply the projectKeys filter themselves, even when findModulePara is false.
        dealERPMetaMap(metaFactory);

        dealCommondDefFile(metaFactory);

        // Walks the Java sources under the parent of the working directory. As the last scan, it
        // leaves javaConfigTmp set.
        findByJava(path);

        String filePath = solutionPath[0] + File.separator + "para.txt";
        if (StringUtil.isBlankOrNull(message)) {
            return;
        }
        write(filePath, message.toString());

        // Must run before dealOneFormMessage, which appends set locations onto the StringBuilder
        // objects shared with getParaMap.
        dealDifferencesMessage();
        if (StringUtil.isBlankOrNull(differencesMessage)) {
            return;
        }
        filePath = solutionPath[0] + File.separator + "差异.txt";
        write(filePath, differencesMessage.substring(0));

        dealOneFormMessage();
        filePath = solutionPath[0] + File.separator + "单Form出现的Para.txt";
        write(filePath, oneMessage.substring(0));

        filePath = solutionPath[0] + File.separator + "未定义的Para.txt";
        write(filePath, undefinedParaMessage.substring(0));
    }

    /**
     * Merges read and write locations per name. The copy of getParaMap shares its StringBuilder
     * values, so appending set locations here also extends getParaMap's own builders. A name is
     * reported when its locations reduce to one distinct value that is neither a .java file name
     * nor an Entry.xml path. Example: get locations "F1" and set locations "F1,F1" merge to
     * "F1,F1,F1", which reduces to F1 and is reported as appearing only in F1.
     */
    private static void dealOneFormMessage() throws Throwable {
        HashMap<String, StringBuilder> map = new HashMap<>(getParaMap);
        Set<String> strings = setParaMap.keySet();
        for (String paraKey : strings) {
            if (map.containsKey(paraKey)) {
                map.put(paraKey, map.get(paraKey).append(",").append(setParaMap.get(paraKey)));
            } else {
                map.put(paraKey, setParaMap.get(paraKey));
            }
        }
        Set<String> allParaKey = map.keySet();
        for (String paraKey : allParaKey) {
            String substring = map.get(paraKey).substring(0);
            String[] split = substring.split(",");
            List<String> distinctList = Arrays.stream(split).distinct().collect(Collectors.toList());
            // Java scans record file names ending in .java and Entry.xml scans record paths ending
            // in .xml, so this check keeps only form and meta-object keys.
            if (distinctList.size() == 1 && !distinctList.get(0).endsWith(".java") && !distinctList.get(0).endsWith(".xml")) {
                // split[0] equals the single distinct location here.
                oneMessage.append(paraKey + " 仅在 " + split[0] + " 表单下出现" + System.lineSeparator());
            }
        }
    }

    /**
     * Builds classMap, then for each comma-separated key in projectKeys merges three sets of field
     * names into one: the global class, the dictionary-query class and that project's own class. A
     * key with no mapping throws before any class for it is loaded. A class missing from the
     * classpath makes Class.forName throw ClassNotFoundException.
     */
    private static void findDefinesPara() throws ClassNotFoundException {
        classMap = new HashMap<>();
        classMap.put("basisconfig", "com.vellelia.erp.basis.para.ParaDefines_Basis");
        classMap.put("mmconfig", "com.vellelia.erp.mm.para.ParaDefines_MM");
        classMap.put("qmconfig", "com.vellelia.erp.qm.para.ParaDefines_QM");

        classMap.put("ficonfig", "com.vellelia.erp.fi.para.ParaDefines_FI");
        classMap.put("coconfig", "com.vellelia.erp.co.para.ParaDefines_CO");
        classMap.put("copaconfig", "com.vellelia.erp.copa.para.ParaDefines_COPA");

        classMap.put("ppconfig", "com.vellelia.erp.pp.para.ParaDefines_PP");
        classMap.put("pmconfig", "com.vellelia.erp.pm.para.ParaDefines_PM");

        classMap.put("sdconfig", "com.vellelia.erp.sd.para.ParaDefines_SD");
        classMap.put("dmconfig", "com.vellelia.erp.dm.para.ParaDefines_DM");
        classMap.put("wmsconfig", "com.vellelia.erp.wms.para.ParaDefines_WMS");
        classMap.put("bcconfig", "com.vellelia.erp.bc.para.ParaDefines_BC");

        classMap.put("cmconfig", "com.vellelia.erp.cm.para.ParaDefines_CM");
        classMap.put("epmconfig", "com.vellelia.erp.epm.para.ParaDefines_EPM");

        classMap.put("fmconfig", "com.vellelia.erp.fm.para.ParaDefines_FM");
        classMap.put("hrconfig", "com.vellelia.erp.hr.para.ParaDefines_HR");
        classMap.put("psconfig", "com.vellelia.erp.ps.para.ParaDefines_PS");

        // An empty projectKeys leaves defineParasMap empty. That turns off the undefined-name
        // check, because the matchers only test projects that have a non-empty set.
        if (ObjectUtils.isEmpty(projectKeys)) {
            return;
        }
        String[] allProjects = projectKeys.split(",");
        for (String project : allProjects) {
            if (ObjectUtils.isEmpty(classMap.get(project))) {
                throw new RuntimeException("请维护对应的数据");
            }
            //Global和DictQuery 用到的参数全局都可以用
            getDefinesPara(project, "com.vellelia.erp.para.ParaDefines_Global");
            getDefinesPara(project, "com.vellelia.erp.para.ParaDefines_DictQuery");
            //每个组件用到的则
            getDefinesPara(project, classMap.get(project));
        }
    }

    /**
     * Loads the class by reflection and adds each declared field's name to the set for projectKey.
     * This includes private fields but not inherited ones, and the names are taken as the declared
     * parameter names. A class with no declared fields adds nothing and creates no set.
     */
    public static void getDefinesPara(String projectKey, String className) throws ClassNotFoundException {
        Class<?> aClass = Class.forName(className);
        Field[] declaredFields = aClass.getDeclaredFields();
        if (ObjectUtils.isEmpty(declaredFields)) {
            return;
        } else {
            if (!defineParasMap.containsKey(projectKey)) {
                defineParasMap.put(projectKey, new HashSet<>());
            }
            Set fieldSet = defineParasMap.get(projectKey);
            for (Field f : declaredFields) {
                fieldSet.add(f.getName());
            }
            defineParasMap.put(projectKey, fieldSet);
        }
    }

    /**
     * 处理Commond 文件的
     *
     * @param metaFactory
     * @throws Throwable
     */
    private static void dealCommondDefFile(IMetaFactory metaFactory) throws Throwable {
        message.append("=========================CommondDef文件开始==================================" + System.lineSeparator());
        //插入一个空值，用来处理的
        projectKeySet.add("");
        // Iteration follows HashSet order, so the order of these hits in the report does not
        // follow the order in which forms were scanned.
        for (String projectKey : projectKeySet) {
            MetaCommonDef commondDef = metaFactory.getCommondDef(projectKey);
            MetaMacroCollection macroCollection = commondDef.getMacroCollection();
            if (macroCollection != null && macroCollection.size() > 0) {
                for (int i = 0; i < macroCollection.size(); i++) {
                    MetaMacro m = macroCollection.get(i);
                    findSetParaOrGetParaImpl(m.getKey(), m.getContent());
                }
            }
            MetaOperationCollection operationCollection = commondDef.getOperationCollection();
            dealOperationCollection(operationCollection);
        }
        message.append("=========================CommondDef文件结束==================================" + System.lineSeparator());
    }

    /**
     * 处理差异文件
     */
    private static void dealDifferencesMessage() {
        // The quote stripping repeats what the matchers already did. These names therefore equal
        // the keys of setParaMap and getParaMap, so the map lookups below find an entry.
        List<String> setList = setParaList.stream().distinct().map(p -> p.replace("'", "").replace("\"", "")).collect(Collectors.toList());
        List<String> getList = getParaList.stream().distinct().map(p -> p.replace("'", "").replace("\"", "")).collect(Collectors.toList());
        for (String str : setList) {
            // List.contains is a linear search, so this comparison grows with the product of the
            // two list sizes.
            if (!getList.contains(str)) {
                differencesMessage.append(str + " 未被使用" + "\t" + "对应的表单是：" + Arrays.stream(setParaMap.get(str).substring(0).split(",")).distinct().collect(Collectors.joining(",")) + System.lineSeparator());
            }
        }
        for (String str : getList) {
            if (!setList.contains(str)) {
                differencesMessage.append(str + " 未被设置" + "\t" + "对应的表单是：" + Arrays.stream(getParaMap.get(str).substring(0).split(",")).distinct().collect(Collectors.joining(",")) + System.lineSeparator());
            }
        }
    }

    /**
     * 处理ERPMetaMap
     *
     * @param metaFactory
     */
    private static void dealERPMetaMap(IMetaFactory metaFactory) {
        Iterator<KeyPairMetaObject> customIterator = metaFactory.getCustomList().iterator();
        while (customIterator.hasNext()) {
            KeyPairMetaObject o = customIterator.next();
            formkey = o.getKey();
            if (o instanceof ERPMetaMap) {
                ERPMetaMap metaMap = (ERPMetaMap) o;
                String projectKey = metaMap.getProject().getKey();
                // Filtered by the projectKeys substring test regardless of findModulePara, so
                // findAllPara still limits meta maps to the listed projects.
                if (!(projectKeys.contains(projectKey))) {
                    continue;
                }
                String maxCurPushValue = metaMap.getMaxCurPushValue();
                if (!StringUtil.isBlankOrNull(maxCurPushValue)) {
                    findSetParaOrGetParaImpl(formkey, maxCurPushValue);
                }
                String allowSurplus = metaMap.getAllowSurplus();
                if (!StringUtil.isBlankOrNull(allowSurplus)) {
                    findSetParaOrGetParaImpl(formkey, allowSurplus);
                }
                for (ERPMetaSourceTable s : metaMap.getSourceTableCollection()) {
                    for (MetaSourceField field : s) {
                        if (field.getType().intValue() == 1) {
                            String definition = field.getDefinition();
                            findSetParaOrGetParaImpl(formkey, definition);
                        }
                    }
                }
            }
        }
    }


    /**
     * 进行配置文件的检查
     *
     * @param metaFactory
     * @param formKey
     * @throws Throwable
     */
    private static void findByXml(IMetaFactory metaFactory, String formKey) throws Throwable {
        // Reset per form, so a hit in an earlier form does not keep this form's header.
        isFind = false;
        String formHeader = formKey + "表单 Para的参数有：" + "********************************************************************" + System.lineSeparator();
        message.append(formHeader);

        isFindUndefinedPara = false;
        String undefinedHeader = System.lineSeparator() + formKey + "表单 未定义Para的参数有：" + "********************************************************************" + System.lineSeparator();
        undefinedParaMessage.append(undefinedHeader);

        //1.数据源的语句是否使用了SetPara和GetPara 解析规则固定不同的表单 进行分类处理
        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
        if (metaForm.getDataSource() != null) {
            if (metaForm.getDataSource().getDataObject() != null) {
                MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
                if (tableCollection != null) {
                    // Every table statement uses the same label, so the report does not say which
                    // table held the name.
                    for (MetaTable table : tableCollection) {
                        MetaStatement statement = table.getStatement();
                        if (statement != null && !StringUtil.isBlankOrNull(statement.getContent())) {
                            findSetParaOrGetParaImpl(" 数据来源的:", statement.getContent());
                        }
                    }
                }
            }
        }

        //1.表单中的宏
        MetaMacroCollection macroCollection = metaForm.getMacroCollection();
        if (macroCollection != null && macroCollection.size() > 0) {
            for (int i = 0; i < macroCollection.size(); i++) {
                MetaMacro m = macroCollection.get(i);
                // Macros are labelled with their own key.
                findSetParaOrGetParaImpl(m.getKey(), m.getContent());
            }
        }
        //5.1 表达式名称（标题）
        String formulaCaption = metaForm.getFormulaCaption();
        if (!StringUtil.isBlankOrNull(formulaCaption)) {
            findSetParaOrGetParaImpl("表达式名称(标题)", formulaCaption);
        }
        //5.2 加载事件
        MetaBaseScript onLoad = metaForm.getOnLoad();
        if (onLoad != null && !StringUtil.isBlankOrNull(onLoad.getContent())) {
            findSetParaOrGetParaImpl("加载事件：", onLoad.getContent());
        }
        //5.3 关闭事件
        MetaBaseScript onClose = metaForm.getOnClose();
        if (onClose != null && !StringUtil.isBlankOrNull(onClose.getContent())) {
            findSetParaOrGetParaImpl("关闭事件:", onClose.getContent());
        }
        //5.4 加载后事件
        MetaBaseScript onPostShow = metaForm.getOnPostShow();
        if (onPostShow != null && !StringUtil.isBlankOrNull(onPostShow.getContent())) {
            findSetParaOrGetParaImpl("加载后事件:", onPostShow.getContent());
        }
        //6.1 操作集合
        MetaOperationCollection operationCollection = metaForm.getOperationCollection();
        // Nested operation collections are walked recursively by dealOperationCollection.
        dealOperationCollection(operationCollection);
        //3.获取表单所有的ui组件。若是其中有button的文本则处理其中的内容
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AbstractMetaObject> next = iterator.next();
            AbstractMetaObject v = next.getValue();
            if (v instanceof MetaGrid) {
                //1.1处理表格的各种事件
                MetaGrid metaGrid = (MetaGrid) v;
                MetaBaseScript rowClick = metaGrid.getRowClick();
                if (rowClick != null && !StringUtil.isBlankOrNull(rowClick.getContent())) {
                    findSetParaOrGetParaImpl(rowClick.getKey() + " 的行点击：", rowClick.getContent());
                }
                MetaBaseScript rowDblClick = metaGrid.getRowDblClick();
                if (rowDblClick != null && !StringUtil.isBlankOrNull(rowDblClick.getContent())) {
                    findSetParaOrGetParaImpl(rowDblClick.getKey() + " 的行双击：", rowDblClick.getContent());
                }
                MetaBaseScript rowDelete = metaGrid.getRowDelete();
                if (rowDelete != null && !StringUtil.isBlankOrNull(rowDelete.getContent())) {
                    findSetParaOrGetParaImpl(rowDelete.getKey() + " 的行删除后：", rowDelete.getContent());
                }
                MetaBaseScript OnRowDelete = metaGrid.getOnRowDelete();
                if (OnRowDelete != null && !StringUtil.isBlankOrNull(OnRowDelete.getContent())) {
                    findSetParaOrGetParaImpl(OnRowDelete.getKey() + " 的行删除：", OnRowDelete.getContent());
                }
                //TODO 其他的暂时没有处理
                //1.2处理表格的列的可见性可用性事件
                MetaGridColumnCollection collection = metaGrid.getColumnCollection();
                // Each column's visibility, enablement and formula caption are scanned, labelled
                // with the column key.
                for (MetaGridColumn item : collection) {
                    String visible = item.getVisible();
                    if (!StringUtil.isBlankOrNull(visible)) {
                        findSetParaOrGetParaImpl(item.getKey() + " 的可见性：", visible);
                    }
                    String enable = item.getEnable();
                    if (!StringUtil.isBlankOrNull(enable)) {
                        findSetParaOrGetParaImpl(item.getKey() + " 的可用性： ", enable);
                    }
                    formulaCaption = item.getFormulaCaption();
                    if (!StringUtil.isBlankOrNull(formulaCaption)) {
                        findSetParaOrGetParaImpl(item.getKey() + " 的公式标题：", formulaCaption);
                    }
                }

            } else if (v instanceof MetaButton) {
                MetaButton metaButton = (MetaButton) v;
                MetaBaseScript onClick = metaButton.getOnClick();
                if (onClick != null && !StringUtil.isBlankOrNull(onClick.getContent())) {
                    // Button hits are labelled with the caption rather than the key.
                    findSetParaOrGetParaImpl(metaButton.getCaption() + " 的按钮点击事件：", onClick.getContent());
                }
            } else if (v instanceof MetaTextButton) {
                MetaTextButton metaTextButton = (MetaTextButton) v;
                MetaBaseScript onClick = metaTextButton.getOnClick();
                if (onClick != null && !StringUtil.isBlankOrNull(onClick.getContent())) {
                    findSetParaOrGetParaImpl(metaTextButton.getCaption() + " 的按钮点击事件：", onClick.getContent());
                }
            } else if (v instanceof MetaGridLayoutPanel) {
                MetaGridLayoutPanel metaLayoutPanel = (MetaGridLayoutPanel) v;
                for (MetaComponent metaComponent : metaLayoutPanel.getComponentArray()) {
                    if (metaComponent instanceof MetaGrid) {
                        MetaTraceCollection traceCollection = ((MetaGrid) metaComponent).getTraceCollection();
                        if (traceCollection != null && traceCollection.size() > 0) {
                            for (MetaTrace t : traceCollection) {
                                if (t != null && !StringUtil.isBlankOrNull(t.getContent())) {
                                    // Trace scripts are labelled as button click events, using the
                                    // trace key.
                                    findSetParaOrGetParaImpl(t.getKey() + " 的按钮点击事件：", t.getContent());
                                }
                            }
                        }

                    }
                }

            }
        }
        //2.表单下的所有组件有组件内事件、整体可见性可用性事件,判断MetaControlComponent 组件
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        Collection<String> fieldKeys = idLookup.getFieldKeys();

        List<MetaComponent> allComponent = idLookup.getAllComponent();
        for (MetaComponent m : allComponent) {
            m.getCaption();
            String visible = m.getVisible();
            if (!StringUtil.isBlankOrNull(visible)) {
                findSetParaOrGetParaImpl(m.getKey() + " 的可见性：", visible);
            }
            String enable = m.getEnable();
            if (!StringUtil.isBlankOrNull(enable)) {
                findSetParaOrGetParaImpl(m.getKey() + " 的可用性： ", enable);
            }
            String defaultFormulaValue = m.getDefaultFormulaValue();
            if(!StringUtil.isBlankOrNull(defaultFormulaValue)){
                findSetParaOrGetParaImpl(m.getKey() + " 的默认值:", defaultFormulaValue);
            }
            String valueChanged = m.getValueChanged();
            if (!StringUtil.isBlankOrNull(valueChanged)) {
                findSetParaOrGetParaImpl(m.getKey() + " 的值变化：", valueChanged);
            }
            String checkRule = m.getCheckRule();
            if (!StringUtil.isBlankOrNull(checkRule)) {
                findSetParaOrGetParaImpl(m.getKey() + " 的检查规则：", checkRule);
            }
        }

        //3.遍历字段
        for (String fieldKey : fieldKeys) {
            // A field key may have a grid cell, a data binding, both or neither; each is looked up
            // on its own.
            MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldKey);
            if (metaGridCell != null) {
                String enable = metaGridCell.getEnable();
                if (!StringUtil.isBlankOrNull(enable)) {
                    findSetParaOrGetParaImpl(fieldKey + " 的可用性： ", enable);
                }
                //4.1 处理TextButtonProperties
                AbstractMetaObject p = metaGridCell.getProperties();

                // Only text-button and button properties carry a click script that is scanned;
                // other cell property types are passed over.
                if (p instanceof MetaTextButtonProperties) {
                    MetaTextButtonProperties t = (MetaTextButtonProperties) p;
                    MetaBaseScript onClick = t.getOnClick();
                    if (onClick != null && !StringUtil.isBlankOrNull(onClick.getContent())) {
                        findSetParaOrGetParaImpl(fieldKey + " 的按钮点击事件：", onClick.getContent());
                    }
                } else if (p instanceof MetaButtonProperties) {
                    MetaButtonProperties t = (MetaButtonProperties) p;
                    MetaBaseScript onClick = t.getOnClick();
                    if (onClick != null && !StringUtil.isBlankOrNull(onClick.getContent())) {
                        findSetParaOrGetParaImpl(fieldKey + " 的按钮点击事件：", onClick.getContent());
                    }
                }
                //TODO 其他的组件暂时没有处理
            }
            //4.2 标签绑定的属性
            //checkRule、valueChanged、默认值、过滤条件
            MetaDataBinding metaDataBinding = idLookup.getMetaDataBinding(fieldKey);
            if (metaDataBinding != null) {
                String checkRule = metaDataBinding.getCheckRule();
                if (!StringUtil.isBlankOrNull(checkRule)) {
                    findSetParaOrGetParaImpl(fieldKey + " 的检查规则：", checkRule);
                }
                String defaultFormulaValue = metaDataBinding.getDefaultFormulaValue();
                if (!StringUtil.isBlankOrNull(defaultFormulaValue)) {
                    findSetParaOrGetParaImpl(fieldKey + "  的默认值：", defaultFormulaValue);
                }
                String valueChanged = metaDataBinding.getValueChanged();
                if (!StringUtil.isBlankOrNull(valueChanged)) {
                    findSetParaOrGetParaImpl(fieldKey + " 的值变化：", valueChanged);
                }
                //4.3 过滤条件
                MetaItemFilterCollection metaItemFiltersByFieldKey = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
                if (metaItemFiltersByFieldKey != null) {
                    for (MetaItemFilter m : metaItemFiltersByFieldKey) {
                        for (MetaFilter l : m.getList()) {
                            for (MetaFilterValue v : l) {
                                String paraValue = v.getParaValue();
                                if (!StringUtil.isBlankOrNull(paraValue)) {
                                    // Filter values are labelled with the filter value's own field
                                    // key, not the bound field key.
                                    findSetParaOrGetParaImpl(v.getFieldKey() + " 的过滤条件：", paraValue);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!isFind) {
            // The text replace drops the header appended at the start of this call. message
            // becomes a new builder, and findSetParaOrGetParaImpl picks it up because it reads the
            // static field on every call.
            message = new StringBuilder(message.toString().replace(formHeader, ""));
        }
        // A form whose undefined names were all reported by an earlier form of the same project
        // also loses its header here. isFindUndefinedPara turns true only for names new to the
        // project.
        if (!isFindUndefinedPara) {
            undefinedParaMessage = new StringBuilder(undefinedParaMessage.toString().replace(undefinedHeader, ""));
        }
    }

    /**
     * Walks an operation tree depth first. A nested collection has its enable and visible
     * expressions scanned under its caption, and is then walked itself. An operation has its
     * action script, visibility and enablement scanned, all labelled with the caption plus 操作:. A
     * null collection ends the walk.
     */
    private static void dealOperationCollection(MetaOperationCollection operationCollection) {
        if (operationCollection == null) {
            return;
        }
        for (KeyPairCompositeObject o : operationCollection) {
            if (o != null) {
                if (o instanceof MetaOperationCollection) {
                    //Enable 可见可用
                    String enable = ((MetaOperationCollection) o).getEnable();
                    if (!StringUtil.isBlankOrNull(enable)) {
                        findSetParaOrGetParaImpl(((MetaOperationCollection) o).getCaption() + "可用性:", enable);
                    }
                    String visible = ((MetaOperationCollection) o).getVisible();
                    if (!StringUtil.isBlankOrNull(visible)) {
                        findSetParaOrGetParaImpl(((MetaOperationCollection) o).getCaption() + "可见性:", visible);
                    }
                    dealOperationCollection((MetaOperationCollection) o);
                }
                if (o instanceof MetaOperation) {
                    //Action 事件脚本
                    if (((MetaOperation) o).getAction() != null) {
                        String content = ((MetaOperation) o).getAction().getContent();
                        if (!StringUtil.isBlankOrNull(content)) {
                            findSetParaOrGetParaImpl(((MetaOperation) o).getCaption() + "操作:", content);
                        }
                    }
                    String visible = ((MetaOperation) o).getVisible();
                    if (!StringUtil.isBlankOrNull(visible)) {
                        findSetParaOrGetParaImpl(((MetaOperation) o).getCaption() + "操作:", visible);
                    }
                    String enable = ((MetaOperation) o).getEnable();
                    if (!StringUtil.isBlankOrNull(enable)) {
                        findSetParaOrGetParaImpl(((MetaOperation) o).getCaption() + "操作:", enable);
                    }
                }
            }
        }
    }

    /**
     * //"com\\vellelia\\erp\\billentity"   过滤实体类
     *
     * @param path
     * @throws Throwable
     */
    private static void findByJava(String path) throws Throwable {
        File pathFile = new File(path);
        // Starts the file walk with isOnlyJava true, so only .java files are read.
        readFile(pathFile, true);
    }

    /**
     * Reads the Entry.xml of every project in the solution, not only the listed ones. Names come
     * from the Parameters attributes of EntryItem elements, and of Entry elements that have a Key
     * attribute. They are recorded as writes located at the file path, are not checked against
     * declarations and do not set isFind. Each ';'-separated item keeps the text before '=' with
     * quotes removed: Parameters="Mode=1;'Type'='A'" gives Mode and Type.
     */
    private static void findByEntry(IMetaFactory metaFactory) throws Throwable {
        List<String> projectKeys = metaFactory.getProjectKeys();
        for (int i = 0; i < projectKeys.size(); i++) {
            String menuPath = metaFactory.getSolutionPath() + File.separatorChar + projectKeys.get(i) + File.separatorChar + "Entry.xml";
            File menuFile = new File(menuPath);
            if (menuFile.exists()) {
                // The file header is written even when no names are found; the line is closed
                // after both element kinds are read.
                message.append(menuPath + "文件的SetPara的参数有:" + "\t");
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // 不解析外部实体
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document document = db.parse(menuPath);
                //dom中element对象的getElementByTagName返回的是NodeList集合
                ArrayList<String> distinctList = new ArrayList<>();
                NodeList menuList = document.getElementsByTagName("EntryItem");
                for (int j = 0; j < menuList.getLength(); j++) {
                    Node node = menuList.item(j).getAttributes().getNamedItem("Parameters");
                    if (node != null) {
                        String content = node.getNodeValue();
                        String[] s = content.split(";");
                        for (String para : s) {
                            para = para.split("=")[0];
                            para = para.replace("'", "").replace("\"", "").replace("&quot;", "");
                            if (!distinctList.contains(para)) {
                                distinctList.add(para);
                                setParaList.add(para);
                                if (setParaMap.keySet().contains(para)) {
                                    setParaMap.put(para, setParaMap.get(para).append("," + menuPath));
                                } else {
                                    setParaMap.put(para, new StringBuilder(menuPath));
                                }
                                message.append(para + "\t");
                            }
                        }
                    }
                }
                // menuList is reused for Entry elements; those without a Key attribute are
                // skipped.
                menuList = document.getElementsByTagName("Entry");
                for (int j = 0; j < menuList.getLength(); j++) {
                    if (menuList.item(j).getAttributes().getNamedItem("Key") != null) {
                        Node node = menuList.item(j).getAttributes().getNamedItem("Parameters");
                        if (node != null) {
                            String content = node.getNodeValue();
                            String[] s = content.split(";");
                            for (String para : s) {
                                para = para.split("=")[0];
                                para = para.replace("'", "").replace("\"", "").replace("&quot;", "");
                                if (!distinctList.contains(para)) {
                                    distinctList.add(para);
                                    setParaList.add(para);
                                    if (setParaMap.keySet().contains(para)) {
                                        setParaMap.put(para, setParaMap.get(para).append("," + menuPath));
                                    } else {
                                        setParaMap.put(para, new StringBuilder(menuPath));
                                    }
                                    message.append(para + "\t");
                                }
                            }
                        }
                    }
                }
                message.append(System.lineSeparator());
            }
        }
    }

    /**
     * //"com\\vellelia\\erp\\billentity"   过滤实体类
     *
     * @param path
     * @param message
     * @throws Throwable
     */
    private static void findBySourceV2(String path, StringBuilder message) throws Throwable {
        File pathFile = new File(path);
        readFile(pathFile, false);
    }

    /**
     * @param file
     * @param isOnlyJava 是否只处理java文件
     * @throws Throwable
     */
    private static void readFile(File file, Boolean isOnlyJava) throws Throwable {
        if (file.getAbsolutePath().contains("com\\bokesoft\\erp\\billentity") ||
                file.getName().contains(".svn") ||
                file.getName().endsWith(".js") ||
                file.getAbsolutePath().contains("boke\\su_tool") ||
                file.getAbsolutePath().contains("boke\\srm-biz")
        ) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives no guaranteed order, so the order of modules in the report can vary
            // by file system.
            for (File f : file.listFiles()) {
                readFile(f, isOnlyJava);
            }
        } else {
            if (isOnlyJava && !file.getName().endsWith(".java")) {
                return;
            }
            String fileContent = FileUtil.File2String(file.getAbsolutePath(), StandardCharsets.UTF_8.toString());
            formkey = file.getName();
            // The path is split on backslashes, and the last segment named src (in any case) is
            // kept; the segment before it names the module. Example:
            // ...\java-mmconfig\erp-biz\src\main\java\A.java gives erp-biz, which sends the search
            // on to the java-mmconfig segment.
            String[] split = file.getPath().split("\\\\");
            int index = -1;
            for (int i = 0; i < split.length; i++) {
                if (split[i].equalsIgnoreCase("src")) {
                    index = i;
                }
            }
            // An index of 0 or -1 leaves javaConfigTmp unchanged, so the file's names count toward
            // the previous module.
            if (index > 0) {
                String javaPath = split[index - 1];
                // Under erp-biz, the module label is any path segment that starts with java- and
                // ends with config.
                if (javaPath.equalsIgnoreCase("erp-biz")) {
                    for (String part : split) {
                        javaPath = part;
                        if (javaPath.startsWith("java-") && javaPath.endsWith("config")) {
                            if (javaConfigTmp.equals(javaPath)) {
                                continue;
                            }
                            message.append("-------------------" + javaPath + "------------------------" + System.lineSeparator());
                            //给未定义的参数使用
                            undefinedParaMessage.append(System.lineSeparator() + "-------------------" + javaPath + "------------------------" + System.lineSeparator());
                            javaConfigTmp = javaPath;
                        }
                    }
                } else {
                    // For other modules, the directory before src is the label; the header is
                    // written only when it differs from the last one.
                    if (javaConfigTmp.equals(javaPath)) {

                    } else {
                        message.append("-------------------" + javaPath + "------------------------" + System.lineSeparator());
                        //给未定义的参数使用
                        undefinedParaMessage.append(System.lineSeparator() + "-------------------" + javaPath + "------------------------" + System.lineSeparator());
                        javaConfigTmp = javaPath;
                    }
                }
            }
            // Passing "java" enables the lowercase and paras.put patterns as well as the form
            // patterns.
            findSetParaOrGetParaImpl(file.getName(), fileContent, "java");
        }
    }

    /**
     * 在哪些表单中出现。
     *
     * @param key
     * @param content
     * @param message
     * @param re
     */
    private static void matcherSetParaImpl(String key, String content, StringBuilder message, String re) {
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(content);
        boolean isFirst = true;
        if (matcher.find()) {
            isFirst = false;
            isFind = true;
        }
        if (isFirst) {
            return;
        }
        // A new matcher restarts from the beginning, since the probing find() above has already
        // consumed the first match.
        matcher = pattern.matcher(content);
        isFirst = true;
        List<String> distinctList = new ArrayList<>();
        while (matcher.find()) {
            if (isFirst) {
                message.append(key + ": 下存在SetPara的参数有：" + "\t");
            }
            String group = matcher.group();
            String para = "";
            // A dotted capture keeps only its second segment, so ParaDefines_MM.AutoPost gives
            // AutoPost and a.b.c gives b. Quotes and &quot; are removed afterwards.
            if (group.contains(".")) {
                String[] split = group.split("\\.");
                if (split != null && split.length >= 2) {
                    para = split[1];
                } else {
                    para = group;
                }
            } else {
                para = group;
            }
            para = para.replace("'", "").replace("\"", "").replace("&quot;", "");
            if (distinctList.contains(para)) {
                continue;
            }
            //针对大工程 mmconfig
            String project = "";
            // An empty javaConfigTmp means no Java file has been read yet, so the form's own
            // project is used.
            if (ObjectUtils.isEmpty(javaConfigTmp)) {
                //表单信息用的 则直接用
                project = projectKey;
            } else {
                // Each listed key is tested, and the last match wins. A key matches if the label
                // contains it, or contains it without config. Example: label java-mmconfig
                // contains mmconfig, and label mm-biz contains mm; both give mmconfig. With no
                // match, no declaration set is found and the undefined check is skipped.
                for (String key2 : projectKeys.split(",")) {
                    if (javaConfigTmp.contains(key2)) {
                        project = key2;
                    } else if (javaConfigTmp.contains(key2.replace("config", ""))) {
                        project = key2;
                    }
                }
            }
            // Undefined names are reported only for projects with a non-empty declaration set, and
            // each name at most once per project across the whole run.
            if (!ObjectUtils.isEmpty(defineParasMap.get(project)) && !defineParasMap.get(project).contains(para)) {
                if (ObjectUtils.isEmpty(distinctUndefinedKey.get(project))) {
                    distinctUndefinedKey.put(project, new HashSet<>());
                }
                if (!distinctUndefinedKey.get(project).contains(para)) {
                    distinctUndefinedKey.get(project).add(para);
                    isFindUndefinedPara = true;
                    undefinedParaMessage.append(para + "\t");
                }
            }
            distinctList.add(para);
            setParaList.add(para);
            //单独给一份数据
            if (setParaMap.keySet().contains(para)) {
                // The StringBuilder in the map is appended in place; put stores the same object
                // again.
                setParaMap.put(para, setParaMap.get(para).append("," + formkey));
            } else {
                setParaMap.put(para, new StringBuilder(formkey));
            }
            message.append(para + "\t");
            isFirst = false;
        }
        // isFirst is false only when at least one name was appended, so a scan that records
        // nothing adds no blank line.
        if (!isFirst) {
            message.append(System.lineSeparator());
        }

    }

    /**
     * 在哪些表单中出现。
     *
     * @param key
     * @param content
     * @param message
     * @param re
     */
    private static void matcherGetParaImpl(String key, String content, StringBuilder message, String re) {
        boolean isFirst = true;
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(content);
        isFirst = true;
        if (matcher.find()) {
            isFirst = false;
            isFind = true;
        }
        if (isFirst) {
            return;
        }
        matcher = pattern.matcher(content);
        isFirst = true;
        List<String> distinctList = new ArrayList<>();
        while (matcher.find()) {
            if (isFirst) {
                message.append(key + ": 下存在GetPara的参数有：" + "\t");
            }
            String group = matcher.group();
            String para = "";
            if (group.contains(".")) {
                String[] split = group.split("\\.");
                if (split != null && split.length >= 2) {
                    para = split[1];
                } else {
                    para = group;
                }
            } else {
                para = group;
            }
            para = para.replace("'", "").replace("\"", "").replace("&quot;", "");
            if (distinctList.contains(para)) {
                continue;
            }
            String project = "";
            if (ObjectUtils.isEmpty(javaConfigTmp)) {
                //表单信息用的 则直接用
                project = projectKey;
            } else {
                for (String key2 : projectKeys.split(",")) {
                    if (javaConfigTmp.contains(key2)) {
                        project = key2;
                    } else if (javaConfigTmp.contains(key2.replace("config", ""))) {
                        project = key2;
                    }
                }
            }
            if (!ObjectUtils.isEmpty(defineParasMap.get(project)) && !defineParasMap.get(project).contains(para)) {
                if (ObjectUtils.isEmpty(distinctUndefinedKey.get(project))) {
                    distinctUndefinedKey.put(project, new HashSet<>());
                }
                if (!distinctUndefinedKey.get(project).contains(para)) {
                    distinctUndefinedKey.get(project).add(para);
                    isFindUndefinedPara = true;
                    undefinedParaMessage.append(para + "\t");
                }
            }
            distinctList.add(para);
            getParaList.add(para);
            //单独给一份数据
            if (getParaMap.keySet().contains(para)) {
                getParaMap.put(para, getParaMap.get(para).append("," + formkey));
            } else {
                getParaMap.put(para, new StringBuilder(formkey));
            }
            message.append(para + "\t");
            isFirst = false;
        }
        if (!isFirst) {
            message.append(System.lineSeparator());
        }

    }

    /**
     * @param key
     * @param content
     */
    public static void findSetParaOrGetParaImpl(String key, String content) {
        // Applies only the form patterns; used for all metadata content.
        findSetParaOrGetParaImpl(key, content, "xml");
    }

    /**
     * @param key
     * @param content 所有的可以使用的 SetPara、GetPara、GetParas、GetPara、$GetPara、$SetPara
     *                {%SetPara(',${'Invoice'}, 'ApproveState', Integer:#me.ApproveState);
     *                -{%SetPara(, ${'ShippingNotice'}, ApproveState, Integer:#me.ApproveState);
     *                -{%SetPara(',${'PurchaseOrder'}, 'ApproveState', Integer:#me.ApproveState);
     *                关于java文件只拿 setPara setParas(); getPara getParas(); 另外为了保险 setPara getPara 也加进去。
     * @param fileType
     */
    public static void findSetParaOrGetParaImpl(String key, String content, String fileType) {
        //SetPara
        String re = "(?<=SetPara\\().*?(?=,)";
        // Each lookbehind pattern captures lazily from just after the opening parenthesis. Writes
        // stop at the first comma and reads at the first closing parenthesis. '.' does not cross
        // line ends, so a call whose argument continues onto the next line is not matched.
        // Example: SetPara('Mode', 1) captures 'Mode'. The lookbehind checks only the preceding
        // text, so $SetPara( also matches.
        matcherSetParaImpl(key, content, message, re);
        //GetPara
        re = "(?<=GetPara\\().*?(?=\\))";
        // GetPara( does not match GetParas(, so this pattern does not capture the plural form.
        matcherGetParaImpl(key, content, message, re);
        // For escaped XML text GetPara(&quot;X&quot;), both GetPara patterns match. The first
        // gives &quot;X&quot;, stripped to X, and this one gives X. So a name can be recorded
        // twice, which is why dealDifferencesMessage and dealOneFormMessage apply distinct().
        re = "(?<=GetPara\\(&quot;).*?(?=\\&)";
        matcherGetParaImpl(key, content, message, re);
        // Matching is case-sensitive, so the lowercase Java method names need their own patterns;
        // fileType "java" in any case enables them.
        if ("java".equalsIgnoreCase(fileType)) {
            //setParas(); getPara getParas()
            re = "(?<=setParas\\().*?(?=,)";
            matcherSetParaImpl(key, content, message, re);
            re = "(?<=setPara\\().*?(?=,)";
            matcherSetParaImpl(key, content, message, re);
            re = "(?<=getParas\\().*?(?=\\))";
            matcherGetParaImpl(key, content, message, re);
            re = "(?<=getPara\\().*?(?=\\))";
            matcherGetParaImpl(key, content, message, re);
            // paras.put( is treated as a write, captured up to the first comma.
            re = "(?<=paras.put\\().*?(?=,)";
            matcherSetParaImpl(key, content, message, re);
        }

    }


    /**
     * 写数据
     *
     * @param filePath 文件
     * @param content  内容
     * @throws IOException 异常处理
     */
    public static void write(String filePath, String content)
            throws IOException {

        // Creates or truncates the file and writes content as UTF-8. A write failure is rethrown
        // unchecked, and the writer is closed in every case.
        File file = new File(filePath);
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(file), StandardCharsets.UTF_8));
        try {
            try {
                bw.write(content);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            bw.flush();
        } finally {
            bw.close();
        }

    }
}
