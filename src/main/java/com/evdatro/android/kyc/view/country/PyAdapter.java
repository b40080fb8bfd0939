/*
 * Turns a list of PyEntity values into one flat list where LetterEntity header rows sit before the
 * entries they group, and serves that list to RecyclerView. update builds the list, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder read it by position. Subclasses only
 * create and bind the two kinds of holder through the four abstract hooks. getLetterPosition
 * searches the same list, so a side index can scroll to a header.
 */
package com.evdatro.android.kyc.view.country;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A list of entries sorted by their pinyin (spelling), each group under a header row with its first
 * letter; entries that start with no letter go under "#" at the end.
 */
public abstract class PyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_LETTER = 0;
    private static final int TYPE_ENTITY = 1;

    private final List<PyEntity> entities = new ArrayList<>();

    public PyAdapter(List<? extends PyEntity> pylist) {
        update(pylist);
    }

    /** Shows list in place of the current entries. */
    public void update(List<? extends PyEntity> list) {
        // Sorting a copy leaves the caller's list in its own order.
        List<PyEntity> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> key(a).compareTo(key(b)));
        entities.clear();
        String last = null;
        for (PyEntity e : sorted) {
            String letter = letter(e);
            // Entries sorted by key come grouped by letter, so each letter gets one header: "Aba",
            // "Ann", "Bo" give A, Aba, Ann, B, Bo.
            if (!letter.equals(last)) {
                entities.add(new LetterEntity(letter));
                last = letter;
            }
            entities.add(e);
        }
        notifyDataSetChanged();
    }

    /** The position of the header of letter, or -1 when no entry starts with it. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < entities.size(); i++) {
            // The scan is linear and case-insensitive, so "a" finds the "A" header and "#" finds
            // the last group.
            if (entities.get(i) instanceof LetterEntity && ((LetterEntity) entities.get(i)).letter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, PyEntity entity, int position);

    public abstract void onBindLetterHolder(VH holder, LetterEntity entity, int position);

    @Override
    public int getItemViewType(int position) {
        return entities.get(position) instanceof LetterEntity ? TYPE_LETTER : TYPE_ENTITY;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PyEntity entity = entities.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    private static String key(PyEntity e) {
        String letter = letter(e);
        // "{" sorts after every upper-case letter in String order, which puts the "#" group last.
        // The lower-case pinyin then orders entries within a letter, e.g. "beijing" keys as
        // "Bbeijing" and "123" as "{123".
        return ("#".equals(letter) ? "{" : letter) + (e.getPinyin() == null ? "" : e.getPinyin().toLowerCase(Locale.ROOT));
    }

    private static String letter(PyEntity e) {
        String p = e.getPinyin();
        // Null or empty pinyin goes under "#", and so does any first character that is not A to Z
        // once upper-cased, such as a digit.
        char c = p == null || p.isEmpty() ? '#' : Character.toUpperCase(p.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** The header row: the view itself shows the letter. */
    public static class LetterHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public LetterHolder(View itemView) {
            super(itemView);
            // The cast needs the row's root view to be a TextView.
            textView = (TextView) itemView;
        }
    }
}
