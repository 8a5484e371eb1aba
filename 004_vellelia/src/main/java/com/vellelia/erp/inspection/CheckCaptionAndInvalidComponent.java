/*
 * Runs two passes over all form profiles. One reports number editors whose X or Y coordinate is
 * -1; the other reports grids whose caption is empty or made only of word characters. Each pass
 * skips forms rejected by isNotCheck, exclude on the project key or isI18N. It prefixes messages
 * with the form's file path from ErpToolUtils.getFilePath and sends them per form to
 * ErpToolUtils.addResult. Invalid-component results are filed under getCheckName and caption
 * results under checkCaption, so they appear as separate checks.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 该类检测配置页面上不合理的组件
 */
public class CheckCaptionAndInvalidComponent implements ICheckTool {

	@Override
	public String getCheckName() {
		return "配置中不合理的组件检查";
	}
	
	private String checkCaption = "配置中待修改的表格命名检查";

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		// The two passes share no state; the order only decides which results are added first.
		checkInvalidComponent(metaFactory);
		checkCaption(metaFactory);
	}

	private void checkInvalidComponent(@NotNull IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (Iterator<MetaFormProfile> iterator = metaFormList.iterator(); iterator.hasNext();) {
			List<Object> resultList = new ArrayList<>();
			MetaFormProfile formProfile = iterator.next();
			MetaForm form = formProfile.getForm();
			// isNotCheck runs first, so a null form is skipped before form.getKey() could be
			// called on it.
			if (isNotCheck(form) || exclude(formProfile.getProject().getKey()) || isI18N(metaFactory, form.getKey())) { // 排除在用的规范检查类不检查的
				continue;
			}
			String projectKey = form.getProject().getKey();
			String filePath = ErpToolUtils.getFilePath(metaFactory, form.getKey());
			List<MetaComponent> allComponents = form.getAllComponents();
			for (MetaComponent comp : allComponents) {
				if (comp instanceof MetaNumberEditor) {
					// A single -1 on either axis is enough to report the editor; other
					// out-of-range values are not tested.
					if (comp.getX() == -1 || comp.getY() == -1) {
						resultList.add(
								new StringBuilder("路径：").append(filePath).append("\t").append("配置:")
										.append(form.getKey()).append("\t的组件\t").append(comp.getKey()).append("\t")
										.append("配置不合理,组件坐标为(X:").append(comp.getX()).append("Y:").append(comp.getY())
										.append(")超出面板范围").append(System.lineSeparator()).toString());
					}
				}
			}
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
		}
	}

	private void checkCaption(@NotNull IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (Iterator<MetaFormProfile> iterator = metaFormList.iterator(); iterator.hasNext();) {
			List<Object> resultList = new ArrayList<>();
			MetaFormProfile formProfile = iterator.next();
			MetaForm form = formProfile.getForm();
			if (isNotCheck(form) || exclude(formProfile.getProject().getKey()) || isI18N(metaFactory, form.getKey())) { // 排除在用的规范检查类不检查的
				continue;
			}
			// Only the caption pass skips forms with a non-empty extend value; the component pass
			// still checks them.
			if (form.getExtend() != null && form.getExtend().length() > 0) {
				continue;
			}
			String projectKey = form.getProject().getKey();
			String filePath = ErpToolUtils.getFilePath(metaFactory, form.getKey());
			List<MetaComponent> allComponents = form.getAllComponents();
			for (MetaComponent comp : allComponents) {
				if (comp instanceof MetaGrid) {
					// In Java the \w class matches only ASCII letters, digits and underscore, so a
					// caption such as Grid1 is reported while a Chinese caption is not.
					if (comp.getCaption() == null || comp.getCaption().isEmpty()
							|| comp.getCaption().matches("^\\w+$")) {
						String resultText = new StringBuilder("路径：").append(filePath).append("\t ").append("配置: \t")
								.append(form.getKey()).append("\t中的表格  ").append(comp.getKey()).append("\t的名称为")
								.toString();
						// Captions reaching here are null, empty or word-only; a null or empty
						// caption is written as 空, and any other caption is appended as it is.
						if (ERPStringUtil.isBlankOrNull(comp.getCaption())) {
							resultText += "空";
						} else {
							resultText += comp.getCaption();
						}
						resultList.add(resultText);
					}
				}
			}
			ErpToolUtils.addResult(checkCaption, getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Returns true for a null form or for form type 8; both passes skip forms for which it returns
	 * true.
	 */
	private boolean isNotCheck(MetaForm form) {
		if (form == null) {
			return true;
		}
		if (form.getFormType() == 8) {
			return true;
		}
		return false;
	}
}
