/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.parameter.MetaParameterIDCollection;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;

/**
 * 全局的元数据工厂，也是各种工厂的基类：自己不实现的方法交给里面包着的工厂。
 * 没有设过全局工厂时，按系统属性erp.solution.path（缺省为classpath:solution）建一个DefaultMetaFactory。
 */
public class MetaFactory implements IMetaFactory {

	public static final String SOLUTION_PATH_PROPERTY = "erp.solution.path";

	private static MetaFactory globalInstance;

	private IMetaFactory inner;

	protected MetaFactory() {
	}

	public MetaFactory(IMetaFactory inner) {
		this.inner = inner;
	}

	public static synchronized MetaFactory getGlobalInstance() {
		if (globalInstance == null) {
			String path = System.getProperty(SOLUTION_PATH_PROPERTY, DefaultMetaResolverFactory.CLASSPATH_PREFIX + "solution");
			globalInstance = new DefaultMetaFactory(new DefaultMetaResolverFactory(path));
		}
		return globalInstance;
	}

	public static synchronized void setGlobalInstance(IMetaFactory metaFactory) {
		if (metaFactory == null || metaFactory instanceof MetaFactory) {
			globalInstance = (MetaFactory) metaFactory;
		} else {
			globalInstance = new MetaFactory(metaFactory);
		}
	}

	/** 包着的工厂，没有时为null */
	public IMetaFactory getInner() {
		return inner;
	}

	/**
	 * 表单formKey的Excel模板下拉项：每项以“;”开头，写成“Key,Caption”。
	 */
	public String getExcelTemplateDropList(String formKey) {
		if (inner instanceof MetaFactory) {
			return ((MetaFactory) inner).getExcelTemplateDropList(formKey);
		}
		return null;
	}

	/** 拼出下拉项，供实现了Excel模板的工厂用 */
	protected static String toDropList(MetaExcelTemplateSubList subList) {
		if (subList == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (MetaExcelTemplateProfile profile : subList) {
			sb.append(';').append(profile.getKey()).append(',').append(profile.getCaption() == null ? profile.getKey() : profile.getCaption());
		}
		return sb.toString();
	}

	@Override
	public MetaForm getMetaForm(String key) {
		return inner.getMetaForm(key);
	}

	@Override
	public boolean hasMetaForm(String key) {
		return inner.hasMetaForm(key);
	}

	@Override
	public MetaFormList getMetaFormList() throws Throwable {
		return inner.getMetaFormList();
	}

	@Override
	public MetaExtFormList getExtFormList() {
		return inner.getExtFormList();
	}

	@Override
	public void reloadMetaForm(String key) {
		inner.reloadMetaForm(key);
	}

	@Override
	public void replaceMetaForm(String key, MetaForm form) {
		inner.replaceMetaForm(key, form);
	}

	@Override
	public void replaceMetaForm4VestDiff(String key, MetaForm form) {
		inner.replaceMetaForm4VestDiff(key, form);
	}

	@Override
	public MetaDataObject getDataObject(String key) {
		return inner.getDataObject(key);
	}

	@Override
	public MetaDataObjectList getDataObjectList() {
		return inner.getDataObjectList();
	}

	@Override
	public void preLoadEntity() {
		inner.preLoadEntity();
	}

	@Override
	public MetaSolution getSolution() {
		return inner.getSolution();
	}

	@Override
	public Collection<MetaSolution> getMetaSolutions() {
		return inner.getMetaSolutions();
	}

	@Override
	public String getSolutionPath() {
		return inner.getSolutionPath();
	}

	@Override
	public List<String> getProjectKeys() {
		return inner.getProjectKeys();
	}

	@Override
	public MetaProject getMetaProject(String projectKey) {
		return inner.getMetaProject(projectKey);
	}

	@Override
	public IMetaResolver getProjectResolver(String projectKey) {
		return inner.getProjectResolver(projectKey);
	}

	@Override
	public Map<String, IMetaResolver> getProjectResolverMap() {
		return inner.getProjectResolverMap();
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactory() {
		return inner.getMetaResolverFactory();
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactoryBySolution(String solutionKey) {
		return inner.getMetaResolverFactoryBySolution(solutionKey);
	}

	@Override
	public URI getResourceURI(String resource) {
		return inner.getResourceURI(resource);
	}

	@Override
	public MetaCommonDef getCommondDef(String projectKey) {
		return inner.getCommondDef(projectKey);
	}

	@Override
	public MetaCommonDef getSolutionCommonDef() {
		return inner.getSolutionCommonDef();
	}

	@Override
	public MetaEntry getMetaEntry(String projectKey) {
		return inner.getMetaEntry(projectKey);
	}

	@Override
	public MetaEntry getEntryList(String appKey) {
		return inner.getEntryList(appKey);
	}

	@Override
	public MetaEntryItem getMetaEntryItem(String key) {
		return inner.getMetaEntryItem(key);
	}

	@Override
	public MetaSetting getSetting() {
		return inner.getSetting();
	}

	@Override
	public MetaRightsDefinition getRightsDefinition() {
		return inner.getRightsDefinition();
	}

	@Override
	public boolean hasAllDictRights(String itemKey) {
		return inner.hasAllDictRights(itemKey);
	}

	@Override
	public MetaEnhance getEnhance(String key) {
		return inner.getEnhance(key);
	}

	@Override
	public MetaDataMigrationList getDataMigrationList() {
		return inner.getDataMigrationList();
	}

	@Override
	public MetaDataMigration getDataMigration(String key) {
		return inner.getDataMigration(key);
	}

	@Override
	public MetaDataMapList getDataMapList() {
		return inner.getDataMapList();
	}

	@Override
	public MetaReportList getMetaReportList() {
		return inner.getMetaReportList();
	}

	@Override
	public MetaReportSubList getReportSubList(String formKey) {
		return inner.getReportSubList(formKey);
	}

	@Override
	public MetaReport getReport(String companyCode, String formKey, String reportKey) {
		return inner.getReport(companyCode, formKey, reportKey);
	}

	@Override
	public MetaBPM getMetaBPM() {
		return inner.getMetaBPM();
	}

	@Override
	public MetaProcess getProcessDefinationByDeployKey(String deployKey) {
		return inner.getProcessDefinationByDeployKey(deployKey);
	}

	@Override
	public List<KeyPairMetaObject> getCustomList() {
		return inner.getCustomList();
	}

	@Override
	public <T> T getMetaCustomObject(Class<T> type, String key) {
		return inner.getMetaCustomObject(type, key);
	}

	@Override
	public <T> List<T> getMetaCustomObjects(Class<T> type) {
		return inner.getMetaCustomObjects(type);
	}

	@Override
	public MetaParameterIDCollection getParameter() {
		return inner.getParameter();
	}
}
