/*
 * Starts entity code generation from a document context. It loads GenEntityNew by name, gets its
 * instance through the static getInstance method, then calls genEntity(IMetaFactory, boolean) with
 * the context's meta factory and true.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EntityTool extends EntityContextAction {

	public EntityTool(RichDocumentContext context) {
		super(context);
	}

	public void genEntity() throws Throwable {
		// The class and methods are resolved at run time, so a missing class or signature surfaces
		// here as ClassNotFoundException or NoSuchMethodException. invoke(null) works because
		// getInstance is static.
		Class<?> clzGenEntityNew = Class.forName("com.vellelia.erp.entity.genentity.GenEntityNew");
		Object obj = clzGenEntityNew.getMethod("getInstance").invoke(null);
		Method method = clzGenEntityNew.getMethod("genEntity", IMetaFactory.class, boolean.class);
		method.invoke(obj, this.getMidContext().getMetaFactory(), true);

	}
	
	/**
	 * Reads the GenEntitygrid0_NODB grid of the current document, then invokes
	 * GenEntityNew.genEntity with the context's meta factory (GenEntityNew has no per-module run).
	 */
	public void genEntityModule() throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable dataTable = doc.getDataTable("GenEntitygrid0_NODB");

		List<String> moduleTig = new ArrayList<String>();
		List<String> moduleJarTig = new ArrayList<String>();

		// The IsMakeJava check runs first, so when it equals 1 the IsMakeJar check is skipped and
		// the row's ModuleTig goes only into moduleTig.
		for (int i = 0; i < dataTable.size(); i++) {
			if (dataTable.getInt("IsMakeJava") == 1) {
				moduleTig.add(dataTable.getString(i, "ModuleTig"));
			} else if (dataTable.getInt("IsMakeJar") == 1) {
				moduleJarTig.add(dataTable.getString(i, "ModuleTig"));
			}
		}

		Class<?> clzGenEntityNew = Class.forName("com.vellelia.erp.entity.genentity.GenEntityNew");
		Object obj = clzGenEntityNew.getMethod("getInstance").invoke(null);
		Method method = clzGenEntityNew.getMethod("genEntity", IMetaFactory.class, boolean.class);
		method.invoke(obj, this.getMidContext().getMetaFactory(), true);
	}

}
