package com.pelbenor.reinavalera1995.v2.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A highlight, note or bookmark of one verse, stored in the verse_annotation table. value holds
 * the colour, the note text or the bookmarked verse's text, by type.
 */
@Entity(tableName = "verse_annotation")
public class VerseAnnotation {

    public enum EVerseAnnotationType { HIGHLIGHT, NOTE, BOOKMARK }

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String book;
    private String chapter;
    private String verse;
    private String value;
    private String version;
    private String osi;
    private int type;

    public VerseAnnotation() {
    }

    /**
     * The verse id is kept both as verse and as osi, the column the lookups by book and osi use.
     */
    public VerseAnnotation(String book, String verse, String value, EVerseAnnotationType type) {
        this.book = book;
        this.verse = verse;
        this.osi = verse;
        this.value = value;
        this.type = type.ordinal();
    }

    public EVerseAnnotationType getTypeEnum() { return EVerseAnnotationType.values()[type]; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getBook() { return book; }

    public void setBook(String book) { this.book = book; }

    public String getChapter() { return chapter; }

    public void setChapter(String chapter) { this.chapter = chapter; }

    public String getVerse() { return verse; }

    public void setVerse(String verse) { this.verse = verse; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getOsi() { return osi; }

    public void setOsi(String osi) { this.osi = osi; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
