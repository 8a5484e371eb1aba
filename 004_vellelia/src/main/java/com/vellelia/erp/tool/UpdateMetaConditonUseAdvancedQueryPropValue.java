/*
 * Sets UseAdvancedQuery to true on every component condition that leaves it unset, across a fixed
 * list of solution folders. Nothing is done when a new MetaCondition already defaults to true.
 * Forms are loaded and saved through a custom action map whose Condition action reads and writes
 * the attribute with a null default, so a missing attribute stays null and can be told apart from
 * an explicit value. Each form's component tree is walked, and the form is saved only when a
 * condition changed. The number of saved forms is logged.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionAction;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateMetaConditonUseAdvancedQueryPropValue {
	public static void main(String[] args) throws Throwable {
		LogSvr.setInstance(new NullLogSvr());

		// A fresh condition shows the default value. If it is already true, the rewrite is
		// skipped.
		boolean isUseAdvancedQuery = new MetaCondition().isUseAdvancedQuery();
		if (Boolean.TRUE.equals(isUseAdvancedQuery)) {
			LogSvr.getInstance().info("默认值符合预期不需要更改");
			return;
		}
		String solutionCorePath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		String solutionPracticesPath = "${user.dir}/../erp-business/solutions/erp-solution-practices";
		String solutioninternaltestPath = "${user.dir}/../erp-business/solutions/erp-solution-internaltest";
		String solutionBpmPath = "${user.dir}/../erp-webdesigner/erp-webplugin/src/main/resources/sln-bpmn-solution";
		String solutionWebDesignerPath = "${user.dir}/../erp-webdesigner/erp-webdesigner-backend/src/main/resources/sln-erpdesigner-solution";
		String solutionErpToolPath = "${user.dir}/../erp-tool/src/main/resources/su-tool-solution";
		String solutionPortalToolPath = "${user.dir}/../../portal/portal-backend/portal-rights/src/main/resources/sln-portal-solution";

		String[] solutionPaths = new String[] { solutionCorePath, solutionPracticesPath, solutioninternaltestPath,
				solutionBpmPath, solutionWebDesignerPath, solutionErpToolPath, solutionPortalToolPath };
		// All folders are loaded into one factory, and its form list covers every listed solution.
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// The same action map is used to load and to save, so the UseAdvancedQuery attribute is
		// read and written the same way.
		MetaCondionActionUpdateMetaActionMap metaFormActionMap = MetaCondionActionUpdateMetaActionMap.getInstance();
		int changedFormCount = 0;
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();

			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey, metaFormActionMap);
			boolean isChanged = updateMetaConditonUseAdvancedQueryPropValue(metaFactory, metaForm);
			if (isChanged) {
				MetaUtils.saveMetaForm(metaFactory, metaForm, false, metaFormActionMap);
				changedFormCount++;
			}
		}

		LogSvr.getInstance().info(new StringBuilder("共更新").append(changedFormCount).append("个文件").toString());
	}

	/**
	 * Walks every component reachable from the form body and fills in UseAdvancedQuery where it is
	 * null. It returns whether any condition was set. A form without a body is reported unchanged.
	 */
	private static boolean updateMetaConditonUseAdvancedQueryPropValue(IMetaFactory metaFactory, MetaForm metaForm) {
		MetaBody metaBody = metaForm.getMetaBody();
		if (metaBody == null) {
			return false;
		}

		// A stack replaces recursion, so deep component trees are walked without nested calls. The
		// visiting order does not affect the result.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}

		boolean isChanged = false;
		while (!stack.isEmpty()) {
			MetaComponent pop = stack.pop();

			MetaCondition condition = pop.getCondition();
			if (condition != null) {
				Boolean useAdvancedQuery = condition.isUseAdvancedQuery();
				// Only an unset value is filled in, so a condition saved with an explicit false
				// keeps it.
				if (useAdvancedQuery == null) {
					condition.setUseAdvancedQuery(Boolean.TRUE);
					isChanged = true;
				}
			}

			int childCount = pop.getComponentCount();
			for (int i = 0; i < childCount; i++) {
				MetaComponent child = pop.getComponent(i);
				// On a Stack, add places the child on top, the same as push.
				stack.add(child);
			}
		}

		return isChanged;
	}

	/**
	 * Action map that overrides only the Condition tag and defers every other tag to the standard
	 * form action map.
	 */
	private static class MetaCondionActionUpdateMetaActionMap extends MetaActionMap {

		/**
		 * Created lazily on the first getInstance call and reused for every later load and save.
		 */
		private static MetaCondionActionUpdateMetaActionMap instance = null;

		public static MetaCondionActionUpdateMetaActionMap getInstance() {
			if (instance == null) {
				instance = new MetaCondionActionUpdateMetaActionMap();
			}
			return instance;
		}

		protected Object[][] getActionLookupTable() {
			return new Object[][] { { "Condition", new MetaCondionActionUpdateExt() } };
		}

		protected Object[][] getHostActionLookupTable() {
			return null;
		}

		@Override
		public IMetaAction<AbstractMetaObject> getAction(String tag) {
			// A tag missing from this map's own tables is resolved by MetaFormActionMap instead.
			IMetaAction<AbstractMetaObject> action = super.getAction(tag);
			if (action == null) {
				return MetaFormActionMap.getInstance().getAction(tag);
			} else {
				return action;
			}
		}

	}

	/**
	 * Condition action that adds the UseAdvancedQuery attribute on top of the standard load and
	 * save.
	 */
	private static class MetaCondionActionUpdateExt extends MetaConditionAction {

		@Override
		public void load(Document document, Element element, MetaCondition meta, int runType) {
			super.load(document, element, meta, runType);

			// With null as the default, an absent attribute leaves the flag null, which the walk
			// above treats as unset.
			meta.setUseAdvancedQuery(DomHelper.readBool(element, "UseAdvancedQuery", null));

		}

		@Override
		public void save(Document document, Element element, MetaCondition meta, int runType) {
			super.save(document, element, meta, runType);

			// Written after the standard attributes, passing the current value with a null
			// default.
			DomHelper.writeAttr(element, "UseAdvancedQuery", meta.isUseAdvancedQuery(), null);
		}

	}
}
