/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap;

import java.util.LinkedList;

import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;

/**
 * A data map of the ERP: how the rows of a source form (its source tables and their fields) make or fill a target
 * form, with the limits of what may be pushed and what the map writes back (feedback).
 */
public class ERPMetaMap extends KeyPairMetaObject {
	public static final String TAG_NAME = "ERPDataMap";

	private final ERPMetaSourceTableCollection sourceTableCollection = new ERPMetaSourceTableCollection();
	private final ERPMetaTargetTableCollection targetTableCollection = new ERPMetaTargetTableCollection();
	private MetaFeedbackCollection feedbackCollection;
	private MetaBaseScript postProcess;
	private IMetaProject project;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getDescription() {
		return getString("Description");
	}

	public String getSrcFormKey() {
		return getString("SrcFormKey");
	}

	public void setSrcFormKey(String key) {
		setString("SrcFormKey", key);
	}

	public String getTgtFormKey() {
		return getString("TgtFormKey");
	}

	public void setTgtFormKey(String key) {
		setString("TgtFormKey", key);
	}

	public String getSrcDataObjectKey() {
		return getString("SrcDataObjectKey");
	}

	public void setSrcDataObjectKey(String key) {
		setString("SrcDataObjectKey", key);
	}

	public String getTgtDataObjectKey() {
		return getString("TgtDataObjectKey");
	}

	public void setTgtDataObjectKey(String key) {
		setString("TgtDataObjectKey", key);
	}

	public String getMapCondition() {
		return getString("MapCondition");
	}

	public String getAllowSurplus() {
		return getString("AllowSurplus");
	}

	public String getAllowRemainderPush() {
		return getString("AllowRemainderPush");
	}

	public boolean isPullDataOnly() {
		return getBoolean("PullDataOnly", false);
	}

	public boolean isMarkMapCount() {
		return getBoolean("MarkMapCount", false);
	}

	public String getMapRelationValue() {
		return getString("MapRelationValue");
	}

	public String getRemainderPushValue() {
		return getString("RemainderPushValue");
	}

	public String getMaxPushValue() {
		return getString("MaxPushValue");
	}

	public String getMaxCurPushValue() {
		return getString("MaxCurPushValue");
	}

	public String getMinPushValue() {
		return getString("MinPushValue");
	}

	public ERPMetaSourceTableCollection getSourceTableCollection() {
		return sourceTableCollection;
	}

	public ERPMetaTargetTableCollection getTargetTableCollection() {
		return targetTableCollection;
	}

	public ERPMetaSourceTable getSourceTable(String key) {
		return sourceTableCollection.get(key);
	}

	public MetaFeedbackCollection getFeedbackCollection() {
		return feedbackCollection;
	}

	public MetaBaseScript getPostProcess() {
		return postProcess;
	}

	public IMetaProject getProject() {
		return project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	/** what the map works from: its primary source table, the target table of that, and the fields it focuses on */
	public ERPMetaMapParas getDataMapParas(IMetaFactory metaFactory) {
		return new ERPMetaMapParas(this);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (ERPMetaSourceTableCollection.TAG_NAME.equals(tagName)) {
			return sourceTableCollection;
		}
		if (ERPMetaTargetTableCollection.TAG_NAME.equals(tagName)) {
			return targetTableCollection;
		}
		if (MetaFeedbackCollection.TAG_NAME.equals(tagName)) {
			feedbackCollection = new MetaFeedbackCollection();
			return feedbackCollection;
		}
		if ("PostProcess".equals(tagName)) {
			postProcess = new MetaBaseScript(tagName);
			return postProcess;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, sourceTableCollection, targetTableCollection, feedbackCollection, postProcess);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((ERPMetaMap) copy).project = project;
	}
}
