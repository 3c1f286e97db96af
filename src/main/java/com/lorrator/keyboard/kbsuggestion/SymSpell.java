package com.lorrator.keyboard.kbsuggestion;

import io.gitlab.rxp90.jsymspell.SymSpellBuilder;
import io.gitlab.rxp90.jsymspell.exceptions.NotInitializedException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Spelling corrector over a word list with counts, handing on to jsymspell.
 */
public class SymSpell {
    public enum Verbosity {
        /** The one closest, most frequent word. */
        Top(io.gitlab.rxp90.jsymspell.Verbosity.TOP),
        /** Every word at the smallest distance found. */
        Closest(io.gitlab.rxp90.jsymspell.Verbosity.CLOSEST),
        /** Every word within the distance. */
        All(io.gitlab.rxp90.jsymspell.Verbosity.ALL);

        private final io.gitlab.rxp90.jsymspell.Verbosity verbosity;

        Verbosity(io.gitlab.rxp90.jsymspell.Verbosity verbosity) {
            this.verbosity = verbosity;
        }
    }

    private final io.gitlab.rxp90.jsymspell.SymSpell symSpell;

    public SymSpell(Map<String, Long> wordCounts, int maxEditDistance) {
        symSpell = new SymSpellBuilder().setUnigramLexicon(wordCounts)
                .setMaxDictionaryEditDistance(maxEditDistance).createSymSpell();
    }

    /**
     * Suggestions for one word, no further than maxEditDistance from it, closest first and then
     * most frequent, each word once; Top keeps the first, Closest those at the first's distance.
     */
    public List<SuggestItem> lookup(String input, Verbosity verbosity, int maxEditDistance) {
        List<io.gitlab.rxp90.jsymspell.api.SuggestItem> found;
        try {
            found = new ArrayList<>(symSpell.lookup(input, verbosity.verbosity));
        } catch (NotInitializedException e) {
            throw new IllegalStateException(e);
        }
        found.sort(Comparator.comparingInt(io.gitlab.rxp90.jsymspell.api.SuggestItem::getEditDistance)
                .thenComparing(Comparator.comparingDouble(
                        io.gitlab.rxp90.jsymspell.api.SuggestItem::getFrequencyOfSuggestionInDict).reversed()));
        Set<String> seen = new HashSet<>();
        List<SuggestItem> items = new ArrayList<>();
        for (io.gitlab.rxp90.jsymspell.api.SuggestItem item : found) {
            int distance = item.getEditDistance();
            if (distance > maxEditDistance || !seen.add(item.getSuggestion())) continue;
            if (verbosity == Verbosity.Top && !items.isEmpty()) break;
            if (verbosity == Verbosity.Closest && distance > found.get(0).getEditDistance()) break;
            items.add(convert(item));
        }
        return items;
    }

    /** The input with each word corrected and split or joined where that reads better. */
    public List<SuggestItem> lookupCompound(String input, int maxEditDistance) {
        try {
            List<SuggestItem> items = new ArrayList<>();
            for (io.gitlab.rxp90.jsymspell.api.SuggestItem item : symSpell.lookupCompound(input, maxEditDistance, false)) {
                items.add(convert(item));
            }
            return items;
        } catch (NotInitializedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SuggestItem convert(io.gitlab.rxp90.jsymspell.api.SuggestItem item) {
        return new SuggestItem(item.getSuggestion());
    }
}
