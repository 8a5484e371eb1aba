/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 流程定义：FormKey是流程的表单，下面是节点、参与者与数据迁移。
 */
public class MetaProcess extends KeyPairMetaObject implements Iterable<MetaNode> {

	public static final String TAG_NAME = "Process";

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

	public String getFormKey() {
		return getString("FormKey");
	}

	public void setFormKey(String formKey) {
		setString("FormKey", formKey);
	}

	private List<MetaNode> nodes = new ArrayList<MetaNode>();

	private MetaDMTable dataMigrationTable;

	private MetaParticipatorCollection globeptorsCollection;

	public MetaNode get(String nodeKey) {
		for (MetaNode node : nodes) {
			if (nodeKey != null && nodeKey.equals(node.getKey())) {
				return node;
			}
		}
		return null;
	}

	@Override
	public Iterator<MetaNode> iterator() {
		return nodes.iterator();
	}

	public MetaDMTable getDataMigrationTable() {
		return dataMigrationTable;
	}

	public MetaParticipatorCollection getGlobeptorsCollection() {
		return globeptorsCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		MetaNode node = null;
		if (MetaUserTask.TAG_NAME.equals(tagName)) {
			node = new MetaUserTask();
		} else if (MetaServiceTask.TAG_NAME.equals(tagName)) {
			node = new MetaServiceTask();
		} else if (MetaDMTable.TAG_NAME.equals(tagName)) {
			return dataMigrationTable = new MetaDMTable();
		} else if (MetaParticipatorCollection.TAG_NAME.equals(tagName)) {
			return globeptorsCollection = new MetaParticipatorCollection();
		}
		if (node == null) {
			return super.createChildMetaObject(tagName);
		}
		nodes.add(node);
		return node;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(nodes);
		addChildren(list, dataMigrationTable, globeptorsCollection);
		super.getChildMetaObjects(list);
	}
}
