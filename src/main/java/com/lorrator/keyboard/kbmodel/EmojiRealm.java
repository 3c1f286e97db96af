/*
 * A Realm-stored emoji record that keeps its code points as one string of decimal numbers joined
 * by '#'. getEmoji turns that string back into the displayed text. It also holds an optional list
 * of variation strings and a usage frequency.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EmojiRealm extends RealmObject {

  @PrimaryKey private int id;
  private String name;
  /**
   * Format is decimal code points separated by '#', as getEmoji parses them, e.g. "97#98".
   */
  public String codePoints;
  private RealmList<String> variations;
  private long frequency;

  public EmojiRealm() {
  }

  /**
   * Copies only id, codePoints and frequency; name and variations stay null in the copy.
   */
  public EmojiRealm(EmojiRealm emoji) {
    this.id = emoji.getId();
    this.codePoints = emoji.getCodePoints();
    this.frequency = emoji.getFrequency();
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setCodePoints(String codePoints) {
    this.codePoints = codePoints;
  }

  public String getCodePoints() {
    return codePoints;
  }

  public String getEmoji() {
    // "97#98" splits to {97, 98} and yields "ab"; a non-numeric piece throws
    // NumberFormatException, and a null codePoints throws NullPointerException.
    String[] split = codePoints.split("#");
    int[] unicodeInts = new int[split.length];
    for (int i = 0; i < split.length; i++) {
      unicodeInts[i] = Integer.parseInt(split[i]);
    }
    return new String(unicodeInts, 0, unicodeInts.length);
  }

  public RealmList<String> getVariations() {
    return variations;
  }

  public void addVariation(String variation) {
    // The list starts null on a new unmanaged object, so it is created on the first add.
    if (variations == null) {
      variations = new RealmList<>();
    }
    variations.add(variation);
  }

  public long getFrequency() {
    return frequency;
  }

  public void setFrequency(long frequency) {
    this.frequency = frequency;
  }
}
