/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;
import java.util.LinkedList;

/**
 * 数据迁移：把源数据对象的源表按字段定义汇总写进目标数据对象的表。
 */
public class MetaDataMigration extends KeyPairMetaObject {

	public static final String TAG_NAME = "DataMigration";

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

	public String getSrcDataObjectKey() {
		return getString("SrcDataObjectKey");
	}

	public void setSrcDataObjectKey(String srcDataObjectKey) {
		setString("SrcDataObjectKey", srcDataObjectKey);
	}

	public String getTgtDataObjectKey() {
		return getString("TgtDataObjectKey");
	}

	public void setTgtDataObjectKey(String tgtDataObjectKey) {
		setString("TgtDataObjectKey", tgtDataObjectKey);
	}

	public String getStatusFieldKey() {
		return getString("StatusFieldKey");
	}

	public String getExtend() {
		return getString("Extend");
	}

	public void setExtend(String extend) {
		setString("Extend", extend);
	}

	private MetaDMSourceTableCollection sourceTableCollection;

	private MetaDMTargetTableCollection targetTableCollection;

	private MetaProject project;

	public MetaDMSourceTableCollection getSourceTableCollection() {
		return sourceTableCollection;
	}

	public MetaDMTargetTableCollection getTargetTableCollection() {
		return targetTableCollection;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	/** 主源表：IsPrimary的那个，没有标出时是第一个 */
	public MetaDataMigrationParas getMigrationParas(IMetaFactory metaFactory) {
		MetaDMSourceTable primary = null;
		if (sourceTableCollection != null) {
			for (MetaDMSourceTable table : sourceTableCollection) {
				if (table.getIsPrimary()) {
					primary = table;
					break;
				}
			}
			if (primary == null && !sourceTableCollection.isEmpty()) {
				primary = sourceTableCollection.get(0);
			}
		}
		return new MetaDataMigrationParas(primary);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDMSourceTableCollection.TAG_NAME.equals(tagName)) {
			return sourceTableCollection = new MetaDMSourceTableCollection();
		}
		if (MetaDMTargetTableCollection.TAG_NAME.equals(tagName)) {
			return targetTableCollection = new MetaDMTargetTableCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, sourceTableCollection, targetTableCollection);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaDataMigration) copy).project = project;
	}
}
