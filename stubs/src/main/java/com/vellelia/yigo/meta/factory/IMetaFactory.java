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

/**
 * 元数据工厂：按Key给出解决方案里的表单、数据对象等元数据。找不到时给出null；读文件出错时抛出MetaException。
 */
public interface IMetaFactory {

	public MetaForm getMetaForm(String key);

	public boolean hasMetaForm(String key);

	public MetaFormList getMetaFormList() throws Throwable;

	public MetaExtFormList getExtFormList();

	public void reloadMetaForm(String key);

	public void replaceMetaForm(String key, MetaForm form);

	public void replaceMetaForm4VestDiff(String key, MetaForm form);

	public MetaDataObject getDataObject(String key);

	public MetaDataObjectList getDataObjectList();

	public void preLoadEntity();

	public MetaSolution getSolution();

	public Collection<MetaSolution> getMetaSolutions();

	public String getSolutionPath();

	public List<String> getProjectKeys();

	public MetaProject getMetaProject(String projectKey);

	public IMetaResolver getProjectResolver(String projectKey);

	public Map<String, IMetaResolver> getProjectResolverMap();

	public IMetaResolverFactory getMetaResolverFactory();

	public IMetaResolverFactory getMetaResolverFactoryBySolution(String solutionKey);

	public URI getResourceURI(String resource);

	public MetaCommonDef getCommondDef(String projectKey);

	public MetaCommonDef getSolutionCommonDef();

	public MetaEntry getMetaEntry(String projectKey);

	public MetaEntry getEntryList(String appKey);

	public MetaEntryItem getMetaEntryItem(String key);

	public MetaSetting getSetting();

	public MetaRightsDefinition getRightsDefinition();

	public boolean hasAllDictRights(String itemKey);

	public MetaEnhance getEnhance(String key);

	public MetaDataMigrationList getDataMigrationList();

	public MetaDataMigration getDataMigration(String key);

	public MetaDataMapList getDataMapList();

	public MetaReportList getMetaReportList();

	public MetaReportSubList getReportSubList(String formKey);

	public MetaReport getReport(String companyCode, String formKey, String reportKey);

	public MetaBPM getMetaBPM();

	public MetaProcess getProcessDefinationByDeployKey(String deployKey);

	public List<KeyPairMetaObject> getCustomList();

	public <T> T getMetaCustomObject(Class<T> type, String key);

	public <T> List<T> getMetaCustomObjects(Class<T> type);

	public MetaParameterIDCollection getParameter();
}
