/*
 * Imports the initialization data file for one form from every project whose resolver is not a
 * ResourceMultiSolutionResolver. It then records unresolved codes in a separate committed
 * transaction. One ID/code convertor and one import recorder serve all files, so lookups and
 * unresolved codes accumulate across projects.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.distro.tech.yigosupport.deployment.resource.ResourceMultiSolutionResolver;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.util.List;
import java.util.Set;

public class InitializeData4Form extends InitializeData {
	// 从各工程initializeData文件夹中读取指定表单的初始化数据文件并导入
	public void initData4Form(DefaultContext dc, IMetaFactory factory, String formKey) throws Throwable {
		ItemIDCodeConvertor idCodeConvertor = new ItemIDCodeConvertor();
		FileImportRecorder recorder = new FileImportRecorder(dc);
		// This sets static state of InitializeData, so it affects other users of that class in the
		// same process.
		InitializeData.metaFactory = factory;
		Set<MetaForm> referenceExpKeys = readNoUpdateForms(factory);
		List<EntityPrimaryKey> referenceFormKeys = readEntityPrimaryKey(factory);
		for (String projectKey : factory.getProjectKeys()) {
			IMetaResolver resolver = factory.getProjectResolver(projectKey);
			if (resolver instanceof ResourceMultiSolutionResolver) {
				continue;// 不扫描底层工程
			}
			String fout = resolver.getPath("");
			fout = FilePathIngoreCase.getPath(fout + File.separator + "initializeData" + File.separator + formKey);
			File file = new File(fout);
			if (!file.exists()) {
				continue;
			}
			// Only a plain file named after the form is imported; a directory of that name is
			// skipped.
			if (!file.isDirectory()) {
				InitializeFile initializeFile = new InitializeFile(projectKey, file);
				importFile(dc, initializeFile, idCodeConvertor, referenceExpKeys, referenceFormKeys, recorder);
			}
		}
		// A context of its own lets the not-found records be committed or rolled back separately
		// from dc.
		DefaultContext dc1 = new DefaultContext(dc.getVE());
		try {
			idCodeConvertor.setAllCodeNotFound(dc1);
			dc1.commit();
		} catch (Exception e) {
			dc1.rollback();
			throw e;
		} finally {
			dc1.close();
		}
	}
}
