package com.ixrobex;

/**
 * One phone contact, a CheckContas row, built in that table's column order.
 */
public class Contact {
    int id;
    String name;
    String number;

    public Contact(int id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
