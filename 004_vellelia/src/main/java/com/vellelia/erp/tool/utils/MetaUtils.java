/*
 * Loads metadata solutions into a factory, reads forms and data objects from it for editing,
 * changes form structure, and writes the edited objects back to their source XML files. The
 * intended order is loadSolution, then loadMetaForm or loadDataObject, then edits such as
 * removeComponent or removeGridCell, then the matching save method. The load methods add an
 * "AppRunType" attribute of "2". The form and data-object save methods refuse objects without it
 * and strip it before serializing. Every save compares the new XML with the file on disk while
 * ignoring the Form or DataObject Version attribute, and rewrites the file only when something
 * else differs.
 */
package com.vellelia.erp.tool.utils;

import com.vellelia.distro.tech.yigosupport.deployment.local.LocalMultiSolutionMetaResolverFactory;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefSave;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntrySave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.hotdeploy.MidMetaFactoryManager;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * 表单、DataObject操作相关工具类
 */
public class MetaUtils {

	/**
	 * 从程序参数中获取解决方案，当参数为空时，使用默认的erp-solution-core解决方案。
	 * 
	 * @param args 程序参数
	 * @return 解决方案路径数组
	 */
	public static String[] getSolutionPathFromProgramArgs(String[] args) {
		// Each default keeps a ${user.dir} placeholder, which is replaced below with the current
		// working directory.
		String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		String solutionPracticesPath = "${user.dir}/../erp-business/solutions/erp-solution-practices";
		String solutioninternaltestPath = "${user.dir}/../erp-business/solutions/erp-solution-internaltest";
		// 判断是否通过命令行参数指定了解决方案路径
		if (args != null && args.length > 0) {
			// Only args[0] is used, and it replaces only the core path. The practices and
			// internaltest paths always keep their defaults, and any further arguments are
			// ignored.
			solutionPath = args[0];
		}
		// For example, with user.dir "/work/erp-tool" the core path becomes
		// "/work/erp-tool/../erp-business/solutions/erp-solution-core". Paths.toAbsolutePath does
		// not collapse the "..".
		String userDir = System.getProperty("user.dir");
		solutionPath = StringUtils.replace(solutionPath, "${user.dir}", userDir);
		solutionPath = Paths.get(solutionPath).toAbsolutePath().toString();
		solutionPracticesPath = StringUtils.replace(solutionPracticesPath, "${user.dir}", userDir);
		solutionPracticesPath = Paths.get(solutionPracticesPath).toAbsolutePath().toString();
		solutioninternaltestPath = StringUtils.replace(solutioninternaltestPath, "${user.dir}", userDir);
		solutioninternaltestPath = Paths.get(solutioninternaltestPath).toAbsolutePath().toString();
		// Order matters because loadSolution marks the first path as the primary solution, so a
		// path from args[0] becomes primary.
		String[] solutions = {solutionPath, solutionPracticesPath, solutioninternaltestPath};
		return solutions;
	}

	/**
	 * 从程序参数中获取解决方案，当参数为空时，使用默认的解决方案，这些解决方案包括:
	 *     erp-solution-core、erp-solution-practices、erp-solution-internaltest、
	 *     sln-bpmn-solution、sln-erpdesigner-solution、su-tool-solution.
	 * 
	 * @param args 程序参数
	 * @return 解决方案路径数组
	 */
	public static String[] getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(String[] args) {
		// These are the same three business solutions as above, plus three solutions resolved
		// relative to the working directory in the same way.
		String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		String solutionPracticesPath = "${user.dir}/../erp-business/solutions/erp-solution-practices";
		String solutioninternaltestPath = "${user.dir}/../erp-business/solutions/erp-solution-internaltest";
		String solutionBpmPath = "${user.dir}/../erp-webdesigner/erp-webplugin/src/main/resources/sln-bpmn-solution";
		String solutionWebDesignerPath = "${user.dir}/../erp-webdesigner/erp-webdesigner-backend/src/main/resources/sln-erpdesigner-solution";
		String solutionErpToolPath = "${user.dir}/../erp-tool/src/main/resources/su-tool-solution";
		// 判断是否通过命令行参数指定了解决方案路径
		if (args != null && args.length > 0) {
			// As above, the argument overrides only the core path. The other five paths are fixed.
			solutionPath = args[0];
		}
		String userDir = System.getProperty("user.dir");
		solutionPath = StringUtils.replace(solutionPath, "${user.dir}", userDir);
		solutionPath = Paths.get(solutionPath).toAbsolutePath().toString();
		solutionPracticesPath = StringUtils.replace(solutionPracticesPath, "${user.dir}", userDir);
		solutionPracticesPath = Paths.get(solutionPracticesPath).toAbsolutePath().toString();
		solutioninternaltestPath = StringUtils.replace(solutioninternaltestPath, "${user.dir}", userDir);
		solutioninternaltestPath = Paths.get(solutioninternaltestPath).toAbsolutePath().toString();
		solutionBpmPath = StringUtils.replace(solutionBpmPath, "${user.dir}", userDir);
		solutionBpmPath = Paths.get(solutionBpmPath).toAbsolutePath().toString();
		solutionWebDesignerPath = StringUtils.replace(solutionWebDesignerPath, "${user.dir}", userDir);
		solutionWebDesignerPath = Paths.get(solutionWebDesignerPath).toAbsolutePath().toString();
		solutionErpToolPath = StringUtils.replace(solutionErpToolPath, "${user.dir}", userDir);
		solutionErpToolPath = Paths.get(solutionErpToolPath).toAbsolutePath().toString();
		// The core path comes first so that loadSolution makes it primary.
		String[] solutions = {solutionPath, solutionPracticesPath, solutioninternaltestPath, solutionBpmPath, solutionWebDesignerPath, solutionErpToolPath};
		return solutions;
	}

	/**
	 * 加载解决方案
	 * @param solutionPaths 解决方案路径数组
	 * @return 元数据工厂对象
	 * @throws Throwable 表示异常
	 */
	public static IMetaFactory loadSolution(String... solutionPaths) throws Throwable {
		// With null or empty input the method returns before touching CoreSetting, so no global
		// setting changes.
		if (solutionPaths == null || solutionPaths.length == 0) {
			return null;
		}

		// CoreSetting is a shared singleton read by the factory initialization below. The values
		// saved here are written back in the finally block, so the new solution list is in effect
		// only while the factory is built.
		CoreSetting coreSetting = CoreSetting.getInstance();
		// 记录配置，方法结束前要恢复
		String oldAppID = coreSetting.getAppID();
		String oldAppKey = coreSetting.getAppKey();
		String oldPluginsSourcePath = coreSetting.getPluginsSourcePath();
		String oldSolutionPath = coreSetting.getSolutionPath();
		// The solution list is saved as a reference and restored in the finally block.
		List<ResolverProfile> oldSolutions = coreSetting.getSolutions();
		try {
			String userDir = System.getProperty("user.dir");
			List<ResolverProfile> profiles = new ArrayList<ResolverProfile>();
			ResolverProfile profile;
			for (String solutionPath : solutionPaths) {
				// Blank entries are skipped. If every entry is blank, profiles stays empty, the
				// solution list in CoreSetting is not replaced, and the factory is built from
				// whatever it already held.
				if (StringUtils.isBlank(solutionPath)) {
					continue;
				}
				// 将路径中的${user.dir}替换为当前工作目录
				profile = new ResolverProfile();
				// Every profile uses the same local multi-solution resolver factory and starts as
				// non-primary with diff off. Only the first one is promoted below.
				profile.setImpl(LocalMultiSolutionMetaResolverFactory.class.getName());
				profile.setPrimary(false);
				profile.setDiff(false);
				// The placeholder is replaced again here, so callers may pass unresolved default
				// paths directly.
				String paraValue = StringUtils.replace(solutionPath, "${user.dir}", userDir);
				profile.putPara("DIR", paraValue);
				profiles.add(profile);
			}
			if (profiles.size() > 0) {
				coreSetting.setSolutions(profiles);
				// 设置第一个解决方案为主解决方案
				profiles.get(0).setPrimary(true);
			}

			// 初始化元数据工厂
			MidGlobalEnv env = new MidGlobalEnv();
			// init is called with two null arguments. Any Throwable it raises is rethrown wrapped
			// in a RuntimeException.
			MetaFactoryManager envManager = new MidMetaFactoryManager(env);
			try {
				envManager.init(null, null);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
			IMetaFactory metaFactory = envManager.getMetaFactory();
			// Entities are preloaded only when at least one non-blank path produced a profile.
			if (profiles.size() >= 1) {
				metaFactory.preLoadEntity();
			}
			return metaFactory;
		} finally {
			// 恢复配置
			coreSetting.setAppID(oldAppID);
			coreSetting.setAppKey(oldAppKey);
			coreSetting.setPluginsSourcePath(oldPluginsSourcePath);
			coreSetting.setSolutionPath(oldSolutionPath);
			coreSetting.setSolutions(oldSolutions);
		}
	}

	/**
	 * 加载表单
	 * 
	 * @param metaFactory 元数据工厂
	 * @param formKey 表单key
	 * @return 表单对象
	 * @throws Throwable 表示异常
	 */
	public static MetaForm loadMetaForm(IMetaFactory metaFactory, String formKey) throws Throwable {
		// Passing a null action map makes the loader fall back to its default action map.
		return loadMetaForm(metaFactory, formKey, null);
	}

	/**
	 * 加载表单
	 * 
	 * @param metaFactory 元数据工厂
	 * @param formKey 表单key
	 * @param metaActionMap 表单的元数据活动
	 * @return 表单对象
	 * @throws Throwable 表示异常
	 */
	public static MetaForm loadMetaForm(IMetaFactory metaFactory, String formKey, final IMetaActionMap metaActionMap)
			throws Throwable {

		// A key that is not in the factory's form list returns null instead of throwing.
		MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
		if (formProfile == null) {
			return null;
		}
		String resource = formProfile.getResource();
		String projectKey = formProfile.getProject().getKey();
		IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
		// The anonymous subclass uses the caller's action map when one is given. Otherwise it
		// defers to MetaFormLoad's own default.
		MetaFormLoad formLoad = new MetaFormLoad(2) {
			@Override
			protected IMetaActionMap getActionMap() {
				if (metaActionMap != null) {
					return metaActionMap;
				}
				return super.getActionMap();
			}
		};
		formLoad.load(resolver, resource);
		MetaForm newMetaForm = (MetaForm) formLoad.getRootMetaObject();
		// The project and resource are copied from the profile onto the loaded form.
		newMetaForm.setProject(formProfile.getProject());
		newMetaForm.setResource(resource);
		// 添加AppRunType，修改表单用
		newMetaForm.addAttribute("AppRunType", "2");
		return newMetaForm;
	}

	/**
	 * 保存表单
	 * 
	 * @param metaFactory 元数据工厂
	 * @param form 要保存的表单对象
	 * @throws Throwable 表示异常
	 */
	public static void saveMetaForm(IMetaFactory metaFactory, MetaForm form) throws Throwable {
		// By default a save also increments the form's Version.
		saveMetaForm(metaFactory, form, true);
	}

	/**
	 * 保存表单
	 * 
	 * @param metaFactory 元数据工厂
	 * @param form 要保存的表单对象
	 * @param changeVersion 是否更改版本
	 * @throws Throwable 表示异常
	 */
	public static void saveMetaForm(IMetaFactory metaFactory, MetaForm form, boolean changeVersion) throws Throwable {
		saveMetaForm(metaFactory, form, changeVersion, null);
	}

	/**
	 * 保存表单
	 * 
	 * @param metaFactory 元数据工厂
	 * @param form 要保存的表单对象
	 * @param changeVersion 是否更改版本
	 * @param metaActionMap 表单的元数据活动
	 * @throws Throwable 表示异常
	 */
	public static void saveMetaForm(IMetaFactory metaFactory, MetaForm form, boolean changeVersion,
			IMetaActionMap metaActionMap) throws Throwable {

		// 验证AppRunType
		String appRunType = form.getAttribute("AppRunType");
		// Any value other than 2 aborts the save before the form or the file is touched.
		if (TypeConvertor.toInteger(appRunType).intValue() != 2) {
			throw new Exception(
					"请使用com.vellelia.erp.genentity.utils.MetaUtils.loadMetaForm(String)方法加载表单");
		}
		// 去掉AppRunType， 保存用
		for (Iterator<Map.Entry<String, String>> attIterator = form
				.attIterator(); attIterator.hasNext();) {
			Map.Entry<String, String> entry = attIterator.next();
			if ("AppRunType".equals(entry.getKey())) {
				attIterator.remove();
				break;
			}
		}

		// The Version bump alone never causes a write, because the comparison below ignores
		// Version. For example, a form saved with no other change goes from 5 to 6 in memory while
		// the file stays as it was.
		if (changeVersion) {
			form.setVersion(form.getVersion() + 1);
		}
		// 将发生了变化的Form保存到源XML文件中
		String filePath = getFilePath(metaFactory, form.getKey());
		// The current file must exist, because it is read both for the comparison and by
		// getNewXml.
		String oldXml = FileUtils.readFileToString(new File(filePath), "UTF-8");
		String newXml = getNewXml(filePath, form, metaActionMap);
		if (!isSameXmlWithoutVersion(oldXml, newXml)) {
			FileUtils.writeStringToFile(new File(filePath), newXml, "UTF-8");
		}
	}

	/**
	 * 从表单中移除一个控件对象
	 * 
	 * @param form 表单对象
	 * @param compomentKey 控件key
	 * @param isDeleteChildren 是否删除下级控件
	 * @return 被移除的控件对象
	 * @throws Throwable 表示异常
	 */
	public static MetaComponent removeComponent(MetaForm form, String compomentKey, boolean isDeleteChildren)
			throws Throwable {
		MetaBody metaBody = form.getMetaBody();
		if (metaBody == null) {
			return null;
		}

		// This map holds child key to parent component. Top-level body components never get an
		// entry, so their parent lookup returns null.
		Map<String, MetaComponent> parentComps = new HashMap<String, MetaComponent>();
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = metaBody.size();
		MetaComponent metaComponent = null;
		// This is an iterative depth-first walk. Top-level components are pushed in order, so the
		// last one is visited first.
		for (int i = 0; i < size; i++) {
			metaComponent = metaBody.get(i);
			stack.push(metaComponent);
		}
		MetaComponent pop, child, parent, removeComponent = null;
		int componentIndex = -1;
		while (!stack.isEmpty()) {
			pop = stack.pop();
			parent = parentComps.get(pop.getKey());
			// Every component whose key matches is handled, so with duplicate keys the last match
			// visited becomes the return value. If the parent is neither a MetaBlock nor a
			// MetaPanel, nothing is removed for that match.
			if (pop.getKey().equals(compomentKey)) {
				if (parent == null || parent instanceof MetaBlock) {
					metaBody.remove(pop);
					// Index 0 is recorded only for removal from the body. Children are re-inserted
					// further down only when the parent is a panel.
					componentIndex = 0;
					removeComponent = pop;
				} else if (parent instanceof MetaPanel) {
					MetaPanel pane = (MetaPanel) parent;
					// The index is taken before removal so that re-inserted children take the
					// removed component's slot.
					componentIndex = pane.getComponentArray().indexOf(pop);
					pane.removeComponent(pop);
					removeComponent = pop;
				}
			}

			// Children of the removed component are still walked, so their parent entries point to
			// it.
			size = pop.getComponentCount();
			for (int i = 0; i < size; i++) {
				child = pop.getComponent(i);
				parentComps.put(child.getKey(), pop);
				stack.add(child);
			}
		}

		// When children are kept, they are lifted into the parent panel. If the component was
		// removed from the body or a block, its children go with it.
		if (!isDeleteChildren && removeComponent != null) {
			parent = parentComps.get(compomentKey);
			if (parent instanceof MetaPanel) {
				MetaPanel pane = (MetaPanel) parent;
				int size1 = removeComponent.getComponentCount();
				// Children are inserted backwards at the same index to keep their order. For
				// example, with panel [A, X, B] and X holding c1 and c2 at index 1, c2 is inserted
				// first and then c1, which gives [A, c1, c2, B].
				for (int i = size1; i > 0; i--) {
					child = removeComponent.getComponent(i - 1);
					pane.addComponent(componentIndex, child);
				}
			}
		}
		return removeComponent;
	}

	/**
	 * 移除表格中的一个单元格。即删除单元格对应的列。
	 * 
	 * @param form 表单对象
	 * @param gridKey 要删除行的表格key
	 * @param cellKey 要删除单元格key
	 * @throws Throwable 表示异常
	 */
	public static void removeGridCell(MetaForm form, String gridKey, String cellKey) throws Throwable {
		HashMap<String, AbstractMetaObject> allUIComponents = form.getAllUIComponents();
		// gridKey must name a MetaGrid among the form's UI components.
		MetaGrid grid = (MetaGrid) allUIComponents.get(gridKey);
		int deleteColumnIndex = getColumnIndexByGridCell(grid, cellKey);
		// If no row holds a cell with that key, the grid is left unchanged.
		if (deleteColumnIndex < 0) {
			return;
		}

		MetaGridColumnCollection columnCollection = grid.getColumnCollection();
		// A cell's position in its row is treated as its column index. The same index is removed
		// from the column collection and from every row so that columns and cells stay aligned.
		columnCollection.remove(deleteColumnIndex);

		MetaGridRowCollection rowCollection = grid.getRowCollection();
		for (MetaGridRow metaGridRow : rowCollection) {
			metaGridRow.remove(deleteColumnIndex);
		}
	}
	
	/**
	 * 当表格的某一行中存在指定key的单元格时，返回对应单元格的列索引。
	 * 
	 * @param grid 表格对象
	 * @param cellKey 单元格key
	 * @return 列索引
	 */
	private static int getColumnIndexByGridCell(MetaGrid grid, String cellKey) {
		// With no rows there is nothing to match, so -1 is returned.
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		if (rowCollection == null || rowCollection.size() == 0) {
			return -1;
		}
		MetaGridCell metaCell = null;
		String _cellKey = "";
		// Rows are scanned top to bottom and cells left to right, and the first match wins. Cells
		// with null keys are skipped. For example, rows [A, B] and [C, Day] give 1 for "Day".
		for (MetaGridRow metaGridRow : rowCollection) {
			int size = metaGridRow.size();
			for (int i = 0; i < size; i++) {
				metaCell = metaGridRow.get(i);
				_cellKey = metaCell.getKey();
				if (_cellKey != null && _cellKey.equals(cellKey)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 忽略表单或实体的版本比较两个XML字符串
	 */
	private static boolean isSameXmlWithoutVersion(String oldXml, String xml) {
		// Both strings are normalized the same way, so two files that differ only in their Form or
		// DataObject Version compare as equal.
		return ignoreVersion(oldXml).equals(ignoreVersion(xml));
	}

	/**
	 * 将表单和实体XML中的版本统一设置为"0"
	 */
	private static String ignoreVersion(String content) {
		// The first line containing "<Form" with a " Version" attribute gets that value set to 0.
		// Because "." does not cross line breaks and (.*) is greedy, the last Version on that line
		// is chosen. For example, <Form Key="A" Version="7"> becomes <Form Key="A" Version="0">.
		String result = content.replaceFirst("\\<Form(.*)\\sVersion=\"(\\d+)\"", "\\<Form$1 Version=\"0\"");
		// The same normalization is applied to the first DataObject tag, so one helper serves both
		// forms and data objects.
		result = result.replaceFirst("\\<DataObject(.*)\\sVersion=\"(\\d+)\"", "\\<DataObject$1 Version=\"0\"");
		return result;
	}

	/**
	 * 根据metaform获取metaform文件绝对路径
	 * 
	 * @param metaFactory 元数据工厂
	 * @param formKey 表单key
	 * @return 表单文件绝对路径
	 * @throws Throwable 表示异常
	 */
	private static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		// The file is located through the project resolver of the project that owns the form's
		// profile.
		MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
		String resource = formProfile.getResource();
		String projectKey = formProfile.getProject().getKey();
		IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
		String filePath = resolver.getPath(resource);
		return filePath;
	}
	
	/**
	 * 获取form对象经过序列化得到的xml字符串。
	 * 
	 * @param filePath 文件绝对路径
	 * @param form 表单对象
	 * @return xml字符串
	 * @throws Throwable 表示异常
	 */
	private static String getNewXml(String filePath, final MetaForm form, final IMetaActionMap metaActionMap)
			throws Throwable {
		// When no action map is given, saving uses MetaFormActionMapEx. This differs from
		// loadMetaForm, which falls back to the loader's own default.
		MetaFormSave save = new MetaFormSave(form) {
			@Override
			protected IMetaActionMap getActionMap() {
				if (metaActionMap == null) {
					return MetaFormActionMapEx.getInstance();
				}
				return metaActionMap;
			}
		};
		Document newDocument = save.getDocument();
		return getNewXml(filePath, newDocument);
	}

	/**
	 * 获取表单dom文档对象经过XmlCreator保存后cdata标签的xml字符串
	 * 
	 * @param filePath 文件绝对路径
	 * @param newDocument 表单xml的dom文档对象
	 * @return xml字符串
	 * @throws Throwable 表示异常
	 */
	private static String getNewXml(String filePath, Document newDocument) throws Throwable {
		// The existing file on disk is parsed and handed to XmlCreator along with the new
		// document, so the file must already exist.
		XmlTree oldXmlTree = Xml4jUtil.parseTree(filePath);
		XmlCreator creator = new XmlCreator(newDocument, oldXmlTree);
		String xml = creator.createXml();
		// Line endings are first reduced to "\n" and then expanded to "\r\n", so mixed endings
		// become uniform without doubling "\r". For example, "a\r\nb\nc" becomes "a\r\nb\r\nc".
		String newContent = xml.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n");
		return newContent;
	}
	
	/**
	 * This runs the full cycle on the default solutions: load, drop the "Day" column from grid0 of
	 * FI_AccountDetail, and save with a Version bump.
	 */
	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = loadSolution(getSolutionPathFromProgramArgs(null));
		MetaForm metaForm = loadMetaForm(metaFactory, "FI_AccountDetail");
		removeGridCell(metaForm, "grid0", "Day");
		saveMetaForm(metaFactory, metaForm);
	}

	/**
	 * No AppRunType check is done and no version is changed here. The caller supplies the file
	 * path, which must point to an existing file because it is read first.
	 */
	public static void saveMetaCommonDef(MetaCommonDef metaCommonDef, String filePath) throws Throwable {
		File file = new File(filePath);
		String oldXml = FileUtils.readFileToString(file, "UTF-8");
		MetaCommonDefSave save = new MetaCommonDefSave(metaCommonDef);
		Document newDocument = save.getDocument();
		// The absolute path is passed so that getNewXml parses the same file that was just read.
		String newXml = getNewXml(file.getAbsolutePath(), newDocument);
		if (!isSameXmlWithoutVersion(oldXml, newXml)) {
			FileUtils.writeStringToFile(file, newXml, "UTF-8");
		}
	}

	/**
	 * The data object is loaded the same way as a form, but only its project is set, not its
	 * resource. saveMetaDataObject looks the resource up again from the profile.
	 */
	public static MetaDataObject loadDataObject(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
		MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(dataObjectKey);
		String resource = dataObjectProfile.getResource();
		String projectKey = dataObjectProfile.getProject().getKey();
		IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
		MetaDataObjectLoad load = new MetaDataObjectLoad(2);
		load.load(resolver, resource);
		MetaDataObject metaDataObject = (MetaDataObject) load.getRootMetaObject();
		metaDataObject.setProject(dataObjectProfile.getProject());
		// 添加AppRunType，修改DataObject用
		metaDataObject.addAttribute("AppRunType", "2");
		return metaDataObject;
	}

	public static void saveMetaDataObject(IMetaFactory metaFactory, MetaDataObject metaDataObject) throws Throwable {
		// 验证AppRunType
		String appRunType = metaDataObject.getAttribute("AppRunType");
		// Any value other than 2 aborts before the object or the file is changed.
		if (TypeConvertor.toInteger(appRunType).intValue() != 2) {
			throw new Exception("请使用com.vellelia.erp.genentity.utils.MetaUtils.loadDataObject(String)方法加载DataObject");
		}
		// 去掉AppRunType， 保存用
		for (Iterator<Map.Entry<String, String>> attIterator = metaDataObject
				.attIterator(); attIterator.hasNext();) {
			Map.Entry<String, String> entry = attIterator.next();
			if ("AppRunType".equals(entry.getKey())) {
				attIterator.remove();
				break;
			}
		}

		// The resource comes from the factory's data object list, but the project comes from the
		// object. Both are combined to find the file.
		String dataObjetKey = metaDataObject.getKey();
		MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(dataObjetKey);
		String resource = dataObjectProfile.getResource();
		String projectKey = metaDataObject.getProject().getKey();
		IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
		String filePath = projectResolver.getPath(resource);
		File file = new File(filePath);
		String oldXml = FileUtils.readFileToString(file, "UTF-8");
		// Unlike saveMetaForm, there is no parameter for an action map. MetaDataObjectActionMapEx
		// is always used.
		MetaDataObjectSave save = new MetaDataObjectSave(metaDataObject) {
			@Override
			protected IMetaActionMap getActionMap() {
				return MetaDataObjectActionMapEx.getInstance();
			}
		};
		Document newDocument = save.getDocument();
		String newXml = getNewXml(file.getAbsolutePath(), newDocument);
		// The Version bump is not applied here. The file is still written only when the content
		// differs apart from Version.
		if (!isSameXmlWithoutVersion(oldXml, newXml)) {
			FileUtils.writeStringToFile(file, newXml, "UTF-8");
		}
	}

	/**
	 * This follows the same pattern as saveMetaCommonDef: no marker check, no Version change, and
	 * a write only when the content differs apart from Version.
	 */
	public static void saveMetaEntry(MetaEntry metaEntry, String filePath) throws Throwable {
		File file = new File(filePath);
		String oldXml = FileUtils.readFileToString(file, "UTF-8");
		MetaEntrySave save = new MetaEntrySave(metaEntry);
		Document newDocument = save.getDocument();
		String newXml = getNewXml(file.getAbsolutePath(), newDocument);
		if (!isSameXmlWithoutVersion(oldXml, newXml)) {
			FileUtils.writeStringToFile(file, newXml, "UTF-8");
		}
	}
}
