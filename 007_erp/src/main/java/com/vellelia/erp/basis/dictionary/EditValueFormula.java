/*
 * Narrows a list of table entities to those that best match an ordered set of column/value pairs,
 * and builds the code values used in those pairs. filter sorts the entities by how far into the
 * pair list they keep matching, then keeps every entity whose filter columns equal those of the
 * top entity. convertToCode loads a row by SOID and reads its UseCode or Code. getEditValueParam
 * pairs that code with the wildcard "*".
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class EditValueFormula {
	private final RichDocumentContext context;

	public EditValueFormula(RichDocumentContext context) {
		super();
		this.context = context;
	}

	public static final String AnyCode = "*";
	/**
	 * 过滤函数，过滤出符合条件的最优数据
	 * 
	 * @param list 需要处理的基础数据
	 * @param params 过滤参数对，如["PlantCode", "P001", "StorageCode", "S001"]，即按顺序寻找工厂编码、仓库代码均精准匹配的数据
	 * @return 过滤后的集合
	 * @throws Throwable
	 */
	public <T extends AbstractTableEntity> List<T> filter(List<T> list, String... params) throws Throwable {
		if ((list == null) || (list.isEmpty())) {
			return new ArrayList<>();
		}
		if ((params.length == 0) || (params.length % 2 == 1)) {
			// No pairs at all, or an odd number of parameters, is rejected with message
			// EDITVALUEFORMULA001.
			MessageFacade.throwException("EDITVALUEFORMULA001");
			return new ArrayList<>();
		}

		// 这是用来做排序的字段集合和值集合
		final List<String> columns = getFilterColumns(params);
		final List<String> values = getFilterValues(params);

		// 首先将符合最多条件的实体列于前端
		list.sort((o1, o2) -> {
			boolean match1 = false;
			boolean match2 = false;
			try {
				for (int i = 0; i < columns.size(); i++) {
					String column = columns.get(i);
					String value = values.get(i);

					match1 = Objects.equals(value, o1.valueByColumnName(column)); // 实体一的该字段是否匹配当前值
					match2 = Objects.equals(value, o2.valueByColumnName(column)); // 实体二的该字段是否匹配当前值

					if (match1 && match2) {
						continue; // 如果都匹配，继续比较下一个字段
					} else {
						break; // 如果有一个不匹配，结束比较
					}
				}
				if (match1 && match2) {
					return 0; // 所有字段都匹配，视为相等
				}
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
			// 都不匹配时视为相等；如果a2不匹配而a1匹配，那么a1排在前面。如果a1不匹配而a2匹配，那么a2排在前面。
			return match1 == match2 ? 0 : (match1 ? -1 : 1);
		});

		// 将与最优实体各字段值都相同的实体过滤出来，作为返回结果
		AbstractTableEntity firstIElement = list.get(0);
		// Entities are kept when they equal the top entity on every filter column; they are
		// compared with each other, not with the requested values.
		return list.stream().filter(t -> {
			boolean match = true; // 初始设置为匹配
			try {
				for (String column : columns) {
					if (!Objects.equals(firstIElement.valueByColumnName(column), t.valueByColumnName(column))) {
						match = false; // 如果有一个字段不匹配，则返回false
						break;
					}
				}
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
			return match;
		}).collect(Collectors.toList());
	}

	private List<String> getFilterColumns(String[] params) {
		List<String> list = new ArrayList<>();
		// Even positions hold column names and getFilterValues takes the odd positions, so index i
		// in both lists forms one pair.
		for (int i = 0; i < params.length; i += 2) {
			list.add(params[i]);
		}
		return list;
	}

	private List<String> getFilterValues(String[] params) {
		List<String> list = new ArrayList<>();
		for (int i = 1; i < params.length; i += 2) {
			list.add(params[i]);
		}
		return list;
	}

	/**
	 * 获取对应的编码对，用来填充datalist（编辑值） 默认加上*对应的参数,如果相同,则取*
	 * 
	 * @throws Throwable
	 */
	@SuppressWarnings("rawtypes")
	public <B extends AbstractBillEntity, T extends AbstractTableEntity> String[] getEditValueParam(Class<B> cls,
			Class<T> tableCls, Long soid) throws Throwable {
		String code = convertToCode(cls, tableCls, soid);
		// A wildcard code is returned alone so that "*" is not listed twice.
		if (AnyCode.equals(code)) { //不叠加*
			return new String[] {AnyCode};
		}
		return new String[] {code, AnyCode};
	}

	/**
	 * 读取实体中的UseCode字段作为编码，为空时取Code字段；soid不大于0时返回*
	 * 
	 * @throws Throwable
	 */
	@SuppressWarnings("rawtypes")
	public <B extends AbstractBillEntity, T extends AbstractTableEntity> String convertToCode(Class<B> cls,
			Class<T> tableCls, Long soid) throws Throwable {
		// A zero or negative SOID maps to the wildcard, and a null SOID fails on unboxing.
		if (soid <= 0) {
			return AnyCode;
		}
		AbstractTableLoader loader = EntityClassNameMap.instance.getLoader(context, cls.getSimpleName(),
				tableCls.getSimpleName());
		// The loader is restricted to the given SOID before the entity is loaded.
		loader.addMetaColumnValue("SOID", soid);
		AbstractTableEntity entity = loader.loadTableEntity();
		String f = (String)entity.valueByColumnName("UseCode");
		// UseCode is used when present; a blank or null UseCode falls back to Code.
		if(StringUtil.isBlankOrNull(f)) {
			f = (String)entity.valueByColumnName("Code");
		}
		return f;
	}

}
