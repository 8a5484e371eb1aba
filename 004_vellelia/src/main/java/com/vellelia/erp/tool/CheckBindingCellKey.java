/*
 * Reports every component whose BindingCellKey cannot be resolved against a grid, across several
 * solutions loaded together. main loads the metadata, skips extension forms and forms of type 8,
 * and checks each remaining component that has a binding cell key. The key must name a cell in the
 * detail row of the grid given by the component's parent grid key. loadEmbedFormKeys maps
 * component keys to the embedded form that declares them, so each message can say whether the
 * component came from an embed. Findings go out as info lines through LogSvr.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CheckBindingCellKey {
	public static void main(String[] args) throws Throwable {
		// Sets the LogSvr instance first, so each later LogSvr.getInstance() call in this run,
		// including the report lines below, returns this instance.
		LogSvr.setInstance(new NullLogSvr());

		String[] solutionPaths = getSolutionPaths();
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			// 跳过扩展表单以及表单类型为8的表单
			if (StringUtils.isNotBlank(metaForm.getExtend()) || 8 == metaForm.getFormType().intValue()) {
				continue;
			}

			// Only labels messages; a component key missing from this map is reported as belonging
			// to the form itself.
			Map<String, String> compEmbedFormKeys = loadEmbedFormKeys(metaFactory, formKey, metaForm.getEmbeds());

			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			Set<Map.Entry<String, AbstractMetaObject>> entries = allUIComponents.entrySet();
			for (Map.Entry<String, AbstractMetaObject> entry : entries) {
				String key = entry.getKey();
				AbstractMetaObject meta = entry.getValue();

				if (meta instanceof MetaComponent) {
					MetaComponent component = MetaComponent.class.cast(meta);
					String bindingCellKey = component.getBindingCellKey();
					String parentGridKey = component.getParentGridKey();

					// Components with no binding cell key have nothing to check, so they are never
					// reported.
					if (StringUtils.isBlank(bindingCellKey)) {
						continue;
					}

					String embedFormKey = compEmbedFormKeys.get(key);

					// The parent is looked up among the same form's components; a blank or unknown
					// parentGridKey yields null here and falls into the else branch below.
					AbstractMetaObject parent = allUIComponents.get(parentGridKey);
					if (parent instanceof MetaGrid) {
						MetaGrid grid = MetaGrid.class.cast(parent);
						// Only the grid's detail row is searched, so a cell that exists only in
						// another row of the grid still counts as missing.
						if (grid.getDetailMetaRow().findCellByKey(bindingCellKey) == null) {
							if (StringUtils.isBlank(embedFormKey)) {
								LogSvr.getInstance().info(new StringBuilder().append("表单").append(metaForm.getKey()).append(" 中的组件").append(key).append("的BindingCellKey: ").append(bindingCellKey).append("不存在").toString());
							}
							else {
								LogSvr.getInstance().info(new StringBuilder().append("表单").append(metaForm.getKey()).append(" 中的嵌入表单").append(embedFormKey).append("中的组件").append(key).append("的BindingCellKey: ").append(bindingCellKey).append("不存在").toString());
							}
						}
					}
					else {
						// A blank key gets the "parentGridKey为空" reason, and any other key gets
						// "<key>不是表格". For example, parentGridKey "Head1" naming a text box, or
						// naming nothing, gives "Head1不是表格".
						String err = StringUtils.isBlank(parentGridKey) ? "parentGridKey为空" : new StringBuilder().append(parentGridKey).append("不是表格").toString();
						if (StringUtils.isBlank(embedFormKey)) {
							LogSvr.getInstance().info(new StringBuilder().append("表单").append(metaForm.getKey()).append(" 中的组件").append(key).append("的BindingCellKey: ").append(bindingCellKey).append(" ").append(err).toString());
						}
						else {
							LogSvr.getInstance().info(new StringBuilder().append("表单").append(metaForm.getKey()).append(" 中的嵌入表单").append(embedFormKey).append("中的组件").append(key).append("的BindingCellKey: ").append(bindingCellKey).append(" ").append(err).toString());
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a component key to embedded form key map by loading each embed's form and walking all
	 * of its UI components. Because putIfAbsent keeps the first entry, a key present in embeds A
	 * and B maps to A. A null or empty embed list returns an empty map.
	 */
	private static Map<String, String> loadEmbedFormKeys(IMetaFactory metaFactory, String formKey, List<MetaEmbed> embeds) throws Throwable {
		Map<String, String> map = new HashMap<>();

		if (embeds == null || embeds.size() == 0) {
			return map;
		}

		for (MetaEmbed embed : embeds) {
			String embedFormKey = embed.getFormKey();
			MetaForm embedMetaForm = MetaUtils.loadMetaForm(metaFactory, embedFormKey);

			HashMap<String, AbstractMetaObject> embedAllUIComponents = embedMetaForm.getAllUIComponents();
			for (Map.Entry<String, AbstractMetaObject> entry : embedAllUIComponents.entrySet()) {
				String key = entry.getKey();
				map.putIfAbsent(key, embedFormKey);
			}
		}
		return map;
	}

	/**
	 * Each path starts with an unexpanded ${user.dir} placeholder and is relative to the working
	 * directory. The array order is the order handed to loadSolution.
	 */
	private static String[] getSolutionPaths() {
		// 核心组件
		String solutionCorePath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		// 实践案例
		String solutionPracticesPath = "${user.dir}/../erp-business/solutions/erp-solution-practices";
		String solutioninternaltestPath = "${user.dir}/../erp-business/solutions/erp-solution-internaltest";
		// bpm表单
		String solutionBpmPath = "${user.dir}/../erp-webdesigner/erp-webplugin/src/main/resources/sln-bpmn-solution";
		// erp设计器表单
		String solutionWebDesignerPath = "${user.dir}/../erp-webdesigner/erp-webdesigner-backend/src/main/resources/sln-erpdesigner-solution";
		//erp工具表单
		String solutionErpToolPath = "${user.dir}/../erp-tool/src/main/resources/su-tool-solution";
		// 门户权限授权
		String solutionPortalToolPath = "${user.dir}/../../portal/portal-backend/portal-rights/src/main/resources/sln-portal-solution";

		String[] solutionPaths = new String[]{
				solutionCorePath,
				solutionPracticesPath,
				solutioninternaltestPath,
				solutionBpmPath,
				solutionWebDesignerPath,
				solutionErpToolPath,
				solutionPortalToolPath
		};
		return solutionPaths;
	}
}
