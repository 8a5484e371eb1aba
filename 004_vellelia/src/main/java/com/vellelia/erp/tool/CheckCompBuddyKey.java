/*
 * Loads a solution from the program arguments and checks, for every form, that each plain label is
 * paired with an input control; unmatched labels are written to a report file. Components are
 * first grouped by panel and Y coordinate, and rows made only of labels are removed from the
 * form's component list. Each remaining non-bold label derives an expected control key from an
 * "Inner_" or "Lab_" prefix. That key, or the label's key as a buddy key, is matched against
 * controls of the checked types. printResult records each label left without a match, and write
 * saves the buffer under the solution path.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * @Description 检查控件是否有伙伴组件，以及伙伴组件的Key值
 */
public class CheckCompBuddyKey {

	/**
	 * Cleared at the start of each check, so every report holds only its own results.
	 */
	public static StringBuilder errors = new StringBuilder();

	/**
	 * Command-line entry point; the returned report path is discarded.
	 */
	public static void main(String[] args) throws Throwable {
		checkCompBuddyKey(args);
	}

	public static String checkCompBuddyKey(String[] args) throws Throwable {

		errors.setLength(0);
		errors.append("检查控件是否有伙伴组件，以及伙伴组件的Key值").append(System.lineSeparator());
		errors.append("检查涉及到的控件类型:字典、UTC日期、日期、文本编辑框、文本域、" +
				"文本按钮、多选下拉框、富文本编辑器、下拉框、数字编辑框、图片、超链接、时分、月份、密码编辑框")
				.append(System.lineSeparator());
		errors.append("修改规则:对没有伙伴组件但是需要伙伴组件进行标识的进行修改").append(System.lineSeparator());


		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {

			String filePath = String.valueOf(metaFormProfile.getProject().getKey()) + File.separator
					+ metaFormProfile.getResource();
			filePath = filePath.replace("/", "\\");
			MetaForm form = metaFormProfile.getForm();
			if (form == null) {
				continue;
			}
			// 构建IDLookup对象
			IDLookup idLookup = IDLookup.reloadIDLookup(form);
			// 获取表单的组件集合
			List<MetaComponent> allComponents = form.getAllComponents();

			// 按所在panel和y坐标对组件分组
			Map<Object, List<Object[]>> componentMap = allComponents.stream()
					.map(component -> {
						String panelKey = idLookup.getPanelKeyByFieldKey(component.getKey());
						String locationY = component.getY().toString();
						// The group key is the pair of panel key and Y coordinate as text, and a
						// null panel key is kept as null in that pair.
						List<Object> location = Arrays.asList(panelKey, locationY);
						// Arrays.asList gives a list compared by value, so components in the same
						// panel at the same Y share one group. The component travels with its key
						// here and is split off again after grouping.
						return new Object[]{location, component};
					}).collect(Collectors.groupingBy(objects -> objects[0]));

			for (Map.Entry<Object, List<Object[]>> entry : componentMap.entrySet()) {
				List<MetaComponent> componentList = entry.getValue().stream()
						.map(objects -> (MetaComponent) objects[1]).collect(Collectors.toList());
				// 同一行上的组件都为Label，不考虑
				boolean componentIsAllLabel = componentIsAllLabel(componentList);
				if(componentIsAllLabel) {
					// Dropping label-only rows takes those labels out of both the label scan and
					// the control search below. The removal acts on the list returned by
					// getAllComponents.
					allComponents.removeAll(componentList);
				}
			}


			for (MetaComponent metaComponent : allComponents) {
				// 有效的Label标签
				boolean validLabel = isValidLabel(metaComponent);
				if (! validLabel) {
					continue;
				}
				String labelKey = metaComponent.getKey();
				boolean isLabelKeyStandard = false;
				String compStandardKey = null;
				// "Lab_Name" or "Inner_Name" marks the label as standard and expects a control
				// keyed "Name". Because startsWith already holds, indexOf returns 0 and substring
				// drops exactly the prefix.
				if (labelKey.startsWith("Inner_")) {
					compStandardKey = labelKey.substring(labelKey.indexOf("Inner_") + 6);
					isLabelKeyStandard = true;
				} else if (labelKey.startsWith("Lab_")) {
					compStandardKey = labelKey.substring(labelKey.indexOf("Lab_") + 4);
					isLabelKeyStandard = true;
				}

				// 寻找对应的组件：组件Key与标准Key一致，或组件的BuddyKey等于labelKey
				boolean isFindCompByLabelKey = false;
				// The scan does not stop at a match. A standard label matches by stripped key or
				// by buddy key, and a non-standard one only by buddy key. Either way the control
				// must be of a checked type and not sit at -1,-1.
				for (MetaComponent component : allComponents) {
					// 判断该控件是否需要检查伙伴组件
					boolean compNeedCheckBuddyKey = isCompNeedCheckBuddyKey(component);
					if (compNeedCheckBuddyKey && isLabelKeyStandard && (
							Objects.equals(component.getKey(), compStandardKey)
									|| Objects.equals(component.getBuddyKey(), labelKey))) {
						isFindCompByLabelKey = true;
					} else if (compNeedCheckBuddyKey && !isLabelKeyStandard
							&& Objects.equals(component.getBuddyKey(), labelKey)) {
						isFindCompByLabelKey = true;
					}

				}

				printResult(filePath, labelKey, isLabelKeyStandard, isFindCompByLabelKey);
			}

		}
		// Each run overwrites this file with the current buffer.
		String filePath = String.valueOf(metaFactory.getSolutionPath()) + File.separator + "检查控件的伙伴组件.txt";
		write(filePath);

		return filePath;
	}

	/**
	 * Returns true for an empty list too, but groupingBy never produces an empty group.
	 */
	private static boolean componentIsAllLabel(List<MetaComponent> metaComponents) {
		boolean isAllLabel = true;
		for (MetaComponent metaComponent : metaComponents) {
			if(!(metaComponent instanceof MetaLabel)) {
				isAllLabel = false;
				break;
			}
		}
		return isAllLabel;
	}

	/**
	 * Only a MetaLabel counts, and it is skipped when its format has a bold font. A missing format
	 * or font counts as not bold.
	 */
	private static boolean isValidLabel(MetaComponent metaComponent) {
		if (metaComponent instanceof MetaLabel) {
			if (metaComponent.getFormat() != null
					&& metaComponent.getFormat().getFont() != null
					&& metaComponent.getFormat().getFont().isBold()) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}


	/**
	 * A component at X and Y both -1 is excluded. Otherwise only the seventeen classes listed
	 * count, so a label next to any other component type finds no match.
	 */
	private static boolean isCompNeedCheckBuddyKey(MetaComponent c) {
		// 坐标均为-1的组件不检查
		if (c.getX()==-1 && c.getY() == -1) {
			return false;
		}

		return c instanceof MetaDict
				|| c instanceof MetaUTCDatePicker
				|| c instanceof MetaDatePicker
				|| c instanceof MetaTextEditor
				|| c instanceof MetaTextArea
				|| c instanceof MetaTextButton
				|| c instanceof MetaCheckListBox
				|| c instanceof MetaRichEditor
				|| c instanceof MetaComboBox
				|| c instanceof MetaNumberEditor
				|| c instanceof MetaImage
				|| c instanceof MetaHyperLink
				|| c instanceof MetaPasswordEditor
				|| c instanceof MetaCheckBox
				|| c instanceof MetaTimePicker
				|| c instanceof MetaMonthPicker
				|| c instanceof MetaRadioButton;
	}

	/**
	 * Adds nothing when a control was found. Otherwise it writes one line per label, worded by
	 * whether its key carried a recognised prefix.
	 */
	private static void printResult(String filePath, String labelKey, boolean isLabelKeyStandard, boolean isFindCompByLabelKey) {
		if (isFindCompByLabelKey) {
			return;
		}
		errors.append("存在问题的表单:").append(filePath).append("   ");
		if (isLabelKeyStandard) {
			errors.append("Label控件的定义标准，但是没有找到对应的控件。");
		} else {
			errors.append("Label控件的定义不标准，并且没有找到对应的控件。");
		}
		errors.append("Label控件的Key为:").append(labelKey).append(System.lineSeparator());
	}

	/**
	 * Creates or truncates the file and writes the buffer as UTF-8, closing the writer in finally.
	 * Any IOException reaches the caller.
	 */
	public static void write(String fileName) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(fileName);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(errors.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}

	}
}
