/*
 * One level of the character tree used by SensitiveWordFilter, holding Word nodes whose next field
 * points to the level below. get scans linearly and works unsorted. binaryGet needs the list
 * ordered by c ascending. add always appends a new node, even if one with that character exists.
 */
package com.vellelia.erp.fi.expense.sensitivewords;

import java.util.ArrayList;

public class SensitiveList extends ArrayList<Word> {

  public Word get(char c) {
    for (Word word : this) {
      if (word.c == c) {
        return word;
      }
    }
    return null;
  }

  // 二分查找方法（需要调用此方法前需要使用Collections.sort进行排序！）
  public Word binaryGet(char c) {
    int begin = 0;
    int end = this.size() - 1;
    int mid;
    while (begin <= end) {
      mid = (begin + end) / 2;
      Word midVal = this.get(mid);
      if (midVal.c == c) {
        return midVal;
      } else if (midVal.c > c) {
        end = mid - 1;
      } else {
        begin = mid + 1;
      }
    }
    return null;
  }
  
  public Word add(char c) {
    Word word = new Word(c);
    super.add(word);
    return word;
  }

}
