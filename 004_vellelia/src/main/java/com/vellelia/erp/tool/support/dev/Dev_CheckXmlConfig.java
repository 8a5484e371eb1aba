/*
 * Checks form metadata and records the problems it finds, either in a result grid or in a text
 * file. Inside the tool, check() builds a three-column grid in tableGrid, and checkXMLTree() runs
 * ParseFormulaCmd over each form from the global meta factory, adding one row per returned item or
 * per caught error. The static path, main() then checkXMLConfigField(), instead loads a solution
 * from the path given in the program arguments. It then checks each component of control type 247,
 * cast to MetaSubDetail, for a BindingGridKey that is blank or names no component. Its findings go
 * into the shared static message builder, which is written as UTF-8 to a file in the solution
 * folder.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.cmd.ParseFormulaCmd;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/*****
 * 描述：Xml文件校验
 * 以设计器的检查规则对单据Xml文件进行校验
 *
 */

public class Dev_CheckXmlConfig extends AbstractCheck {
	static final String cNote = "Xml规范检查";
	static final String cDescription =
			"按照设计器检查规范以设计器规则检查所有表单是否符合规范";

	@Override
	public boolean hasCheck() {
		return true;
	}

	public Dev_CheckXmlConfig(RichDocumentContext _context) {
		super(_context, "Dev", cNote);
	}

	DataTable tableGrid = null;

	/**
	 * Shared by all the static helpers; checkXMLConfigField() creates it before
	 * checkBindingGridKey() or write() use it, and each run replaces the earlier text.
	 */
	private static StringBuilder message ;

	/**
	 * The command-line path runs only the static file report, never check() or the grid.
	 */
	public static void main(String[] args) throws Throwable {
		checkXMLConfigField();
	}
	
	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		this.columns = new HashMapIgnoreCase();
		this.columns.put("FromKey", "单据Key");
		this.columns.put("FromCaption", "单据名称");
		this.columns.put("Message", "信息");
		String[] columnKey = { "FromKey", "FromCaption", "Message" };
		this.tableGrid = this.pGenResultRst(columnKey);
		// 进入正式处理
		this.checkConfigField();
		// 显示处理
		To_TableResult tableFill = new To_TableResult(this._context);
		tableFill.setData(this, tableGrid);
	}

	public void checkConfigField() throws Throwable {
		// Any Throwable raised while getting the factory or walking the forms is turned into the
		// SU_TOOLSFORM011 message exception through MessageFacade; per-form errors are caught
		// inside checkXMLTree and do not reach here.
		try {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			// 规则检查
			checkXMLTree(metaFactory);
		} catch (Throwable e) {
			MessageFacade.throwException("SU_TOOLSFORM011");
		}
	}

	private void checkXMLTree(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();

			MetaForm metaForm = null;

			try {
				// The form is loaded through the mid context's factory, not the metaFactory
				// argument, which is used only for the form list.
				metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
				ParseFormulaCmd  parseFormulaCmd = new ParseFormulaCmd();
				// Each item returned by parseFormula becomes its own row through toString(); an
				// empty list adds nothing for this form.
				List<Object> evalFormula = parseFormulaCmd.parseFormula(formKey, "");
				if (evalFormula.size() > 0) {
					for (int i = 0; i < evalFormula.size(); i++) {
						AddLine(formKey, metaForm.getCaption(), evalFormula.get(i).toString());
					}
				}
			} catch (Throwable e) {
				// metaForm is still null when getMetaForm itself failed, so the caption falls back
				// to an empty string.
				String caption = metaForm == null ? "" : metaForm.getCaption();
				// This matches only a NullPointerException whose message is null, because its
				// toString() is then just the class name; that case is reported as a key and
				// file-name mismatch, and every other error row carries e.getMessage().
				if (e.toString().equals(new NullPointerException().toString())) {
					AddLine(formKey, caption, "表单Key:" + formKey + "与表单文件名不一致！");
				} else {
					AddLine(formKey, caption, e.getMessage());
				}
			}
		}
	}

	private void AddLine(String fromKey, String fromCaption, String message) throws Throwable {
		int rowindex = this.tableGrid.append();
		this.tableGrid.setString(rowindex, "FromKey", fromKey);
		this.tableGrid.setString(rowindex, "FromCaption", fromCaption);
		this.tableGrid.setString(rowindex, "Message", message);
	}

	/**
	 * Static counterpart of checkXMLTree for the file report: a failing form is caught and logged
	 * so the loop goes on with the rest, and a blank exception message is replaced by a fixed
	 * BindingGridKey text.
	 */
	private static void checkBindingGridKey(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			try {
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				dealMetaFrom(metaForm);
			} catch (Throwable e) {
				if (StringUtil.isBlankOrNull(e.getMessage())) {
					message.append("表单" + formKey + " 在表单中存在子明细SubDetail的BindingGridKey(父表标识)对应的父表不存在！" + System.lineSeparator());

				} else {
					message.append(e.getMessage() + System.lineSeparator());
				}
			}
		}
	}

	private static void dealMetaFrom(MetaForm metaForm) throws Throwable {
		// 表单类型为8时不做检查
		if (metaForm.getFormType().intValue() == 8) {
			return;
		}
		String formKey = metaForm.getKey();

		StringHashMap<MetaComponent> sons = new StringHashMap<MetaComponent>();

		MetaBody metaBody = metaForm.getMetaBody();
		Stack<MetaComponent> childs = new Stack<MetaComponent>();
		for (int i = 0, size = metaBody.size(); i < size; i++) {
			childs.push(metaBody.get(i));
		}

		// All components are indexed by key in sons so that each sub-detail's parent key can be
		// looked up; components of type 247 are collected in the same pass.
		List<MetaComponent> metaComponents = metaForm.getAllComponents();
		List<MetaComponent> subDetails = new ArrayList<>();
		for (Iterator<MetaComponent> iterator = metaComponents.iterator(); iterator.hasNext();) {
			MetaComponent metaComponent = iterator.next();
			sons.put(metaComponent.getKey(), metaComponent);
			if (metaComponent.getControlType() == 247) {
				subDetails.add(metaComponent);
			}

		}
		for (Iterator<MetaComponent> iterator = subDetails.iterator(); iterator.hasNext();) {
			MetaSubDetail metaSub = (MetaSubDetail) iterator.next();
			String parentKey = metaSub.getBindingGridKey();
			if (parentKey == null || parentKey.isEmpty()) {
				message.append("表单" + formKey + " " + metaForm.getCaption() + "子明细" + metaSub.getKey()
						+ "父表标识为空！" + System.lineSeparator());
			}
			// The lookup result is cast to MetaGrid; a null result means no component has that
			// key, and a line is added for it.
			MetaGrid metaGrid = (MetaGrid) sons.get(parentKey);

			if (metaGrid == null) {
				message.append("表单" + formKey + " " + metaForm.getCaption() + "子明细" + metaSub.getKey() + "父表标识"
						+ parentKey + "在表单中不存在！" + System.lineSeparator());
			}
		}

	}


	public static String checkXMLConfigField() throws Throwable {
		// The first solution path from the program-arguments helper is used both to load metadata
		// and as the output folder.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null)[0];

		message = new StringBuilder();

		message.append("=============================检查Xml配置规范===================================" + System.lineSeparator());

		// 加载Meta配置
		DefaultMetaFactory defaultMetaFactory = loadConfig(solutionPath);

		checkBindingGridKey(defaultMetaFactory);

		// The file name is fixed, and FileOutputStream opens without append, so each run
		// overwrites the previous report in that folder.
		String filePath = solutionPath + File.separator + "Xml规范检查.txt";

		write(filePath);
		System.out.println("文件地址：" + solutionPath + File.separator + "Xml规范检查.txt");

		return filePath;
	}

	private static DefaultMetaFactory loadConfig(final String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// getSolution() is invoked once before the factory is returned; its result is discarded.
		metaFactory.getSolution();
		return metaFactory;
	}

	public static void write(final String path) throws IOException {
		BufferedWriter bw = null;
		// The whole message builder is written as UTF-8, replacing any existing file; the finally
		// block closes the writer even when writing fails.
		try {
			File file = new File(path);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));

			bw.write(message.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}


}
