// Stand-in for Brigadier's Suggestions (not the real library): completion texts for the input from a start offset.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) { this.start = start; this.list = List.copyOf(list); }

    /** Where in the input the suggested texts replace the partial word. */
    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
}
