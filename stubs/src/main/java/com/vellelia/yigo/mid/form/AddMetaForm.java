/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.form;

import java.nio.charset.StandardCharsets;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Adds (or replaces) a form of a project: its XML is written to the path in the project's folder and the form is
 * registered under its key, where the meta factory reads it (getMetaForm, reloadMetaForm).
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
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		metaFactory.getProjectResolver(projectKey).write(path, content.getBytes(StandardCharsets.UTF_8));
		MetaFormProfile profile = new MetaFormProfile();
		profile.setKey(formKey);
		profile.setCaption(caption);
		profile.setFormType(formType);
		profile.setProject(metaFactory.getMetaProject(projectKey));
		profile.setResource(path);
		metaFactory.getMetaFormList().remove(formKey);
		metaFactory.getMetaFormList().add(profile);
	}
}
