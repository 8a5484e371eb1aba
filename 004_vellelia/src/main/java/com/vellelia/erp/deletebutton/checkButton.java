/*
 * Reports, without changing or saving anything, each grid button whose click script contains
 * DeleteDtl in the base forms of a loaded solution. Each hit is one line with fields separated by
 * " * ": form key, grid key, row key, cell key, enable expression from IDLookup, click script, the
 * grid's canDelete flag and, when not empty, its RowDelete script. The whole report is printed
 * once at the end, after every base form has been checked.
 */
package com.vellelia.erp.deletebutton;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class checkButton {

	public static void main(String args[]) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		StringBuilder sb = new StringBuilder();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			// Extending forms are not checked, so only base forms appear in the report.
			if (!StringUtils.isBlank(metaFormProfile.getExtend())) {
				continue;
			}
			checkOneForm(metaFactory, metaFormProfile.getKey(), sb);
		}
		System.out.println(sb.toString());
	}
	
	private static void checkOneForm(IMetaFactory metaFactory, String formKey, StringBuilder sb) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		List<MetaGrid> metaGrids = idLookup.getMetaGrids();

		if (metaGrids != null && metaGrids.size() > 0) {
			for (MetaGrid metaGrid : metaGrids) {
				checkOneGrid(idLookup, metaGrid, formKey, metaGrid.getKey(), sb);
			}
		}
	}
	
	private static void checkOneGrid(IDLookup idLookup, MetaGrid metaGrid, String formKey, String gridKey, StringBuilder sb) {

		MetaBaseScript rowDelete = metaGrid.getRowDelete();
		String content = "";
		// Read once per grid and passed to every row so each reported button line carries the
		// grid-level settings.
		boolean canDelete = metaGrid.canDelete();
		
		if(rowDelete != null){
			content = rowDelete.getContent();
		}

		MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
		if (rowCollection != null && rowCollection.size() > 0) {
			// Every row is checked regardless of row type, so buttons in any row of the grid are
			// reported.
			for (MetaGridRow gridRow : rowCollection) {
				checkOneGridRow(idLookup, gridRow, formKey, gridKey, sb, content,canDelete );
			}
		}
	}
	
	private static void checkOneGridRow(IDLookup idLookup, MetaGridRow gridRow, String formKey, String gridKey, StringBuilder sb,String rowDelete, boolean canDelete) {
		int rowType = gridRow.getRowType().intValue();
		
		for (MetaGridCell gridCell : gridRow) {
			int cellType = gridCell.getCellType();
			// 200: 按钮单元格
			if(cellType != 200){
				continue;
			}
			
			MetaButtonProperties properties = (MetaButtonProperties) gridCell.getProperties();
			MetaBaseScript onClick = properties.getOnClick();
			
			if(onClick == null){
				continue;
			}
			
			String caption = gridCell.getCaption();
			
			String defaultValue = "";
			
			MetaDataBinding dataBinding = gridCell.getDataBinding();
			if(dataBinding !=null){
				defaultValue = dataBinding.getDefaultValue();
			}
			
			if(onClick != null){
				
				if(onClick.getContent().contains("DeleteDtl")){
					sb.append("").append(formKey).append(" * ").append(gridKey).append(" * ").append(gridRow.getKey()).append(" * ").append(gridCell.getKey());
					
					// The enable expression comes from IDLookup by cell key rather than from the
					// cell itself.
					String enable = idLookup.getEnable(gridCell.getKey());
					
					sb.append(" * ").append(enable);
					
					// Line breaks are stripped so a multi-line script still fits on its single
					// report line.
					String content = onClick.getContent().replaceAll("\r|\n", "");
					sb.append(" * ").append(content);
					
					sb.append(" * ").append(canDelete);
					
					if(rowDelete.length() > 0) {
						sb.append(" * ").append(rowDelete);
					}
					
					sb.append("\n");
					
					// Only the first DeleteDtl button in each row is reported; later buttons in
					// the same row are skipped.
					break;
				}
				
			}
		}
		
	}

}
