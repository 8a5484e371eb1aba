/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yes.meta.persist.dom.MetaLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.domain.MetaDomainCollection;
import com.vellelia.yigo.meta.domain.MetaDomainDef;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.parameter.MetaParameterID;
import com.vellelia.yigo.meta.parameter.MetaParameterIDCollection;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * 从解决方案目录里的元数据XML建出元数据。
 * <p>
 * 目录：解决方案目录下可有Solution.xml、CommonDef.xml、Setting.xml、RightsDefinition.xml、Enhance.xml；
 * 每个子目录是一个工程（Key是目录名，Project.xml可给出Caption；i18n目录是解决方案自己的多语言文件，不是工程），工程里可有CommonDef.xml、Entry.xml，
 * 其余XML文件在任何下级目录都可以，按根元素分：Form（表单，内可嵌DataSource/DataObject）、DataObject、
 * DataMigration、DataMap、Process、Report、ExcelWorkbook；initializeData目录里的是初始数据，不在此读。
 * <p>
 * 元素与属性：元素名是元数据类名去掉“Meta”（如Form、Table、Column、Grid、GridCell、Dict），
 * 属性名是类上取值方法名去掉get/is（如Key、Caption、DataType、TableMode）；整数型属性写数字，
 * 数据类型、表单类型等也可写相应定义类给出的名字，控件类型（CellType）写控件的元素名。
 * 脚本（OnLoad、Action、OnClick等）与宏的公式写在元素文本里。
 */
public class DefaultMetaFactory extends MetaFactory {

	/** 自定义对象（如数据映射）：根元素名到它的类 */
	private static final Map<String, Class<? extends KeyPairMetaObject>> CUSTOM_TYPES = new ConcurrentHashMap<String, Class<? extends KeyPairMetaObject>>();

	private static final List<String> SOLUTION_FILES = java.util.Arrays.asList("Solution.xml", "CommonDef.xml", "Setting.xml", "RightsDefinition.xml", "Enhance.xml");

	private final List<IMetaResolverFactory> resolverFactories;

	private boolean loaded = false;

	private MetaSolution solution;

	private final List<MetaSolution> solutions = new ArrayList<MetaSolution>();

	private final Map<String, IMetaResolverFactory> factoriesBySolution = new HashMap<String, IMetaResolverFactory>();

	private IMetaResolver solutionResolver;

	private final Map<String, MetaProject> projects = new LinkedHashMap<String, MetaProject>();

	private final Map<String, IMetaResolver> projectResolvers = new LinkedHashMap<String, IMetaResolver>();

	private final MetaFormList formList = new MetaFormList();

	private final MetaExtFormList extFormList = new MetaExtFormList();

	private final MetaDataObjectList dataObjectList = new MetaDataObjectList();

	private final MetaDataMigrationList dataMigrationList = new MetaDataMigrationList();

	private final MetaDataMapList dataMapList = new MetaDataMapList();

	private final MetaReportList reportList = new MetaReportList();

	private final MetaExcelTemplateList excelTemplateList = new MetaExcelTemplateList();

	private final MetaBPM metaBPM = new MetaBPM();

	private MetaCommonDef solutionCommonDef;

	private final Map<String, MetaEntry> entries = new LinkedHashMap<String, MetaEntry>();

	private MetaSetting setting;

	private MetaRightsDefinition rightsDefinition;

	private MetaEnhance enhance;

	/** 根元素不是以上几种的文件：{根元素名, 工程Key, 资源} */
	private final List<String[]> otherResources = new ArrayList<String[]>();

	private List<KeyPairMetaObject> customList;

	public DefaultMetaFactory(IMetaResolverFactory... resolverFactories) {
		List<IMetaResolverFactory> list = new ArrayList<IMetaResolverFactory>();
		for (IMetaResolverFactory factory : resolverFactories) {
			if (factory != null) {
				list.add(factory);
			}
		}
		this.resolverFactories = list;
	}

	/**
	 * 登记一种自定义对象：根元素为tagName的文件读成type（它是元数据对象，按通常的规则读入），
	 * 由getCustomList()、getMetaCustomObject()给出。
	 */
	public static void registerCustomObject(String tagName, Class<? extends KeyPairMetaObject> type) {
		CUSTOM_TYPES.put(tagName, type);
	}

	// ---- 扫描解决方案 ----

	private synchronized void ensureLoaded() {
		try {
			if (loaded) {
				return;
			}
			loaded = true;
			Map<String, List<IMetaResolver>> projectParts = new LinkedHashMap<String, List<IMetaResolver>>();
			for (int i = 0; i < resolverFactories.size(); i++) {
				IMetaResolverFactory factory = resolverFactories.get(i);
				IMetaResolver root = factory.newMetaResolver("");
				MetaSolution sol = new MetaSolution();
				loadInto(root, "Solution.xml", sol);
				solutions.add(sol);
				if (sol.getKey() != null) {
					factoriesBySolution.put(sol.getKey(), factory);
				}
				if (i == 0) {
					solution = sol;
					solutionResolver = root;
					solutionCommonDef = loadIfExists(root, "CommonDef.xml", new MetaCommonDef());
					setting = loadIfExists(root, "Setting.xml", new MetaSetting());
					rightsDefinition = loadIfExists(root, "RightsDefinition.xml", new MetaRightsDefinition());
					enhance = loadIfExists(root, "Enhance.xml", new MetaEnhance());
				}
				List<String> names = new ArrayList<String>();
				List<Boolean> folders = new ArrayList<Boolean>();
				root.listResource("", null, new ArrayList<String>(), names, folders);
				for (int j = 0; j < names.size(); j++) {
					if (i == 0 && !folders.get(j) && names.get(j).toLowerCase().endsWith(".xml") && !SOLUTION_FILES.contains(names.get(j))) {
						Map<String, String> fileRoot = readRoot(root, names.get(j));
						if (fileRoot != null) {
							otherResources.add(new String[] { fileRoot.get("#tag"), "", names.get(j) });
						}
					}
					if (folders.get(j) && !names.get(j).startsWith(".") && !"i18n".equals(names.get(j))) {
						projectParts.computeIfAbsent(names.get(j), k -> new ArrayList<IMetaResolver>()).add(factory.newMetaResolver(names.get(j)));
					}
				}
			}
			if (solution == null) {
				solution = new MetaSolution();
			}
			for (Map.Entry<String, List<IMetaResolver>> entry : projectParts.entrySet()) {
				String key = entry.getKey();
				IMetaResolver resolver = combine(entry.getValue());
				MetaProject project = new MetaProject();
				loadInto(resolver, "Project.xml", project);
				project.setKey(key);
				project.setSolution(solution);
				project.setResolver(resolver);
				projects.put(key, project);
				projectResolvers.put(key, resolver);
				MetaProjectProfile profile = new MetaProjectProfile();
				profile.setKey(key);
				profile.setCaption(project.getCaption());
				profile.setProject(project);
				solution.getProjectCollection().add(profile);
				scanProject(project, resolver, "");
			}
			for (MetaDataMigrationProfile profile : dataMigrationList) {
				MetaDataMigration migration = (MetaDataMigration) loadResource(profile.getProject(), profile.getResource(), new MetaDataMigration());
				migration.setProject(profile.getProject());
				profile.setDataMigration(migration);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	/** 同名工程分在几个目录里时合成一个（先找前面的目录） */
	private static IMetaResolver combine(List<IMetaResolver> resolvers) {
		List<java.nio.file.Path> bases = new ArrayList<java.nio.file.Path>();
		for (IMetaResolver resolver : resolvers) {
			if (!(resolver instanceof DirMetaResolver)) {
				return resolvers.get(0);
			}
			bases.addAll(((DirMetaResolver) resolver).getBases());
		}
		return resolvers.size() == 1 ? resolvers.get(0) : new DirMetaResolver(bases);
	}

	private void scanProject(MetaProject project, IMetaResolver resolver, String folder) {
		try {
			List<String> names = new ArrayList<String>();
			List<Boolean> folders = new ArrayList<Boolean>();
			resolver.listResource(folder, ".xml", new ArrayList<String>(), names, folders);
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				String resource = folder.isEmpty() ? name : folder + "/" + name;
				if (folders.get(i)) {
					if (!name.equalsIgnoreCase("initializeData") && !name.startsWith(".")) {
						scanProject(project, resolver, resource);
					}
					continue;
				}
				if (folder.isEmpty() && name.equals("Project.xml")) {
					continue;
				}
				Map<String, String> root = readRoot(resolver, resource);
				if (root != null) {
					register(project, resource, root);
				}
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	/** 读文件的根元素：名字在键"#tag"下，属性按名；是表单时"#dataObject"下是内嵌数据对象的Key等 */
	private static Map<String, String> readRoot(IMetaResolver resolver, String resource) {
		try {
			try (InputStream in = resolver.read(resource, 0)) {
				if (in == null) {
					return null;
				}
				XMLInputFactory factory = XMLInputFactory.newInstance();
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				XMLStreamReader reader = factory.createXMLStreamReader(in);
				Map<String, String> root = null;
				List<String> path = new ArrayList<String>();
				try {
					while (reader.hasNext()) {
						int event = reader.next();
						if (event == XMLStreamConstants.START_ELEMENT) {
							String tag = reader.getLocalName();
							if (root == null) {
								root = readAttributes(reader, "");
								root.put("#tag", tag);
								if (!"Form".equals(tag)) {
									break;
								}
							} else if ("DataObject".equals(tag) && path.size() == 2 && "DataSource".equals(path.get(1))) {
								root.putAll(readAttributes(reader, "#dataObject."));
								root.put("#dataObject", "true");
								break;
							} else if ("Body".equals(tag) && path.size() == 1) {
								break;
							}
							path.add(tag);
						} else if (event == XMLStreamConstants.END_ELEMENT) {
							path.remove(path.size() - 1);
						}
					}
				} finally {
					reader.close();
				}
				return root;
			} catch (javax.xml.stream.XMLStreamException e) {
				return null;
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	private static Map<String, String> readAttributes(XMLStreamReader reader, String prefix) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < reader.getAttributeCount(); i++) {
			map.put(prefix + reader.getAttributeLocalName(i), reader.getAttributeValue(i));
		}
		return map;
	}

	private void register(MetaProject project, String resource, Map<String, String> root) {
		String tag = root.get("#tag");
		String key = root.get("Key");
		switch (tag) {
		case "Form": {
			MetaFormProfile profile = new MetaFormProfile();
			profile.setKey(key);
			profile.setCaption(root.get("Caption"));
			MetaForm probe = new MetaForm();
			probe.addAttribute("FormType", root.get("FormType"));
			profile.setFormType(probe.getFormType());
			profile.setExtend(root.get("Extend"));
			profile.setMergeToSource(Boolean.parseBoolean(root.get("MergeToSource")));
			profile.setProject(project);
			profile.setResource(resource);
			formList.add(profile);
			String extend = root.get("Extend");
			if (extend != null && !extend.isEmpty()) {
				extFormList.add(profile);
			}
			if (root.containsKey("#dataObject")) {
				MetaDataObjectProfile dataObjectProfile = newDataObjectProfile(project, resource, root, "#dataObject.");
				dataObjectProfile.setFormKey(key);
				if (dataObjectProfile.getKey() == null) {
					dataObjectProfile.setKey(key);
				}
				if (!dataObjectList.containsKey(dataObjectProfile.getKey())) {
					dataObjectList.add(dataObjectProfile);
				}
			}
			break;
		}
		case "DataObject":
			dataObjectList.add(newDataObjectProfile(project, resource, root, ""));
			break;
		case "DataMigration": {
			MetaDataMigrationProfile profile = new MetaDataMigrationProfile();
			profile.setKey(key);
			profile.setCaption(root.get("Caption"));
			profile.setProject(project);
			profile.setResource(resource);
			dataMigrationList.add(profile);
			break;
		}
		case "DataMap": {
			MetaDataMapProfile profile = new MetaDataMapProfile();
			profile.setKey(key);
			profile.setCaption(root.get("Caption"));
			profile.setProject(project);
			profile.setResource(resource);
			dataMapList.add(profile);
			otherResources.add(new String[] { tag, project.getKey(), resource });
			break;
		}
		case "Process": {
			ProcessDefinitionProfile profile = new ProcessDefinitionProfile();
			profile.setKey(key);
			profile.setCaption(root.get("Caption"));
			profile.setProject(project);
			profile.setResource(resource);
			metaBPM.getProfileMap().put(key, profile);
			MetaProcessDeployInfo deployInfo = new MetaProcessDeployInfo();
			deployInfo.setKey(key);
			deployInfo.setCaption(root.get("Caption"));
			metaBPM.getMetaBPMDeployInfoCollection().add(deployInfo);
			break;
		}
		case "Report": {
			MetaReportProfile profile = new MetaReportProfile();
			profile.setKey(key);
			profile.setCaption(root.get("Caption"));
			profile.setFormKey(root.get("FormKey"));
			profile.setGroup(root.get("Group"));
			profile.setDefault(Boolean.parseBoolean(root.get("Default")));
			profile.setProject(project);
			profile.setResource(resource);
			subList(reportList, root.get("FormKey")).add(profile);
			break;
		}
		case "ExcelWorkbook": {
			MetaExcelTemplateProfile profile = new MetaExcelTemplateProfile();
			profile.setKey(key);
			profile.setCaption(root.get("Caption"));
			profile.setFormKey(root.get("FormKey"));
			profile.setProject(project);
			profile.setResource(resource);
			MetaExcelTemplateSubList subList = excelTemplateList.get(root.get("FormKey"));
			if (subList == null) {
				subList = new MetaExcelTemplateSubList();
				subList.setKey(root.get("FormKey"));
				excelTemplateList.add(subList);
			}
			subList.add(profile);
			break;
		}
		default:
			otherResources.add(new String[] { tag, project.getKey(), resource });
			break;
		}
	}

	private static MetaReportSubList subList(MetaReportList list, String formKey) {
		MetaReportSubList subList = list.get(formKey);
		if (subList == null) {
			subList = new MetaReportSubList();
			subList.setKey(formKey);
			list.add(subList);
		}
		return subList;
	}

	private static MetaDataObjectProfile newDataObjectProfile(MetaProject project, String resource, Map<String, String> root, String prefix) {
		MetaDataObjectProfile profile = new MetaDataObjectProfile();
		profile.setKey(root.get(prefix + "Key"));
		profile.setCaption(root.get(prefix + "Caption"));
		MetaDataObject probe = new MetaDataObject();
		probe.addAttribute("PrimaryType", root.get(prefix + "PrimaryType"));
		probe.addAttribute("SecondaryType", root.get(prefix + "SecondaryType"));
		profile.setPrimaryType(probe.getPrimaryType());
		profile.setSecondaryType(probe.getSecondaryType());
		profile.setExtend(root.get(prefix + "Extend"));
		profile.setProject(project);
		profile.setResource(resource);
		return profile;
	}

	// ---- 读文件 ----

	private static void loadInto(IMetaResolver resolver, String resource, AbstractMetaObject meta) {
		try {
			try (InputStream in = resolver.read(resource, 0)) {
				if (in != null) {
					load(in, meta);
				}
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	private static <T extends AbstractMetaObject> T loadIfExists(IMetaResolver resolver, String resource, T meta) {
		try {
			try (InputStream in = resolver.read(resource, 0)) {
				if (in == null) {
					return null;
				}
				load(in, meta);
				return meta;
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	private static void load(InputStream in, final AbstractMetaObject meta) {
		try {
			new MetaLoad(0) {
				@Override
				protected AbstractMetaObject createRootMetaObject(String tagName) {
					return meta;
				}

				@Override
				protected com.vellelia.yigo.meta.base.IMetaActionMap getActionMap() {
					return MetaFormActionMap.getInstance();
				}
			}.load(in);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	/** 读工程project（为null时是解决方案目录）里的资源 */
	private AbstractMetaObject loadResource(MetaProject project, String resource, AbstractMetaObject meta) {
		try {
			IMetaResolver resolver = project == null ? solutionResolver : projectResolvers.get(project.getKey());
			try (InputStream in = resolver.read(resource, 0)) {
				load(in, meta);
			}
			return meta;
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	// ---- 表单 ----

	private MetaFormProfile getFormProfile(String key) {
		try {
			ensureLoaded();
			if (key == null) {
				return null;
			}
			MetaFormProfile profile = formList.get(key);
			return profile != null ? profile : extFormList.get(key);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	@Override
	public MetaForm getMetaForm(String key) {
		MetaFormProfile profile = getFormProfile(key);
		if (profile == null) {
			return null;
		}
		synchronized (profile) {
			if (profile.getForm() == null) {
				profile.setForm(loadMetaForm(profile));
			}
		}
		return profile.getForm();
	}

	private MetaForm loadMetaForm(MetaFormProfile profile) {
		try {
			MetaFormLoad load = new MetaFormLoad(0);
			load.load(projectResolvers.get(profile.getProject().getKey()), profile.getResource());
			MetaForm form = (MetaForm) load.getRootMetaObject();
			form.setProject(profile.getProject());
			form.setResource(profile.getResource());
			MetaDataSource dataSource = form.getDataSource();
			if (dataSource != null) {
				if (dataSource.getDataObject() != null) {
					dataSource.getDataObject().setProject(profile.getProject());
				} else if (dataSource.isRefObject()) {
					dataSource.setDataObject(getDataObject(dataSource.getRefObjectKey()));
				}
			}
			if (form.getOperationCollection() != null) {
				initRefOperations(form, form.getOperationCollection());
			}
			return form;
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	/** 有RefKey的操作，用公共定义里引用的操作补上没写的内容 */
	private void initRefOperations(MetaForm form, MetaOperationCollection collection) {
		try {
			for (KeyPairCompositeObject item : collection) {
				if (item instanceof MetaOperationCollection) {
					initRefOperations(form, (MetaOperationCollection) item);
					continue;
				}
				MetaOperation operation = (MetaOperation) item;
				String refKey = operation.getRefKey();
				if (refKey == null || refKey.isEmpty()) {
					continue;
				}
				MetaOperation ref = MetaUtil.getRefOperation(this, form, refKey);
				if (ref == null) {
					continue;
				}
				for (java.util.Iterator<Map.Entry<String, String>> it = ref.attIterator(); it.hasNext();) {
					Map.Entry<String, String> entry = it.next();
					if (operation.getAttribute(entry.getKey()) == null && !"Key".equals(entry.getKey())) {
						operation.addAttribute(entry.getKey(), entry.getValue());
					}
				}
				if (operation.getAction() == null && ref.getAction() != null) {
					operation.setAction(ref.getAction());
				}
				operation.setRefKeyInited(true);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	@Override
	public boolean hasMetaForm(String key) {
		return getFormProfile(key) != null;
	}

	@Override
	public MetaFormList getMetaFormList() {
		ensureLoaded();
		return formList;
	}

	@Override
	public MetaExtFormList getExtFormList() {
		ensureLoaded();
		return extFormList;
	}

	@Override
	public void reloadMetaForm(String key) {
		MetaFormProfile profile = getFormProfile(key);
		// a form that the program made (no resource) has no file to be read again from
		if (profile != null && profile.getResource() != null && !profile.getResource().isEmpty()) {
			profile.setForm(loadMetaForm(profile));
		}
	}

	@Override
	public void replaceMetaForm(String key, MetaForm form) {
		MetaFormProfile profile = getFormProfile(key);
		if (profile == null) {
			profile = new MetaFormProfile();
			profile.setKey(key);
			profile.setCaption(form.getCaption());
			profile.setFormType(form.getFormType());
			profile.setProject(form.getProject());
			profile.setResource(form.getResource());
			formList.add(profile);
		}
		profile.setForm(form);
	}

	@Override
	public void replaceMetaForm4VestDiff(String key, MetaForm form) {
		replaceMetaForm(key, form);
	}

	// ---- 数据对象 ----

	@Override
	public MetaDataObject getDataObject(String key) {
		ensureLoaded();
		MetaDataObjectProfile profile = key == null ? null : dataObjectList.get(key);
		if (profile == null) {
			return null;
		}
		if (profile.getDataObject() == null) {
			MetaDataObject dataObject;
			String formKey = profile.getFormKey();
			if (formKey != null && !formKey.isEmpty()) {
				MetaForm form = getMetaForm(formKey);
				dataObject = form == null || form.getDataSource() == null ? null : form.getDataSource().getDataObject();
			} else {
				dataObject = (MetaDataObject) loadResource(profile.getProject(), profile.getResource(), new MetaDataObject());
			}
			if (dataObject != null) {
				dataObject.setProject(profile.getProject());
			}
			profile.setDataObject(dataObject);
		}
		return profile.getDataObject();
	}

	@Override
	public MetaDataObjectList getDataObjectList() {
		ensureLoaded();
		return dataObjectList;
	}

	/** 载入全部数据对象 */
	@Override
	public void preLoadEntity() {
		ensureLoaded();
		for (MetaDataObjectProfile profile : new ArrayList<MetaDataObjectProfile>(dataObjectList.getList())) {
			getDataObject(profile.getKey());
		}
	}

	// ---- 解决方案与工程 ----

	@Override
	public MetaSolution getSolution() {
		ensureLoaded();
		return solution;
	}

	@Override
	public Collection<MetaSolution> getMetaSolutions() {
		ensureLoaded();
		return Collections.unmodifiableList(solutions);
	}

	@Override
	public String getSolutionPath() {
		return resolverFactories.isEmpty() ? null : resolverFactories.get(0).getSolutionPath();
	}

	@Override
	public List<String> getProjectKeys() {
		try {
			ensureLoaded();
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
		return new ArrayList<String>(projects.keySet());
	}

	@Override
	public MetaProject getMetaProject(String projectKey) {
		ensureLoaded();
		return projects.get(projectKey);
	}

	@Override
	public IMetaResolver getProjectResolver(String projectKey) {
		try {
			ensureLoaded();
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
		return projectKey == null || projectKey.isEmpty() ? solutionResolver : projectResolvers.get(projectKey);
	}

	@Override
	public Map<String, IMetaResolver> getProjectResolverMap() {
		getProjectKeys();
		return projectResolvers;
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactory() {
		return resolverFactories.isEmpty() ? null : resolverFactories.get(0);
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactoryBySolution(String solutionKey) {
		ensureLoaded();
		return factoriesBySolution.get(solutionKey);
	}

	@Override
	public URI getResourceURI(String resource) {
		ensureLoaded();
		try {
			return solutionResolver == null ? null : solutionResolver.getURI(resource, 0);
		} catch (Exception e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	// ---- 公共定义、菜单、设置 ----

	@Override
	public MetaCommonDef getCommondDef(String projectKey) {
		ensureLoaded();
		if (projectKey == null || projectKey.isEmpty()) {
			return solutionCommonDef;
		}
		MetaProject project = projects.get(projectKey);
		if (project == null) {
			return null;
		}
		synchronized (this) {
			if (project.getCommonDef() == null) {
				for (String[] other : otherResources) {
					if ("CommonDef".equals(other[0]) && projectKey.equals(other[1])) {
						MetaCommonDef commonDef = (MetaCommonDef) loadResource(project, other[2], new MetaCommonDef());
						commonDef.setProject(project);
						project.setCommonDef(commonDef);
						break;
					}
				}
			}
		}
		return project.getCommonDef();
	}

	@Override
	public MetaCommonDef getSolutionCommonDef() {
		ensureLoaded();
		return solutionCommonDef;
	}

	@Override
	public synchronized MetaEntry getMetaEntry(String projectKey) {
		ensureLoaded();
		if (!entries.containsKey(projectKey)) {
			MetaEntry entry = null;
			MetaProject project = projects.get(projectKey);
			for (String[] other : otherResources) {
				if (project != null && "Entry".equals(other[0]) && projectKey.equals(other[1])) {
					entry = (MetaEntry) loadResource(project, other[2], new MetaEntry());
					entry.setProject(projectKey);
					entry.setPath(projectKey);
					break;
				}
			}
			entries.put(projectKey, entry);
		}
		return entries.get(projectKey);
	}

	/** 所有工程的菜单合在一个根菜单下 */
	@Override
	public MetaEntry getEntryList(String appKey) {
		ensureLoaded();
		MetaEntry root = new MetaEntry();
		root.setKey("");
		for (String projectKey : projects.keySet()) {
			MetaEntry entry = getMetaEntry(projectKey);
			if (entry != null) {
				for (com.vellelia.yigo.meta.base.AbstractCompositeObject child : entry) {
					root.add(child);
				}
			}
		}
		return root;
	}

	@Override
	public MetaEntryItem getMetaEntryItem(String key) {
		int slash = key == null ? -1 : key.indexOf('/');
		if (slash > 0) {
			MetaEntry entry = getMetaEntry(key.substring(0, slash));
			Object item = entry == null ? null : entry.findBy(key.substring(slash + 1));
			return item instanceof MetaEntryItem ? (MetaEntryItem) item : null;
		}
		for (String projectKey : getProjectKeys()) {
			MetaEntryItem item = findEntryItem(getMetaEntry(projectKey), key);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	private static MetaEntryItem findEntryItem(MetaEntry entry, String key) {
		if (entry == null) {
			return null;
		}
		for (com.vellelia.yigo.meta.base.AbstractCompositeObject child : entry) {
			if (child instanceof MetaEntryItem && key != null && key.equals(child.getKey())) {
				return (MetaEntryItem) child;
			}
			if (child instanceof MetaEntry) {
				MetaEntryItem item = findEntryItem((MetaEntry) child, key);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public MetaSetting getSetting() {
		ensureLoaded();
		if (setting == null) {
			setting = new MetaSetting();
		}
		return setting;
	}

	@Override
	public MetaRightsDefinition getRightsDefinition() {
		ensureLoaded();
		if (rightsDefinition == null) {
			rightsDefinition = new MetaRightsDefinition();
		}
		return rightsDefinition;
	}

	@Override
	public boolean hasAllDictRights(String itemKey) {
		return getRightsDefinition().hasAllDictRights(itemKey);
	}

	@Override
	public MetaEnhance getEnhance(String key) {
		ensureLoaded();
		return enhance;
	}

	// ---- 迁移、映射、报表、流程 ----

	@Override
	public MetaDataMigrationList getDataMigrationList() {
		ensureLoaded();
		return dataMigrationList;
	}

	@Override
	public MetaDataMigration getDataMigration(String key) {
		ensureLoaded();
		MetaDataMigrationProfile profile = key == null ? null : dataMigrationList.get(key);
		return profile == null ? null : profile.getDataMigration();
	}

	@Override
	public MetaDataMapList getDataMapList() {
		ensureLoaded();
		return dataMapList;
	}

	@Override
	public MetaReportList getMetaReportList() {
		ensureLoaded();
		return reportList;
	}

	@Override
	public MetaReportSubList getReportSubList(String formKey) {
		ensureLoaded();
		return formKey == null ? null : reportList.get(formKey);
	}

	@Override
	public MetaReport getReport(String companyCode, String formKey, String reportKey) {
		MetaReportSubList subList = getReportSubList(formKey);
		if (subList == null) {
			return null;
		}
		for (MetaReportProfile profile : subList) {
			String code = profile.getAttribute("CompanyCode");
			boolean sameCompany = (companyCode == null || companyCode.isEmpty()) ? (code == null || code.isEmpty()) : companyCode.equals(code);
			if (sameCompany && reportKey != null && reportKey.equals(profile.getKey())) {
				return (MetaReport) loadResource(profile.getProject(), profile.getResource(), new MetaReport());
			}
		}
		return null;
	}

	@Override
	public String getExcelTemplateDropList(String formKey) {
		ensureLoaded();
		return formKey == null ? null : toDropList(excelTemplateList.get(formKey));
	}

	@Override
	public MetaBPM getMetaBPM() {
		ensureLoaded();
		return metaBPM;
	}

	@Override
	public MetaProcess getProcessDefinationByDeployKey(String deployKey) {
		ensureLoaded();
		ProcessDefinitionProfile profile = deployKey == null ? null : metaBPM.getProfileMap().get(deployKey);
		if (profile == null) {
			return null;
		}
		synchronized (profile) {
			if (profile.getProcess() == null) {
				profile.setProcess((MetaProcess) loadResource(profile.getProject(), profile.getResource(), new MetaProcess()));
			}
		}
		return profile.getProcess();
	}

	// ---- 自定义对象 ----

	@Override
	public synchronized List<KeyPairMetaObject> getCustomList() {
		ensureLoaded();
		if (customList == null) {
			List<KeyPairMetaObject> list = new ArrayList<KeyPairMetaObject>();
			for (String[] other : otherResources) {
				Class<? extends KeyPairMetaObject> type = CUSTOM_TYPES.get(other[0]);
				if (type != null) {
					KeyPairMetaObject meta;
					try {
						meta = type.getDeclaredConstructor().newInstance();
					} catch (ReflectiveOperationException e) {
						throw new MetaException(0, e.getMessage(), e);
					}
					list.add((KeyPairMetaObject) loadResource(projects.get(other[1]), other[2], meta));
				}
			}
			customList = list;
		}
		return customList;
	}

	@Override
	public <T> T getMetaCustomObject(Class<T> type, String key) {
		for (KeyPairMetaObject meta : getCustomList()) {
			if (type.isInstance(meta) && key != null && key.equals(meta.getKey())) {
				return type.cast(meta);
			}
		}
		return null;
	}

	@Override
	public <T> List<T> getMetaCustomObjects(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (KeyPairMetaObject meta : getCustomList()) {
			if (type.isInstance(meta)) {
				list.add(type.cast(meta));
			}
		}
		return list;
	}

	/** 加进一个自定义对象（如程序生成的数据映射） */
	public synchronized void addMetaCustomObject(KeyPairMetaObject meta) {
		try {
			getCustomList().add(meta);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	private MetaDataElementDef dataElementDef;

	/**
	 * 数据元素（各工程里DataElementDef文件中定义的），值域由DomainKey从DomainDef文件里找到挂上。
	 */
	public synchronized MetaDataElement getDataElement(String key) {
		try {
			ensureLoaded();
			if (dataElementDef == null) {
				MetaDataElementDef all = new MetaDataElementDef();
				MetaDomainCollection domains = new MetaDomainCollection();
				for (String[] other : otherResources) {
					if ("DomainDef".equals(other[0])) {
						MetaDomainDef def = (MetaDomainDef) loadResource(projects.get(other[1]), other[2], new MetaDomainDef());
						for (MetaDomain domain : def.getDomainCollection()) {
							domains.add(domain);
						}
					}
				}
				for (String[] other : otherResources) {
					if ("DataElementDef".equals(other[0])) {
						MetaDataElementDef def = (MetaDataElementDef) loadResource(projects.get(other[1]), other[2], new MetaDataElementDef());
						for (MetaDataElement element : def.getDataElementCollection()) {
							element.setDomain(domains.get(element.getDomainKey()));
							all.getDataElementCollection().add(element);
						}
					}
				}
				dataElementDef = all;
			}
			return key == null ? null : dataElementDef.getDataElement(key);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new MetaException(0, e.getMessage(), e);
		}
	}

	private MetaParameterIDCollection parameters;

	/** 各参数ID定义文件里的参数ID */
	@Override
	public synchronized MetaParameterIDCollection getParameter() {
		ensureLoaded();
		if (parameters == null) {
			MetaParameterIDCollection all = new MetaParameterIDCollection();
			for (String[] other : otherResources) {
				if (MetaParameterIDCollection.TAG_NAME.equals(other[0])) {
					MetaParameterIDCollection collection = (MetaParameterIDCollection) loadResource(projects.get(other[1]), other[2], new MetaParameterIDCollection());
					for (MetaParameterID parameterID : new java.util.ArrayList<MetaParameterID>(collection.getList())) {
						all.add(parameterID);
					}
				}
			}
			parameters = all;
		}
		return parameters;
	}
}
