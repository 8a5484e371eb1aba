package com.vellelia.erp.fi.expense.sensitivewords;

/**
 * One character of the word tree: next holds the characters that may follow it, null at the end
 * of a word. Ordered by the character, as binaryGet expects after Collections.sort.
 */
public class Word implements Comparable<Word> {

  public char c;

  public SensitiveList next = null;

  public Word(char c) {
    this.c = c;
  }

  @Override
  public int compareTo(Word word) {
    return c - word.c;
  }

}
