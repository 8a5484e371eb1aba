/*
 * Rewrites single properties of one form's source file. Each update method looks up the field key
 * in the form's ID lookup to get the tag name of its element. It then picks a property path for
 * that tag and passes the write to the inherited updateAttributeWithCheck, returning that call's
 * result. The methods read the form through profile.getForm(), so the profile's form must be set
 * before any of them runs.
 */
package com.vellelia.erp.tool.reducevaluechange.metaformupdate;

import com.vellelia.erp.tool.updateconfig.FileUpdate;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.nio.file.Paths;

import org.apache.commons.lang3.NotImplementedException;

public class MetaFormUpdate extends FileUpdate {
	public final MetaFormProfile profile;

	public MetaFormUpdate(String solutionPath, MetaFormProfile profile) throws Throwable {
		// The file path is the solution root, then the project key, then the profile's resource
		// path, joined with the platform separator. For example, root "/sol", project "P" and
		// resource "Form/A.xml" give "/sol/P/Form/A.xml".
		super(Paths.get(solutionPath, profile.getProject().getKey(), profile.getResource()).toString());
		this.profile = profile;
	}

	public MetaFormUpdate(String path) throws Throwable {
		super(path);
		throw new NotImplementedException("Code is not implemented");
	}

	/**
	 * <p>
	 * UpdateFieldDefaultFormulaValue 更新字段的DefaultFormulaValue
	 * </p>
	 * 
	 * @param fieldKey    字段标识
	 * @param newValue 新的DefaultFormulaValue值
	 * @throws Throwable
	 */
	public boolean updateFieldDefaultFormulaValue(String fieldKey, String newValue) throws Throwable {
		MetaForm metaForm = profile.getForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tagName = idLookup.getMetaObjectColumnByKey(fieldKey).getTagName();
		// A ListViewColumn holds the property directly on its element. Every other tag nests it
		// under DataBinding, so the path gets that prefix.
		if (tagName.equals("ListViewColumn")) {
			return updateAttributeWithCheck(tagName, fieldKey, "DefaultFormulaValue", newValue);
		}
		return updateAttributeWithCheck(tagName, fieldKey, "DataBinding.DefaultFormulaValue", newValue);
	}

	/**
	 * Works like updateFieldDefaultFormulaValue, but for the DefaultValue property, with the same
	 * ListViewColumn split.
	 */
	public boolean updateFieldDefaultValue(String fieldKey, String newValue) throws Throwable {
		MetaForm metaForm = profile.getForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tagName = idLookup.getMetaObjectColumnByKey(fieldKey).getTagName();
		if (tagName.equals("ListViewColumn")) {
			return updateAttributeWithCheck(tagName, fieldKey, "DefaultValue", newValue);
		}
		return updateAttributeWithCheck(tagName, fieldKey, "DataBinding.DefaultValue", newValue);
	}

	/**
	 * <p>
	 * UpdateFieldValueChanged 更新字段的ValueChanged
	 * </p>
	 * 
	 * @param fieldKey    字段标识
	 * @param valueChanged 新的ValueChanged值
	 * @throws Throwable
	 */
	public boolean updateFieldValueChanged(String fieldKey, String valueChanged) throws Throwable {
		MetaForm metaForm = profile.getForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tagName = idLookup.getMetaObjectColumnByKey(fieldKey).getTagName();
		// There is no ListViewColumn branch here: ValueChanged is always written as the CDATA
		// content under DataBinding.
		return updateAttributeWithCheck(tagName, fieldKey, "DataBinding.ValueChanged.CDATA", valueChanged);
	}

    /**
     * <p>UpdateFieldValueDependency 修改字段值依赖信息.</p>
     *
     * @param fieldKey 字段标识
     * @param newValue 新的ValueDependency值
     * @throws Throwable
     */
    public boolean updateFieldValueDependency(String fieldKey, String newValue) throws Throwable {
        MetaForm metaForm = profile.getForm();
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        String tagName = idLookup.getMetaObjectColumnByKey(fieldKey).getTagName();
        // Like ValueChanged, the path always goes under DataBinding, whatever the tag.
        return updateAttributeWithCheck(tagName, fieldKey, "DataBinding.ValueDependency", newValue);
    }
}
