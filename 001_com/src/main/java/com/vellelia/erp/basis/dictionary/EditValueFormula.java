/*
 * Supports edit-value checks on table entities. filter selects the rows of a list that match
 * column/value pairs, which are passed as alternating arguments and split by collectKeys and
 * collectValues. convertToCode loads a row by SOID and returns its UseCode, or its Code when
 * UseCode is blank. getEditValueParam pairs that code with the wildcard as check parameters. The
 * constructor's context is used only for loading rows.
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
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class EditValueFormula {
	private final RichDocumentContext context;

	/**
	 * Wildcard meaning no restriction, returned for non-positive SOIDs.
	 */
	public static final String AnyCode = "*";

	public EditValueFormula(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * 过滤表体列表，使用键组成的条件
	 *
	 * <p>例子：
	 * 表体有三行，每行有物料列和数量列，现在要查询物料X的明细，调用这个方法就可以查询出这些行
	 *
	 * @param list 要过滤的列表
	 * @param keysAndValues 键值对，要过滤的字段
	 * @param <T> 泛型，表实体对象
	 * @return 过滤后的数据集合
	 * @throws Throwable 可能抛出的任何异常
	 */
	public <T extends AbstractTableEntity> List<T> filter(List<T> list, String... keysAndValues) throws Throwable {
		if (list == null || list.isEmpty()) {
			return new ArrayList<>();
		}

		// Arguments must come in key/value pairs, so zero or an odd count is rejected.
		if (keysAndValues.length == 0 || keysAndValues.length % 2 == 1) {
			MessageFacade.throwException("EDITVALUEFORMULA001");
			return new ArrayList<>();
		}

		List<String> keys = collectKeys(keysAndValues);
		List<String> values = collectValues(keysAndValues);

		// 排序
		list.sort((x, y) -> {
			boolean isXEqual = true;
			boolean isYEqual = true;

			try {
				for (int i = 0; i < keys.size(); i++) {
					String key = keys.get(i);
					String value = values.get(i);

					isXEqual = Objects.equals(value, x.valueByColumnName(key));
					isYEqual = Objects.equals(value, y.valueByColumnName(key));
					if (isXEqual == isYEqual) {
						continue;
					}

					return isXEqual ? -1 : 1;
				}
			} catch (Throwable throwable) {
				throw new RuntimeException(throwable);
			}
			return 0;
		});
		// The first sorted row is the reference, and each row equal to it in every key is kept.
		// For key Material with value X, rows Y, X, X sort to X, X, Y and return both X rows.
		AbstractTableEntity compareTarget = list.get(0);

		return list.stream().filter(element -> {
			try {
				for (String key : keys) {
					Object actionValue = compareTarget.valueByColumnName(key);
					Object currentValue = element.valueByColumnName(key);

					if (!Objects.equals(actionValue, currentValue)) {
						return false;
					}
				}
			} catch (Throwable throwable) {
				throw new RuntimeException(throwable);
			}
			return true;
		}).collect(Collectors.toList());
	}

	/**
	 * Keys sit at even positions and values at odd ones, so (Material, X, Unit, kg) gives keys
	 * Material, Unit and values X, kg.
	 */
	private List<String> collectKeys(String[] keysAndValues) {
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < keysAndValues.length; i = i + 2) {
			keys.add(keysAndValues[i]);
		}
		return keys;
	}

	private List<String> collectValues(String[] keysAndValues) {
		List<String> values = new ArrayList<>();
		for (int i = 1; i < keysAndValues.length; i = i + 2) {
			values.add(keysAndValues[i]);
		}
		return values;
	}

	/**
	 * 获取编辑值校验参数
	 *
	 * @param billEntityClass 单据实体类
	 * @param clazz 表实体类
	 * @param oid OID
	 * @param <B> 泛型，单据类型
	 * @param <T> 泛型，表类型
	 * @return 参数列表
	 * @throws Throwable 可能会抛出任何异常
	 */
	public <B extends AbstractBillEntity, T extends AbstractTableEntity> String[] getEditValueParam(
			Class<B> billEntityClass,
			Class<T> clazz,
			Long oid) throws Throwable {
		String code = convertToCode(billEntityClass, clazz, oid);

		// For any other code the result is that code plus the wildcard, e.g. M01 gives [M01, *].
		if (AnyCode.equals(code)) {
			return new String[]{AnyCode};
		}

		// 有2个校验内容
		return new String[]{code, AnyCode};
	}

	/**
	 * 转换SOID为Code或UseCode
	 *
	 * @param billEntityClass 单据实体类
	 * @param tableEntityClazz 表实体类
	 * @param SOID SOID
	 * @param <B> 泛型，单据类型
	 * @param <T> 泛型，表类型
	 * @return UseCode或Code
	 * @throws Throwable 可能会抛出任何异常
	 */
	public <B extends AbstractBillEntity, T extends AbstractTableEntity> String convertToCode(
			Class<B> billEntityClass,
			Class<T> tableEntityClazz,
			Long SOID) throws Throwable {
		if (SOID <= 0) {
			// 若SOID <= 0，则不限制
			return AnyCode;
		}

		// 获取编辑值校验所需编码
		AbstractTableLoader loader = EntityClassNameMap.instance.getLoader(this.context, billEntityClass.getSimpleName(), tableEntityClazz.getSimpleName());
		loader.addMetaColumnValue("SOID", SOID);
		AbstractTableEntity entity = loader.loadTableEntity();
		String code = (String) entity.valueByColumnName("UseCode");

		if (StringUtil.isBlankOrNull(code)) {
			code = (String) entity.valueByColumnName("Code");
		}
		return code;
	}
}
