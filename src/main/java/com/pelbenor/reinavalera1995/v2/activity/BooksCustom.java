/*
 * Holds one pairing of a book code with a displayed book name.
 */
package com.pelbenor.reinavalera1995.v2.activity;

class BooksCustom {
    String osis;
    String book;
    public BooksCustom(String osis, String bookHuman) {
        this.osis = osis;
        this.book = bookHuman;
    }
}
