/*
 * Loads a fixed set of solution directories and checks every form that does not extend another. On
 * each such form, every dynamic dictionary control, whether a grid cell or a control placed on the
 * form, must have a RefKey naming a component of that same form. Each missing target is reported
 * through LogSvr. Form loading goes through MetaUtils, and the component lookup uses each form's
 * own key-to-component map.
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
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CheckDynamicDictRefKey {
	public static void main(String[] args) throws Throwable {
		// Sets the LogSvr instance before loading. The findings below go through
		// LogSvr.getInstance(), so they reach whatever instance is set here.
		LogSvr.setInstance(new NullLogSvr()); // 屏蔽日志输出
		String[] solutionPaths = getSolutionPaths();
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			// 获取加载表单
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			
			// Forms with a non-blank extend value are skipped.
			if (StringUtils.isNotBlank(metaForm.getExtend())) {
				continue;
			}
			
			// Keyed by component key. RefKey values are checked against these keys only, so a
			// component on another form never satisfies them.
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			Set<Map.Entry<String, AbstractMetaObject>> entries = allUIComponents.entrySet();
			for (Map.Entry<String, AbstractMetaObject> entry : entries) {
				String key = entry.getKey();
				AbstractMetaObject meta = entry.getValue();
				// Grid单元格
				if (meta instanceof MetaGridCell) {
					MetaGridCell cell = (MetaGridCell)meta;
					Integer cellType = cell.getCellType();
					// Only grid cells of cell type 241 are read as dictionary cells. Class.cast
					// throws ClassCastException if their properties are not MetaDictProperties.
					if(241 == cellType) {
						MetaDictProperties prop = MetaDictProperties.class.cast(cell.getProperties());
						String refKey = prop.getRefKey();
						// A null RefKey is simply absent from the HashMap, so it is reported with
						// "null" as the target.
						if(!allUIComponents.containsKey(refKey)) {
							LogSvr.getInstance().info("表单" + metaForm.getKey()  + " 动态字典控件" + key + "的RefKey属性对应的控件" + refKey +"不存在");
						}
					}
				}
				// 表单上
				else if(meta instanceof MetaDynamicDict) {
					MetaDynamicDict dict = MetaDynamicDict.class.cast(meta);
					MetaDictProperties prop = MetaDictProperties.class.cast(dict.getProperties());
					String refKey = prop.getRefKey();
					if(!allUIComponents.containsKey(refKey)) {
						LogSvr.getInstance().info("表单" + metaForm.getKey()  + " 动态字典控件" + key + "的RefKey属性对应的控件" + refKey +"不存在");
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns seven paths in a fixed order, each relative to a ${user.dir} prefix that is kept
	 * literally in the string.
	 */
	private static String[] getSolutionPaths() {
		String solutionCorePath = "${user.dir}/../erp-business/solutions/erp-solution-core";
		String solutionPracticesPath = "${user.dir}/../erp-business/solutions/erp-solution-practices";
		String solutioninternaltestPath = "${user.dir}/../erp-business/solutions/erp-solution-internaltest";
		String solutionBpmPath = "${user.dir}/../erp-webdesigner/erp-webplugin/src/main/resources/sln-bpmn-solution";
		String solutionWebDesignerPath = "${user.dir}/../erp-webdesigner/erp-webdesigner-backend/src/main/resources/sln-erpdesigner-solution";
		String solutionErpToolPath = "${user.dir}/../erp-tool/src/main/resources/su-tool-solution";
		String solutionPortalToolPath = "${user.dir}/../../portal/portal-backend/portal-rights/src/main/resources/sln-portal-solution";
		String[] solutionPaths = new String[] { solutionCorePath, solutionPracticesPath, solutioninternaltestPath, solutionBpmPath, solutionWebDesignerPath, solutionErpToolPath, solutionPortalToolPath };
		return solutionPaths;
	}
}
