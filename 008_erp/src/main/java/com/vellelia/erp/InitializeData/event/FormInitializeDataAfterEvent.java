/*
 * A node for one form that depends on the after-event nodes of that form's files. Its key is the
 * form key plus " - AfterEvent". Its input keys are the keys of the InitializeFileAfterEvent
 * objects passed to addInputElement, in the order they were added. It reports no files of its own,
 * and addFiles discards whatever it is given.
 */
package com.vellelia.erp.InitializeData.event;

import com.vellelia.erp.InitializeData.INodeElement;
import com.vellelia.erp.InitializeData.InitializeFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FormInitializeDataAfterEvent implements INodeElement {
	
	public static final String Key_Suffix = " - AfterEvent";

	private List<InitializeFileAfterEvent>	inputEvents;
	private String							formKey;
	
	public FormInitializeDataAfterEvent(String formKey) {
		this.formKey = formKey;
		this.inputEvents = new ArrayList<InitializeFileAfterEvent>();
	}

	public void addInputElement(InitializeFileAfterEvent afterEvent) throws Throwable {
		this.inputEvents.add(afterEvent);
	}
	
	
	@Override
	public String getKey() {
		// For example, form key "F1" gives "F1 - AfterEvent".
		return this.formKey + Key_Suffix;
	}
	
	public String getFormKey() throws Throwable {
		return this.formKey;
	}

	@Override
	public List<String> getInputKeys() {
		if (this.inputEvents != null) {
			return this.inputEvents.stream().map(INodeElement::getKey).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}
	
	@Override
	public List<InitializeFile> getFiles() {
		return Collections.emptyList();
	}
	@Override
	public void addFiles(InitializeFile file) {
		
	}

}
