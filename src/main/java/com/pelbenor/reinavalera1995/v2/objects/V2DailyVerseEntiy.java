package com.pelbenor.reinavalera1995.v2.objects;

/**
 * A verse of the day: title "<book> C: V", a subtitle and the verse text, with the book and verse
 * id it was found under.
 */
public class V2DailyVerseEntiy {
    private String title;
    private String subTitle;
    private String text;
    private String book;
    private String verse;

    public V2DailyVerseEntiy(String title, String subTitle, String text) {
        this.title = title;
        this.subTitle = subTitle;
        this.text = text;
    }

    public String getTitle() { return title; }

    public String getSubTitle() { return subTitle; }

    public String getText() { return text; }

    public String getBook() { return book; }

    public void setBook(String book) { this.book = book; }

    public String getVerse() { return verse; }

    public void setVerse(String verse) { this.verse = verse; }
}
