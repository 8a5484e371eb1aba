/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;

import org.json.JSONObject;

/** A rich document that records what changed in it for the client (dirty tables, commands). */
public class DocumentRecordDirty extends RichDocument {
	public DocumentRecordDirty(MetaForm metaForm) {
		super(metaForm);
	}

	@Override
	protected RichDocument newInstance() {
		return new DocumentRecordDirty(getMetaForm());
	}

	public List<UICommand> getUiCommands() {
		return uiCommands;
	}

	/** The document of the form that RichDocument.toJSON wrote, in the given context. */
	public static DocumentRecordDirty getDocumentFromString(RichDocumentContext context, String json, String formKey)
			throws Throwable {
		DocumentRecordDirty document = new DocumentRecordDirty(context.getMetaFactory().getMetaForm(formKey));
		document.setContext(context);
		document.fromJSON(new JSONObject(json));
		return document;
	}

	/** A rich document of the form over the tables, OID and state of a plain document. */
	public static DocumentRecordDirty getDocumentFromDoc(Document source, MetaForm metaForm) {
		DocumentRecordDirty document = new DocumentRecordDirty(metaForm);
		for (int i = 0; i < source.size(); i++) {
			document.add(source.getTableKeys().get(i), source.get(i));
		}
		document.setOID(source.getOID());
		document.setPOID(source.getPOID());
		if (source.isNew()) {
			document.setNew();
		} else if (source.isModified()) {
			document.setModified();
		} else if (source.isDelete()) {
			document.setDelete();
		}
		return document;
	}
}
