package com.ixrobex;

/**
 * One stored chat, a TitelTable row, built in that table's column order.
 */
public class Contact2 {
    Integer id;
    String title;
    byte[] photo;
    int count;
    String date;
    String number;

    public Contact2(Integer id, String title, byte[] photo, int count, String date, String number) {
        this.id = id;
        this.title = title;
        this.photo = photo;
        this.count = count;
        this.date = date;
        this.number = number;
    }
}
