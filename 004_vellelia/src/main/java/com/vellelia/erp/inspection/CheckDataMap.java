/*
 * Loads every ERP data map from the metadata factory and checks each one against its source and
 * target forms. For each map it checks that the forms exist, then uses an IDLookup built from each
 * form to check that the table keys and field keys named by the map's source tables resolve in
 * that form. Problems found for a map are collected as messages, reported through
 * ErpToolUtils.addResult under the map's project, and then printed all together at the end. main
 * runs the same check standalone from program arguments, while execute is the ICheckTool entry
 * point.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CheckDataMap implements ICheckTool {
	
	/**
	 * Resolves solution paths from the arguments, loads them into one metadata factory and runs
	 * the check exactly as execute would.
	 */
	public static void main(String[] args) throws Throwable {
		// 获取解决方案路径
		String[] gitSlnPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(gitSlnPaths);
		new CheckDataMap().execute(metaFactory);
	}

	@Override
	public String getCheckName() {
		return "数据映射FieldKey检查";
	}
	
	/**
	 * Source field definitions in this list are skipped by the source field-key check, so they
	 * never produce a message.
	 */
	private static List<String> excludeDataMapfieldKey = Arrays.asList("OID","SOID","POID");
	
	/**
	 * A map whose key is in this list is skipped entirely: it gets no messages and no addResult
	 * call.
	 */
	private static List<String> excludeDataMap = Arrays.asList(new String[]{
			""		
	});
	
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkDataMap(metaFactory);
		
	}
	
	

	/**
	 * 检查数据映射中源表单、目标表单的表标识和字段标识是否存在
	 * @param metaFactory 元数据工厂
	 * @throws Throwable
	 */	
	private void checkDataMap(IMetaFactory metaFactory) throws Throwable {

		List<ERPMetaMap> metaDataMapList = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
		// With no maps there is nothing to report, so neither addResult nor the final print runs.
		if (metaDataMapList == null || metaDataMapList.size() <= 0) {
			return;
		}

		// Holds one message list per map in map order; a list equal in content to one already held
		// is not added again.
		Set<Object> allResultList = new LinkedHashSet<Object>();
		
		for (int i = 0; i < metaDataMapList.size(); i++) {
			
			// Created fresh for each map, so addResult receives only that map's messages.
			ArrayList<Object> resultList = new ArrayList<Object>();
			
			ERPMetaMap metaMap = metaDataMapList.get(i);
			
			String mapKey = metaMap.getKey();
			String srcFormKey = metaMap.getSrcFormKey();
			String projectKey = metaMap.getProject().getKey();
			ERPMetaSourceTableCollection metaSourceTableCollections = metaMap.getSourceTableCollection();
			// Existence is tested before getMetaForm, so a missing source form becomes a message
			// instead of a failed lookup.
			boolean srcHasMetaForm = metaFactory.hasMetaForm(srcFormKey);
			if(!excludeDataMap.contains(mapKey)) {
				
				if (srcHasMetaForm) {
					MetaForm srcMetaForm = metaFactory.getMetaForm(srcFormKey);
					// Built once per map and reused for every source table, answering whether a
					// table or field key exists in the source form.
					IDLookup srcIdLookup = IDLookup.getIDLookup(srcMetaForm);
					
					for (ERPMetaSourceTable metaSourceTable : metaSourceTableCollections) {
						// 数据源以com开头的跳过
						if (metaSourceTable.getDataSource() != null && metaSourceTable.getDataSource().startsWith("com")) {
							continue;
						}
						
						String dataSource = metaSourceTable.getDataSource();
						//添加dataSource校验
						if(StringUtils.isNotBlank(dataSource) 
								&& "EMM_PurInfoRequestCondDtl".equals(dataSource)) {
							// Only for this one data source name, a matching table key in the
							// source form skips the whole source table; otherwise the normal
							// checks below run.
							boolean contained = srcIdLookup.containTableKey(dataSource);
							if(contained) {
								continue;
							}
						}
						
						String sourceTableKey = metaSourceTable.getSourceTableKey();
						boolean srcContainTableKey = srcIdLookup.containTableKey(sourceTableKey);
						if (!srcContainTableKey) {
							resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
									.append(" 中sourceTableKey：").append(sourceTableKey).append("与原单: ").append(srcFormKey)
									.append(" 中的TableKey不一致，请检查").append(System.lineSeparator()).toString());
									
						}

						for (MetaSourceField metaSourceField : metaSourceTable) {
							int type = metaSourceField.getType();
							// Only fields of type 0 are checked; every other type falls through to
							// default and is ignored.
							switch (type) {
								case 0:
									String srcfieldKey = metaSourceField.getDefinition();
									if(excludeDataMapfieldKey.contains(srcfieldKey)) {
										// This continue applies to the enclosing field loop, so
										// the next field is taken and the key lookup is not done.
										continue;
									}
									boolean srcContainFieldKey = srcIdLookup.containFieldKey(srcfieldKey);
									if (!srcContainFieldKey) {
										resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
												.append(" 中sourceTableKey：").append(srcfieldKey).append("与原单: ").append(srcFormKey)
												.append(" 中的TableKey不一致，请检查").append(System.lineSeparator()).toString());
									}
									break;
								default:
									break;
							}
						}
					}
				}else {
					// A missing source form yields this single message and skips all source table
					// and field checks, but the target checks below still run.
					resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
							.append(" 中srcFormKey：").append(srcFormKey)
							.append(" 源表单不存在，请检查").append(System.lineSeparator()).toString());
				}
				
				// 校验目标单据与表
				String tgtFormKey = metaMap.getTgtFormKey();
				// The target side is checked regardless of how the source side turned out.
				boolean tgtHasMetaForm = metaFactory.hasMetaForm(tgtFormKey);
				if(tgtHasMetaForm) {
					MetaForm tgtMetaForm = metaFactory.getMetaForm(tgtFormKey);
					IDLookup tgtIdLookup = IDLookup.getIDLookup(tgtMetaForm);
					
					// Walks the same source table collection again, this time reading the
					// target-side keys of each table and field.
					for (ERPMetaSourceTable metaSourceTable : metaSourceTableCollections) {
						String targetTableKey = metaSourceTable.getTargetTableKey();
						
						// 目标表标识为空时不检查
						if(!StringUtil.isBlankOrNull(targetTableKey)) {
							boolean tgtContainTableKey = tgtIdLookup.containTableKey(targetTableKey);
							if (!tgtContainTableKey) {
								resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
										.append(" 中目标表targetTableKey：").append(targetTableKey).append("与原表单: ").append(tgtFormKey)
										.append(" 中的TableKey不一致，请检查").append(System.lineSeparator()).toString());
							}
						}
						
						for (MetaSourceField metaSourceField : metaSourceTable) {
							int type = metaSourceField.getType();
							switch (type) {
								case 0:
									// The field's target field key is always looked up, even when
									// blank, while its own target table key is checked only when
									// it is not blank.
									String targetFieldTableKey = metaSourceField.getTargetTableKey();
									String targetFieldKey = metaSourceField.getTargetFieldKey();
									boolean tgtContainFieldKey = tgtIdLookup.containFieldKey(targetFieldKey);
									if (!tgtContainFieldKey) {
										resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
												.append(" 中目标表targetTableKey：").append(targetFieldKey).append("与原单: ").append(tgtFormKey)
												.append(" 中的TableKey不一致，请检查").append(System.lineSeparator()).toString());
									}
									// 字段的目标表标识为空时不检查
									if(!StringUtil.isBlankOrNull(targetFieldTableKey)) {
										boolean tgtContainTableKey = tgtIdLookup.containTableKey(targetFieldTableKey);
										if (!tgtContainTableKey) {
											resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
													.append(" 中目标表targetTableKey：").append(targetFieldTableKey).append("与原单: ").append(tgtFormKey)
													.append(" 中的TableKey不一致，请检查").append(System.lineSeparator()).toString());
										}
									}
									
									break;
								default:
									break;
							}
						}
					}
				}else {
					resultList.add(new StringBuilder(" 数据映射：").append(mapKey)
							.append(" 中targetFormKey： ").append(tgtFormKey)
							.append(" 目标表不存在，请检查").append(System.lineSeparator()).toString());
				}
				// Called for every map that is not excluded, even when its list is empty.
				ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
				allResultList.add(resultList);
			}
		}
		
		// Each list is joined through its toString, so a map's messages print bracketed and
		// comma-separated; every message already ends with a line separator.
		System.out.println(StringUtils.join(allResultList, ""));
	}


}
