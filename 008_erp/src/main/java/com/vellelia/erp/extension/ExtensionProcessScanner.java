/*
 * Records extension points and their implementations in the ExtensionTechnology table when invoke
 * runs with a DefaultContext. It first scans the classpath for interfaces extending
 * IExtensionProcess and reads each one's type comment from its source with JavaParser, plus its
 * @ExampleClass name. Each such interface is saved as a child row under a group row, and each
 * Spring bean implementing IExtensionProcess is then saved under the row of its first interface.
 * Every load and save goes through one RichDocumentContext, which is committed at the end. The
 * interface rows must exist before implementation rows look them up by code, and
 * setSpringBeanFactory must be called before invoke.
 */
package com.vellelia.erp.extension;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.billentity.common.EGS_ExtensionTechnology;
import com.vellelia.erp.billentity.common.ExtensionTechnology;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.MethodDeclaration;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.core.type.filter.RegexPatternTypeFilter;

/**
 * A single shared instance is kept in a static field; invoke is the entry point, and
 * isExtensionActive is a separate query used apart from the scan.
 */
public class ExtensionProcessScanner implements IStartListener {

    private static final Logger log = LoggerFactory.getLogger(ExtensionProcessScanner.class);

    /**
     * These keys are shared by the info maps built in collectProcessBeans and
     * getExtensionInterfacesWithComments and read by the save methods; other keys such as
     * "className" and "commentText" are written as literals, so renaming a key means changing both
     * the writer and the reader.
     */
    private static final String KEY_SIMPLE_CLASS_NAME = "simpleClassName";

    private static final String KEY_INTERFACES = "interfaces";

    private static final String KEY_SIMPLE_INTERFACE_NAME = "simpleInterfaceName";

    /**
     * Created lazily by getInstance on its first call.
     */
    private static volatile ExtensionProcessScanner instance = null;
    /**
     * Keyed by the bean class's simple name, so two beans whose classes share a simple name keep
     * only the one put last. The map is never cleared, so entries from an earlier invoke are saved
     * again on a later one.
     */
    private Map<String, Map<String, Object>> scannedProcesses = new HashMap<>();
    /**
     * A new context is created on each invoke and used for every load and save in both steps until
     * it is committed.
     */
    private RichDocumentContext documentContext = null;
    /**
     * Read by collectProcessBeans without a null check, so it must be set through
     * setSpringBeanFactory before invoke runs.
     */
    private static ListableBeanFactory springBeanFactory;

    /**
     * Returns the existing instance, or creates and stores one when none exists yet.
     */
    public static ExtensionProcessScanner getInstance() {
        if (ExtensionProcessScanner.instance == null) {
            ExtensionProcessScanner.instance = new ExtensionProcessScanner();
        }
        return ExtensionProcessScanner.instance;
    }

    /**
     * Stores the factory in the static field and makes sure the shared instance exists.
     */
    public static final void setSpringBeanFactory(ListableBeanFactory factory) {
        ExtensionProcessScanner.springBeanFactory = factory;
        getInstance();
    }

    @Override
    public void invoke(DefaultContext context) throws Throwable {
        // Every loader and EntityContext call below uses this context, so it must be created
        // before either step runs.
        documentContext = new RichDocumentContext(context);
        // Interfaces are saved first because saveExtensionProcess finds an implementation's parent
        // by loading the interface row by its code.
        saveExtensionTechnologies();
        collectProcessBeans();
        if (documentContext != null) {
            // Both steps are committed together here; a Throwable from either step propagates
            // before this call is reached.
            documentContext.commit();
        }
    }

    /**
     * 扫描所有继承扩展接口的类，把它们当做扩展点保存到扩展技术表
     * @throws Throwable
     */
    private void saveExtensionTechnologies() throws Throwable {
        // Keyed by the fully qualified interface name; the map comes back empty when the scan
        // throws, because the scan catches its own exceptions.
        final Map<String, Map<String, Object>> extensionInterfaces = this.getExtensionInterfacesWithComments();
        String codePrefix = "";
        for (String interfaceName : extensionInterfaces.keySet()) {
            Map<String, Object> interfaceInfo = extensionInterfaces.get(interfaceName);
            // The child row is keyed by this simple name, so two interfaces in different packages
            // with the same simple name update the same row, and the one processed last wins.
            String simpleName = TypeConvertor.toString(interfaceInfo.get(KEY_SIMPLE_INTERFACE_NAME));
            // The base interface itself is never saved as an extension point.
            if (simpleName.equals(IExtensionProcess.class.getSimpleName())) {
                continue;
            }
            //作为父级节点保存到扩展技术表，以包名第四层级的内容为父节点
            String packageName = TypeConvertor.toString(interfaceInfo.get("packageName"));
            // Interfaces are grouped by the fourth package segment, upper-cased. For example,
            // package "com.vellelia.erp.fi.ext" gives the parent code "FI".
            codePrefix = getFourthPackageSegment(packageName);
            // Example: a package whose fourth segment is "fi" looks up and creates the parent with
            // code "FI". Interfaces whose package has fewer than four segments all get the same
            // parent code from getFourthPackageSegment's fallback.
            ExtensionTechnology techNolgy = ExtensionTechnology.loader(documentContext).Code(codePrefix.toUpperCase())
                    .load();
            // A missing group row is created as a system row with node type 1, then saved so its
            // OID is available for the child's parent link below.
            if (techNolgy == null) {
                techNolgy = EntityContext.newBillEntity(documentContext, ExtensionTechnology.class);
                techNolgy.setCode(codePrefix.toUpperCase());
                techNolgy.setName(codePrefix.toUpperCase());
                techNolgy.setIsSystem(1);
                techNolgy.setNodeType(1);
                EntityContext.save(documentContext, techNolgy);
            }
            //父级节点保存成功之后，再把扩展接口保存到扩展技术表作为子节点
            ExtensionTechnology childTechNolgy = ExtensionTechnology.loader(documentContext).Code(simpleName).load();
            // An existing row is reused, so repeated runs update it instead of adding a duplicate.
            // Only a new row gets node type 0; an existing row keeps whatever node type it has,
            // including 1 set by saveExtensionProcess.
            if (childTechNolgy == null) {
                childTechNolgy = EntityContext.newBillEntity(documentContext, ExtensionTechnology.class);
                childTechNolgy.setNodeType(0);
            }
            childTechNolgy.setCode(simpleName);
            childTechNolgy.setName(simpleName);
            // The detail fields live on the EGS_ExtensionTechnology part of the entity, while code
            // and name are set on the bill entity itself.
            EGS_ExtensionTechnology egs_extensionTechnology = childTechNolgy.egs_extensionTechnology();
            egs_extensionTechnology.setIsSystem(1);
            // Links the interface to the group row that was loaded or just saved above.
            egs_extensionTechnology.setParentID(techNolgy.getOID());
            // Implementation rows copy this fully qualified interface name from their parent as
            // their extension point.
            egs_extensionTechnology.setExtensionPoint(TypeConvertor.toString(interfaceInfo.get("interfaceName")));
            // The comment text has its asterisks stripped and is trimmed by joinCommentText; it is
            // the empty string when the interface's source file could not be found or parsed.
            egs_extensionTechnology.setJavadoc(TypeConvertor.toString(interfaceInfo.get("commentText")));
            egs_extensionTechnology.setExampleClass(TypeConvertor.toString(interfaceInfo.get("exampleClass")));
            EntityContext.save(documentContext, childTechNolgy);
        }
    }

    /**
     * 获取包名的第四个层级
     * 
     * @param packageName 包名
     * @return 第四个层级的包名部分，如果不存在则返回空字符串
     */
    public String getFourthPackageSegment(String packageName) {
        // 检查输入是否为空
        if (packageName == null || packageName.trim().isEmpty()) {
            return "";
        }
        // 使用点号分割包名
        String[] segments = packageName.split("\\.");
        // 检查是否有足够的段
        if (segments.length >= 4) {
            // 返回第四个段（索引为3）
            return segments[3];
        } else {
            // Example: "a.b.c" splits into three segments and falls through to here, while
            // "a.b.c.d.e" returns "d".
            return "";
        }
    }

    /**
     * 保存扩展点实现，能找到父节点时挂到父节点上
     * @throws Throwable
     */
    @SuppressWarnings("unchecked")
    private void saveExtensionProcess(Map<String, Object> processInfo) throws Throwable {
        // The simple class name is both the lookup code and the row's code and name, so
        // implementations with the same simple name in different packages share one row.
        String simpleClassName = (String) processInfo.get(KEY_SIMPLE_CLASS_NAME);
        // The fully qualified class name is stored as CustomExtensionPoint, which is the column
        // isExtensionActive matches against.
        String className = (String) processInfo.get("className");
        //获取接口名称
        String simpleInterfaceName = getFirstInterfaceName(processInfo);
        // Loading by code first means repeated runs update the existing implementation row instead
        // of adding another.
        ExtensionTechnology techNolgy = ExtensionTechnology.loader(documentContext).Code(simpleClassName).load();
        if (techNolgy == null) {
            techNolgy = EntityContext.newBillEntity(documentContext, ExtensionTechnology.class);
        }
        EGS_ExtensionTechnology egs_extensionTechnology = techNolgy.egs_extensionTechnology();
        techNolgy.setCode(simpleClassName);
        techNolgy.setName(simpleClassName);
        //判断是否能找到父节点
        EGS_ExtensionTechnology parentTech = EGS_ExtensionTechnology.loader(documentContext).Code(simpleInterfaceName)
                .load();
        // The parent is the row whose code equals the simple name of the class's first directly
        // declared interface. Any other interfaces the class implements are not used here.
        if (parentTech != null) {
            egs_extensionTechnology.setParentID(parentTech.getOID());
            egs_extensionTechnology.setExtensionPoint(parentTech.getExtensionPoint());
            egs_extensionTechnology.setExampleClass(parentTech.getExampleClass());
            // The interface row is marked with node type 1 once an implementation is attached, and
            // it is saved separately under the "ExtensionTechnology" key.
            parentTech.setNodeType(1);
            EntityContext.save(documentContext, parentTech, "ExtensionTechnology");
        }
        // Implementations are saved with IsSystem 0, while the scanned interface and group rows
        // use 1.
        egs_extensionTechnology.setCustomExtensionPoint(className);
        egs_extensionTechnology.setIsSystem(0);
        EntityContext.save(documentContext, techNolgy);
    }

    /**
     * 获取接口名称
     */
    @SuppressWarnings("unchecked")
    private String getFirstInterfaceName(Map<String, Object> processInfo) {
        // This is the list built in collectProcessBeans, in the order that Class.getInterfaces
        // returned.
        List<Map<String, Object>> interfaces = (List<Map<String, Object>>) processInfo.get("interfaces");
        if (interfaces != null && !interfaces.isEmpty()) {
            // Only the first entry is used; a class with no directly declared interfaces yields
            // the empty string.
            return TypeConvertor.toString(interfaces.get(0).get(KEY_SIMPLE_INTERFACE_NAME));
        } else {
            return "";
        }
    }

    /**
     * Concatenates the comment contents with no separator, removes every '*', and trims the
     * result. Example: the content " * Posts entries.\n " becomes "Posts entries.". Asterisks
     * inside the text are removed as well.
     */
    private String joinCommentText(List<Map<String, Object>> comments) {
        if (comments == null || comments.isEmpty()) {
            return "";
        }
        // 拼接commentText
        StringBuilder commentText = new StringBuilder();
        for (Map<String, Object> comment : comments) {
            String commentContent = (String) comment.get("commentText");
            commentText.append(commentContent.replaceAll("\\*", ""));
        }
        return commentText.toString().trim();
    }

    /**
     * 收集所有 IExtensionProcess 的 Spring Bean 实现类及其实现的接口信息，
     * 存入 scannedProcesses 后逐个保存到扩展技术表
     */
    private void collectProcessBeans() throws Throwable {
        // Returns a map from bean name to bean instance for every bean assignable to
        // IExtensionProcess.
        Map<String, IExtensionProcess> beans = springBeanFactory.getBeansOfType(IExtensionProcess.class);
        log.info("找到 {} 个IExtensionProcess实现类", beans.size());

        for (Map.Entry<String, IExtensionProcess> entry : beans.entrySet()) {
            String beanName = entry.getKey();
            // The runtime class of the bean instance, from which the class name and interfaces are
            // read.
            Class<?> processClass = entry.getValue().getClass();

            Map<String, Object> processInfo = new HashMap<>();
            processInfo.put("beanName", beanName);
            processInfo.put("className", processClass.getName());
            processInfo.put("simpleClassName", processClass.getSimpleName());
            // 收集实现的接口信息
            List<Map<String, Object>> interfaces = new ArrayList<>();
            // getInterfaces lists only the interfaces declared directly on this class, not those
            // inherited from superclasses.
            Class<?>[] interfaceClasses = processClass.getInterfaces();
            if (interfaceClasses.length > 0) {
                for (Class<?> interfaceClass : interfaceClasses) {
                    Map<String, Object> interfaceInfo = new HashMap<>();
                    interfaceInfo.put("interfaceName", interfaceClass.getName());
                    interfaceInfo.put(KEY_SIMPLE_INTERFACE_NAME, interfaceClass.getSimpleName());
                    interfaces.add(interfaceInfo);
                }
            }
            processInfo.put(KEY_INTERFACES, interfaces);

            // 保存到映射
            scannedProcesses.put(processClass.getSimpleName(), processInfo);
        }
        // 生成数据库数据
        for (Map<String, Object> processInfo : scannedProcesses.values()) {
            // Rows are saved only after every bean has been collected; HashMap iteration gives no
            // fixed save order.
            saveExtensionProcess(processInfo);
        }
    }

    /**
     * 获取类的注释
     */
    private List<Map<String, Object>> findClassComments(Class<? extends IExtensionProcess> extension)
            throws FileNotFoundException {
        // Returns at most one entry, holding the comment attached to the first type declaration in
        // the file whose simple name matches.
        List<Map<String, Object>> result = new ArrayList<>();
        // Throws FileNotFoundException or RuntimeException when the source cannot be located or
        // parsed; the callers catch both.
        CompilationUnit cu = parseSourceFile(extension);
        if (cu == null) {
            return result;
        }
        // 特殊处理：目标本身是接口，查找ClassOrInterfaceDeclaration
        cu.findAll(com.github.javaparser.ast.body.ClassOrInterfaceDeclaration.class).stream()
                .filter(declaration -> declaration.getNameAsString().equals(extension.getSimpleName())).findFirst()
                .ifPresent(declaration -> declaration.getComment().ifPresent(comment -> {
                    // getContent gives the text between the comment delimiters and keeps the inner
                    // line asterisks, which joinCommentText later strips.
                    Map<String, Object> commentInfo = new HashMap<>();
                    commentInfo.put("commentText", comment.getContent());
                    commentInfo.put("isJavadoc", comment instanceof com.github.javaparser.ast.comments.JavadocComment);
                    result.add(commentInfo);
                }));
        return result;
    }

    /**
     * 获取接口中声明的方法
     */
    private List<Map<String, Object>> getDeclaredMethodInfos(Class<?> extensionInterface)
            throws FileNotFoundException {
        // getDeclaredMethods gives only the methods declared on this interface, not inherited
        // ones, and reflection does not fix their order.
        Method[] declaredMethods = extensionInterface.getDeclaredMethods();
        List<Map<String, Object>> result = new ArrayList<>();
        if (declaredMethods.length > 0) {
            for (Method method : declaredMethods) {
                Map<String, Object> methodInfo = new HashMap<>();
                methodInfo.put("methodName", method.getName());
                methodInfo.put("declaringInterface", extensionInterface.getName());
                methodInfo.put("returnType", method.getReturnType().getName());
                methodInfo.put("returnTypeSimpleName", method.getReturnType().getSimpleName());
                // Each entry holds parameter types only; parameter names are not collected.
                methodInfo.put("parameters", getParameterInfos(method));
                // The declaring source file is parsed again for every method.
                methodInfo.put("comments", findMethodComments(method));
                result.add(methodInfo);
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 获取方法参数信息
     */
    private List<Map<String, Object>> getParameterInfos(Method method) {
        // Records each parameter's fully qualified type name in declaration order.
        Class<?>[] params = method.getParameterTypes();
        List<Map<String, Object>> result = new ArrayList<>();
        if (params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                Map<String, Object> paramInfo = new HashMap<>();
                paramInfo.put("paramType", params[i].getName());
                result.add(paramInfo);
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 查找方法注释，按方法名和参数个数匹配源代码中的方法声明
     */
    private List<Map<String, Object>> findMethodComments(Method method) throws FileNotFoundException {
        // Matches a source declaration by name and parameter count only, so overloads with the
        // same count all resolve to the first such declaration in the file. The search covers
        // every type in the compilation unit, including nested ones.
        List<Map<String, Object>> result = new ArrayList<>();
        Class<?> declaringClass = method.getDeclaringClass();
        CompilationUnit cu = parseSourceFile(declaringClass);
        if (cu == null) {
            return result;
        }
        String methodName = method.getName();
        Class<?>[] paramTypes = method.getParameterTypes();
        cu.findAll(MethodDeclaration.class).stream().filter(declaration -> declaration.getNameAsString().equals(methodName))
                .filter(declaration -> declaration.getParameters().size() == paramTypes.length).findFirst()
                .ifPresent(declaration -> {
                    declaration.getComment().ifPresent(comment -> {
                        Map<String, Object> commentInfo = new HashMap<>();
                        commentInfo.put("commentText", comment.getContent());
                        commentInfo.put("isJavadoc",
                                comment instanceof com.github.javaparser.ast.comments.JavadocComment);
                        result.add(commentInfo);
                    });
                });
        return result;
    }

    /**
     * Check whether the corresponding extension class is enabled
     * 
     * @param extensionPoint 扩展点实现类的全限定名
     * @return 是否已启用
     * @throws Throwable if DB exception
     */
    public boolean isExtensionActive(String extensionPoint) throws Throwable {
        // True when at least one row has this CustomExtensionPoint and Enable equal to 1. Example:
        // "x.y.MyProcess" with one enabled row returns true, and with only disabled rows returns
        // false.
        DataTable dt = (DataTable) SessionUtils.processWithContext(null, defaultContext -> defaultContext.getDBManager()
                .execPrepareQuery(
                        "select * from EGS_ExtensionTechnology where CustomExtensionPoint=? and Enable=?",
                        new Object[] { extensionPoint, 1 }));
        // A null table and an empty table both count as not active.
        return !(dt == null || dt.size() == 0);
    }

    /**
     * Searches in three places: first a classpath resource at the package path plus
     * SimpleName.java, then an upward search from user.dir for the workspace root, then a
     * recursive search of its erp-business module.
     */
    private CompilationUnit parseSourceFile(final Class<?> clazz) throws FileNotFoundException {
        try {
            final String fullClassName = clazz.getName();
            final String simpleName = clazz.getSimpleName();
            final String fileName = simpleName + ".java";
            // 2. 构建从java目录开始的相对路径
            // 取出包名
            String packageName = fullClassName.substring(0, fullClassName.lastIndexOf('.'));
            // 转换为文件路径
            String packagePath = packageName.replace('.', File.separatorChar);
            // 3. 首先尝试从classpath资源中查找
            URL resource = ExtensionProcessScanner.class.getClassLoader()
                    .getResource(packagePath.replace(File.separatorChar, '/') + '/' + fileName);
            // getPath of a resource inside a jar does not name a file on disk, so exists() fails
            // and the code moves on to the workspace search.
            if (resource != null) {
                File sourceFile = new File(resource.getPath());
                if (sourceFile.exists()) {
                    // 使用 JavaParser 解析源代码
                    return StaticJavaParser.parse(sourceFile);
                }
            }
            // 4. 如果在classpath中找不到，尝试从工作区根目录查找
            // 找到包含bokeerp模块的目录作为工作区根目录
            File workspaceRoot = findWorkspaceRoot(new File(System.getProperty("user.dir")));
            // Reaching the filesystem root without finding the module directory ends the search
            // with this exception.
            if (workspaceRoot == null) {
                throw new FileNotFoundException("无法确定工作区目录");
            }
            // 5. 在bokeerp目录下查找erp-business目录
            File erpBusinessModule = new File(workspaceRoot, "bokeerp" + File.separator + "erp-business");
            if (!erpBusinessModule.exists() || !erpBusinessModule.isDirectory()) {
                throw new FileNotFoundException("erp-business目录不存在: " + erpBusinessModule.getAbsolutePath());
            }
            // 6. 在erp-business目录下递归查找源代码文件
            File sourceFile = findSourceFile(erpBusinessModule, packagePath, fileName);
            // findSourceFile returns null when no candidate directory holds the file.
            if (sourceFile == null || !sourceFile.exists()) {
                throw new FileNotFoundException("在erp-business目录下找不到源代码文件: " + fullClassName);
            }
            // 使用 JavaParser 解析源代码
            return StaticJavaParser.parse(sourceFile);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is rethrown unchanged, while any other exception, such as a
            // JavaParser parse error, is wrapped in a RuntimeException; callers catch both kinds.
            log.error("解析源代码文件失败: {}", e.getMessage());
            throw e;
        } catch (Exception e) {
            log.error("解析源代码文件时发生错误: {}", e.getMessage(), e);
            throw new RuntimeException("解析源代码文件失败", e);
        }
    }

    /**
     * 从给定目录向上查找工作区根目录
     * 
     * @param currentDir 当前目录
     * @return 工作区根目录，如果找不到则返回null
     */
    private File findWorkspaceRoot(File currentDir) {
        // Walks up one parent at a time and returns the nearest ancestor, or currentDir itself,
        // that contains the module directory.
        File dir = currentDir;
        while (dir != null) {
            // 检查当前目录是否包含bokeerp目录
            File bokeerpModule = new File(dir, "bokeerp");
            if (bokeerpModule.exists() && bokeerpModule.isDirectory()) {
                return dir;
            }
            // 向上一级目录查找
            dir = dir.getParentFile();
        }
        return null;
    }

    /**
     * 在指定目录下查找源代码文件
     * 
     * @param parentDir   父目录
     * @param packagePath 包路径
     * @param fileName    文件名
     * @return 找到的源代码文件，如果找不到则返回null
     */
    private File findSourceFile(File parentDir, String packagePath, String fileName) {
        // 尝试直接在src/main/java目录下查找
        String[] commonJavaDirs = new String[] { "java", "java-basisconfig", "java-coconfig", "java-ficonfig",
                "java-mmconfig", "java-pmconfig", "java-ppconfig", "java-psconfig", "java-qmconfig", "java-sdconfig",
                "java-tmconfig", "java-dmconfig", "java-fmconfig", "java-hrconfig", "java-srmconfig", "java-copaconfig",
                "java-cmconfig", "java-srmconfig", "java-tcmconfig", "java-wmsconfig" };
        // 递归搜索所有子目录
        File[] subDirs = parentDir.listFiles(File::isDirectory);
        // listFiles returns null when parentDir is not a readable directory, so that branch yields
        // nothing.
        if (subDirs != null) {
            // Depth-first search: each subdirectory is checked against every listed source root
            // before its own children are searched, and the first match wins. listFiles does not
            // guarantee an order.
            for (File subDir : subDirs) {
                // 检查常见的java目录
                for (String javaDirName : commonJavaDirs) {
                    // Example: subDir "m", source root "java", package path "a/b" and file
                    // "C.java" give "m/src/main/java/a/b/C.java".
                    File javaDir = new File(subDir, "src" + File.separator + "main" + File.separator + javaDirName);
                    if (javaDir.exists() && javaDir.isDirectory()) {
                        // 构建完整路径
                        File packageDir = new File(javaDir, packagePath);
                        File fullPath = new File(packageDir, fileName);
                        if (fullPath.exists()) {
                            return fullPath;
                        }
                    }
                }
                // 递归搜索子目录
                File found = findSourceFile(subDir, packagePath, fileName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 使用Spring类路径扫描和反射扫描所有继承了IExtensionProcess的接口
     * 
     * @return 所有继承了IExtensionProcess的接口
     */
    private List<Class<? extends IExtensionProcess>> scanExtensionInterfaces() {
        // Returns every scanned interface assignable to IExtensionProcess; this can include
        // IExtensionProcess itself when it lies under the scanned base package.
        List<Class<? extends IExtensionProcess>> extensionInterfaces = new ArrayList<>();

        try {
            // 使用Spring的类路径扫描器来查找接口
            ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(
                    false) {
                // By default Spring accepts only concrete or abstract independent classes as
                // candidates; this override accepts interfaces instead.
                @Override
                protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                    return beanDefinition.getMetadata().isInterface();
                }
            };

            // 只扫描可以分配给IExtensionProcess的接口
            provider.addIncludeFilter(new AssignableTypeFilter(IExtensionProcess.class) {
                // Spring calls this with the candidate's class name and, while walking its
                // hierarchy, with supertype names. A name is accepted only when it loads as an
                // interface assignable to IExtensionProcess; names containing "test" or "Test" are
                // rejected.
                @Override
                protected boolean matchClassName(String className) {
                    // 排除包含test的路径
                    if (className.contains("test") || className.contains("Test")) {
                        return false;
                    }
                    try {
                        // 加载类并检查是否确实是IExtensionProcess接口
                        Class<?> clazz = Class.forName(className, false,
                                ExtensionProcessScanner.class.getClassLoader());
                        // The class is loaded without being initialized, so no static initializers
                        // run during the scan.
                        return clazz.isInterface() && IExtensionProcess.class.isAssignableFrom(clazz);
                    } catch (ClassNotFoundException e) {
                        // A class that cannot be loaded is treated as a non-match instead of
                        // stopping the scan.
                        log.warn("类 {} 未找到，跳过", className);
                        return false;
                    } catch (NoClassDefFoundError e) {
                        log.warn("类 {} 依赖缺失，跳过: {}", className, e.getMessage());
                        return false;
                    }
                }
            });

            // 排除测试路径
            provider.addExcludeFilter(new RegexPatternTypeFilter(java.util.regex.Pattern.compile(".*test.*")));
            // In Spring, exclude filters are checked before include filters, so any class name
            // matching either pattern is dropped without being loaded.
            provider.addExcludeFilter(new RegexPatternTypeFilter(java.util.regex.Pattern.compile(".*Test.*")));

            // 扫描所有类
            Set<BeanDefinition> candidateComponents = provider.findCandidateComponents("com.vellelia.erp");
            // Only the package com.vellelia.erp and its subpackages are scanned.
            log.info("扫描到 {} 个候选组件", candidateComponents.size());

            // Each candidate is loaded and checked again before it is added to the list.
            for (BeanDefinition beanDef : candidateComponents) {
                String className = beanDef.getBeanClassName();
                if (className != null) {
                    try {
                        // 加载接口类
                        Class<?> targetClass = Class.forName(className, false,
                                ExtensionProcessScanner.class.getClassLoader());

                        // 确保是接口并且确实继承自IExtensionProcess
                        if (targetClass.isInterface() && IExtensionProcess.class.isAssignableFrom(targetClass)) {
                            // asSubclass gives the typed Class reference and cannot fail here,
                            // because assignability was just checked.
                            extensionInterfaces.add(targetClass.asSubclass(IExtensionProcess.class));
                            log.debug("找到继承IExtensionProcess的接口: {}", className);
                        }
                    } catch (ClassNotFoundException e) {
                        log.warn("类 {} 未找到，跳过", className);
                    } catch (NoClassDefFoundError e) {
                        log.warn("类 {} 依赖缺失，跳过: {}", className, e.getMessage());
                    }
                }
            }

            log.info("找到 {} 个继承了IExtensionProcess的接口", extensionInterfaces.size());
        } catch (Exception e) {
            // Any exception ends the scan, and the interfaces collected up to that point are
            // returned.
            log.error("扫描继承IExtensionProcess的接口失败", e);
        }

        return extensionInterfaces;
    }

    /**
     * 获取所有继承扩展接口及其注释信息
     *
     * @return 接口注释信息Map，key为接口名，value为注释信息
     */
    public Map<String, Map<String, Object>> getExtensionInterfacesWithComments() {
        // Keyed by fully qualified interface name. Each value holds the names, package, comments,
        // commentText, methods and, when the annotation is present, exampleClass.
        Map<String, Map<String, Object>> result = new HashMap<>();
        try {
            List<Class<? extends IExtensionProcess>> interfaces = scanExtensionInterfaces();
            log.info("开始处理 {} 个继承IExtensionProcess的接口注释信息", interfaces.size());

            for (Class<? extends IExtensionProcess> interfaceClass : interfaces) {
                // The base interface is skipped here, so only interfaces that extend it are
                // described.
                if (interfaceClass.getSimpleName().equals(IExtensionProcess.class.getSimpleName())) {
                    continue;
                }
                String interfaceName = interfaceClass.getName();
                String simpleName = interfaceClass.getSimpleName();
                // When getPackage returns null, the package name is empty, and
                // getFourthPackageSegment then returns the empty string.
                String packageName = interfaceClass.getPackage() != null ? interfaceClass.getPackage().getName() : "";
                Map<String, Object> interfaceInfo = new HashMap<>();
                interfaceInfo.put("interfaceName", interfaceName);
                interfaceInfo.put(KEY_SIMPLE_INTERFACE_NAME, simpleName);
                interfaceInfo.put("packageName", packageName);

                // 获取接口注释
                try {
                    // A failure here is logged and leaves commentText unset until the block below
                    // runs.
                    List<Map<String, Object>> comment = findClassComments(interfaceClass);
                    interfaceInfo.put("comments", comment);
                    interfaceInfo.put("commentText", joinCommentText(comment));
                } catch (FileNotFoundException | RuntimeException e) {
                    log.warn("无法获取接口 {} 的注释: {}", interfaceName, e.getMessage());
                    interfaceInfo.put("comments", Collections.emptyList());
                }

                // 使用反射获取注解中定义的类名
                try {
                    // exampleClass is stored only when the annotation is present, so the key is
                    // absent otherwise.
                    if (interfaceClass.isAnnotationPresent(ExampleClass.class)) {
                        ExampleClass annotation = interfaceClass.getAnnotation(ExampleClass.class);
                        String exampleClassName = annotation.className();
                        if (exampleClassName != null) {
                            interfaceInfo.put("exampleClass", exampleClassName);
                        }
                    }
                } catch (Exception e) {
                    // An annotation error is logged and the interface is still kept.
                    log.warn("处理接口 {} 的@ExampleClass注解时出错: {}", interfaceName, e.getMessage());
                }
                // 获取接口注释
                try {
                    // Runs the same lookup again and, on failure, also stores an empty
                    // commentText, so every entry has a commentText value after this block.
                    List<Map<String, Object>> comment = findClassComments(interfaceClass);
                    interfaceInfo.put("comments", comment);
                    interfaceInfo.put("commentText", joinCommentText(comment));
                } catch (FileNotFoundException | RuntimeException e) {
                    log.warn("无法获取接口 {} 的注释: {}", interfaceName, e.getMessage());
                    interfaceInfo.put("comments", Collections.emptyList());
                    interfaceInfo.put("commentText", "");
                }

                // 获取接口中声明的所有方法
                try {
                    // A missing source file or a RuntimeException from parsing is caught here, and
                    // the interface is kept with an empty method list.
                    List<Map<String, Object>> methods = getDeclaredMethodInfos(interfaceClass);
                    // Each entry holds the method name, declaring interface, return type,
                    // parameters and comments.
                    interfaceInfo.put("methods", methods);
                } catch (FileNotFoundException | RuntimeException e) {
                    log.warn("无法获取接口 {} 的方法信息: {}", interfaceName, e.getMessage());
                    interfaceInfo.put("methods", Collections.emptyList());
                }
                // Interfaces whose comment or method lookups failed are still added, with empty
                // lists.
                result.put(interfaceName, interfaceInfo);
            }
            log.info("成功处理 {} 个接口的注释信息", result.size());
        } catch (Exception e) {
            // An unexpected error stops the loop, and the entries gathered so far are returned.
            log.error("处理接口注释信息时发生错误", e);
        }
        return result;
    }
}
