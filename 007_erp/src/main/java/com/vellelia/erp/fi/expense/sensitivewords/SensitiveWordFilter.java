/*
 * Finds sensitive words in text using character trees. loadWord and loadExclude each turn a word
 * array into a tree of SensitiveList levels held in static fields, then sort every level. Filter
 * first marks the input positions covered by whitelist words. It then collects each sensitive
 * match, without its skip characters or marked positions, and ends each non-empty match with ';'.
 * Because the trees are static, loading replaces them for every caller, and Filter uses whichever
 * trees were loaded last.
 */
package com.vellelia.erp.fi.expense.sensitivewords;

import java.util.ArrayList;
import java.util.Collections;

public class SensitiveWordFilter {
  
  public static SensitiveList wordList;

  /**
   * Characters ignored when they appear between the letters of a word, so "a-b" matches the word
   * "ab".
   */
  private static final char[] skip = new char[] {'!', '*', '-', '+', '_', '=', ',', '.', '@'};

  private static SensitiveList excludeList;
  
  public static String Filter(String s) {
    // With no word list loaded, the input is returned unchanged; otherwise s must be non-null.
    if (wordList == null || wordList.size() == 0) {
      return s;
    }
    char[] chars = s.toCharArray();
    
    String outString = "";
    ArrayList<Integer> fromIndexList = new ArrayList<>();//白名单字符所在位置
    //白名单
    if (excludeList != null && !excludeList.isEmpty()) {
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        // Only the top level is searched with binaryGet, which depends on sortTree; deeper levels
        // use the linear get.
        Word excludeWord = excludeList.binaryGet(c);
        if (excludeWord != null) {//找到白名单 开始匹配后续是否是白名单
          boolean flag = false;
          int lastIndex = index + 1;
          while (lastIndex < chars.length) {
            if (isSkipChar(chars[lastIndex])) {
              lastIndex++;
              continue;
            }
            // A node with no next ends a stored word, so reaching one means a full match.
            if (excludeWord.next == null) {
              flag = true;
              break;
            }
            excludeWord = excludeWord.next.get(chars[lastIndex]);
            if (excludeWord == null) {
              break;
            }
            lastIndex++;
          }
          // Covers a match whose last letter is the final character of the input, where the loop
          // ends before seeing next == null.
          if (excludeWord != null && excludeWord.next == null) {
            flag = true;
          }
          if (flag) {//如果发现是白名单
            // 记录"白"的位置
            while (index < lastIndex) {
              if (!isSkipChar(chars[index])) {
                fromIndexList.add(index);
              }
              index++;
            }
            // Steps back one so the for loop's increment resumes right after the matched span.
            index--;//循环自增后从匹配结束后的字符继续判断
          }
        }
      }
    }
    // 开始脱敏
    for (int index = 0; index < chars.length; index++) {
      char c = chars[index];
      Word sensitiveWord = wordList.binaryGet(c);
      if (sensitiveWord != null) {
        boolean flag = false;
        int lastIndex = index + 1;
        while (lastIndex < chars.length) {
          if (isSkipChar(chars[lastIndex])) {
            lastIndex++;
            continue;
          }
          if (sensitiveWord.next == null) {
            flag = true;
            break;
          }
          sensitiveWord = sensitiveWord.next.get(chars[lastIndex]);
          if (sensitiveWord == null) {
            break;
          }
          lastIndex++;
        }
        // Example: with word "ab" and input "a-b", the walk skips '-', reaches leaf 'b' at the end
        // of input, and the output becomes "ab;".
        if (sensitiveWord != null && sensitiveWord.next == null) {
          flag = true;
        }
        if (flag) {
          int start = outString.length();
          // 脱敏
          while (index < lastIndex) {
            if (isSkipChar(chars[index])) {
              index++;
              continue;
            }
            // Positions covered by a whitelist word are dropped letter by letter, so a fully
            // whitelisted match adds nothing.
            if (!fromIndexList.contains(index)) {//判断是否有白名单，逐字进行判断
            	outString = outString + chars[index];
			}
            index++;
          }
          // ';' is appended only if this match added letters, so a wholly whitelisted match leaves
          // no separator.
          if (outString.length() > start) {
            outString = outString +";";
          }
          index--;//循环自增后从匹配结束后的字符继续判断
        }
      }
    }
    
    // Returns only the found words joined as "word;word;", not the input text; the result is empty
    // when nothing matched.
    return outString;
  }

  private static boolean isSkipChar(char c) {
    for (char k : skip) {
      if (k == c) {
        return true;
      }
    }
    return false;
  }
  
  public static void loadExclude(String[] words) {
    if ( words == null ) {
      return;
    }
    // A new tree replaces the old one. A null array returns early and keeps the previous
    // whitelist.
    excludeList = new SensitiveList();
    for ( String word : words ) {
      if ( word == null ) {
        continue;
      }
      char[] charArray = word.toCharArray();
      SensitiveList rootWordList= excludeList;
      Word rootWord = null;
      for ( char c : charArray ) {
        if ( rootWord != null ) {
          if ( rootWord.next == null ) {
            rootWord.next = new SensitiveList();
          }
          rootWordList= rootWord.next;
        }
        // Linear get is used because levels are unsorted while building. Words sharing a prefix
        // share its nodes, and a repeated word adds nothing.
        rootWord= rootWordList.get(c);
        if ( rootWord== null ) {
          rootWord= rootWordList.add(c);
        }
      }
    }
    // 排序
    sortTree(excludeList);
  }

  public static void loadWord(String[] words) {
    if ( words == null ) {
      return;
    }
    wordList= new SensitiveList();
    for ( String word : words ) {
      if ( word == null ) {
        continue;
      }
      char[] charArray = word.toCharArray();
      SensitiveList rootWordList= wordList;
      Word rootWord = null;
      for ( char c : charArray ) {
        if ( rootWord != null ) {
          if ( rootWord.next == null ) {
            rootWord.next = new SensitiveList();
          }
          rootWordList= rootWord.next;
        }
        rootWord= rootWordList.get(c);
        if ( rootWord== null ) {
          rootWord= rootWordList.add(c);
        }
      }
    }
    // 排序
    sortTree(wordList);
  }

  private static void sortTree(SensitiveList wordList1) {
    if ( wordList1== null ) {
      return;
    }
    // Each level is sorted, then the method recurses into every child level, stopping at leaves
    // whose next is null.
    Collections.sort(wordList1);
    for ( Word rootWord : wordList1 ) {
      sortTree(rootWord.next);
    }
  }

}
