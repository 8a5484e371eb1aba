/*
 * Loads a solution from the program arguments and walks its "config" and "internaltestconfig"
 * entries depth first. Each leaf item becomes an EntryInfo appended to the shared static
 * entryInfoList, and main then prints every collected function code. write saves a StringBuilder's
 * text as a UTF-8 file.
 */
package com.vellelia.erp.authority.updateentry;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetEntryInfo {
	/**
	 * Shared by every dealEntry call and never cleared, so items from both roots pile up in
	 * visiting order, duplicates included.
	 */
	public static List<EntryInfo> entryInfoList = new ArrayList<>();

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory companyMetaFactory = MetaUtils.loadSolution(solutionPath);
		MetaEntry oldEntry = companyMetaFactory.getMetaEntry("config");
		dealEntry(oldEntry);
		oldEntry = companyMetaFactory.getMetaEntry("internaltestconfig");
		dealEntry(oldEntry);

		for (EntryInfo entryInfo : entryInfoList) {
			System.out.println(entryInfo.getFCode());
		}
	}

	public static void write(String path, StringBuilder sb) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(sb.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}

	private static void dealEntry(MetaEntry entry) {
		Iterator<AbstractCompositeObject> entryIt = entry.iterator();
		while (entryIt.hasNext()) {
			AbstractCompositeObject child = entryIt.next();
			// Composite type 1 is handled as a nested entry and recursed into, 0 as a leaf item;
			// any other type is skipped.
			if (child.getCompositeType() == 1) {
				MetaEntry innerEntry = (MetaEntry) child;
				dealEntry(innerEntry);
			} else if (child.getCompositeType() == 0) {
				MetaEntryItem metaEntryItem = (MetaEntryItem) child;

				EntryInfo entryInfo = new EntryInfo();
				entryInfo.setKey(metaEntryItem.getKey());
				entryInfo.setFCode(metaEntryItem.getTCode());
				entryInfo.setFullPath(metaEntryItem.getPath());

				String parameters = metaEntryItem.getParameters();
				String formKey = "";
				// With FormKey= present, the last ;-separated segment starting with it wins, e.g.
				// "No=A1;FormKey=SD01" gives "SD01"; if the text only appears mid-segment, as in
				// "SrcFormKey=X", the form key stays empty instead of falling back to the item's
				// own.
				if (parameters.indexOf("FormKey=") > -1) {
					String[] split = parameters.split(";");
					for (int i = 0; i < split.length; i++) {
						if (split[i].startsWith("FormKey=")) {
							formKey = split[i].substring("FormKey=".length());
						}
					}
				} else {
					formKey = metaEntryItem.getFormKey();
				}
				entryInfo.setFormKey(formKey);

				entryInfoList.add(entryInfo);
			}
		}
	}
}
