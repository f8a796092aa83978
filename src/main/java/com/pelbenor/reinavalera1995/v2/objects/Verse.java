package com.pelbenor.reinavalera1995.v2.objects;

/**
 * One verse of a chapter. verse is the id "chapter.verse" with the verse padded to three digits,
 * e.g. "3.016"; note, highlight colour and bookmark come from the stored annotations.
 */
public class Verse {
    private String book;
    private String verse;
    private String textUnformatted;
    private String note;
    private String highlightColor;
    private boolean bookmarked;
    private boolean checked;

    public Verse() {
    }

    public Verse(String book, String verse, String textUnformatted) {
        this.book = book;
        this.verse = verse;
        this.textUnformatted = textUnformatted;
    }

    public String getBook() { return book; }

    public String getVerse() { return verse; }

    public String getTextUnformatted() { return textUnformatted; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public String getHighlightColor() { return highlightColor; }

    public void setHighlightColor(String highlightColor) { this.highlightColor = highlightColor; }

    public boolean isBookmarked() { return bookmarked; }

    public void setBookmarked(boolean bookmarked) { this.bookmarked = bookmarked; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }
}
