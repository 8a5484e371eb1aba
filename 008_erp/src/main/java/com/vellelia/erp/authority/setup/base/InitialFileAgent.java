/*
 * Binds one file path, reached through an IMetaResolver, to the form and project it belongs to, so
 * callers can read the file as a stream and write new bytes back. Each write also evicts the
 * form's cached document entity from InitializeDataManager, so the next load parses the new
 * content.
 */
package com.vellelia.erp.authority.setup.base;

import com.vellelia.erp.authority.setup.util.InitializeDataManager;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.InputStream;

/**
 * 处理读取文件的代理类 重载了保存之后的消息，由其在解析配置字段上手动判断处理
 */
public class InitialFileAgent {

	private String formKey;

	private String filePath;

	private String projectKey;

	private IMetaResolver resolver;

	public InitialFileAgent(String formKey, String filePath, String projectKey, IMetaResolver resolver) {

		this.formKey = formKey;
		this.filePath = filePath;
		this.projectKey = projectKey;
		this.resolver = resolver;
	}

	public String getFormKey() {

		return this.formKey;
	}

	public String getProjectKey() {

		return this.projectKey;
	}

	public InputStream getInputStream() throws Exception {

		return resolver.read(filePath, 0);
	}

	public void write(byte[] bytes) throws Exception {

		resolver.write(filePath, bytes);
		// The eviction runs only after the resolver write returns; if the write throws, the cache
		// is left unchanged.
		InitializeDataManager.getInstance().removeDocumentEntityCache(formKey);
	}

	public static InitialFileAgent newInstance(String formKey, String filePath, String projectKey, IMetaResolver resolver) {

		return new InitialFileAgent(formKey, filePath, projectKey, resolver);
	}
}
