/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.design.io;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计时的文件树：表单、数据映射、数据迁移的Key到它们文件的完整路径。
 */
public class LoadFileTree {

	private static Map<String, String> formPaths;

	private static Map<String, String> dataMapPaths;

	private static Map<String, String> dataMigrationPaths;

	public static synchronized void ensureLoad(String solutionPath) throws Throwable {
		if (formPaths == null) {
			ensureLoad(new DefaultMetaFactory(new DefaultMetaResolverFactory(solutionPath)));
		}
	}

	public static synchronized void ensureLoad(IMetaFactory metaFactory) throws Throwable {
		if (formPaths != null) {
			return;
		}
		Map<String, String> forms = new HashMap<String, String>();
		for (MetaFormProfile profile : metaFactory.getMetaFormList()) {
			forms.put(profile.getKey(), path(metaFactory, profile.getProject(), profile.getResource()));
		}
		for (MetaFormProfile profile : metaFactory.getExtFormList()) {
			forms.put(profile.getKey(), path(metaFactory, profile.getProject(), profile.getResource()));
		}
		Map<String, String> maps = new HashMap<String, String>();
		for (MetaDataMapProfile profile : metaFactory.getDataMapList()) {
			maps.put(profile.getKey(), path(metaFactory, profile.getProject(), profile.getResource()));
		}
		Map<String, String> migrations = new HashMap<String, String>();
		for (MetaDataMigrationProfile profile : metaFactory.getDataMigrationList()) {
			migrations.put(profile.getKey(), path(metaFactory, profile.getProject(), profile.getResource()));
		}
		dataMapPaths = maps;
		dataMigrationPaths = migrations;
		formPaths = forms;
	}

	private static String path(IMetaFactory metaFactory, MetaProject project, String resource) {
		IMetaResolver resolver = metaFactory.getProjectResolver(project.getKey());
		return resolver == null ? null : resolver.getPath(resource);
	}

	public static synchronized void clear() {
		formPaths = null;
		dataMapPaths = null;
		dataMigrationPaths = null;
	}

	private static String get(Map<String, String> map, String key) {
		return map == null ? null : map.get(key);
	}

	public static String getPathByFormKey(String formKey) {
		return get(formPaths, formKey);
	}

	public static String getDataMapPathByKey(String key) {
		return get(dataMapPaths, key);
	}

	public static String getDataMigrationPathByKey(String key) {
		return get(dataMigrationPaths, key);
	}
}
