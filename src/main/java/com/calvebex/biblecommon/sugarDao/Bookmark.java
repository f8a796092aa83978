package com.calvebex.biblecommon.sugarDao;

import com.orm.SugarRecord;

/**
 * A bookmarked verse, stored by Sugar ORM: osi is the book's OSIS code, verse the verse id,
 * humanOSI the label shown (e.g. "John 3: 16") and texto the verse text.
 */
public class Bookmark extends SugarRecord {
    private String osi;
    private String verse;
    private String humanOSI;
    private String texto;

    public Bookmark() {
    }

    public Bookmark(String osi, String verse, String humanOSI, String texto) {
        this.osi = osi;
        this.verse = verse;
        this.humanOSI = humanOSI;
        this.texto = texto;
    }

    public String getOsi() { return osi; }

    public String getVerse() { return verse; }

    public String getHumanOSI() { return humanOSI; }

    public String getTexto() { return texto; }
}
