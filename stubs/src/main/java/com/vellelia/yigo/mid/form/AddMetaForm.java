/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.form;

import java.nio.charset.StandardCharsets;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Adds (or replaces) a form of a project: its XML is written to the path in the project's folder, where the meta
 * factory reads it (reloadMetaForm).
 */
public class AddMetaForm {
	private String projectKey;
	private String formKey;
	private String caption;
	private int formType;
	private String content;
	private String path;

	public AddMetaForm(String projectKey, String formKey, String caption, int formType, String content, String path) {
		this.projectKey = projectKey;
		this.formKey = formKey;
		this.caption = caption;
		this.formType = formType;
		this.content = content;
		this.path = path;
	}

	public AddMetaForm(String projectKey, String formKey, int formType, String content, String path) {
		this(projectKey, formKey, formKey, formType, content, path);
	}

	public void add(DefaultContext context) throws Throwable {
		context.getVE().getMetaFactory().getProjectResolver(projectKey).write(path, content.getBytes(StandardCharsets.UTF_8));
	}
}
