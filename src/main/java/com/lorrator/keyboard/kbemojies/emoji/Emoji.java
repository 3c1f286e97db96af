/*
 * Holds one emoji as a Java string built from Unicode code points, plus a drawable resource id and
 * an optional list of variant emojis. When a parent emoji is constructed, it points each of its
 * variants back to itself, so any variant can find its root through getBase. Variants must
 * therefore exist before their parent is built. equals and hashCode cover the string, the resource
 * and the variants, but not the base link.
 */
package com.lorrator.keyboard.kbemojies.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Emoji implements Serializable {
    private static final long serialVersionUID = 3L;
    private final String unicode;
    private final int resource;
    private final List<Emoji> variants;
    /**
     * Stays null for a root emoji and is set only by the constructor of an emoji that lists this
     * one as a variant.
     */
    private Emoji base;

  public Emoji(final int[] codePoints, final int resource) {
    this(codePoints, resource, new Emoji[0]);
  }

  public Emoji(final int codePoint, final int resource) {
    this(codePoint, resource, new Emoji[0]);
  }

    public Emoji(final int codePoint, final int resource, final Emoji... variants) {
        this(new int[]{codePoint}, resource, variants);
    }

    public Emoji(final int[] codePoints, final int resource, final Emoji... variants) {
        // Each code point becomes one or two UTF-16 chars, so {0x1F600} yields a two-char string;
        // an invalid code point throws IllegalArgumentException.
        this.unicode = new String(codePoints, 0, codePoints.length);
        this.resource = resource;
        this.variants = variants.length == 0 ? Collections.<Emoji>emptyList() : Arrays.asList(variants);
        // If the same Emoji is passed to two parents, the base link points to the one constructed
        // last.
        for (Emoji e : variants ) e.base = this;
    }

    public String getUnicode() {
        return unicode;
    }

    @Deprecated
    public int getResource() {
        return resource;
    }

    public Drawable getDrawable(final Context context) {
        return AppCompatResources.getDrawable(context,resource);
    }

    public List<Emoji> getVariants() {
        // Returns a copy, so callers cannot change the stored variants.
        return new ArrayList<>(variants);
    }

    public Emoji getBase() {
        Emoji emoji = this;
        // Follows base links up to the root emoji; for an emoji with no base, it returns this.
        while(emoji.base != null) {
            emoji = emoji.base;
        }
        return emoji;
    }

    public int getLength() {
        // Counts UTF-16 chars, not code points, so a single code point above 0xFFFF gives 2.
        return unicode.length();
    }

    public boolean hasVariants() {
        return !variants.isEmpty();
    }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final Emoji emoji = (Emoji) o;
    // Variants are compared recursively through List.equals, but base is ignored, so a variant
    // equals an identical standalone emoji.
    return resource == emoji.resource &&
            unicode.equals(emoji.unicode) &&
            variants.equals(emoji.variants);
  }

  @Override
  public int hashCode() {
    int result = unicode.hashCode();
    result = 31 * result + resource;
    result = 31 * result + variants.hashCode();
    return result;
  }

    public void destroy() {
    }
}
