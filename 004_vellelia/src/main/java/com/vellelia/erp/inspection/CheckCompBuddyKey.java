/*
 * Reports label components on each form that have no matching input component. For each form,
 * components are grouped by panel key and row, and rows made only of labels are dropped. The
 * remaining non-bold labels are then matched against the input-type components left in the form. A
 * label key starting with Inner_ or Lab_ counts as standard: it matches a component whose key is
 * the rest of the label key, or whose buddy key equals the label key. Any other label matches only
 * through the buddy key. Unmatched labels become messages, and each form's messages go to
 * ErpToolUtils.addResult under its project key.
 */
package com.vellelia.erp.inspection;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class CheckCompBuddyKey implements ICheckTool{
	@Override
	public String getCheckName() {
		return "伙伴组件检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkCompBuddyKey(metaFactory);
	}
	
	/**
	 * Runs over every form profile, and collects and submits a separate result list for each form
	 * that has a MetaForm.
	 */
	public void checkCompBuddyKey(IMetaFactory metaFactory) throws Throwable {
			MetaFormList metaFormList = metaFactory.getMetaFormList();
	    	for (MetaFormProfile metaFormProfile : metaFormList) {
	    		
	    		// Slashes become backslashes even where File.separator is "/". For example,
	    		// project "P" with resource "a/b.xml" gives "P\a\b.xml" on any platform.
	    		String filePath = metaFormProfile.getProject().getKey() + File.separator + metaFormProfile.getResource();
	    		filePath = filePath.replace("/", "\\");

	    		MetaForm form = metaFormProfile.getForm();
	    		// A profile without a loaded form is skipped, so addResult is not called for it.
	    		if (form == null) {
	    			continue;
	    		}	  
	    		ArrayList<Object> resultList = new ArrayList<>();

	    		String projectKey = form.getProject().getKey();

	    		// The lookup is rebuilt for this form and is used here only to map a component key
	    		// to its panel key.
	    		IDLookup idLookup = IDLookup.reloadIDLookup(form);

	    		List<MetaComponent> allComponents = form.getAllComponents();	    		
	    		
	    		// Groups components by panel key and Y row, so components on one row of one panel
	    		// share a key. The key is the pair of panel key and Y, and a null panel key is
	    		// kept as null in that pair.
	    		Map<Object, List<Object[]>> componentMap = allComponents.stream().map(component -> {
	    			String panelKey = idLookup.getPanelKeyByFieldKey(component.getKey());
	    			// getY() must be non-null here; for example, row 3 becomes "3".
	    			String locationY = component.getY().toString();
	    			// Arrays.asList accepts a null panel key, and list equality compares elements.
	    			// Two components with the same panel and Y therefore fall into the same group.
	    			List<Object> location = Arrays.asList(panelKey, locationY);
	    			return new Object[]{location, component};
				}).collect(Collectors.groupingBy(objects -> objects[0]));
	    		
	    		Iterator<Map.Entry<Object,List<Object[]>>> iterator = componentMap.entrySet().iterator();
	    		while(iterator.hasNext()){
	    			Map.Entry<Object, List<Object[]>> next = iterator.next();	    					
	    			List<MetaComponent> componentList = next.getValue().stream().map(objects-> (MetaComponent)objects[1]).collect(Collectors.toList());	    			
	    			// A row holding only labels has no input to pair with. Its labels are removed
	    			// from allComponents, so they are neither checked nor used as partners below.
	    			if (componentIsAllLabel(componentList)) {
	    				allComponents.removeAll(componentList);
	    			}
	    		}	    		
	    		for (MetaComponent metaComponent : allComponents) {

	    			// Bold labels are not checked.
	    			if (isValidLabel(metaComponent)) {

	    				String labelKey = metaComponent.getKey();
	    				boolean isLabelKeyStandard = false;
	    				String compStandardKey = null;
	    				if (labelKey.startsWith("Inner_")) {
	    					// startsWith guarantees indexOf returns 0, and 6 is the length of
	    					// "Inner_". For example, "Inner_Amount" gives "Amount".
	    					compStandardKey = labelKey.substring(labelKey.indexOf("Inner_") + 6);
	    					isLabelKeyStandard = true;
	    				}
	    				else if (labelKey.startsWith("Lab_")) {
	    					// Only reached when the key does not start with Inner_. For example,
	    					// "Lab_Qty" gives "Qty".
	    					compStandardKey = labelKey.substring(labelKey.indexOf("Lab_") + 4);
	    					isLabelKeyStandard = true;
	    				}	

	    				boolean isFindCompByLabelKey = false;
	    				// Every remaining component is scanned without stopping early, and the
	    				// flag can only change from false to true.
	    				for (MetaComponent component : allComponents) {
	    					// Only input-type components that do not sit at X and Y of -1 can
	    					// satisfy a label.
	    					boolean compNeedCheckBuddyKey = isCompNeedCheckBuddyKey(component);
	    					// A standard label is satisfied by a component whose key equals the
	    					// stripped key or whose buddy key equals the full label key.
	    					if (compNeedCheckBuddyKey && isLabelKeyStandard && (Objects.equals(component.getKey(), compStandardKey) || Objects.equals(component.getBuddyKey(), labelKey))) {
	    						isFindCompByLabelKey = true;
	    						continue;
	    					}
	    					// A non-standard label is satisfied only by a buddy key equal to the
	    					// label key.
	    					if (compNeedCheckBuddyKey && !isLabelKeyStandard && Objects.equals(component.getBuddyKey(), labelKey)) {
	    						isFindCompByLabelKey = true;
	    					}
	    				}

	    				// Only labels left unmatched produce a message.
	    				printResult(filePath, labelKey, isLabelKeyStandard, isFindCompByLabelKey, resultList);	  
	    			}	    			
	    		}
	    		// Called once per form, even when the list is empty.
	    		ErpToolUtils.addResult(getCheckName(),getClass().getName(),projectKey,resultList);
	    	}
	}
	
	/**
	 * Returns true for an empty list, though groups produced by groupingBy always hold at least
	 * one element.
	 */
	private static boolean componentIsAllLabel(List<MetaComponent> metaComponents) {
		boolean componentIsAllLabel = true;
		for (MetaComponent metaComponent : metaComponents) {
			if (!(metaComponent instanceof MetaLabel)) {
				componentIsAllLabel = false;
				break;
			}
		}
		return componentIsAllLabel;
	}
	
	private static boolean isValidLabel(MetaComponent metaComponent) {		
		if (metaComponent instanceof MetaLabel) {
			// Each step of the format and font chain is null-checked, so a label with no format or
			// font is still valid.
			if(metaComponent.getFormat()!=null && metaComponent.getFormat().getFont()!=null && metaComponent.getFormat().getFont().isBold()) {
				return false;
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	private static boolean isCompNeedCheckBuddyKey(MetaComponent metaComponent) {
		// Only a component with both X and Y equal to -1 is excluded; one coordinate of -1 alone
		// does not exclude it.
		if (metaComponent.getX().intValue() == -1 && metaComponent.getY().intValue() == -1) {
			return false;
		}		
		// MetaLabel is not in this list, so a label can never serve as another label's partner.
		if (
    		metaComponent instanceof MetaDict 
			|| metaComponent instanceof MetaUTCDatePicker
			|| metaComponent instanceof MetaDatePicker 
			|| metaComponent instanceof MetaTextEditor 
			|| metaComponent instanceof MetaTextArea 
			|| metaComponent instanceof MetaTextButton
			|| metaComponent instanceof MetaCheckListBox 
			|| metaComponent instanceof MetaRichEditor
			|| metaComponent instanceof MetaComboBox 
			|| metaComponent instanceof MetaNumberEditor 
			|| metaComponent instanceof MetaImage
			|| metaComponent instanceof MetaHyperLink 
			|| metaComponent instanceof MetaPasswordEditor 
			|| metaComponent instanceof MetaCheckBox 
			|| metaComponent instanceof MetaTimePicker 
			|| metaComponent instanceof MetaMonthPicker 
			|| metaComponent instanceof MetaRadioButton) {
			return true;
		}
		return false;
	}
		
	
	/**
	 * Adds nothing when a match was found. Otherwise it adds one of two messages, chosen by
	 * whether the key was standard, each ending with a line separator.
	 */
	private static void printResult(String filePath, String labelKey, boolean isLabelKeyStandard, boolean isFindCompByLabelKey, ArrayList<Object> resultList) {
		if (isFindCompByLabelKey) {
			return;
		}
		if (isLabelKeyStandard) {
			resultList.add("存在异常的配置:" + filePath + "    Label控件的定义标准，但是没有找到对应的控件。Label控件的Key为:" + labelKey + System.lineSeparator());
		}
		else {
			resultList.add("存在异常的配置:" + filePath + "    Label控件的定义不标准，并且没有找到对应的控件。Label控件的Key为:" + labelKey + System.lineSeparator());
		}
	}
}
