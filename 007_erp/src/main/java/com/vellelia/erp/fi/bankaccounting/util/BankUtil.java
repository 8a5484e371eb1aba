package com.vellelia.erp.fi.bankaccounting.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.ArraySorter;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class BankUtil {

	/**
	 * 使用缺省分隔符的获取key方式
	 *
	 * @param args
	 * @return
	 */
	public static String getKey(Object... args) {
		// Joins with "-", e.g. getKey(1001, "CNY") gives "1001-CNY".
		return getKey("-", args);
	}

	/**
	 * 使用分隔符的获取key方式
	 *
	 * @param split
	 * @param args
	 * @return
	 */
	public static String getKey(String split, Object... args) {
		return StringUtils.joinWith(split, args);
	}

	/**
	 * 转[]int数组
	 *
	 * @param list
	 * @return
	 */
	public static int[] toIntArray(List<Integer> list) {
		int j = list.size();
		int[] dt = new int[j];
		for (int i = 0; i < j; i++) {
			dt[i] = list.get(i);
		}
		return dt;
	}

	/**
	 * Shared by every call. Each push is popped before its call returns, so the stack is empty
	 * again between top-level calls.
	 */
	private static Stack<Integer> stack = new Stack<>();

	/**
	 * Collects each choice of length distinct values, in index order. For example, datas {1,2,3}
	 * with length 2 gives [1,2], [1,3] and [2,3].
	 */
	public static synchronized void permutation(List<List<Integer>> numbers, int[] datas, int length, int pos, int index) {
		if (pos == length) {
			List<Integer> list = new ArrayList(stack);
			numbers.add(list);
			return;
		}
		int j = datas.length;
		for (int i = index; i < j; i++) {
			// The recursion restarts at i, so this check is what skips the value just taken. Equal
			// values in datas are never picked together.
			if (!stack.contains(datas[i])) {
				stack.add(datas[i]);
				// 递归处理
				permutation(numbers, datas, length, pos + 1, i);
				stack.pop();
			}
		}
	}

	public static int[] removeAll(int[] values, List<Integer> removeIndexs) {
		int[] indices = new int[removeIndexs.size()];
		int pos = 0;
		for (Integer i : removeIndexs) {
			indices[pos++] = i;
		}
		return (int[]) removeIndices(values, indices);
	}

	/**
	 * Returns a new array of the same component type without the elements at
	 * the given indices (duplicate indices are removed once).
	 *
	 * @param array
	 * @param indices
	 * @return
	 */
	static Object removeIndices(final Object array, final int... indices) {
		int length = getLength(array);
		int diff = 0;
		final int[] clonedIndices = ArraySorter.sort(ArrayUtils.clone(indices));

		if (getLength(clonedIndices) != 0) {
			int i = clonedIndices.length;
			int prevIndex = length;
			while (--i >= 0) {
				final int index = clonedIndices[i];
				if (index < 0 || index >= length) {
					throw new IndexOutOfBoundsException("Index: " + index + ", Length: " + length);
				}
				// Indices are read from high to low, so a repeated index is skipped and counted
				// once.
				if (index >= prevIndex) {
					continue;
				}
				diff++;
				prevIndex = index;
			}
		}
		final Object result = Array.newInstance(array.getClass().getComponentType(), length - diff);
		if (diff < length) {
			int end = length;
			int dest = length - diff;
			// Copies the gaps between removed indices, starting from the end. For example,
			// {a,b,c,d,e} without indices {1,3} becomes {a,c,e}.
			for (int i = clonedIndices.length - 1; i >= 0; i--) {
				final int index = clonedIndices[i];
				if (end - index > 1) {
					final int sourceIndex = index + 1;
					final int moveLength = end - index - 1;
					final int destIndex = dest -= moveLength;
					System.arraycopy(array, sourceIndex, result, destIndex, moveLength);
				}
				end = index;
			}
			if (end > 0) {
				System.arraycopy(array, 0, result, 0, end);
			}
		}
		return result;
	}

	/**
	 * Method for getting the length of an array object. The object must really
	 * be an array, but it can be any type of array (including arrays of
	 * primitive types).
	 *
	 * @param array
	 *            (possibly primitive) array object to check for null
	 * @return 0 if null is passed in, length otherwise
	 * @throws IllegalArgumentException
	 *             if argument passed in is not an array.
	 */
	public static int getLength(final Object array) {
		if (array == null) {
			return 0;
		}
		return Array.getLength(array);
	}
}
