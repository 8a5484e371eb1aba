/*
 * Scans a loaded solution for data objects that have a main table even though none of their tables
 * is flagged as a head table, and writes one report line per hit to a UTF-8 text file in the
 * solution directory. findAndWrite resolves the solution path from the program arguments, runs
 * find, then passes the accumulated text to write. find walks the form list first and then the
 * data object list, appending to the shared static buffer, and the second pass skips any main
 * table key already reported. Because the buffer is never reset, calling find more than once in
 * one JVM reports earlier hits again.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * 查找数据对象中没有表标记为头表、却存在主表的表单
 */
public class FindDataObjectMain {

	/**
	 * Shared by find and findAndWrite; it keeps every line appended since the class was loaded.
	 */
	private static StringBuilder message = new StringBuilder();

	public static void main(String[] args) throws Throwable {
		findAndWrite(args);
	}

	/**
	 * 查找并将结果写入解决方案目录下的文件，返回该文件路径
	 */
	public static String findAndWrite(String[] args) throws Throwable {
		// The path is resolved here and again inside find, and only the first element is used as
		// the output directory.
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		find(args);
		String filePath = solutionPath[0] + File.separator + "明细表设置主表标识的表单.txt";
		write(filePath, message);
		// Returns the same path that write just used, so callers get the location of the file on
		// disk.
		return solutionPath[0] + File.separator + "明细表设置主表标识的表单.txt";
	}

	/**
	 * 先遍历表单，再遍历数据对象，将没有头表却存在主表的结果记录到message中
	 */
	public static void find(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		// Each form is reloaded by key, and forms without a form object, data source, data object
		// or tables are skipped silently.
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm form = metaFactory.getMetaForm(formKey);
			if (form == null) {
				continue;
			}

			MetaDataSource dataSource = form.getDataSource();
			if (dataSource == null) {
				continue;
			}

			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject == null) {
				continue;
			}

			MetaTableCollection tableCollection = dataObject.getTableCollection();
			if (tableCollection == null || tableCollection.isEmpty()) {
				continue;
			}

			// The flag becomes true once any table reports isHead, and later tables cannot clear
			// it, so one head table is enough to suppress the report.
			boolean hasHead = false;
			Iterator iterator = tableCollection.iterator();
			while (iterator.hasNext()) {
				MetaTable table = (MetaTable) iterator.next();
				if (table.isHead()) {
					hasHead = true;
				}
			}
			if (!hasHead && dataObject.getMainTable() != null) {
				message.append("表单：" + formKey + " 的表：" + dataObject.getMainTable().getKey() + " 设置了主表标识！" + System.lineSeparator());
			}
		}
		// The second pass reads data objects straight from the data object list, so hits not
		// reached through a form are reported too, tagged with the profile's form key.
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String formKey = metaDataObjectProfile.getFormKey();

			MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
			if (dataObject == null) {
				continue;
			}

			MetaTableCollection tableCollection = dataObject.getTableCollection();
			if (tableCollection == null || tableCollection.isEmpty()) {
				continue;
			}

			boolean hasHead = false;
			Iterator iterator = tableCollection.iterator();
			while (iterator.hasNext()) {
				MetaTable table = (MetaTable) iterator.next();
				if (table.isHead()) {
					hasHead = true;
				}
			}
			// 已由表单记录过的主表不再重复输出
			if (!hasHead && dataObject.getMainTable() != null && !message.toString().contains(" 的表：" + dataObject.getMainTable().getKey() + " 设置了主表标识！")) {
				// The duplicate check searches the whole text, so any earlier line that already
				// reports this main table key suppresses this line.
				message.append("表单：" + formKey + " 的表：" + dataObject.getMainTable().getKey() + " 设置了主表标识！" + System.lineSeparator());
			}
		}
	}

	/**
	 * FileOutputStream replaces any existing file, so each run overwrites the previous report
	 * instead of appending to it.
	 */
	private static void write(String filePath, StringBuilder message) throws IOException {
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(filePath)),
				StandardCharsets.UTF_8))) {
			writer.write(message.toString());
			writer.flush();
		}
	}
}
