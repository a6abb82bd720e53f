package com.ixrobex;

/**
 * One stored message, a TextTable row, built in that table's column order.
 */
public class Message {
    int id;
    String title;
    String text;
    String date;
    int idTitle;
    String photo;
    String direction;
    String voice;

    public Message(int id, String title, String text, String date, int idTitle, String photo,
                   String direction, String voice) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.date = date;
        this.idTitle = idTitle;
        this.photo = photo;
        this.direction = direction;
        this.voice = voice;
    }
}
