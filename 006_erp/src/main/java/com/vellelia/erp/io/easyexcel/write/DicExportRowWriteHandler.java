/*
 * Merges header cells on one row and hides the first row of each sheet as EasyExcel writes rows.
 * When the row at mergeRowIndex is created, each start-to-end column pair in mergeCellRanges
 * becomes a merged region on that row. For example, {2: 4} merges columns 2 to 4, while {5: 5}
 * covers a single cell and is skipped.
 */
package com.vellelia.erp.io.easyexcel.write;

import com.alibaba.excel.write.handler.RowWriteHandler;
import com.alibaba.excel.write.handler.context.RowWriteHandlerContext;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteTableHolder;

import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 
 * <p>Title: DicExportRowWriteHandler
 * <p>Description: 合并单元格事件处理类
 */
public class DicExportRowWriteHandler implements RowWriteHandler {
	//合并行索引（从0开始）
	private int mergeRowIndex;
	//合并的单元格范围，key为单元格起始索引
	private Map<Integer,Integer> mergeCellRanges;
	
	public DicExportRowWriteHandler(int mergeRowIndex, Map<Integer, Integer> mergeCellRanges) {
		super();
		this.mergeRowIndex = mergeRowIndex;
		this.mergeCellRanges = mergeCellRanges;
	}

	@Override
	public void afterRowCreate(RowWriteHandlerContext context) {
		// A mergeRowIndex of 0 or below disables merging, so row 0 is never merged.
		if (mergeRowIndex>0 && context.getRowIndex().intValue()==this.mergeRowIndex) {
			if(mergeCellRanges.size() > 0) {
				for(int startCN:mergeCellRanges.keySet()) {
					int endCN = mergeCellRanges.get(startCN);
					
					CellRangeAddress cellRangeAddress = new CellRangeAddress(mergeRowIndex, mergeRowIndex, startCN, endCN);
					if (cellRangeAddress.getNumberOfCells() > 1) {
						context.getWriteSheetHolder().getSheet().addMergedRegion(cellRangeAddress);
					}
				}
			}
		}
	}

	@Override
	public void afterRowDispose(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder, Row row,
			Integer integer, Boolean aBoolean) {
		// Row 0 gets zero height on every sheet this handler sees, so it stays in the file but is
		// hidden.
		if (row.getRowNum()==0) {
			row.setZeroHeight(true);
		}
	}

}
